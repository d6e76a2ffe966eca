package net.minecraft;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.util.List;

/**
 * Stand-in of Minecraft 1.20.1's DrawContext (class_332) for running ModKeys here; not the game's
 * code. Draws onto the Graphics2D it is handed, in GUI units: text in a monospaced font on the
 * text renderer's 6 x 9 grid, the scissor as a clip and the matrix stack as its transform.
 */
public class class_332 {
    private static final Font FONT = new Font(Font.MONOSPACED, Font.PLAIN, 9);

    private final Graphics2D graphics;
    private final int width;
    private final int height;
    private final class_4587 matrices;

    public class_332(Graphics2D graphics, int width, int height) {
        this.graphics = graphics;
        this.width = width;
        this.height = height;
        this.matrices = new class_4587(graphics);
        graphics.setFont(FONT);
    }

    public void method_25294(int x1, int y1, int x2, int y2, int color) {
        graphics.setColor(new Color(color, true));
        graphics.fillRect(Math.min(x1, x2), Math.min(y1, y2), Math.abs(x2 - x1), Math.abs(y2 - y1));
    }

    public void method_51433(class_327 textRenderer, String text, int x, int y, int color, boolean shadow) {
        drawText(text, x, y, color, shadow);
    }

    public void method_51439(class_327 textRenderer, class_2561 text, int x, int y, int color, boolean shadow) {
        drawText(text.getString(), x, y, color, shadow);
    }

    public void method_51430(class_327 textRenderer, class_5481 text, int x, int y, int color, boolean shadow) {
        drawText(text.text, x, y, color, shadow);
    }

    /** Every text call lands here; a colour with no alpha is drawn opaque, as the game does. */
    protected void drawText(String text, int x, int y, int color, boolean shadow) {
        int argb = (color & 0xFC000000) == 0 ? color | 0xFF000000 : color;
        if (shadow) {
            paint(text, x + 1, y + 1, (argb & 0xFCFCFC) >> 2 | argb & 0xFF000000);
        }
        paint(text, x, y, argb);
    }

    private void paint(String text, int x, int y, int argb) {
        graphics.setColor(new Color(argb, true));
        int column = 0;
        for (int codePoint : text.codePoints().toArray()) {
            graphics.drawString(Character.toString(codePoint), x + 6 * column++, y + 8);
        }
    }

    /** enableScissor: clips drawing to the rectangle until disableScissor. */
    public void method_44379(int x1, int y1, int x2, int y2) {
        // Unlike the game, which intersects nested scissors on a stack, this replaces the clip,
        // and disabling clears it entirely.
        graphics.setClip(x1, y1, x2 - x1, y2 - y1);
    }

    public void method_44380() {
        graphics.setClip(null);
    }

    /** drawOrderedTooltip: a dark box with the lines, beside the pointer and kept on the screen. */
    public void method_51447(class_327 textRenderer, List<class_5481> lines, int x, int y) {
        int w = lines.stream().mapToInt(textRenderer::method_30880).max().orElse(0);
        int tx = x + 12 + w + 3 > width ? Math.max(x - 12 - w, 3) : x + 12;
        int ty = Math.max(Math.min(y - 12, height - lines.size() * 10 - 1), 3);
        method_25294(tx - 3, ty - 3, tx + w + 3, ty + lines.size() * 10 + 1, 0xF0100010);
        for (int i = 0; i < lines.size(); i++) {
            method_51430(textRenderer, lines.get(i), tx, ty + i * 10, 0xFFFFFFFF, true);
        }
    }

    public class_4587 method_51448() {
        return matrices;
    }

    public int method_51421() {
        return width;
    }

    public int method_51443() {
        return height;
    }
}
