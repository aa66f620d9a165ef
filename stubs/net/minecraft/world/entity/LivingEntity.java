package net.minecraft.world.entity;

/** Stand-in for Minecraft's living entity, used here only as the player model's type. */
public class LivingEntity {
}
