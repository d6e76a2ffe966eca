package net.minecraft;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in of Minecraft 1.20.1's GameOptions (class_315) for running ModKeys here; not the game's
 * code. Holds the vanilla key bindings plus those that mods register, and keeps their keys in
 * options.txt.
 */
public class class_315 {
    public class_304[] field_1839 = {
        new class_304("key.forward", 87, "key.categories.movement"),
        new class_304("key.jump", 32, "key.categories.movement"),
        new class_304("key.inventory", 69, "key.categories.inventory"),
        new class_304("key.chat", 84, "key.categories.multiplayer"),
        new class_304("key.screenshot", 291, "key.categories.misc"),
        new class_304("key.hotbar.1", 49, "key.categories.inventory"),
    };

    private final Path file;

    class_315(Path file) {
        this.file = file;
    }

    /** write: saves each binding's key code as a {@code key_<id>:<code>} line. */
    public void method_1640() {
        List<String> lines = new ArrayList<>();
        for (class_304 binding : field_1839) {
            // Stores the numeric code; the game stores the key's name, such as key.keyboard.w.
            lines.add("key_" + binding.method_1431() + ":" + binding.boundKey.code);
        }
        try {
            Files.createDirectories(file.getParent());
            Files.write(file, lines);
        } catch (IOException exception) {
            throw new UncheckedIOException(exception);
        }
    }

    /** Host side: reads options.txt back, if there is one, and rebuilds the key map. */
    public void load() {
        if (!Files.exists(file)) {
            return;
        }
        try {
            for (String line : Files.readAllLines(file)) {
                int colon = line.lastIndexOf(':');
                for (class_304 binding : field_1839) {
                    if (colon > 0 && line.substring(0, colon).equals("key_" + binding.method_1431())) {
                        binding.method_1422(class_3675.method_15985(Integer.parseInt(line.substring(colon + 1)), -1));
                    }
                }
            }
        } catch (IOException exception) {
            throw new UncheckedIOException(exception);
        }
        class_304.method_1426();
    }
}
