/*
 * Starts the game with redownload switched on in its config file, then follows the title-screen
 * preview from its first frame to a drag. The backend has Steve's cape by name but his skin only
 * by UUID. The cached cape is backdated, so a refetch shows up in its modification time.
 */
package obrivia;

import static obrivia.TestGame.*;
import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import obrivia.config.ConfigHandler;
import obrivia.gui.playerrender.PlayerPreviewWidget;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.TitleScreen;

class GameStartTest {
    @TempDir
    static Path dir;

    @Test
    void startsWithItsConfigAndPreviewDrawsSkinCapeAndTurns() throws Exception {
        Path backend = dir.resolve("backend");
        png(backend.resolve("api/capes/applied/Steve.png"));
        png(backend.resolve("api/skins/applied/lts-uuid/" + UUID_STEVE.replace("-", "") + ".png"));
        Path game = dir.resolve("game");
        Files.createDirectories(game.resolve("config"));
        Files.writeString(game.resolve("config/obrivia-client.toml"), "redownload = true\n");
        File cape = game.resolve("obrivia/capes/steve.png").toFile();
        png(cape.toPath());
        // An old timestamp, so a fresh download shows as lastModified rising above 1000.
        cape.setLastModified(1000);
        Minecraft mc = start(game, backend(backend));
        Screen title = mc.screen;

        assertTrue(ConfigHandler.shouldRedownload());
        assertTrue(title.renderables.stream().anyMatch(widget -> widget instanceof PlayerPreviewWidget));
        // Before any download, the preview shows Steve's vanilla slim skin.
        assertTrue(show().contains("player model slim skin minecraft:textures/entity/player/slim/alex.png turned 0 degrees"));

        // The skin comes by UUID, and the arms stay slim as the vanilla skin's; the cached cape is fetched again.
        assertTrue(show().contains("cape obrivia:capes/steve"));
        assertTrue(tickUntil(() -> show().contains("player model slim skin obrivia:skins/steve turned 0 degrees")));
        assertTrue(tickUntil(() -> cape.lastModified() > 1000 && show().contains("cape obrivia:capes/steve")));
        // A 36 px drag turns the model 90 degrees, which is 2.5 degrees per pixel.
        assertTrue(title.mouseDragged(0, 0, 0, 36, 0));
        assertTrue(show().contains("turned 90 degrees"));
        // The widget's corner is at 323,84 on the 427x240 screen: 427 / 2 + 110 and 240 / 4 + 24.
        assertTrue(show().contains("text \"Steve\" at 358,149"));
        assertSame(title, mc.screen);
        assertInstanceOf(TitleScreen.class, title);
    }
}
