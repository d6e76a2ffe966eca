package net.minecraft;

/**
 * Stand-in of Minecraft 1.20.1's LanguageManager (class_1076) for running ModKeys here; not the
 * game's code. A language is known when a loaded namespace ships a file for its code.
 */
public class class_1076 {
    public class_1077 method_4668(String code) {
        for (String namespace : class_1078.namespaces()) {
            if (class_1076.class.getResource(class_1078.path(namespace, code)) != null) {
                // Always left-to-right, unlike the game.
                return new class_1077(false);
            }
        }
        return null;
    }
}
