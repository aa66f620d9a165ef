package net.minecraft.client.gui;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.network.chat.Component;

/** Stand-in for Minecraft's GUI renderer: it prints each draw on one line instead of drawing it. */
public class GuiGraphics {
    private final PoseStack pose = new PoseStack();

    public void drawCenteredString(Font font, Component text, int x, int y, int color) {
        drawCenteredString(font, text.getString(), x, y, color);
    }

    public void drawCenteredString(Font font, String text, int x, int y, int color) {
        print(String.format("text \"%s\" centred at %d,%d colour %06x", text, x, y, color));
    }

    /**
     * shadow is ignored here; Minecraft adds a drop shadow when it is true.
     */
    public void drawString(Font font, String text, int x, int y, int color, boolean shadow) {
        print(String.format("text \"%s\" at %d,%d colour %06x", text, x, y, color));
    }

    public PoseStack pose() {
        return pose;
    }

    public MultiBufferSource bufferSource() {
        return VertexConsumer::new;
    }

    public void print(String draw) {
        System.out.println(draw);
    }
}
