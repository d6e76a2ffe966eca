/*
 * Works out which mod a key binding belongs to, first from its id and then from its category. If
 * the id matches a loaded Fabric mod, the mod's metadata name is used. A guess that matches no
 * loaded mod is prettified into a name. With no guess at all, the id is "unknown" and the name is
 * the translated category.
 */
package dev.velnotor.modkeys.key;

import java.util.Locale;
import java.util.Optional;

import net.fabricmc.loader.api.FabricLoader;
import net.fabricmc.loader.api.ModContainer;
import net.minecraft.class_2561;
import net.minecraft.class_304;

public final class ModIdResolver {

    public ModIdentity resolve(class_304 binding) {
        String category = binding.method_1423();
        // The category is read only when the id yields nothing. For example, "key.minimap.zoom"
        // gives "minimap" without consulting the category.
        String inferredId = inferModId(binding.method_1431())
                .or(() -> inferModId(category))
                .orElse("unknown");

        Optional<ModContainer> container = FabricLoader.getInstance().getModContainer(inferredId);
        if (container.isPresent()) {
            return new ModIdentity(inferredId, container.get().getMetadata().getName());
        }

        if (!"unknown".equals(inferredId)) {
            return new ModIdentity(inferredId, prettify(inferredId));
        }

        return new ModIdentity("unknown", class_2561.method_43471(category).getString());
    }

    public static Optional<String> inferModId(String translationKey) {
        if (translationKey == null || translationKey.isBlank()) {
            return Optional.empty();
        }

        // Category prefixes must be tested before the plain "key." prefix; otherwise
        // "key.categories.foo" would fall into that branch and give "categories".
        if (translationKey.startsWith("key.categories.")) {
            return Optional.of(cleanSegment(translationKey.substring("key.categories.".length())));
        }
        if (translationKey.startsWith("key.category.")) {
            return Optional.of(cleanSegment(translationKey.substring("key.category.".length())));
        }
        if (translationKey.startsWith("category.")) {
            return Optional.of(cleanSegment(translationKey.substring("category.".length())));
        }

        if (translationKey.startsWith("key.")) {
            String rest = translationKey.substring("key.".length());
            int dot = rest.indexOf('.');
            return Optional.of(cleanSegment(dot >= 0 ? rest.substring(0, dot) : rest));
        }

        return Optional.empty();
    }

    /**
     * Keeps the text before the first dot, lowercased: "MyMod.general" gives "mymod".
     */
    private static String cleanSegment(String value) {
        int dot = value.indexOf('.');
        String segment = dot >= 0 ? value.substring(0, dot) : value;
        return segment.toLowerCase(Locale.ROOT);
    }

    private static String prettify(String modId) {
        if (modId.isBlank()) {
            return "Unknown";
        }
        // Hyphens and underscores both split words, and each word is capitalised, so "my-cool_mod"
        // gives "My Cool Mod". A name made only of separators splits into nothing and is returned
        // unchanged.
        String[] parts = modId.replace('-', '_').split("_");
        StringBuilder builder = new StringBuilder();
        for (String part : parts) {
            if (part.isBlank()) {
                continue;
            }
            if (!builder.isEmpty()) {
                builder.append(' ');
            }
            builder.append(Character.toUpperCase(part.charAt(0)));
            if (part.length() > 1) {
                builder.append(part.substring(1));
            }
        }
        return builder.isEmpty() ? modId : builder.toString();
    }

    public record ModIdentity(String modId, String displayName) {
    }
}
