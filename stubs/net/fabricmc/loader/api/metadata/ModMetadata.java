package net.fabricmc.loader.api.metadata;

/**
 * Stand-in of Fabric Loader's ModMetadata for running ModKeys here; not Fabric's code.
 */
public interface ModMetadata {
    String getId();

    String getName();
}
