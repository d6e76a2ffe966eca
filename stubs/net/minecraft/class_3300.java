package net.minecraft;

/**
 * Stand-in of Minecraft 1.20.1's ResourceManager (class_3300) for running ModKeys here; not the
 * game's code. Resources are read from the classpath.
 */
public interface class_3300 {
}
