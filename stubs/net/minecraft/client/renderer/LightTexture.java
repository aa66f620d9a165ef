package net.minecraft.client.renderer;

/** Stand-in for Minecraft's packed light values. */
public class LightTexture {
    public static final int FULL_BRIGHT = 15728880;
}
