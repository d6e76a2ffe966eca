package dev.velnotor.modkeys.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;

import java.io.IOException;
import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.Path;

/**
 * Loads modkeys.json and keeps the live config; Save replaces it with the draft and writes the
 * file.
 */
public final class ConfigManager {
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    private final Path path;
    private ModKeysConfig config;

    public ConfigManager(Path path) {
        this.path = path;
        // load runs only here, so later changes to the file are not read back.
        this.config = load();
    }

    /** A missing or unreadable file gives the defaults. */
    private ModKeysConfig load() {
        try (Reader reader = Files.newBufferedReader(path)) {
            // Gson reads an empty file as null and an unknown hudPosition name as null. The null
            // check and normalize cover both.
            ModKeysConfig loaded = GSON.fromJson(reader, ModKeysConfig.class);
            if (loaded != null) {
                loaded.normalize();
                return loaded;
            }
        } catch (IOException | JsonParseException exception) {
            // Falls through to the defaults.
        }
        // The defaults are already in range and are not normalized.
        return ModKeysConfig.defaults();
    }

    public ModKeysConfig getConfig() {
        return config;
    }

    /** The live config becomes a copy of the draft, so later edits of the draft do not leak in. */
    public void replaceConfig(ModKeysConfig draft) {
        // The config is set before writing, so a failed write still leaves the new config live
        // while the file keeps its old content. The draft is not normalized here.
        config = draft.copy();
        try {
            Files.createDirectories(path.getParent());
            Files.writeString(path, GSON.toJson(config));
        } catch (IOException exception) {
            // Write errors go only to stderr, so callers cannot tell that the save failed.
            System.err.println("[ModKeys] Could not write " + path + ": " + exception);
        }
    }
}
