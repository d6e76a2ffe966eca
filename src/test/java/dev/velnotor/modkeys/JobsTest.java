/*
 * Drives the whole client through TestGame clicks, key presses, drags and rendered frames, and
 * checks what ends up drawn, written to disk or set as the current screen. Each test starts from a
 * fresh TestGame in its own temporary directory, so saved config and options files never carry
 * over between tests. The keys come from ExampleModClient and the ModKeys open key, which is why
 * counts such as five detected keys and names such as Zoom and Open map recur. Lang is global
 * state, so tests that switch language either save it or expect English back after closing.
 */
package dev.velnotor.modkeys;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.velnotor.modkeys.config.ConfigManager;
import dev.velnotor.modkeys.config.ModKeysConfig;
import dev.velnotor.modkeys.hud.HudPosition;
import dev.velnotor.modkeys.hud.HudRenderer;
import dev.velnotor.modkeys.i18n.Lang;
import dev.velnotor.modkeys.key.KeyBindingScanner;
import dev.velnotor.modkeys.key.ModIdResolver;
import dev.velnotor.modkeys.screen.HudEditScreen;
import dev.velnotor.modkeys.screen.ModKeysScreen;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.function.IntPredicate;

import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.minecraft.class_304;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class JobsTest {
    @TempDir
    Path dir;
    /**
     * Rebuilt before each test; a test may replace it after writing a config file so that the new
     * game loads that file.
     */
    TestGame game;

    @BeforeEach
    void start() {
        game = new TestGame(dir);
    }

    @Test
    void theOpenKeyOpensTheScreenOnTheNextTick() {
        // 90 is the example mod's zoom key, so it must leave the screen closed while the open key
        // does not.
        game.pressInGame(90);
        assertNull(game.screen());
        game.pressInGame(TestGame.K);
        assertInstanceOf(ModKeysScreen.class, game.screen());
    }

    @Test
    void listsTheKeysThatModsAddGroupedAndNamed() {
        // Four example keys plus the open key make five; key.jump is a base game id, so
        // VanillaKeyFilter keeps it out.
        game.open();
        TestGame.Frame frame = game.render();
        // A loaded mod by its name, an unknown mod id made readable, no id by its category text.
        for (String group : List.of("Example Mod", "ModKeys", "Better Maps", "Notes Tools")) {
            assertTrue(frame.has(group), group);
        }
        // Zoom and map share the examplemod category, while the better_maps key forms its own
        // group, so the count is 2.
        assertTrue(frame.beside("Example Mod", "(2)") != null);
        assertTrue(frame.has("Keys detected: 5"));
        assertTrue(frame.beside("Open ModKeys", "K") != null);
        assertFalse(frame.all().contains("key.jump"));
    }

    @Test
    void searchFiltersByActionModOrKey() {
        game.open();
        game.click("Search...");
        game.type("zoom");
        // Each query matches a different field: the action name, the mod name and then the key
        // label of the map key.
        assertEquals(List.of("Zoom"), actions(game.render()));
        // erase(4) clears the four letters of zoom before the next query is typed.
        erase(4);
        game.type("better");
        assertEquals(List.of("key.better_maps.toggle"), actions(game.render()));
        erase(6);
        game.type("f6");
        assertEquals(List.of("Open map"), actions(game.render()));
    }

    @Test
    void refreshListsAKeyRegisteredAfterTheScreenOpened() {
        game.open();
        // Registered while the screen is open, so the list shown stays stale until Refresh scans
        // again and the count rises to six.
        KeyBindingHelper.registerKeyBinding(new class_304("key.examplemod.late", 76, "key.categories.examplemod"));
        assertFalse(game.render().has("key.examplemod.late"));
        game.click("Refresh");
        TestGame.Frame frame = game.render();
        assertTrue(frame.beside("key.examplemod.late", "L") != null && frame.has("Keys detected: 6"));
    }

    @Test
    void aClickOnAModHeaderFoldsAndUnfoldsItsGroup() {
        game.open();
        // The count stands in the header only.
        game.click("(2)");
        // Folding hides the rows but keeps the header, so the group can be unfolded again with the
        // same click.
        assertFalse(game.render().has("Zoom"));
        assertTrue(game.render().has("Example Mod"));
        game.click("(2)");
        assertTrue(game.render().has("Zoom"));
    }

    @Test
    void aClickOnARowThenAKeyRebindsItAndEscapeCancels() throws Exception {
        ModKeysScreen screen = game.open();
        game.click("Zoom");
        game.key(71);
        assertTrue(game.render().beside("Zoom", "G") != null);
        // The rebind is written to options.txt at once, under the binding id with a key_ prefix.
        assertTrue(Files.readAllLines(dir.resolve("options.txt")).contains("key_key.examplemod.zoom:71"));

        game.click("Zoom");
        // Escape during a rebind cancels it, so the following key 72 leaves Zoom on G.
        game.key(TestGame.ESCAPE);
        game.key(72);
        assertTrue(game.render().beside("Zoom", "G") != null);
        // Escape outside a rebind leaves the screen open too.
        game.key(TestGame.ESCAPE);
        assertSame(screen, game.screen());
    }

    @Test
    void favoritesAreStarredListedReorderedRemovedAndCleared() {
        game.open();
        // The star beside each row toggles it as a favourite and turns to a filled star.
        game.click("Zoom", "☆");
        game.click("Open map", "☆");
        assertTrue(game.render().beside("Zoom", "★") != null);
        game.click("Favorites");
        TestGame.Frame frame = game.render();
        // The Favorites list keeps starring order, Zoom before Open map, until the drag moves Open
        // map above it.
        assertTrue(frame.find("Zoom").y() < frame.find("Open map").y());

        game.drag(frame.find("Open map"), 300, 40);
        frame = game.render();
        assertTrue(frame.find("Open map").y() < frame.find("Zoom").y());

        game.click("Zoom", "×");
        assertFalse(game.render().has("Zoom"));
        game.click("Clear favorites");
        assertTrue(game.render().all().contains("No favorites yet."));
        game.click("Save");
        // Clearing empties only the draft; the empty list reaches the file through Save.
        assertEquals(List.of(), game.saved().favoriteKeyIds);
    }

    @Test
    void reorderKeepsFavoritesWhoseKeyIsGone() throws Exception {
        Files.createDirectories(game.configFile.getParent());
        // Written before the new TestGame is built so its ConfigManager loads these favourites,
        // one of which no registered key has.
        Files.writeString(game.configFile,
                "{\"favoriteKeyIds\": [\"key.gone.away\", \"key.examplemod.zoom\", \"key.examplemod.map\"]}");
        game = new TestGame(dir);
        game.open();
        game.click("Favorites");
        game.drag(game.render().find("Open map"), 300, 40);
        game.click("Save");
        // The missing key is never drawn, yet the reorder keeps it and places it after the visible
        // favourites.
        assertEquals(List.of("key.examplemod.map", "key.examplemod.zoom", "key.gone.away"), game.saved().favoriteKeyIds);
    }

    @Test
    void settingsRowsChangeTheDraft() {
        game.open();
        game.click("Display");
        game.click("HUD");
        assertTrue(game.render().beside("HUD", "OFF") != null);
        game.click("Scale", "+");
        // One step of the Scale control adds 0.05, taking 1.0 to 1.05.
        assertTrue(game.render().beside("Scale", "1.05") != null);
        // The position cycle wraps both ways.
        game.click("Position", "-");
        assertTrue(game.render().beside("Position", "Bottom right") != null);
        game.click("Position", "+");
        game.click("Position", "+");
        assertTrue(game.render().beside("Position", "Top right") != null);
        game.click("Other");
        game.click("Key color", "+");
        game.click("Save");

        ModKeysConfig saved = game.saved();
        assertFalse(saved.hudEnabled);
        assertEquals(1.05, saved.scale);
        assertEquals(HudPosition.TOP_RIGHT, saved.hudPosition);
        // The last preset steps round to the first.
        assertEquals("#99FFFFFF", saved.keyColor);
    }

    @Test
    void saveWritesCancelDropsAndResetKeepsFavoritesAndLanguage() {
        game.open();
        game.click("Display");
        game.click("HUD");
        game.click("Cancel");
        assertNull(game.screen());
        // Cancel closes the screen without writing, so no config file exists yet.
        assertFalse(Files.exists(game.configFile));

        game.open();
        game.click("Zoom", "☆");
        game.click("Display");
        game.click("Scale", "+");
        game.click("日本語");
        game.click("リセット");
        game.click("保存");
        ModKeysConfig saved = game.saved();
        // Reset drops the scale change back to 1.0 but keeps the starred favourite and the chosen
        // language.
        assertEquals(1.0, saved.scale);
        assertEquals(List.of("key.examplemod.zoom"), saved.favoriteKeyIds);
        assertEquals("ja", saved.language);
    }

    @Test
    void theLanguageButtonSwitchesStringsAndOnlySaveKeepsIt() {
        game.open();
        game.click("日本語");
        TestGame.Frame frame = game.render();
        assertTrue(frame.has("保存") && frame.has("ズーム") && frame.has("English"));
        game.click("閉じる");
        // Closing without Save puts English back as the active language.
        assertEquals(Lang.Language.EN, Lang.active());
        assertTrue(game.open() != null && game.render().has("Save"));

        game.click("日本語");
        game.click("保存");
        assertEquals("ja", game.saved().language);
        game.open();
        // The saved language is applied again when the screen reopens.
        assertTrue(game.render().has("保存"));
    }

    @Test
    void theInfoSectionDraws() {
        game.open();
        game.click("Info");
        String drawn = game.render().all();
        assertTrue(drawn.contains("v1.0.0  ·  Fabric  ·  Minecraft 1.20.1"));
        assertTrue(drawn.contains("ModKeys lists every key binding"));
    }

    @Test
    void theEditorMovesNudgesAndScalesTheBlockThenReturns() {
        ModKeysScreen screen = openEditor();
        assertInstanceOf(HudEditScreen.class, game.screen());

        // The block starts at the top left, 8 from each edge; a drag past the corner is clamped
        // and anchored to the bottom right.
        game.drag(new TestGame.Drawn("block", 10, 6), 2000, 2000);
        // The drag past the corner clamps the block against the screen, and the label shows the
        // new corner at 100%.
        assertTrue(game.render().has("Bottom right · 100%"));
        game.screen().method_25404(263, 0, 1);
        game.screen().method_25401(400, 200, 1);
        // The key press and the scroll change the block after the drag; the scroll raises the
        // scale one step, 100% to 105%.
        assertTrue(game.render().has("Bottom right · 105%"));

        game.key(257);
        // Key 257 leaves the editor and returns to the same ModKeysScreen, whose draft now holds
        // the moved offsets and scale.
        assertSame(screen, game.screen());
        TestGame.Frame frame = game.render();
        assertTrue(frame.beside("X offset", "10") != null && frame.beside("Y offset", "0") != null);
        assertTrue(frame.beside("Scale", "1.05") != null);
    }

    @Test
    void aDropNearAnEdgeSnapsToIt() {
        openEditor();
        // Grabbed 2 in from the block's corner, it is dropped 3 from the left edge, which it snaps to,
        // and 50 from the top, which stays.
        game.drag(new TestGame.Drawn("block", 9, 6), 5, 52);
        game.key(257);
        TestGame.Frame frame = game.render();
        assertTrue(frame.beside("X offset", "0") != null && frame.beside("Y offset", "50") != null);
        assertTrue(frame.beside("Position", "Top left") != null);
    }

    @Test
    void theHudDrawsTheSavedFavoritesAtTheSavedCornerAndNothingWhenOff() {
        game.open();
        game.click("Zoom", "☆");
        game.click("Display");
        game.click("Position", "-");
        game.click("Save");
        TestGame.Frame frame = drawHud();
        IntPredicate keyColor = argb -> argb == 0xFFB64CFF;
        // The frame is 854 by 480: the key colour shows up in the bottom-right quarter only,
        // matching Position stepped back from Top left to Bottom right.
        assertTrue(hasPixel(frame, 427, 854, 240, 480, keyColor));
        assertFalse(hasPixel(frame, 0, 854, 0, 240, keyColor) || hasPixel(frame, 0, 427, 240, 480, keyColor));

        game.open();
        game.click("Display");
        game.click("HUD");
        game.click("Save");
        // With the HUD off no pixel of the frame changes from zero.
        assertFalse(hasPixel(drawHud(), 0, 854, 0, 480, argb -> argb != 0));
    }

    /** Display > Move on screen, drawn once so that the block has its place. */
    private ModKeysScreen openEditor() {
        ModKeysScreen screen = game.open();
        game.click("Display");
        game.click("Move on screen");
        game.render();
        return screen;
    }

    private TestGame.Frame drawHud() {
        TestGame.Frame frame = new TestGame.Frame();
        // A new ConfigManager reads the file, so only what Save wrote reaches the HUD here.
        new HudRenderer(new ConfigManager(game.configFile), new KeyBindingScanner(new ModIdResolver())).onHudRender(frame, 0);
        return frame;
    }

    /**
     * Scans the half-open box x1 to x2 and y1 to y2 and stops at the first pixel that passes the
     * test.
     */
    private static boolean hasPixel(TestGame.Frame frame, int x1, int x2, int y1, int y2, IntPredicate test) {
        for (int x = x1; x < x2; x++) {
            for (int y = y1; y < y2; y++) {
                if (test.test(frame.image.getRGB(x, y))) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The action names in the key list, top to bottom. */
    private static List<String> actions(TestGame.Frame frame) {
        // Only these five action names count, so headers, labels and other drawn text are dropped
        // while drawing order is kept.
        return frame.texts.stream()
                .filter(drawn -> List.of("Zoom", "Open map", "key.better_maps.toggle", "Open ModKeys", "open_notes")
                        .contains(drawn.text()))
                .map(TestGame.Drawn::text).toList();
    }

    /**
     * Sends key 259 count times to remove what type entered.
     */
    private void erase(int count) {
        for (int i = 0; i < count; i++) {
            game.key(259);
        }
    }
}
