/*
 * Resolves a player's cape texture from PNG files in the game directory's obrivia/capes folder and
 * refreshes those files from the backend in the background. getCustomCape returns whatever local
 * file exists, preferring the username file, then the UUID file, then a shared null cape, and
 * meanwhile starts downloads for what is missing. Downloads never block the caller, so a newly
 * fetched cape shows up on a later lookup, once its cache entry is dropped and the file is read
 * again. canDownloadFromServer gates every download and reuses a ping result for 30 s, while
 * DOWNLOADS_IN_PROGRESS keeps one download per key at a time.
 */
package obrivia;

import com.mojang.blaze3d.platform.NativeImage;

import obrivia.config.ConfigHandler;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.texture.DynamicTexture;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.fml.loading.FMLPaths;

public class CapeManager {
    /**
     * Maps a file key to its registered texture location; the null cape is stored under
     * NULL_CAPE_KEY rather than its file key. A finished download removes the entry so the next
     * lookup reads the new file.
     */
    private static final Map<String, ResourceLocation> CAPE_CACHE = new ConcurrentHashMap<>();
    /**
     * Holds keys with a download thread running; add returning false makes a second caller skip,
     * and the thread's finally block removes the key even on failure.
     */
    private static final Set<String> DOWNLOADS_IN_PROGRESS = ConcurrentHashMap.newKeySet();
    /**
     * Keys fetched again under the redownload setting, so an existing file is replaced once a
     * session and not on every lookup.
     */
    private static final Set<String> REDOWNLOADED = ConcurrentHashMap.newKeySet();

    /**
     * Cache key for the null cape texture, while its file name, texture path and download
     * bookkeeping use NULL_FILE_KEY.
     */
    private static final String NULL_CAPE_KEY = "__null__";
    private static final String NULL_FILE_KEY = "null";

    /**
     * The backend address, also used by BackendWarningHandler, ServerUnavailableScreen and
     * CustomSkinManager. The obrivia.backend system property points it elsewhere.
     */
    public static final String SERVER_PING_URL = System.getProperty("obrivia.backend", "https://capes.example/");

    private static final String USERNAME_CAPE_API =
            SERVER_PING_URL + "api/capes/applied/";

    private static final String UUID_CAPE_API =
            SERVER_PING_URL + "api/capes/applied/lts-uuid/";

    private static final String NULL_CAPE_API =
            SERVER_PING_URL + "api/capes/null.png";

    /**
     * Starts false, so nothing is downloaded until the first ping, forced by the lastServerCheckTime
     * of 0, has answered.
     */
    private static volatile boolean serverAvailable = false;
    /**
     * Epoch milliseconds of the last ping start; 0 makes the first call's elapsed time exceed the
     * interval.
     */
    private static volatile long lastServerCheckTime = 0L;

    private static final long SERVER_CHECK_INTERVAL_MS = 30_000L;

    public static ResourceLocation getCustomCape(String username) {
        return getCustomCape(username, null);
    }

    /**
     * Each local hit also calls the matching download method, which only re-fetches an existing
     * file when redownload is on. Returns null only when no null.png exists locally either.
     */
    public static ResourceLocation getCustomCape(String username, String uuid) {
        String safeUsername = username == null ? "" : username.trim();
        String safeUuid = uuid == null ? "" : uuid.trim();

        // With neither identifier given, only the null cape applies.
        if (safeUsername.isBlank() && safeUuid.isBlank()) {
            ResourceLocation nullCape = getLocalNullCape();

            if (nullCape != null) {
                downloadNullCapeIfNeeded();
                return nullCape;
            }

            if (canDownloadFromServer()) {
                downloadNullCapeIfNeeded();
            }

            return null;
        }

        if (!safeUsername.isBlank()) {
            String usernameKey = getUsernameKey(safeUsername);

            ResourceLocation localCape = getLocalCape(usernameKey);

            // A username hit returns without looking at the UUID, so the UUID cape is neither read
            // nor downloaded in that case.
            if (localCape != null) {
                downloadCapeIfNeededByUsername(safeUsername);
                return localCape;
            }
        }

        if (!safeUuid.isBlank()) {
            String uuidKey = getUuidKey(safeUuid);

            ResourceLocation localCape = getLocalCape(uuidKey);

            if (localCape != null) {
                downloadCapeIfNeededByUuid(safeUuid);
                return localCape;
            }
        }

        // These downloads run in the background, so this call still falls through to the null
        // cape; a new file is picked up on a later call.
        if (canDownloadFromServer()) {
            if (!safeUsername.isBlank()) {
                downloadCapeIfNeededByUsername(safeUsername);
            }

            if (!safeUuid.isBlank()) {
                downloadCapeIfNeededByUuid(safeUuid);
            }
        } else {
            System.out.println("[Dreamcraft] Cape server unreachable. Using local cached cape/null cape only.");
        }

        ResourceLocation nullCape = getLocalNullCape();

        if (nullCape != null) {
            downloadNullCapeIfNeeded();
            return nullCape;
        }

        if (canDownloadFromServer()) {
            downloadNullCapeIfNeeded();
        }

        return null;
    }

