/*
 * Warning screen opened when the backend probe fails. It draws a fixed block of text naming the
 * backend address and DISCORD_URL, plus two buttons. One button opens that link with the operating
 * system's handler, and the other returns to the screen the warning was opened over. Esc and
 * Continue both leave through onClose.
 */
package obrivia;

import net.minecraft.Util;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class ServerUnavailableScreen extends Screen {
    private static final String BACKEND_URL = CapeManager.SERVER_PING_URL;
    private static final String DISCORD_URL = "https://discord.gg/EXAMPLE";

    /**
     * Screen restored by onClose; BackendWarningHandler passes the title screen here.
     */
    private final Screen previousScreen;

    public ServerUnavailableScreen(Screen previousScreen) {
        super(Component.literal("Dreamcraft Capes Warning"));
        this.previousScreen = previousScreen;
    }

    @Override
    protected void init() {
        // init runs whenever the screen is opened or resized, so positions come from the current
        // size. Two 100-wide buttons sit 4 px apart around the centre: at width 400, centerX is
        // 200, so they start at x 98 and 202, 40 px above the bottom.
        int centerX = this.width / 2;
        int buttonY = this.height - 40;

        this.addRenderableWidget(
                Button.builder(Component.literal("Open Discord"), button -> {
                            Util.getPlatform().openUri(DISCORD_URL);
                        })
                        .bounds(centerX - 102, buttonY, 100, 20)
                        .build()
        );

        this.addRenderableWidget(
                Button.builder(Component.literal("Continue"), button -> {
                            this.onClose();
                        })
                        .bounds(centerX + 2, buttonY, 100, 20)
                        .build()
        );
    }

    @Override
    public void onClose() {
        Minecraft.getInstance().setScreen(this.previousScreen);
    }

    @Override
    public void render(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        this.renderBackground(guiGraphics, mouseX, mouseY, partialTick);

        int centerX = this.width / 2;
        int y = 30;

        // The title sits at y 30 and the body starts 30 px below it.
        guiGraphics.drawCenteredString(this.font, this.title, centerX, y, 0xFF5555);
        y += 30;

        String[] lines = {
                "Hello, it appears that our backend server at",
                BACKEND_URL,
                "is unreachable right now.",
                "",
                "If you've already launched the game with our Capes mod before,",
                "your cape will still show up because it is cached locally.",
                "",
                "If you have not launched it before, your regular Minecraft cape",
                "will show up until the server is back online.",
                "",
                "Visit our Discord group for updates:",
                DISCORD_URL
        };

        // Every line, blank ones included, takes 12 px, so the twelve lines run from y 60 to y
        // 192.
        for (String line : lines) {
            // Picked by equality, so only the link line gets the second colour.
            int color = line.equals(DISCORD_URL) ? 0x55FFFF : 0xFFFFFF;
            guiGraphics.drawCenteredString(this.font, line, centerX, y, color);
            y += 12;
        }

        // Called last so the buttons are drawn over the background and text.
        super.render(guiGraphics, mouseX, mouseY, partialTick);
    }

    @Override
    public boolean shouldCloseOnEsc() {
        // Lets Esc close the screen through onClose, back to previousScreen.
        return true;
    }
}
