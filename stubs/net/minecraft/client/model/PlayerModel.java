package net.minecraft.client.model;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import org.joml.Matrix4f;

import net.minecraft.world.entity.LivingEntity;

/**
 * Stand-in for the player model: it prints what it draws, with the texture and the turn about the
 * vertical axis read from the pose.
 */
public class PlayerModel<T extends LivingEntity> {
    private final boolean slim;
    public boolean young;

    public PlayerModel(String layer, boolean slim) {
        this.slim = slim;
    }

    public void setAllVisible(boolean visible) {
    }

    public void renderToBuffer(PoseStack poseStack, VertexConsumer buffer, int packedLight, int packedOverlay) {
        Matrix4f pose = poseStack.pose();
        long turned = Math.round(Math.toDegrees(Math.atan2(-pose.m20(), pose.m00())));
        System.out.println("player model " + (slim ? "slim" : "wide") + " skin "
                + buffer.renderType().texture() + " turned " + turned + " degrees");
    }

    public void renderCloak(PoseStack poseStack, VertexConsumer buffer, int packedLight, int packedOverlay) {
        System.out.println("cape " + buffer.renderType().texture());
    }
}
