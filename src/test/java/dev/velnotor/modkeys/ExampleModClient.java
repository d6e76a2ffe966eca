package dev.velnotor.modkeys;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.minecraft.class_304;

/** Another mod beside ModKeys in the tests: its own keys, one of an unloaded mod id, one with none. */
public final class ExampleModClient implements ClientModInitializer {
    @Override
    public void onInitializeClient() {
        // 90, 295, 66 and 78 are the GLFW codes of Z, F6, B and N. Together with the open key,
        // these make the five keys that the tests count.
        KeyBindingHelper.registerKeyBinding(new class_304("key.examplemod.zoom", 90, "key.categories.examplemod"));
        KeyBindingHelper.registerKeyBinding(new class_304("key.examplemod.map", 295, "key.categories.examplemod"));
        // No mod with this id is loaded, so the tests expect its group name made from the id.
        KeyBindingHelper.registerKeyBinding(new class_304("key.better_maps.toggle", 66, "key.categories.better_maps"));
        // This key has no mod id, so it is grouped by its category text.
        KeyBindingHelper.registerKeyBinding(new class_304("open_notes", 78, "Notes Tools"));
    }
}
