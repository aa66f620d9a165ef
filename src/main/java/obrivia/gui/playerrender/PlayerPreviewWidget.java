/*
 * Draws a drag-rotatable 3D preview of the signed-in player, with skin, optional cape and name,
 * inside a GUI widget. Each renderWidget call looks up the user's profile and picks a texture: the
 * custom one from CustomSkinManager if present, otherwise the vanilla skin. It then renders one of
 * two pre-baked models, then the cape and the name. mouseDragged only changes rotationYaw, which
 * the next render applies.
 */
package obrivia.gui.playerrender;

import com.mojang.authlib.GameProfile;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import obrivia.CapeManager;
import obrivia.skin.CustomSkinManager;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.renderer.LightTexture;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.client.resources.PlayerSkin;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;

public class PlayerPreviewWidget extends AbstractWidget {
    /**
     * Yaw in degrees, accumulated from horizontal drags and never wrapped or clamped.
     */
    private float rotationYaw = 0;
    /**
     * Model units are multiplied by this factor to get GUI pixels.
     */
    private final int scale;

    /**
     * Both arm variants are baked once in the constructor, so renders only choose between them.
     */
    private final PlayerModel<LivingEntity> wideModel;
    private final PlayerModel<LivingEntity> slimModel;

    public PlayerPreviewWidget(int x, int y, int width, int height, int scale) {
        super(x, y, width, height, Component.empty());
        this.scale = scale;
        EntityModelSet modelSet = Minecraft.getInstance().getEntityModels();
        this.wideModel = new PlayerModel<>(modelSet.bakeLayer(ModelLayers.PLAYER), false);
        this.slimModel = new PlayerModel<>(modelSet.bakeLayer(ModelLayers.PLAYER_SLIM), true);
    }

    @Override
    protected void renderWidget(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        Minecraft mc = Minecraft.getInstance();
        String username = mc.getUser().getName();
        String uuid = mc.getUser().getProfileId().toString();
        GameProfile profile = new GameProfile(mc.getUser().getProfileId(), username);
        PlayerSkin vanillaSkin = mc.getSkinManager().getInsecureSkin(profile);
        CustomSkinManager.downloadSkin(username, uuid);
        ResourceLocation customSkin = CustomSkinManager.getLocalSkin(username);
        ResourceLocation skinLocation = (customSkin != null) ? customSkin : vanillaSkin.texture();
        // The arm width follows the vanilla skin's model type even when a custom texture is drawn.
        boolean isSlim = vanillaSkin.model() == PlayerSkin.Model.SLIM;
        PlayerModel<LivingEntity> model = isSlim ? this.slimModel : this.wideModel;

        int centerX = getX() + width / 2;
        // The anchor sits a fixed 100 px below the widget top, whatever its height.
        int centerY = getY() + 100;
        PoseStack poseStack = guiGraphics.pose();
        poseStack.pushPose();
        poseStack.translate(centerX, centerY, 100.0f);
        // Negative Y scale combined with the 180° X rotation keeps model Y pointing down like GUI
        // Y, while Z is mirrored.
        poseStack.scale(scale, -scale, scale);
        poseStack.mulPose(Axis.XP.rotationDegrees(180.0f));
        poseStack.mulPose(Axis.YP.rotationDegrees(-rotationYaw));
        // Visibility and the young flag are reset on the shared model before every draw.
        model.setAllVisible(true);
        model.young = false;

        VertexConsumer bodyBuffer = guiGraphics.bufferSource().getBuffer(RenderType.entityTranslucent(skinLocation));
        model.renderToBuffer(poseStack, bodyBuffer, LightTexture.FULL_BRIGHT, OverlayTexture.NO_OVERLAY);

        ResourceLocation customCape = CapeManager.getCapeLocation(username, uuid);
        if (customCape != null) {
            VertexConsumer capeBuffer = guiGraphics.bufferSource().getBuffer(RenderType.entitySolid(customCape));
            // A nested push keeps the cape offsets from leaking into the outer pose. It is popped
            // before the outer pop.
            poseStack.pushPose();
            // The cape is moved 0.125 units behind the body, turned to face backward and tilted
            // 15°.
            poseStack.translate(0.0, 0.0, 0.125);
            poseStack.mulPose(Axis.YP.rotationDegrees(180.0f));
            poseStack.mulPose(Axis.XP.rotationDegrees(-15.0f));
            model.renderCloak(poseStack, capeBuffer, LightTexture.FULL_BRIGHT, OverlayTexture.NO_OVERLAY);
            poseStack.popPose();
        }
        poseStack.popPose();

        int textWidth = mc.font.width(username);
        // Centers the name horizontally: a 100 px widget and a 40 px name give an x offset of 30.
        guiGraphics.drawString(mc.font, username, getX() + (width - textWidth) / 2, getY() + 65, 0xFFFFFF, true);
    }

    @Override
    public boolean mouseDragged(double mouseX, double mouseY, int button, double dragX, double dragY) {
        // Each dragged pixel turns 2.5°, so a 10 px drag rotates 25°. Returning true consumes the
        // event.
        rotationYaw += (float) dragX * 2.5f;
        return true;
    }

    @Override protected void updateWidgetNarration(NarrationElementOutput narrationElementOutput) {}
}
