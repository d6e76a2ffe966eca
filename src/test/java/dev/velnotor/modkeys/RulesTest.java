/*
 * Checks the pure rules behind the client without driving the screen: how ModIdResolver picks a
 * mod id and display name, how ModKeysConfig clamps, dedupes and parses colours, how ConfigManager
 * falls back on a missing or broken file, and how Lang falls back for missing strings and bad
 * patterns. Each check feeds fixed input and compares with an exact expected value.
 */
package dev.velnotor.modkeys;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.google.gson.Gson;

import dev.velnotor.modkeys.config.ConfigManager;
import dev.velnotor.modkeys.config.ModKeysConfig;
import dev.velnotor.modkeys.hud.HudPosition;
import dev.velnotor.modkeys.i18n.Lang;
import dev.velnotor.modkeys.key.ModIdResolver;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Optional;

import net.minecraft.class_304;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class RulesTest {
    /**
     * Used only to turn configs into JSON strings so two configs can be compared field by field.
     */
    private static final Gson GSON = new Gson();

    @TempDir
    Path dir;

    @Test
    void modIdsComeFromTheLongestPrefixAndUnloadedOnesAreMadeReadable() {
        // The longest matching prefix wins, so key.categories.foo.extra gives foo rather than
        // categories, and the id is lower-cased, as Foo shows.
        assertEquals(Optional.of("foo"), ModIdResolver.inferModId("key.categories.foo.extra"));
        assertEquals(Optional.of("foo"), ModIdResolver.inferModId("key.category.Foo"));
        assertEquals(Optional.of("foo"), ModIdResolver.inferModId("category.foo"));
        assertEquals(Optional.of("foo"), ModIdResolver.inferModId("key.foo.open"));
        assertEquals(Optional.of("foo"), ModIdResolver.inferModId("key.foo"));
        // foo.open starts with no known prefix and a blank string has no id at all, so both give
        // empty.
        assertEquals(Optional.empty(), ModIdResolver.inferModId("foo.open"));
        assertEquals(Optional.empty(), ModIdResolver.inferModId(" "));

        ModIdResolver resolver = new ModIdResolver();
        // An id with no loaded mod is made readable: dashes and underscores become spaces and each
        // word is capitalised, so my-mod__x shows as My Mod X.
        assertEquals(new ModIdResolver.ModIdentity("my-mod__x", "My Mod X"),
                resolver.resolve(new class_304("key.my-mod__x.open", -1, "key.categories.misc")));
        // When nothing readable is left after that, the raw id is shown as it is.
        assertEquals("__", resolver.resolve(new class_304("key.__.open", -1, "key.categories.misc")).displayName());
        // other.zoom yields no id from its own name, so the category is used and gives examplemod,
        // shown by its loaded name.
        assertEquals("Example Mod", resolver.resolve(new class_304("other.zoom", -1, "key.categories.examplemod")).displayName());
    }

    @Test
    void normalizeBringsEveryFieldBackIntoRange() {
        ModKeysConfig config = ModKeysConfig.defaults();
        config.language = "fr";
        config.favoriteKeyIds = new ArrayList<>(Arrays.asList("a", " ", "a", null, "b"));
        config.hudPosition = null;
        config.xOffset = -5;
        config.yOffset = 5000;
        config.scale = 1.234;
        config.lineSpacing = -1;
        config.hudBackgroundAlpha = 300;
        config.keyColor = "#b64cff";
        config.textColor = "white";
        config.normalize();
        assertEquals("en", config.language);
        // Duplicates, blanks and nulls are dropped with first-seen order kept, so a, space, a,
        // null, b becomes a, b.
        assertEquals(List.of("a", "b"), config.favoriteKeyIds);
        assertEquals(HudPosition.TOP_LEFT, config.hudPosition);
        assertEquals(List.of(0, 1000, 0, 255), List.of(config.xOffset, config.yOffset, config.lineSpacing, config.hudBackgroundAlpha));
        // Scale is clamped to 0.5 to 2.0 and then rounded to hundredths, so 1.234 becomes 1.23 and
        // 0.1 becomes 0.5.
        assertEquals(1.23, config.scale);
        // A six-digit colour gains an opaque alpha and is upper-cased, while a name such as white
        // is not parsed and falls back to the default.
        assertEquals("#FFB64CFF", config.keyColor);
        assertEquals("#FFFFFFFF", config.textColor);

        config.scale = 0.1;
        config.normalize();
        assertEquals(0.5, config.scale);
    }

    @Test
    void colorsParseAsArgbOrFallBack() {
        assertEquals(0x80FF0000, ModKeysConfig.parseColor("#80ff0000", 0xFFFFFF));
        assertEquals(0xFFB64CFF, ModKeysConfig.parseColor("#B64CFF", 0xFFFFFF));
        // Five digits is neither length 7 nor 9 and GG is not hex, so both give the fallback RGB
        // made opaque.
        assertEquals(0xFF123456, ModKeysConfig.parseColor("#12345", 0x123456));
        assertEquals(0xFF123456, ModKeysConfig.parseColor("#GG000000", 0x123456));
        assertEquals("#99B64CFF", ModKeysConfig.normalizeColor("#99B64CFF", "#FFFFFFFF"));
        assertEquals("#FFFFFFFF", ModKeysConfig.normalizeColor(null, "#FFFFFFFF"));
    }

    @Test
    void aMissingOrBrokenFileGivesTheDefaultsAndAnOddOneIsNormalized() throws Exception {
        Path file = dir.resolve("modkeys.json");
        String defaults = GSON.toJson(ModKeysConfig.defaults());
        // A missing file and a file that is not JSON both give exactly the defaults, checked
        // through their JSON text.
        assertEquals(defaults, GSON.toJson(new ConfigManager(file).getConfig()));
        Files.writeString(file, "{ not json");
        assertEquals(defaults, GSON.toJson(new ConfigManager(file).getConfig()));
        Files.writeString(file, "{\"scale\": 9, \"hudPosition\": \"MIDDLE\"}");
        ModKeysConfig odd = new ConfigManager(file).getConfig();
        // A file that loads is still normalized: scale 9 is clamped to 2.0, and the unknown
        // position, which Gson reads as null, becomes TOP_LEFT.
        assertEquals(2.0, odd.scale);
        assertEquals(HudPosition.TOP_LEFT, odd.hudPosition);
    }

    @Test
    void stringsFallBackToEnglishThenToTheKeyAndABadPatternStaysAsWritten() {
        // A TestGame is built before any lookup in this test.
        new TestGame(dir);
        Lang.setLanguage("ja");
        try {
            assertEquals("保存", Lang.s("screen.modkeys.save"));
            // A key missing in both languages comes back as the key itself.
            assertEquals("screen.modkeys.missing", Lang.s("screen.modkeys.missing"));
            // The argument does not fit %d, so the Japanese pattern is returned unformatted.
            assertEquals("検出したキー: %d", Lang.s("screen.modkeys.detected", "many"));
            assertEquals("ズーム", Lang.tr("key.examplemod.zoom"));
            assertEquals("Open map", Lang.tr("key.examplemod.map"));
            assertEquals("open_notes", Lang.tr("open_notes"));
        } finally {
            // Lang is global, so English is restored even if an assertion fails, keeping later
            // tests in English.
            Lang.setLanguage("en");
        }
    }
}
