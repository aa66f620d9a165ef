package net.minecraft.client.resources;

import net.minecraft.resources.ResourceLocation;

/** Stand-in for a player's skin: its texture and arm model. */
public record PlayerSkin(ResourceLocation texture, Model model) {
    public enum Model {
        SLIM,
        WIDE
    }
}
