/*
 * Pairs a key binding with its id and its owning mod. The action name comes from Lang.tr, so it
 * follows the active language, and the key label comes from the binding.
 */
package dev.velnotor.modkeys.key;

import dev.velnotor.modkeys.i18n.Lang;

import net.minecraft.class_2561;
import net.minecraft.class_304;

public record ModKeyEntry(
        String id,
        String modName,
        String modId,
        class_304 binding
) {
    public class_2561 actionName() {
        return Lang.trText(id);
    }

    public String actionString() {
        return Lang.tr(id);
    }

    public class_2561 keyLabel() {
        return binding.method_16007();
    }

    public String keyString() {
        return keyLabel().getString();
    }
}