    public static ResourceLocation getCapeLocation(String username) {
        return getCustomCape(username, null);
    }

    public static ResourceLocation getCapeLocation(String username, String uuid) {
        return getCustomCape(username, uuid);
    }

    private static Path getCapeDir() {
        return FMLPaths.GAMEDIR.get().resolve("obrivia/capes");
    }

    /**
     * Lowercasing makes Steve and steve share steve.png and one cache entry.
     */
    public static String getUsernameKey(String username) {
        return username.trim().toLowerCase(Locale.ROOT);
    }

    /**
     * For example, 0A1B-2C3D becomes 0a1b2c3d.
     */
    private static String getUuidKey(String uuid) {
        // Store UUID-cosmetics separately from username-cosmetics.
        return uuid.trim().toLowerCase().replace("-", "");
    }

    private static Path getCapeFile(String key) {
        return getCapeDir().resolve(key + ".png");
    }

    /**
     * True only when the file sits directly in the capes folder after normalizing. Key ../x
     * resolves to capes/../x.png, which normalizes to obrivia/x.png with parent obrivia, so it is
     * rejected; key a/b lands in capes/a and is rejected too.
     */
    private static boolean isInCapeDir(Path file) {
        Path base = getCapeDir().toAbsolutePath().normalize();
        Path target = file.toAbsolutePath().normalize();
        return base.equals(target.getParent());
    }

    private static ResourceLocation getLocalCape(String key) {
        Path file = getCapeFile(key);

        if (!isInCapeDir(file)) {
            return null;
        }

        if (!Files.exists(file)) {
            return null;
        }

        // computeIfAbsent loads and registers the texture once per key; when the function returns
        // null after an IOException, no entry is stored and the next lookup tries again.
        return CAPE_CACHE.computeIfAbsent(key, k -> {
            Minecraft mc = Minecraft.getInstance();

            try {
                Files.createDirectories(getCapeDir());

                try (InputStream in = Files.newInputStream(file)) {
                    NativeImage image = NativeImage.read(in);
                    DynamicTexture texture = new DynamicTexture(image);

                    // Keys are lowercased, which ResourceLocation paths require; for example,
                    // obrivia:capes/steve.
                    ResourceLocation loc = ResourceLocation.fromNamespaceAndPath(
                            "obrivia",
                            "capes/" + k
                    );

                    // After a download clears the cache entry, the reload registers the new
                    // texture under this same location.
                    mc.getTextureManager().register(loc, texture);

                    return loc;
                }
            } catch (IOException e) {
                System.err.println("[Dreamcraft] Failed to load local cape for key: " + key);
                e.printStackTrace();
                return null;
            }
        });
    }

    /**
     * Same load-and-register steps as getLocalCape for null.png, cached under NULL_CAPE_KEY and
     * registered as obrivia:capes/null.
     */
    private static ResourceLocation getLocalNullCape() {
        Path file = getCapeFile(NULL_FILE_KEY);

        if (!Files.exists(file)) {
            return null;
        }

        return CAPE_CACHE.computeIfAbsent(NULL_CAPE_KEY, k -> {
            Minecraft mc = Minecraft.getInstance();

            try {
                Files.createDirectories(getCapeDir());

                try (InputStream in = Files.newInputStream(file)) {
                    NativeImage image = NativeImage.read(in);
                    DynamicTexture texture = new DynamicTexture(image);

                    ResourceLocation loc = ResourceLocation.fromNamespaceAndPath(
                            "obrivia",
                            "capes/" + NULL_FILE_KEY
                    );

                    mc.getTextureManager().register(loc, texture);

                    return loc;
                }
            } catch (IOException e) {
                System.err.println("[Dreamcraft] Failed to load local null cape");
                e.printStackTrace();
                return null;
            }
        });
    }

