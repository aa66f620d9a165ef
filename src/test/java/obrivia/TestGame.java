/*
 * Helpers shared by the tests. They start the game against a given backend, write blank PNGs, tick
 * the client until a condition holds, and capture what rendering prints, so that assertions can
 * search the draw lines.
 */
package obrivia;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.UUID;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import backend.CapeBackend;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.main.Main;

/** Starts the game as its Main does, for Steve, whose vanilla skin is slim; the test thread is the client thread. */
final class TestGame {
    static final String UUID_STEVE = "853c80ef-3c37-49fd-aa49-938b674adae6";

    static Minecraft start(Path gameDir, String backendUrl) throws Exception {
        // Set before the game starts, so it is in place before any mod is constructed.
        System.setProperty("obrivia.backend", backendUrl);
        return Main.start(gameDir, "Steve", UUID.fromString(UUID_STEVE));
    }

    static String backend(Path folder) throws IOException {
        // Port 0 takes any free port, and the URL ends in / because that path answers the ping.
        return "http://localhost:" + CapeBackend.start(0, folder).getAddress().getPort() + "/";
    }

    static void png(Path file) throws IOException {
        Files.createDirectories(file.getParent());
        // A blank, fully transparent 64x32 image, the size of a cape or classic skin texture.
        ImageIO.write(new BufferedImage(64, 32, BufferedImage.TYPE_INT_ARGB), "png", file.toFile());
    }

    /** Ticks the client for up to 5 s until the condition holds, and tells whether it did. */
    static boolean tickUntil(BooleanSupplier condition) throws InterruptedException {
        // At most 100 checks, 50 ms apart; a condition that already holds returns at once without
        // a tick.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Minecraft.getInstance().tick();
            Thread.sleep(50);
        }
        return condition.getAsBoolean();
    }

    static String printed(Runnable action) {
        PrintStream out = System.out;
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        // Everything printed to System.out in the meantime, from any thread, lands in the buffer;
        // the old stream comes back even if the action throws.
        System.setOut(new PrintStream(buffer, true));
        try {
            action.run();
        } finally {
            System.setOut(out);
        }
        return buffer.toString();
    }

    static String show() {
        Minecraft mc = Minecraft.getInstance();
        return printed(() -> mc.screen.render(new GuiGraphics(), 0, 0, 0));
    }

    static void click(String label) {
        Minecraft.getInstance().screen.renderables.stream()
                .filter(widget -> widget.getMessage().getString().equals(label))
                .forEach(button -> ((Button) button).onPress());
    }
}
