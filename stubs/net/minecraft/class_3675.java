package net.minecraft;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in of Minecraft 1.20.1's InputUtil (class_3675) for running ModKeys here; not the game's
 * code. A key is its GLFW key code; one instance per code.
 */
public class class_3675 {
    private static final Map<Integer, class_306> KEYS = new HashMap<>();
    public static final class_306 field_16237 = method_15985(-1, -1);

    public static class_306 method_15985(int keyCode, int scanCode) {
        return KEYS.computeIfAbsent(keyCode, class_306::new);
    }

    /** Stand-in of InputUtil.Key. */
    public static final class class_306 {
        final int code;

        private class_306(int code) {
            this.code = code;
        }

        String displayName() {
            if (code >= 290 && code <= 314) {
                return "F" + (code - 289);
            }
            return switch (code) {
                case -1 -> "Not Bound";
                case 32 -> "Space";
                default -> code > 32 && code < 127 ? String.valueOf((char) code) : "Key " + code;
            };
        }
    }
}
