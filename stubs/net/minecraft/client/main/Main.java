package net.minecraft.client.main;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URI;
import java.net.URL;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.stream.Stream;

import net.minecraft.client.Minecraft;
import net.minecraft.client.User;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.TitleScreen;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.loading.FMLPaths;
import net.neoforged.neoforge.common.NeoForge;

/**
 * Stand-in for the game and its mod loader: it starts the client, loads the mods on the class path,
 * opens the title screen, ticks 20 times a second on one client thread and runs the commands typed
 * on standard input there. Arguments: GAMEDIR USERNAME UUID. Commands: show, click LABEL, esc,
 * drag DX, quit.
 */
public class Main {
    /**
     * Takes positional arguments here; Minecraft's Main parses named options such as --gameDir and
     * --username.
     */
    public static void main(String[] args) throws Exception {
        String username = args.length > 1 ? args[1] : "Player";
        UUID uuid = args.length > 2 ? UUID.fromString(args[2]) : UUID.nameUUIDFromBytes(username.getBytes());
        Minecraft mc = start(Path.of(args.length > 0 ? args[0] : "."), username, uuid);
        ScheduledExecutorService client = Executors.newSingleThreadScheduledExecutor();
        client.scheduleAtFixedRate(mc::tick, 0, 50, TimeUnit.MILLISECONDS);

        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        String line;

        while ((line = in.readLine()) != null && !line.trim().equals("quit")) {
            String[] words = line.trim().split(" ", 2);
            client.execute(() -> command(mc, words));
        }

        client.submit(() -> { }).get();
        System.exit(0);
    }

    /**
     * Each folder or jar on the class path with a META-INF/neoforge.mods.toml is a mod: its @Mod
     * class is constructed and its @EventBusSubscriber classes join the game bus.
     */
    public static Minecraft start(Path gameDir, String username, UUID uuid) throws Exception {
        FMLPaths.setGameDir(gameDir);
        Minecraft mc = new Minecraft(new User(username, uuid));
        IEventBus modBus = BusBuilder.builder().build();
        ClassLoader loader = Main.class.getClassLoader();

        for (URL modsToml : Collections.list(loader.getResources("META-INF/neoforge.mods.toml"))) {
            URI uri = modsToml.toURI();

            if (uri.getScheme().equals("jar")) {
                FileSystems.newFileSystem(uri, Map.of());
            }

            Path root = Path.of(uri).getParent().getParent();
            List<Path> classFiles;

            try (Stream<Path> files = Files.walk(root)) {
                classFiles = files.filter(file -> file.toString().endsWith(".class")).toList();
            }

            for (Path file : classFiles) {
                Class<?> type = Class.forName(root.relativize(file).toString().replace(".class", "").replace('/', '.'), false, loader);
                Mod mod = type.getAnnotation(Mod.class);

                // mod.dist() is ignored, and only a constructor taking exactly (IEventBus,
                // ModContainer) is found; NeoForge skips @Mod classes for the other side and
                // accepts constructors taking any of IEventBus, ModContainer and Dist.
                if (mod != null) {
                    type.getConstructor(IEventBus.class, ModContainer.class).newInstance(modBus, new ModContainer(mod.value()));
                }

                if (type.isAnnotationPresent(EventBusSubscriber.class)) {
                    // The annotation's dist is not checked; NeoForge registers a subscriber only
                    // on the sides it names.
                    NeoForge.EVENT_BUS.register(type);
                }
            }
        }

        mc.setScreen(new TitleScreen());
        return mc;
    }

    private static void command(Minecraft mc, String[] words) {
        switch (words[0]) {
            case "show" -> mc.screen.render(new GuiGraphics(), 0, 0, 0);
            case "click" -> mc.screen.renderables.stream()
                    .filter(widget -> widget instanceof Button && widget.getMessage().getString().equals(words[1]))
                    .findFirst().ifPresentOrElse(button -> ((Button) button).onPress(), () -> System.out.println("no such button"));
            case "esc" -> mc.screen.keyPressed(256, 0, 0);
            case "drag" -> mc.screen.mouseDragged(0, 0, 0, Double.parseDouble(words[1]), 0);
            default -> System.out.println("commands: show, click LABEL, esc, drag DX, quit");
        }
    }
}
