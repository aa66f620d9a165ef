package net.minecraft.client.renderer.texture;

import com.mojang.blaze3d.platform.NativeImage;

/** Stand-in for a texture made from an image in memory; nothing is uploaded to a GPU. */
public class DynamicTexture {
    public DynamicTexture(NativeImage pixels) {
    }
}