    /**
     * Double-checked lock. The fast path reads the volatile fields without locking. Inside the
     * lock only one thread starts a ping; no caller waits for it, and all reuse the last result.
     */
    public static boolean canDownloadFromServer() {
        long now = System.currentTimeMillis();

        // Fast path: within 30 s of the last ping start, for example 12 000 ms after it, the
        // stored result is returned with no lock.
        if (now - lastServerCheckTime < SERVER_CHECK_INTERVAL_MS) {
            return serverAvailable;
        }

        synchronized (CapeManager.class) {
            // Re-read inside the lock because another thread may have started a ping while this
            // one waited.
            now = System.currentTimeMillis();

            if (now - lastServerCheckTime < SERVER_CHECK_INTERVAL_MS) {
                return serverAvailable;
            }

            // The ping runs in the background, as it takes up to about 4 s when the host does not
            // answer.
            lastServerCheckTime = now;

            // Callers in the next 30 s take the fast path and see the old result until this thread
            // writes the new one.
            Thread thread = new Thread(() -> {
                serverAvailable = pingServer();

                if (!serverAvailable) {
                    System.out.println("[Dreamcraft] Server ping failed. Downloads temporarily disabled.");
                }
            }, "Dreamcraft-Server-Ping");

            thread.setDaemon(true);
            thread.start();

            // Returns the previous result, not this ping's; on the first call that is false.
            return serverAvailable;
        }
    }

