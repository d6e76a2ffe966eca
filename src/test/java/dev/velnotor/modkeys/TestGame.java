/*
 * Builds a client on a run folder, creates and initialises every client entrypoint the loader
 * finds, then loads options.txt so that any bindings registered during initialisation also get
 * their saved keys back. Tests then drive whichever screen the client holds: render draws it into
 * a Frame that records each text and where it went, and the click, drag, key and type helpers act
 * at those positions. The client's open screen is read anew on every call, so a click that opens
 * or closes a screen changes what later calls reach. saved reads the config file again on each
 * call.
 */
package dev.velnotor.modkeys;

import dev.velnotor.modkeys.config.ConfigManager;
import dev.velnotor.modkeys.config.ModKeysConfig;
import dev.velnotor.modkeys.screen.ModKeysScreen;

import java.awt.image.BufferedImage;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_3675;
import net.minecraft.class_437;

/**
 * Starts the stand-in game as its Main does, without a window, and drives the open screen by what
 * it draws.
 */
final class TestGame {
    /**
     * Key codes in GLFW numbering, as class_3675 and the screens take them; K is the key that open
     * presses to bring up the screen.
     */
    static final int K = 75;
    static final int ESCAPE = 256;

    final class_310 client;
    final Path configFile;

    TestGame(Path runDirectory) {
        client = new class_310(runDirectory);
        for (ClientModInitializer mod : FabricLoader.getInstance().getEntrypoints("client", ClientModInitializer.class)) {
            mod.onInitializeClient();
        }
        client.field_1690.load();
        configFile = runDirectory.resolve("config/modkeys.json");
    }

    /** A key pressed in the game view, then one tick. */
    void pressInGame(int key) {
        // Counts a press on whichever binding currently holds this key, with scan code 0; if no
        // binding holds it, nothing is counted and the tick sees no press.
        class_304.method_1420(class_3675.method_15985(key, 0));
        ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(client);
    }

    ModKeysScreen open() {
        // Relies on a tick listener to consume the K press and set the screen; if none opens, the
        // cast yields null, and any other screen type throws ClassCastException.
        pressInGame(K);
        return (ModKeysScreen) screen();
    }

    class_437 screen() {
        return client.field_1755;
    }

    ModKeysConfig saved() {
        // A new ConfigManager on the same file for each call, so nothing is kept between calls
        // here.
        return new ConfigManager(configFile).getConfig();
    }

    Frame render() {
        Frame frame = new Frame();
        // The mouse is placed at 0, 0 with no partial tick, so only hover effects at the top-left
        // corner can show.
        screen().method_25394(frame, 0, 0, 0);
        return frame;
    }

    void click(double x, double y) {
        screen().method_25402(x, y, 0);
    }

    /** Clicks the topmost place where the text is drawn. */
    void click(String text) {
        Drawn drawn = render().find(text);
        // Texts are recorded by their top-left corner and a line is 9 high, so a text drawn at
        // 100, 40 is clicked at 101, 44, inside its first character.
        click(drawn.x() + 1, drawn.y() + 4);
    }

    /** Clicks the text drawn in the same row as the label, such as a star or a + button. */
    void click(String label, String text) {
        Drawn drawn = render().beside(label, text);
        click(drawn.x() + 1, drawn.y() + 4);
    }

    void drag(Drawn from, double toX, double toY) {
        click(from.x() + 1, from.y() + 4);
        // One drag event carries the whole move to the target, measured from the text's corner,
        // and the release then lands at the target.
        screen().method_25403(toX, toY, 0, toX - from.x(), toY - from.y());
        screen().method_25406(toX, toY, 0);
    }

    void key(int keyCode) {
        screen().method_25404(keyCode, 0, 0);
    }

    void type(String text) {
        for (char chr : text.toCharArray()) {
            screen().method_25400(chr, 0);
        }
    }

    record Drawn(String text, int x, int y) {
    }

    /** A draw context on an 854 x 480 image that also keeps every text it draws. */
    static final class Frame extends class_332 {
        final BufferedImage image;
        final List<Drawn> texts = new ArrayList<>();

        Frame() {
            this(new BufferedImage(class_310.GUI_WIDTH, class_310.GUI_HEIGHT, BufferedImage.TYPE_INT_ARGB));
        }

        private Frame(BufferedImage image) {
            super(image.createGraphics(), image.getWidth(), image.getHeight());
            this.image = image;
        }

        @Override
        protected void drawText(String text, int x, int y, int color, boolean shadow) {
            // Recorded once per call before painting, so a shadowed text is not recorded twice.
            texts.add(new Drawn(text, x, y));
            super.drawText(text, x, y, color, shadow);
        }

        boolean has(String text) {
            return texts.stream().anyMatch(drawn -> drawn.text().equals(text));
        }

        /** The last one drawn, which is on top. */
        Drawn find(String text) {
            // Keeps the last match because later draws paint over earlier ones.
            return texts.stream().filter(drawn -> drawn.text().equals(text)).reduce((first, last) -> last)
                    .orElseThrow(() -> new AssertionError(text + " is not drawn in " + texts));
        }

        Drawn beside(String label, String text) {
            for (Drawn at : texts) {
                for (Drawn drawn : texts) {
                    // Only rows are compared, not columns: a label at y 40 pairs with a text at y
                    // 42 but not at y 44. The first label in draw order wins, and for it the first
                    // matching text.
                    if (at.text().equals(label) && drawn.text().equals(text) && Math.abs(drawn.y() - at.y()) <= 3) {
                        return drawn;
                    }
                }
            }
            throw new AssertionError(text + " is not drawn beside " + label + " in " + texts);
        }

        String all() {
            StringBuilder builder = new StringBuilder();
            // One text per line, in draw order, so failure messages show the whole frame.
            texts.forEach(drawn -> builder.append(drawn.text()).append('\n'));
            return builder.toString();
        }
    }
}
