package obrivia.skin;

import com.mojang.blaze3d.platform.NativeImage;

import obrivia.CapeManager;

import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.texture.DynamicTexture;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.fml.loading.FMLPaths;

/**
 * Custom skins, cached as PNG files in the game directory like capes. A missing skin is fetched in
 * the background, by name and then by UUID; a skin already on disk is never fetched again.
 */
public class CustomSkinManager {
    private static final Map<String, ResourceLocation> SKIN_CACHE = new ConcurrentHashMap<>();
    private static final Set<String> DOWNLOADS_IN_PROGRESS = ConcurrentHashMap.newKeySet();

    private static final String USERNAME_SKIN_API = CapeManager.SERVER_PING_URL + "api/skins/applied/";
    private static final String UUID_SKIN_API = CapeManager.SERVER_PING_URL + "api/skins/applied/lts-uuid/";

    /**
     * Returns at once; called on every frame, it starts at most one download per name.
     */
    public static void downloadSkin(String username, String uuid) {
        String key = CapeManager.getUsernameKey(username);
        Path file = getSkinFile(key);

        if (file == null || Files.exists(file) || !CapeManager.canDownloadFromServer()) {
            return;
        }

        if (!DOWNLOADS_IN_PROGRESS.add(key)) {
            return;
        }

        Thread thread = new Thread(() -> {
            try {
                Files.createDirectories(file.getParent());

                String url = USERNAME_SKIN_API + username.trim() + ".png";
                String uuidUrl = UUID_SKIN_API + uuid.trim().replace("-", "") + ".png";

                System.out.println("[Dreamcraft] Downloading skin from: " + url);

                if (CapeManager.downloadToFile(url, file) || CapeManager.downloadToFile(uuidUrl, file)) {
                    System.out.println("[Dreamcraft] Saved skin to " + file.toAbsolutePath());
                }
            } catch (Exception e) {
                System.err.println("[Dreamcraft] Failed to download skin for " + username);
                e.printStackTrace();
            } finally {
                DOWNLOADS_IN_PROGRESS.remove(key);
            }
        }, "Dreamcraft-Skin-Downloader");

        thread.setDaemon(true);
        thread.start();
    }

    /**
     * Returns null while there is no readable skin file; a file that can't be read is tried again on
     * the next call.
     */
    public static ResourceLocation getLocalSkin(String username) {
        String key = CapeManager.getUsernameKey(username);
        Path file = getSkinFile(key);

        if (file == null || !Files.exists(file)) {
            return null;
        }

        return SKIN_CACHE.computeIfAbsent(key, k -> {
            try (InputStream in = Files.newInputStream(file)) {
                // For example, obrivia:skins/steve.
                ResourceLocation loc = ResourceLocation.fromNamespaceAndPath("obrivia", "skins/" + k);
                Minecraft.getInstance().getTextureManager().register(loc, new DynamicTexture(NativeImage.read(in)));
                return loc;
            } catch (IOException e) {
                System.err.println("[Dreamcraft] Failed to load local skin for key: " + k);
                return null;
            }
        });
    }

    /**
     * Returns null for a key such as "../steve" or "a/b", whose file would not lie directly inside
     * the skin directory.
     */
    private static Path getSkinFile(String key) {
        Path dir = FMLPaths.GAMEDIR.get().resolve("obrivia/skins").toAbsolutePath().normalize();
        Path file = dir.resolve(key + ".png").normalize();
        return dir.equals(file.getParent()) ? file : null;
    }
}
