package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.VertexConsumer;

/** Stand-in for Minecraft's buffer source: a buffer for each render type. */
public interface MultiBufferSource {
    VertexConsumer getBuffer(RenderType renderType);
}
