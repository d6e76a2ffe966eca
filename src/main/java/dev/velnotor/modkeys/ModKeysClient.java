package dev.velnotor.modkeys;

import dev.velnotor.modkeys.config.ConfigManager;
import dev.velnotor.modkeys.hud.HudRenderer;
import dev.velnotor.modkeys.i18n.Lang;
import dev.velnotor.modkeys.key.KeyBindingScanner;
import dev.velnotor.modkeys.key.ModIdResolver;
import dev.velnotor.modkeys.screen.ModKeysScreen;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_304;

/**
 * The client entrypoint: joins the config, the scanner, the open key, the screen and the HUD.
 */
public final class ModKeysClient implements ClientModInitializer {
    /** GLFW key code of K. */
    private static final int KEY_K = 75;

    @Override
    public void onInitializeClient() {
        // The file lives in Fabric's config directory. The constructor reads it at once, so the
        // config is ready before anything below uses it.
        ConfigManager configManager = new ConfigManager(FabricLoader.getInstance().getConfigDir().resolve("modkeys.json"));
        // The HUD speaks the saved language from the start, before the screen is ever opened.
        Lang.setLanguage(configManager.getConfig().language);
        // One scanner and one config manager are shared by every screen and by the HUD.
        KeyBindingScanner scanner = new KeyBindingScanner(new ModIdResolver());

        class_304 openKey = KeyBindingHelper.registerKeyBinding(
                new class_304("key.modkeys.open", KEY_K, "key.categories.modkeys"));
        // Registered once. The loop handles every true result of method_1436 in a tick, and each
        // one gives a new ModKeysScreen.
        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            while (openKey.method_1436()) {
                client.method_1507(new ModKeysScreen(configManager, scanner));
            }
        });
        // The HUD asks the manager for the config on every frame, so a Save shows without
        // registering again.
        HudRenderCallback.EVENT.register(new HudRenderer(configManager, scanner));
    }
}
