package net.minecraft.client.gui.narration;

/** Stand-in for Minecraft's narration output; the stand-in narrates nothing. */
public interface NarrationElementOutput {
}
