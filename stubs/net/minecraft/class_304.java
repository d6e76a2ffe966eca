package net.minecraft;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in of Minecraft 1.20.1's KeyBinding (class_304) for running ModKeys here; not the game's
 * code. A binding keeps its key and counts presses; the key-code map finds the binding of a key.
 */
public class class_304 {
    private static final Map<String, class_304> KEYS_BY_ID = new HashMap<>();
    private static final Map<class_3675.class_306, class_304> KEY_TO_BINDINGS = new HashMap<>();

    private final String id;
    private final String category;
    class_3675.class_306 boundKey;
    private int timesPressed;

    public class_304(String id, int code, String category) {
        this.id = id;
        this.category = category;
        this.boundKey = class_3675.method_15985(code, -1);
        KEYS_BY_ID.put(id, this);
        KEY_TO_BINDINGS.put(boundKey, this);
    }

    public String method_1431() {
        return id;
    }

    public String method_1423() {
        return category;
    }

    /** getBoundKeyLocalizedText: the key's name, such as {@code K} or {@code F6}. */
    public class_2561 method_16007() {
        return class_2561.method_43470(boundKey.displayName());
    }

    public void method_1422(class_3675.class_306 key) {
        boundKey = key;
    }

    public boolean method_1415() {
        return boundKey == class_3675.field_16237;
    }

    /** wasPressed: consumes one counted press. */
    public boolean method_1436() {
        if (timesPressed == 0) {
            return false;
        }
        timesPressed--;
        return true;
    }

    /** onKeyPressed: counts a press on the binding of that key. */
    public static void method_1420(class_3675.class_306 key) {
        class_304 binding = KEY_TO_BINDINGS.get(key);
        if (binding != null) {
            binding.timesPressed++;
        }
    }

    /** updateKeysByCode: rebuilds the key map from every binding's current key. */
    public static void method_1426() {
        KEY_TO_BINDINGS.clear();
        for (class_304 binding : KEYS_BY_ID.values()) {
            KEY_TO_BINDINGS.put(binding.boundKey, binding);
        }
    }
}
