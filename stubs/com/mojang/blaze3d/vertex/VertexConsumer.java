package com.mojang.blaze3d.vertex;

import net.minecraft.client.renderer.RenderType;

/** Stand-in for a vertex buffer: it only knows the render type it draws with. */
public record VertexConsumer(RenderType renderType) {
}
