/*
 * Exercises the cape and skin lookups against a local backend serving PNG files from dir/backend,
 * with one game started in dir/game for the whole class. The tests expect a cached file to be
 * found by trimmed, lowercased name and then by dashless UUID, and a missing one to arrive later
 * from the backend. They also expect a name that would leave the cache folder to be refused. All
 * tests share that game and its cape cache, so a file one test writes stays there for the others.
 */
package obrivia;

import static obrivia.TestGame.*;
import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Locale;

import obrivia.skin.CustomSkinManager;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import net.minecraft.client.Minecraft;
import net.minecraft.resources.ResourceLocation;

class CapeManagerTest {
    private static final String UUID_ALEX = "61699B2E-D327-4A01-9F1E-0EA8C3F06BC6";

    @TempDir
    static Path dir;
    static Path capes;

    @BeforeAll
    static void start() throws Exception {
        Path backend = dir.resolve("backend/api");
        // Only these paths are served, and everything else gets a 404; the lts-uuid entry keeps
        // UUID_ALEX in upper case.
        for (String name : new String[] {"capes/null", "capes/applied/Alex", "capes/applied/Bob", "skins/applied/Alex",
                "capes/applied/lts-uuid/61699B2ED3274A019F1E0EA8C3F06BC6"}) {
            png(backend.resolve(name + ".png"));
        }
        TestGame.start(dir.resolve("game"), TestGame.backend(dir.resolve("backend")));
        capes = dir.resolve("game/obrivia/capes");
    }

    private static ResourceLocation cape(String key) {
        return ResourceLocation.fromNamespaceAndPath("obrivia", "capes/" + key);
    }

    @Test
    void looksUpNameThenUuidFileThenDownloads() throws Exception {
        png(capes.resolve("steve.png"));
        png(capes.resolve(UUID_STEVE.replace("-", "") + ".png"));
        // The name file wins over the UUID file, and " STEVE " must be trimmed and lowercased to
        // reach steve.png.
        assertEquals(cape("steve"), CapeManager.getCustomCape(" STEVE ", UUID_STEVE));
        // Under Turkish rules "I" lowercases to a dotless i, so this passes only if the key is
        // lowercased without the default locale.
        Locale.setDefault(Locale.forLanguageTag("tr"));
        png(capes.resolve("isaac.png"));
        assertEquals(cape("isaac"), CapeManager.getCustomCape("ISAAC"));
        Locale.setDefault(Locale.ROOT);
        assertEquals(cape(UUID_STEVE.replace("-", "")), CapeManager.getCapeLocation("Kim", UUID_STEVE));

        // A null name with an empty UUID ends on the null cape, which is fetched in the background
        // from capes/null.
        assertTrue(tickUntil(() -> cape("null").equals(CapeManager.getCustomCape(null, ""))));
        assertEquals(cape("null"), CapeManager.getCapeLocation("Alex"));
        assertTrue(tickUntil(() -> cape("alex").equals(CapeManager.getCapeLocation("Alex"))));
        // The URL keeps the UUID's letter case and the file lowercases it.
        assertTrue(tickUntil(() -> cape("61699b2ed3274a019f1e0ea8c3f06bc6").equals(CapeManager.getCustomCape(null, UUID_ALEX))));
    }

    @Test
    void refusesEscapingNamesAndKeepsCachedFilesWithoutRedownload() throws Exception {
        // evil.png sits in the folder just above the cape cache, where "../evil" would point.
        png(dir.resolve("game/obrivia/evil.png"));
        Files.createDirectories(capes);
        Files.writeString(capes.resolve("bob.png"), "not a png");

        assertNotEquals(cape("../evil"), CapeManager.getCustomCape("../evil"));
        CapeManager.getCustomCape("Bob");
        CapeManager.getCustomCape("Nobody");
        // Gives any download a second to finish; with redownload off the broken bob.png must
        // survive, and Nobody, unknown to the backend, leaves no file.
        Thread.sleep(1000);
        assertEquals("not a png", Files.readString(capes.resolve("bob.png")));
        assertFalse(Files.exists(capes.resolve("nobody.png")));
    }

    @Test
    void downloadsTheCustomSkin() throws Exception {
        assertNull(CustomSkinManager.getLocalSkin("Alex"));
        CustomSkinManager.downloadSkin("Alex", UUID_ALEX);
        assertTrue(tickUntil(() -> CustomSkinManager.getLocalSkin("alex") != null));
        ResourceLocation skin = CustomSkinManager.getLocalSkin("Alex");

        assertEquals("obrivia:skins/alex", skin.toString());
        assertNotNull(Minecraft.getInstance().getTextureManager().getTexture(skin));
        png(dir.resolve("game/obrivia/evil.png"));
        assertNull(CustomSkinManager.getLocalSkin("../evil"));
    }
}
