package net.minecraft.client.renderer;

import net.minecraft.resources.ResourceLocation;

/** Stand-in for a render type: its name and texture. */
public record RenderType(String name, ResourceLocation texture) {
    public static RenderType entityTranslucent(ResourceLocation texture) {
        return new RenderType("entity_translucent", texture);
    }

    public static RenderType entitySolid(ResourceLocation texture) {
        return new RenderType("entity_solid", texture);
    }
}
