/*
 * Holds a widget's bounds and message and takes left clicks inside them. Unlike the game, this
 * stub has no visible flag to check and plays no click sound before onClick.
 */
package net.minecraft;

/**
 * Stand-in of Minecraft 1.20.1's ClickableWidget (class_339) for running ModKeys here; not the
 * game's code. A left click inside an active widget is taken.
 */
public abstract class class_339 {
    private int x;
    private int y;
    private int width;
    private final int height;
    private final class_2561 message;
    public boolean field_22763 = true;

    public class_339(int x, int y, int width, int height, class_2561 message) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.message = message;
    }

    public int method_46426() {
        return x;
    }

    public int method_46427() {
        return y;
    }

    public void method_46421(int x) {
        this.x = x;
    }

    public void method_46419(int y) {
        this.y = y;
    }

    public int method_25368() {
        return width;
    }

    public int method_25364() {
        return height;
    }

    public void method_25358(int width) {
        this.width = width;
    }

    public class_2561 method_25369() {
        return message;
    }

    public abstract void method_25394(class_332 context, int mouseX, int mouseY, float delta);

    public boolean method_25402(double mouseX, double mouseY, int button) {
        if (!field_22763 || button != 0 || mouseX < x || mouseY < y || mouseX >= x + width || mouseY >= y + height) {
            return false;
        }
        method_25348(mouseX, mouseY);
        return true;
    }

    /** onClick. */
    public void method_25348(double mouseX, double mouseY) {
    }

    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        return false;
    }

    public boolean method_25400(char chr, int modifiers) {
        return false;
    }

    protected abstract void method_47399(class_6382 builder);

    protected void method_37021(class_6382 builder) {
    }
}
