/*
 * Collects the client's key bindings into ModKeyEntry records, tags each with the mod identity
 * ModIdResolver returns, and sorts them by mod name, then by action string. Null bindings and ids
 * that VanillaKeyFilter excludes are skipped. scanById and favorites both call scan again, so each
 * result reflects the bindings present at the moment of the call.
 */
package dev.velnotor.modkeys.key;

import dev.velnotor.modkeys.config.ModKeysConfig;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.class_304;
import net.minecraft.class_310;

public final class KeyBindingScanner {

    private final ModIdResolver modIdResolver;

    public KeyBindingScanner(ModIdResolver modIdResolver) {
        this.modIdResolver = modIdResolver;
    }

    public List<ModKeyEntry> scan() {
        class_310 client = class_310.method_1551();
        // An unavailable client or binding array yields an empty, immutable list rather than null.
        if (client == null || client.field_1690 == null || client.field_1690.field_1839 == null) {
            return List.of();
        }

        Map<String, ModKeyEntry> entries = new LinkedHashMap<>();
        for (class_304 binding : client.field_1690.field_1839) {
            if (binding == null) {
                continue;
            }
            String id = binding.method_1431();
            if (VanillaKeyFilter.isExcluded(id)) {
                continue;
            }

            ModIdResolver.ModIdentity identity = modIdResolver.resolve(binding);
            // putIfAbsent keeps the first binding seen for a given id, so later duplicates are
            // dropped.
            entries.putIfAbsent(id, new ModKeyEntry(
                    id,
                    identity.displayName(),
                    identity.modId(),
                    binding
            ));
        }

        List<ModKeyEntry> sorted = new ArrayList<>(entries.values());
        // Both comparisons ignore case. actionString goes through Lang.tr, so the order within one
        // mod follows the active language's text.
        sorted.sort(Comparator
                .comparing(ModKeyEntry::modName, String.CASE_INSENSITIVE_ORDER)
                .thenComparing(ModKeyEntry::actionString, String.CASE_INSENSITIVE_ORDER));
        return sorted;
    }

    public Map<String, ModKeyEntry> scanById() {
        Map<String, ModKeyEntry> byId = new LinkedHashMap<>();
        for (ModKeyEntry entry : scan()) {
            byId.put(entry.id(), entry);
        }
        return byId;
    }

    public List<ModKeyEntry> favorites(ModKeysConfig config) {
        Map<String, ModKeyEntry> byId = scanById();
        List<ModKeyEntry> favorites = new ArrayList<>();
        // Favorites keep the order of config.favoriteKeyIds, and ids missing from the current scan
        // are skipped.
        for (String keyId : config.favoriteKeyIds) {
            ModKeyEntry entry = byId.get(keyId);
            if (entry != null) {
                favorites.add(entry);
            }
        }
        return favorites;
    }
}
