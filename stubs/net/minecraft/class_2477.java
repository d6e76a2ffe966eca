package net.minecraft;

import java.util.List;

/**
 * Stand-in of Minecraft 1.20.1's Language (class_2477) for running ModKeys here; not the game's
 * code. The game's language is en_us.
 */
public abstract class class_2477 {
    private static class_2477 instance;

    public static synchronized class_2477 method_10517() {
        if (instance == null) {
            instance = class_1078.method_4675(null, List.of("en_us"), false);
        }
        return instance;
    }

    public abstract boolean method_4678(String key);

    public abstract String method_48307(String key);
}
