package net.fabricmc.api;

/**
 * Stand-in of Fabric Loader's ClientModInitializer for running ModKeys here; not Fabric's code.
 */
public interface ClientModInitializer {
    void onInitializeClient();
}
