package net.minecraft;

/**
 * Stand-in of Minecraft 1.20.1's OrderedText (class_5481) for running ModKeys here; not the game's
 * code. One line of text, ready to draw.
 */
public final class class_5481 {
    final String text;

    class_5481(String text) {
        this.text = text;
    }
}
