package net.minecraft.client.resources;

import com.mojang.authlib.GameProfile;

import net.minecraft.resources.ResourceLocation;

/** Stand-in for the skin manager: every profile gets a default skin, slim or wide after its UUID. */
public class SkinManager {
    public PlayerSkin getInsecureSkin(GameProfile profile) {
        boolean slim = (profile.id().hashCode() & 1) == 1;
        String name = slim ? "slim/alex" : "wide/steve";
        return new PlayerSkin(ResourceLocation.fromNamespaceAndPath("minecraft", "textures/entity/player/" + name + ".png"),
                slim ? PlayerSkin.Model.SLIM : PlayerSkin.Model.WIDE);
    }
}
