package dev.velnotor.modkeys.i18n;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.class_1077;
import net.minecraft.class_1078;
import net.minecraft.class_2477;
import net.minecraft.class_2561;
import net.minecraft.class_310;

/**
 * Bilingual (English/Japanese) string table driven by bundled language files.
 * Pick a language with {@link #setLanguage(String)} ({@code "en"} / {@code "ja"});
 * every {@code Lang.t(...)} call then resolves against that table. Falls back to
 * {@code en}, then to the raw key.
 */
public final class Lang {

    /**
     * Languages ModKeys ships its own strings for, with their code, language file name
     * and display name.
     */
    public enum Language {
        EN("en", "en_us", "English"),
        JA("ja", "ja_jp", "\u65e5\u672c\u8a9e");

        public final String code;
        public final String file;
        public final String displayName;

        Language(String code, String file, String displayName) {
            this.code = code;
            this.file = file;
            this.displayName = displayName;
        }

        public Language other() {
            return this == EN ? JA : EN;
        }

        /** Resolves a language code; anything but {@code "ja"} is treated as {@code "en"}. */
        public static Language fromCode(String code) {
            return "ja".equalsIgnoreCase(code) ? JA : EN;
        }
    }

    /**
     * Built once and shared; every table load reuses this parser.
     */
    private static final Gson GSON = new Gson();
    /**
     * Lazily filled per language by table(); a language whose file is missing or unreadable caches
     * an empty map, so the load is never retried.
     */
    private static final Map<Language, Map<String, String>> TABLES = new HashMap<>();
    /**
     * Keyed by language file name, not by Language; a null from buildStorage is not stored by
     * computeIfAbsent, so the build is retried on the next tr call until the client is ready.
     */
    private static final Map<String, class_1078> MOD_STORAGES = new HashMap<>();

    /**
     * Volatile so a language switch made on one thread is seen by the next lookup on any other
     * without taking the lock.
     */
    private static volatile Language active = Language.EN;

    private Lang() {
    }

    /** Selects the active language by code. Anything but {@code "ja"} is treated as {@code "en"}. */
    public static void setLanguage(String code) {
        active = Language.fromCode(code);
    }

    public static void setLanguage(Language language) {
        // A null language is treated as English rather than leaving active null, which would break
        // every later lookup.
        active = language == null ? Language.EN : language;
    }

    public static Language active() {
        return active;
    }

    public static String code() {
        return active.code;
    }

    /** Looks up {@code key} in the active language, formatting with {@code args} if given. */
    public static class_2561 t(String key, Object... args) {
        String pattern = lookup(key);
        // Only formats when arguments are given, so a plain string containing '%' is returned
        // untouched.
        if (args != null && args.length > 0) {
            try {
                // A missing argument or wrong conversion throws here; the catch returns the
                // pattern as written instead of failing the whole screen.
                pattern = String.format(pattern, args);
            } catch (RuntimeException ignored) {
                // Keep the unformatted pattern if formatting fails.
            }
        }
        return class_2561.method_43470(pattern);
    }

    /** Convenience: returns the resolved string directly. */
    public static String s(String key, Object... args) {
        return t(key, args).getString();
    }

    /**
     * Resolves a vanilla-style translation key (e.g. {@code key.keyboard.j}) through a language
     * table built for the active language, falling back to the game's current language and then
     * to the raw key.
     */
    public static String tr(String translationKey) {
        // The mod's own table for the active language is consulted first, so a key resolves in the
        // chosen language even when the game runs in another.
        class_1078 storage = storageFor(active);
        if (storage != null && storage.method_4678(translationKey)) {
            return storage.method_48307(translationKey);
        }
        class_2477 fallback = class_2477.method_10517();
        if (fallback.method_4678(translationKey)) {
            return fallback.method_48307(translationKey);
        }
        return translationKey;
    }

    /** {@link #tr(String)} wrapped as a literal text. */
    public static class_2561 trText(String translationKey) {
        return class_2561.method_43470(tr(translationKey));
    }

    /**
     * Synchronized because computeIfAbsent on a plain HashMap is not safe under concurrent
     * callers.
     */
    private static synchronized class_1078 storageFor(Language language) {
        // Passes the file name such as "ja_jp", which is what buildStorage receives as its code
        // parameter.
        return MOD_STORAGES.computeIfAbsent(language.file, Lang::buildStorage);
    }

    /**
     * Builds a language table for the given language file from the client's resource manager;
     * returns null while the client or its resources are not available.
     */
    private static class_1078 buildStorage(String code) {
        try {
            class_310 client = class_310.method_1551();
            if (client == null || client.method_1478() == null) {
                return null;
            }
            class_1077 definition = client.method_1526().method_4668(code);
            // An unknown language definition falls back to left-to-right.
            boolean rightToLeft = definition != null && definition.comp_1200();
            return class_1078.method_4675(client.method_1478(), List.of(code), rightToLeft);
        } catch (Exception exception) {
            return null;
        }
    }

    private static String lookup(String key) {
        String value = table(active).get(key);
        // The English table is tried as a second chance only when English is not already the
        // active language, avoiding a duplicate lookup.
        if (value == null && active != Language.EN) {
            value = table(Language.EN).get(key);
        }
        // A key found in neither table is shown as the key itself, which keeps missing strings
        // visible instead of blank.
        return value == null ? key : value;
    }

    /**
     * Synchronized for the same reason as storageFor: shared HashMap with lazy insertion.
     */
    private static synchronized Map<String, String> table(Language language) {
        return TABLES.computeIfAbsent(language, Lang::load);
    }

    private static Map<String, String> load(Language language) {
        String path = "/assets/modkeys/lang/" + language.file + ".json";
        try (InputStream in = Lang.class.getResourceAsStream(path)) {
            // A missing resource gives an empty table instead of throwing; lookups then fall back
            // to English or the key.
            if (in == null) {
                return new HashMap<>();
            }
            Type type = new TypeToken<Map<String, String>>() {
            }.getType();
            Map<String, String> table = GSON.fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), type);
            // Gson returns null for an empty document, so that case also becomes an empty map.
            return table == null ? new HashMap<>() : table;
        } catch (Exception exception) {
            return new HashMap<>();
        }
    }
}
