package net.minecraft.client.renderer.texture;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.resources.ResourceLocation;

/** Stand-in for Minecraft's texture manager: textures kept by location. */
public class TextureManager {
    private final Map<ResourceLocation, DynamicTexture> textures = new ConcurrentHashMap<>();

    public void register(ResourceLocation location, DynamicTexture texture) {
        textures.put(location, texture);
    }

    /**
     * Unregistered locations give null; Minecraft would load them instead.
     */
    public DynamicTexture getTexture(ResourceLocation location) {
        return textures.get(location);
    }
}
