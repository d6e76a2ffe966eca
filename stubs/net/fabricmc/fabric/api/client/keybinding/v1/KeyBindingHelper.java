package net.fabricmc.fabric.api.client.keybinding.v1;

import java.util.Arrays;

import net.minecraft.class_304;
import net.minecraft.class_315;
import net.minecraft.class_310;

/**
 * Stand-in of Fabric API's KeyBindingHelper for running ModKeys here; not Fabric's code. A
 * registered binding joins the options' keys.
 */
public final class KeyBindingHelper {
    private KeyBindingHelper() {
    }

    public static class_304 registerKeyBinding(class_304 keyBinding) {
        class_315 options = class_310.method_1551().field_1690;
        options.field_1839 = Arrays.copyOf(options.field_1839, options.field_1839.length + 1);
        options.field_1839[options.field_1839.length - 1] = keyBinding;
        return keyBinding;
    }
}
