package dev.velnotor.modkeys.hud;

import dev.velnotor.modkeys.i18n.Lang;

import java.util.Locale;

import net.minecraft.class_2561;

/** The screen corner that the HUD is anchored to. */
public enum HudPosition {
    /**
     * Saved by name, so renaming a constant loses saved positions. The order sets the next()
     * cycle.
     */
    TOP_LEFT, TOP_RIGHT, BOTTOM_LEFT, BOTTOM_RIGHT;

    public class_2561 text() {
        return Lang.t("hud.modkeys.position." + name().toLowerCase(Locale.ROOT));
    }

    /** Steps forward, wrapping from the last corner to the first. */
    public HudPosition next() {
        HudPosition[] all = values();
        return all[(ordinal() + 1) % all.length];
    }
}
