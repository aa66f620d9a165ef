/*
 * Starts the game against a port that accepts connections but never answers them, so the backend
 * ping can only time out. One test expects the warning screen to replace the title screen once,
 * and to lead back to it by button or by Escape. The other expects cape lookups to return without
 * waiting for the ping.
 */
package obrivia;

import static obrivia.TestGame.*;
import static org.junit.jupiter.api.Assertions.*;

import java.net.ServerSocket;
import java.nio.file.Path;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.resources.ResourceLocation;

class UnreachableBackendTest {
    @TempDir
    static Path dir;
    static String backendUrl;
    static Minecraft mc;

    @BeforeAll
    static void start() throws Exception {
        // Never closed or accepted from, so connections only wait in its backlog.
        ServerSocket silent = new ServerSocket(0);
        backendUrl = "http://localhost:" + silent.getLocalPort() + "/";
        mc = TestGame.start(dir, backendUrl);
    }

    @Test
    void warningReplacesTheTitleScreenOnceAndLeadsBack() throws Exception {
        Screen title = mc.screen;
        assertTrue(tickUntil(() -> mc.screen instanceof ServerUnavailableScreen));
        String shown = show();

        // 213 is the centre of the 427 px wide screen.
        assertTrue(shown.contains("text \"Dreamcraft Capes Warning\" centred at 213,30 colour ff5555"));
        assertTrue(shown.contains("text \"" + backendUrl + "\" centred at 213,72 colour ffffff"));
        assertTrue(shown.contains("text \"https://discord.gg/EXAMPLE\" centred at 213,192 colour 55ffff"));
        assertEquals(13, shown.lines().filter(line -> line.startsWith("text")).count());
        assertEquals("open https://discord.gg/EXAMPLE", printed(() -> click("Open Discord")).trim());
        click("Continue");
        assertSame(title, mc.screen);
        mc.setScreen(new ServerUnavailableScreen(title));
        mc.screen.keyPressed(256, 0, 0);
        assertSame(title, mc.screen);
        // After Continue, the warning must not come back within 5 s.
        assertFalse(tickUntil(() -> mc.screen != title));
    }

    @Test
    void capesFallBackToTheLocalNullCape() throws Exception {
        long start = System.currentTimeMillis();
        assertNull(CapeManager.getCustomCape("Steve"));
        assertTrue(System.currentTimeMillis() - start < 1000, "the lookup waited for the ping");
        // With only a local null.png, that cape is the answer.
        png(dir.resolve("obrivia/capes/null.png"));
        assertEquals(ResourceLocation.fromNamespaceAndPath("obrivia", "capes/null"), CapeManager.getCustomCape("Steve"));
    }
}
