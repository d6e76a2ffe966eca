package dev.velnotor.modkeys.config;

import com.google.gson.Gson;

import dev.velnotor.modkeys.hud.HudPosition;
import dev.velnotor.modkeys.i18n.Lang;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

/**
 * The settings that Gson writes to and reads from modkeys.json.
 */
public final class ModKeysConfig {
    /**
     * Plain Gson with no pretty printing, used only by copy().
     */
    private static final Gson GSON = new Gson();

    public String language = "en";
    /** In the user's order; the HUD lists favourites in this order. */
    public List<String> favoriteKeyIds = new ArrayList<>();
    public boolean hudEnabled = true;
    public HudPosition hudPosition = HudPosition.TOP_LEFT;
    public int xOffset = 8;
    public int yOffset = 8;
    public double scale = 1.0;
    public int lineSpacing = 2;
    /** Colours are #AARRGGBB. */
    public String keyColor = "#FFB64CFF";
    public String textColor = "#FFFFFFFF";
    public boolean shadow = true;
    public boolean colorfulKeys = false;
    public boolean hudBackground = false;
    public int hudBackgroundAlpha = 96;
    public boolean showSettingsHint = true;

    public static ModKeysConfig defaults() {
        return new ModKeysConfig();
    }

    /** A deep copy, so the copy's favourites list is its own. */
    public ModKeysConfig copy() {
        // A round trip through JSON. No normalize runs on the copy.
        return GSON.fromJson(GSON.toJson(this), ModKeysConfig.class);
    }

    /**
     * Brings every field back into the range its editors use: scale 0.5 to 2.0 in hundredths and
     * offsets 0 to 1000, as the HUD editor stores them; alpha 0 to 255; line spacing 0 to 10.
     */
    public void normalize() {
        ModKeysConfig defaults = defaults();
        language = Lang.Language.fromCode(language).code;
        List<String> ids = new ArrayList<>();
        // LinkedHashSet drops repeats but keeps first-seen order, so ["a", " ", "a", null, "b"]
        // gives ["a", "b"]. A null list becomes empty.
        for (String id : favoriteKeyIds == null ? List.<String>of() : new LinkedHashSet<>(favoriteKeyIds)) {
            if (id != null && !id.isBlank()) {
                ids.add(id);
            }
        }
        favoriteKeyIds = ids;
        if (hudPosition == null) {
            hudPosition = defaults.hudPosition;
        }
        xOffset = clamp(xOffset, 0, 1000);
        yOffset = clamp(yOffset, 0, 1000);
        // Clamped first, then rounded to hundredths: 1.234 gives 1.23, 0.1 gives 0.5 and 9 gives
        // 2.0.
        scale = Math.round(Math.max(0.5, Math.min(2.0, scale)) * 100.0) / 100.0;
        lineSpacing = clamp(lineSpacing, 0, 10);
        hudBackgroundAlpha = clamp(hudBackgroundAlpha, 0, 255);
        // An unparsable colour takes the default. For example "#b64cff" becomes "#FFB64CFF" and
        // "white" becomes the default.
        keyColor = normalizeColor(keyColor, defaults.keyColor);
        textColor = normalizeColor(textColor, defaults.textColor);
    }

    public boolean isFavorite(String id) {
        // A plain list lookup, so each check is linear in the number of favourites.
        return favoriteKeyIds.contains(id);
    }

    public void addFavorite(String id) {
        if (!isFavorite(id)) {
            // New ids go at the end. An id that is already present keeps its place.
            favoriteKeyIds.add(id);
        }
    }

    public void removeFavorite(String id) {
        // Removes the first match only; normalize keeps the ids unique.
        favoriteKeyIds.remove(id);
    }

    public void clearFavorites() {
        favoriteKeyIds.clear();
    }

    /** The colour as ARGB; a value that cannot be parsed gives the fallback RGB, opaque. */
    public static int parseColor(String value, int fallbackRgb) {
        Integer argb = argb(value);
        // Example: "#12345" with 0x123456 gives 0xFF123456.
        return argb == null ? 0xFF000000 | fallbackRgb : argb;
    }

    /** The colour as upper-case #AARRGGBB, or the fallback when it cannot be parsed. */
    public static String normalizeColor(String value, String fallback) {
        Integer argb = argb(value);
        // %X prints a negative Integer as unsigned hex, so 0xFFB64CFF gives "#FFB64CFF".
        return argb == null ? fallback : String.format("#%08X", argb);
    }

    /** #AARRGGBB, or #RRGGBB as opaque; null for anything else. */
    private static Integer argb(String value) {
        if (value == null || !value.startsWith("#") || (value.length() != 7 && value.length() != 9)) {
            return null;
        }
        try {
            // parseUnsignedInt takes all eight hex digits even when the top bit is set, where
            // parseInt would throw.
            int parsed = Integer.parseUnsignedInt(value.substring(1), 16);
            return value.length() == 7 ? 0xFF000000 | parsed : parsed;
        } catch (NumberFormatException exception) {
            return null;
        }
    }

    private static int clamp(int value, int min, int max) {
        return Math.max(min, Math.min(max, value));
    }
}
