package net.minecraft;

import java.nio.file.Path;

/**
 * Stand-in of Minecraft 1.20.1's MinecraftClient (class_310) for running ModKeys here; not the
 * game's code. One client with its options, text renderer, languages and open screen.
 */
public class class_310 {
    /** Host side: the stand-in window is 854 x 480 GUI units. */
    public static final int GUI_WIDTH = 854;
    public static final int GUI_HEIGHT = 480;

    private static class_310 instance;

    public final class_315 field_1690;
    public final class_327 field_1772 = new class_327();
    public class_437 field_1755;
    /** Host side: the run folder, which holds options.txt and config/. */
    public final Path runDirectory;

    private final class_3300 resourceManager = new class_3300() {
    };
    private final class_1076 languageManager = new class_1076();

    public class_310(Path runDirectory) {
        this.runDirectory = runDirectory;
        this.field_1690 = new class_315(runDirectory.resolve("options.txt"));
        instance = this;
    }

    public static class_310 method_1551() {
        return instance;
    }

    public class_3300 method_1478() {
        return resourceManager;
    }

    public class_1076 method_1526() {
        return languageManager;
    }

    /** setScreen: the new screen is initialised at the window's size in GUI units. */
    public void method_1507(class_437 screen) {
        // Unlike the game, the old screen is not told it is being replaced.
        field_1755 = screen;
        if (screen != null) {
            screen.method_25423(this, GUI_WIDTH, GUI_HEIGHT);
        }
    }
}
