package net.minecraft;

/**
 * Stand-in of Minecraft 1.20.1's LanguageDefinition (class_1077) for running ModKeys here; not the
 * game's code.
 */
public record class_1077(boolean comp_1200) {
}
