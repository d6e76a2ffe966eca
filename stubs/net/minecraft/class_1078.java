/*
 * Merges each language's file from minecraft and from every loaded mod on the classpath, later
 * files overwriting earlier keys. Unlike the game, which reads these files through the resource
 * manager, this stub ignores that argument and the right-to-left flag.
 */
package net.minecraft;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.fabricmc.loader.api.FabricLoader;
import net.fabricmc.loader.api.ModContainer;

/**
 * Stand-in of Minecraft 1.20.1's TranslationStorage (class_1078) for running ModKeys here; not the
 * game's code. Loads {@code assets/<namespace>/lang/<code>.json} of {@code minecraft} and of every
 * loaded mod from the classpath.
 */
public final class class_1078 extends class_2477 {
    private final Map<String, String> translations;

    private class_1078(Map<String, String> translations) {
        this.translations = translations;
    }

    public static class_1078 method_4675(class_3300 resourceManager, List<String> definitions, boolean rightToLeft) {
        Map<String, String> translations = new HashMap<>();
        for (String code : definitions) {
            for (String namespace : namespaces()) {
                try (InputStream in = class_1078.class.getResourceAsStream(path(namespace, code))) {
                    if (in != null) {
                        translations.putAll(new Gson().<Map<String, String>>fromJson(
                            new InputStreamReader(in, StandardCharsets.UTF_8), new TypeToken<Map<String, String>>() {
                            }.getType()));
                    }
                } catch (IOException exception) {
                    throw new UncheckedIOException(exception);
                }
            }
        }
        return new class_1078(translations);
    }

    static List<String> namespaces() {
        List<String> namespaces = new ArrayList<>(List.of("minecraft"));
        for (ModContainer mod : FabricLoader.getInstance().getAllMods()) {
            namespaces.add(mod.getMetadata().getId());
        }
        return namespaces;
    }

    static String path(String namespace, String code) {
        return "/assets/" + namespace + "/lang/" + code + ".json";
    }

    @Override
    public boolean method_4678(String key) {
        return translations.containsKey(key);
    }

    @Override
    public String method_48307(String key) {
        return translations.getOrDefault(key, key);
    }
}
