/*
 * Typed characters extend the text and Backspace shortens it, each edit calling the change
 * listener. Unlike the game, this stub edits whether or not the field is focused, appends rather
 * than inserting at a cursor, accepts every character and handles no other key.
 */
package net.minecraft;

import java.util.function.Consumer;

/**
 * Stand-in of Minecraft 1.20.1's TextFieldWidget (class_342) for running ModKeys here; not the
 * game's code. Typed characters and Backspace edit its text while it has the focus.
 */
public class class_342 extends class_339 {
    private final class_327 textRenderer;
    private String text = "";
    private int maxLength = 32;
    private boolean drawsBackground = true;
    private class_2561 placeholder = class_2561.method_43473();
    private Consumer<String> changedListener = text -> {
    };

    public class_342(class_327 textRenderer, int x, int y, int width, int height, class_2561 text) {
        super(x, y, width, height, text);
        this.textRenderer = textRenderer;
    }

    public void method_1880(int maxLength) {
        this.maxLength = maxLength;
    }

    public void method_1858(boolean drawsBackground) {
        this.drawsBackground = drawsBackground;
    }

    public void method_47404(class_2561 placeholder) {
        this.placeholder = placeholder;
    }

    public void method_1863(Consumer<String> changedListener) {
        this.changedListener = changedListener;
    }

    @Override
    public boolean method_25400(char chr, int modifiers) {
        if (text.length() < maxLength) {
            setText(text + chr);
        }
        return true;
    }

    @Override
    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        if (keyCode != 259 || text.isEmpty()) {
            return false;
        }
        setText(text.substring(0, text.length() - 1));
        return true;
    }

    private void setText(String text) {
        this.text = text;
        changedListener.accept(text);
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        int x = method_46426();
        int y = method_46427();
        if (drawsBackground) {
            context.method_25294(x - 1, y - 1, x + method_25368() + 1, y + method_25364() + 1, 0xFFA0A0A0);
            context.method_25294(x, y, x + method_25368(), y + method_25364(), 0xFF000000);
        }
        boolean empty = text.isEmpty();
        String shown = textRenderer.method_27523(empty ? placeholder.getString() : text, method_25368());
        context.method_51433(textRenderer, shown, x, y + (method_25364() - 8) / 2, empty ? 0xFF707070 : 0xFFE0E0E0, false);
    }

    @Override
    protected void method_47399(class_6382 builder) {
    }
}