    /**
     * Any exception, including timeouts and a malformed URL, counts as unreachable.
     */
    private static boolean pingServer() {
        HttpURLConnection connection = null;

        try {
            connection = (HttpURLConnection) new URL(SERVER_PING_URL).openConnection();
            connection.setRequestMethod("HEAD");
            connection.setRequestProperty("User-Agent", "ObriVia-Capes-Client");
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

    /**
     * Returns early for keys outside the capes folder, for existing files unless redownload is on
     * and the key was not yet re-fetched this session, when the server is unavailable, and for
     * keys already downloading.
     */
    private static void downloadCapeIfNeededByUsername(String username) {
        String key = getUsernameKey(username);
        Path file = getCapeFile(key);

        if (!isInCapeDir(file)) {
            return;
        }

        boolean redownload = ConfigHandler.shouldRedownload();

        // With redownload enabled, an existing file is fetched again and replaced, once a session.
        if (Files.exists(file) && (!redownload || REDOWNLOADED.contains(key))) {
            return;
        }

        if (!canDownloadFromServer()) {
            return;
        }

        if (!DOWNLOADS_IN_PROGRESS.add(key)) {
            return;
        }

        // Recorded before the thread starts, so a failed or skipped fetch still counts as this
        // session's one re-fetch for the key.
        REDOWNLOADED.add(key);

        Thread thread = new Thread(() -> {
            try {
                // Checked again on the worker thread; within the 30 s window it returns the cached
                // result without a new ping.
                if (!canDownloadFromServer()) {
                    return;
                }

                Files.createDirectories(getCapeDir());

                // The trimmed username keeps its case in the URL while the file uses the
                // lowercased key: Steve is fetched as Steve.png and saved as steve.png.
                String url = USERNAME_CAPE_API + username + ".png";

                System.out.println("[Dreamcraft] Downloading username cape from: " + url);

                if (downloadToFile(url, file)) {
                    // Dropping the cache entry makes the next getLocalCape read the new file.
                    CAPE_CACHE.remove(key);
                    System.out.println("[Dreamcraft] Saved username cape to " + file.toAbsolutePath());
                }
            } catch (Exception e) {
                System.err.println("[Dreamcraft] Failed to download username cape for " + username);
                e.printStackTrace();
            } finally {
                // Removing the key lets a later lookup start a fresh attempt.
                DOWNLOADS_IN_PROGRESS.remove(key);
            }
        }, "Dreamcraft-Cape-Username-Downloader");

        thread.setDaemon(true);
        thread.start();
    }

    /**
     * Same steps as the username download, keyed by the lowercased, dash-free UUID.
     */
    private static void downloadCapeIfNeededByUuid(String uuid) {
        String key = getUuidKey(uuid);
        Path file = getCapeFile(key);

        if (!isInCapeDir(file)) {
            return;
        }

        boolean redownload = ConfigHandler.shouldRedownload();

        if (Files.exists(file) && (!redownload || REDOWNLOADED.contains(key))) {
            return;
        }

        if (!canDownloadFromServer()) {
            return;
        }

        if (!DOWNLOADS_IN_PROGRESS.add(key)) {
            return;
        }

        REDOWNLOADED.add(key);

        Thread thread = new Thread(() -> {
            try {
                if (!canDownloadFromServer()) {
                    return;
                }

                Files.createDirectories(getCapeDir());

                // Dashes are removed, but unlike the file key the case is kept in the URL.
                String cleanUuid = uuid.replace("-", "");

                String url = UUID_CAPE_API + cleanUuid + ".png";

                System.out.println("[Dreamcraft] Downloading UUID cape from: " + url);

                if (downloadToFile(url, file)) {
                    CAPE_CACHE.remove(key);
                    System.out.println("[Dreamcraft] Saved UUID cape to " + file.toAbsolutePath());
                }
            } catch (Exception e) {
                System.err.println("[Dreamcraft] Failed to download UUID cape for " + uuid);
                e.printStackTrace();
            } finally {
                DOWNLOADS_IN_PROGRESS.remove(key);
            }
        }, "Dreamcraft-Cape-UUID-Downloader");

        thread.setDaemon(true);
        thread.start();
    }

    /**
     * Same steps as the username download for null.png from NULL_CAPE_API; on success the cache
     * entry dropped is NULL_CAPE_KEY.
     */
    private static void downloadNullCapeIfNeeded() {
        Path file = getCapeFile(NULL_FILE_KEY);

        boolean redownload = ConfigHandler.shouldRedownload();

        if (Files.exists(file) && (!redownload || REDOWNLOADED.contains(NULL_FILE_KEY))) {
            return;
        }

        if (!canDownloadFromServer()) {
            return;
        }

        if (!DOWNLOADS_IN_PROGRESS.add(NULL_FILE_KEY)) {
            return;
        }

        REDOWNLOADED.add(NULL_FILE_KEY);

        Thread thread = new Thread(() -> {
            try {
                if (!canDownloadFromServer()) {
                    return;
                }

                Files.createDirectories(getCapeDir());

                System.out.println("[Dreamcraft] Downloading null cape from: " + NULL_CAPE_API);

                if (downloadToFile(NULL_CAPE_API, file)) {
                    CAPE_CACHE.remove(NULL_CAPE_KEY);
                    System.out.println("[Dreamcraft] Saved null cape to " + file.toAbsolutePath());
                }
            } catch (Exception e) {
                System.err.println("[Dreamcraft] Failed to download null cape");
                e.printStackTrace();
            } finally {
                DOWNLOADS_IN_PROGRESS.remove(NULL_FILE_KEY);
            }
        }, "Dreamcraft-Null-Cape-Downloader");

        thread.setDaemon(true);
        thread.start();
    }

    /**
     * Returns false and leaves targetFile untouched for any status other than 200, such as 404;
     * I/O errors propagate to the caller, which logs them. Allows 5 s to connect and 10 s per
     * read.
     */
    public static boolean downloadToFile(String urlString, Path targetFile) throws IOException {
        HttpURLConnection connection = null;

        try {
            connection = (HttpURLConnection) new URL(urlString).openConnection();
            connection.setRequestProperty("User-Agent", "ObriVia-Capes-Client");
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(10000);

            // getResponseCode sends the GET request, so no explicit connect call is needed.
            int responseCode = connection.getResponseCode();

            if (responseCode != HttpURLConnection.HTTP_OK) {
                System.out.println("[Dreamcraft] Cape download skipped, HTTP " + responseCode + ": " + urlString);
                return false;
            }

            // steve.png is first written as steve.png.tmp and then moved over the target, so
            // getLocalCape does not see a half-written file under the real name.
            Path tempFile = targetFile.resolveSibling(targetFile.getFileName() + ".tmp");

            try (InputStream in = connection.getInputStream()) {
                Files.copy(in, tempFile, StandardCopyOption.REPLACE_EXISTING);
            }

            Files.move(tempFile, targetFile, StandardCopyOption.REPLACE_EXISTING);

            return true;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
