/*
 * Reads each fabric.mod.json the class loader can find, keeping the mods by id in the order found,
 * and creates entrypoints by reflection. Unlike Fabric Loader, which also loads mods from the mods
 * folder, this stub reads each entrypoint entry only as a plain class name, so entries given as
 * objects with a value or adapter are not handled.
 */
package net.fabricmc.loader.api;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import net.fabricmc.loader.api.metadata.ModMetadata;
import net.minecraft.class_310;

/**
 * Stand-in of Fabric Loader for running ModKeys here; not Fabric's code. The loaded mods are those
 * whose {@code fabric.mod.json} is on the classpath; the config folder is {@code config/} in the
 * game's run folder.
 */
public final class FabricLoader {
    private static FabricLoader instance;

    private final Map<String, LoadedMod> mods = new LinkedHashMap<>();

    private FabricLoader() {
        try {
            for (URL url : Collections.list(FabricLoader.class.getClassLoader().getResources("fabric.mod.json"))) {
                try (Reader reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                    JsonObject json = JsonParser.parseReader(reader).getAsJsonObject();
                    String id = json.get("id").getAsString();
                    String name = json.has("name") ? json.get("name").getAsString() : id;
                    JsonObject entrypoints = json.has("entrypoints") ? json.getAsJsonObject("entrypoints") : new JsonObject();
                    mods.put(id, new LoadedMod(id, name, entrypoints));
                }
            }
        } catch (IOException exception) {
            throw new UncheckedIOException(exception);
        }
    }

    public static synchronized FabricLoader getInstance() {
        if (instance == null) {
            instance = new FabricLoader();
        }
        return instance;
    }

    public Optional<ModContainer> getModContainer(String id) {
        return Optional.ofNullable(mods.get(id));
    }

    public Collection<ModContainer> getAllMods() {
        return List.copyOf(mods.values());
    }

    public Path getConfigDir() {
        return class_310.method_1551().runDirectory.resolve("config");
    }

    /** Creates each class that a mod names under {@code entrypoints.<key>}. */
    public <T> List<T> getEntrypoints(String key, Class<T> type) {
        List<T> entrypoints = new ArrayList<>();
        for (LoadedMod mod : mods.values()) {
            if (mod.entrypoints().has(key)) {
                for (JsonElement className : mod.entrypoints().getAsJsonArray(key)) {
                    try {
                        entrypoints.add(type.cast(Class.forName(className.getAsString()).getDeclaredConstructor().newInstance()));
                    } catch (ReflectiveOperationException exception) {
                        throw new IllegalStateException("Cannot create entrypoint " + className, exception);
                    }
                }
            }
        }
        return entrypoints;
    }

    private record LoadedMod(String getId, String getName, JsonObject entrypoints) implements ModContainer, ModMetadata {
        @Override
        public ModMetadata getMetadata() {
            return this;
        }
    }
}
