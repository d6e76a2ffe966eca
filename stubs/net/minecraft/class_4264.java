package net.minecraft;

/**
 * Stand-in of Minecraft 1.20.1's PressableWidget (class_4264) for running ModKeys here; not the
 * game's code. A click presses it.
 */
public abstract class class_4264 extends class_339 {
    public class_4264(int x, int y, int width, int height, class_2561 message) {
        super(x, y, width, height, message);
    }

    public abstract void method_25306();

    @Override
    public void method_25348(double mouseX, double mouseY) {
        method_25306();
    }
}
