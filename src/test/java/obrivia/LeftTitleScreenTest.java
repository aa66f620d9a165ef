/*
 * Checks that a failed backend ping shows no warning once the player has moved from the title
 * screen to another screen.
 */
package obrivia;

import static obrivia.TestGame.*;
import static org.junit.jupiter.api.Assertions.*;

import java.net.ServerSocket;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

class LeftTitleScreenTest {
    @TempDir
    static Path dir;

    @Test
    void noWarningOnceThePlayerLeftTheTitleScreen() throws Exception {
        // Connections wait in its backlog and are never answered, so the ping fails only after its read timeout.
        try (ServerSocket silent = new ServerSocket(0)) {
            Minecraft mc = TestGame.start(dir, "http://localhost:" + silent.getLocalPort() + "/");
            mc.tick();
            Screen options = new Screen(Component.literal("Options")) {
            };
            // Leaves the title screen before the ping can fail.
            mc.setScreen(options);

            // For the whole 5 s of ticking, the ping's failure must leave the options screen in
            // place.
            assertFalse(tickUntil(() -> mc.screen != options));
        }
    }
}
