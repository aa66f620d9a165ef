package net.minecraft.client.gui.screens;

import net.minecraft.client.gui.components.Button;
import net.minecraft.network.chat.Component;

/** Stand-in for the title screen: its centred menu buttons, which do nothing here. */
public class TitleScreen extends Screen {
    public TitleScreen() {
        super(Component.literal("Title Screen"));
    }

    @Override
    protected void init() {
        int y = this.height / 4 + 48;

        for (String label : new String[] {"Singleplayer", "Multiplayer", "Options..."}) {
            // Empty actions; Minecraft's title-screen buttons open their screens.
            addRenderableWidget(Button.builder(Component.literal(label), button -> {
            }).bounds(this.width / 2 - 100, y, 200, 20).build());
            y += 24;
        }
    }

    @Override
    public boolean shouldCloseOnEsc() {
        return false;
    }
}
