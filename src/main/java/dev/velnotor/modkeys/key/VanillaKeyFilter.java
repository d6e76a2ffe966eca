/*
 * Answers whether a key binding id belongs to the fixed set of base game ids, by exact,
 * case-sensitive lookup in an immutable set.
 */
package dev.velnotor.modkeys.key;

import java.util.Set;

/**
 * The key binding ids of Minecraft 1.20.1 itself, which the key list leaves out.
 */
public final class VanillaKeyFilter {
    /**
     * Set.of fails at class load on a repeated entry, so each id may appear here once.
     */
    private static final Set<String> VANILLA_IDS = Set.of(
            "key.forward", "key.left", "key.back", "key.right", "key.jump", "key.sneak", "key.sprint",
            "key.attack", "key.use", "key.pickItem", "key.drop", "key.inventory", "key.swapOffhand",
            "key.chat", "key.command", "key.playerlist", "key.socialInteractions", "key.screenshot",
            "key.togglePerspective", "key.smoothCamera", "key.fullscreen", "key.spectatorOutlines",
            "key.advancements", "key.saveToolbarActivator", "key.loadToolbarActivator",
            "key.hotbar.1", "key.hotbar.2", "key.hotbar.3", "key.hotbar.4", "key.hotbar.5",
            "key.hotbar.6", "key.hotbar.7", "key.hotbar.8", "key.hotbar.9");

    private VanillaKeyFilter() {
    }

    /**
     * True only for an exact match, so every other id passes; a null id throws, as Set.of sets
     * reject null queries.
     */
    public static boolean isExcluded(String id) {
        return VANILLA_IDS.contains(id);
    }
}
