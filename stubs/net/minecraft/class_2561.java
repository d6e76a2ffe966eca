package net.minecraft;

/**
 * Stand-in of Minecraft 1.20.1's Text (class_2561) for running ModKeys here; not the game's code.
 * A literal, or a translation key resolved through the game's language when it is read.
 */
public class class_2561 {
    private final String literal;
    private final String key;

    private class_2561(String literal, String key) {
        this.literal = literal;
        this.key = key;
    }

    public static class_2561 method_43470(String text) {
        return new class_2561(text, null);
    }

    public static class_2561 method_43471(String key) {
        return new class_2561(null, key);
    }

    public static class_2561 method_43473() {
        return method_43470("");
    }

    public String getString() {
        if (key == null) {
            return literal;
        }
        class_2477 language = class_2477.method_10517();
        return language.method_4678(key) ? language.method_48307(key) : key;
    }

    public class_5481 method_30937() {
        return new class_5481(getString());
    }
}
