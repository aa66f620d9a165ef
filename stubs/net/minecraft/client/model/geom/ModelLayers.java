package net.minecraft.client.model.geom;

/** Stand-in for Minecraft's model layer names. */
public class ModelLayers {
    public static final String PLAYER = "minecraft:player#main";
    public static final String PLAYER_SLIM = "minecraft:player_slim#main";
}
