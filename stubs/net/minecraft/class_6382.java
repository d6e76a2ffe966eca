package net.minecraft;

/**
 * Stand-in of Minecraft 1.20.1's NarrationMessageBuilder (class_6382) for running ModKeys here; not
 * the game's code. Nothing is narrated.
 */
public interface class_6382 {
}
