/*
 * Checks once per game session, on the first client tick that finds the title screen open, whether
 * the backend answers, and shows ServerUnavailableScreen over the title screen if it does not. The
 * HTTP probe runs on a separate thread so the tick is not held up. Its result is handed back to
 * the client thread with mc.execute before any screen is changed. Both static flags are only read
 * and written on the client thread.
 */
package obrivia;

import java.net.HttpURLConnection;
import java.net.URL;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.TitleScreen;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientTickEvent;

@EventBusSubscriber(
        modid = "obrivia",
        value = Dist.CLIENT
)
public class BackendWarningHandler {
    private static final String SERVER_PING_URL = CapeManager.SERVER_PING_URL;

    /**
     * Set before the probe thread starts, so later ticks return early even while the first probe
     * is still running; it is never reset, so one check runs per process.
     */
    private static boolean checkedThisSession = false;
    private static boolean warningShown = false;

    @SubscribeEvent
    public static void onClientTick(ClientTickEvent.Post event) {
        Minecraft mc = Minecraft.getInstance();

        if (mc == null || mc.screen == null) {
            return;
        }

        // Until the title screen is open the flag stays false, so the check waits for the first
        // tick that sees it.
        if (!(mc.screen instanceof TitleScreen)) {
            return;
        }

        if (checkedThisSession) {
            return;
        }

        checkedThisSession = true;

        Thread thread = new Thread(() -> {
            boolean reachable = pingServer();

            if (!reachable) {
                mc.execute(() -> {
                    // Checked again on the client thread because the player may have left the
                    // title screen while the probe ran; in that case the warning is dropped, not
                    // shown later.
                    if (!warningShown && mc.screen instanceof TitleScreen) {
                        warningShown = true;
                        // The title screen is passed in so Continue or Esc returns to it.
                        mc.setScreen(new ServerUnavailableScreen(mc.screen));
                    }
                });
            }
        }, "Dreamcraft-Backend-Warning-Check-1.21.1-NeoForge");

        // A daemon thread does not keep the JVM running if the game closes mid-probe.
        thread.setDaemon(true);
        thread.start();
    }

    /**
     * Same HEAD probe as CapeManager.pingServer with its own User-Agent; it neither reads nor
     * updates CapeManager's cached availability.
     */
    private static boolean pingServer() {
        HttpURLConnection connection = null;

        try {
            connection = (HttpURLConnection) new URL(SERVER_PING_URL).openConnection();
            connection.setRequestMethod("HEAD");
            connection.setRequestProperty("User-Agent", "ObriVia-Backend-Warning");
            connection.setConnectTimeout(2000);
            connection.setReadTimeout(2000);
            connection.connect();

            int responseCode = connection.getResponseCode();

            // 200-399 means the server is reachable.
            return responseCode >= 200 && responseCode < 400;
        } catch (Exception ignored) {
            return false;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
