package obrivia;

import obrivia.config.ConfigHandler;
import obrivia.gui.playerrender.PlayerPreviewWidget;

import net.minecraft.client.gui.screens.TitleScreen;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.client.event.ScreenEvent;
import net.neoforged.neoforge.common.NeoForge;

/**
 * The mod's entry point: registers the client config and puts the player preview on the title
 * screen.
 */
@Mod(value = "obrivia", dist = Dist.CLIENT)
public class Obrivia {
    public Obrivia(IEventBus modEventBus, ModContainer modContainer) {
        modContainer.registerConfig(ModConfig.Type.CLIENT, ConfigHandler.SPEC);
        NeoForge.EVENT_BUS.addListener(ScreenEvent.Init.Post.class, Obrivia::onScreenInit);
    }

    private static void onScreenInit(ScreenEvent.Init.Post event) {
        if (event.getScreen() instanceof TitleScreen screen) {
            // Right of the title screen's 200 px wide centred buttons, which start at y = height / 4 + 48.
            event.addListener(new PlayerPreviewWidget(screen.width / 2 + 110, screen.height / 4 + 24, 100, 120, 30));
        }
    }
}
