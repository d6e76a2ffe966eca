package net.fabricmc.loader.api;

import net.fabricmc.loader.api.metadata.ModMetadata;

/**
 * Stand-in of Fabric Loader's ModContainer for running ModKeys here; not Fabric's code.
 */
public interface ModContainer {
    ModMetadata getMetadata();
}
