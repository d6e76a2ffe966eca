package net.minecraft;

import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.util.ArrayDeque;
import java.util.Deque;

/**
 * Stand-in of Minecraft 1.20.1's MatrixStack (class_4587) for running ModKeys here; not the game's
 * code. Its top is the transform of the Graphics2D that the draw context paints on.
 */
public class class_4587 {
    private final Graphics2D graphics;
    private final Deque<AffineTransform> stack = new ArrayDeque<>();

    class_4587(Graphics2D graphics) {
        this.graphics = graphics;
    }

    public void method_22903() {
        stack.push(graphics.getTransform());
    }

    public void method_22909() {
        graphics.setTransform(stack.pop());
    }

    /**
     * Ignores z, unlike the game's three-dimensional stack.
     */
    public void method_46416(float x, float y, float z) {
        graphics.translate(x, y);
    }

    public void method_22905(float x, float y, float z) {
        graphics.scale(x, y);
    }
}
