package net.minecraft.client;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.client.resources.SkinManager;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.common.NeoForge;

/** Stand-in for the Minecraft client: its screen (at an 854x480 window's GUI size) and tick. */
public class Minecraft {
    private static Minecraft instance;

    public Screen screen;
    public final Font font = new Font();
    private final User user;
    private final TextureManager textureManager = new TextureManager();
    private final SkinManager skinManager = new SkinManager();
    private final EntityModelSet entityModels = new EntityModelSet();
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();

    public Minecraft(User user) {
        this.user = user;
        instance = this;
    }

    public static Minecraft getInstance() {
        return instance;
    }

    public void execute(Runnable task) {
        tasks.add(task);
    }

    public void setScreen(Screen screen) {
        this.screen = screen;

        // With no world loaded, Minecraft replaces null with a new title screen; this stub keeps
        // null.
        if (screen != null) {
            screen.init(this, 427, 240);
        }
    }

    public void tick() {
        Runnable task;

        while ((task = tasks.poll()) != null) {
            task.run();
        }

        // NeoForge's client also posts ClientTickEvent.Pre; this stub posts only Post.
        NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
    }

    public User getUser() {
        return user;
    }

    public TextureManager getTextureManager() {
        return textureManager;
    }

    public SkinManager getSkinManager() {
        return skinManager;
    }

    public EntityModelSet getEntityModels() {
        return entityModels;
    }
}
