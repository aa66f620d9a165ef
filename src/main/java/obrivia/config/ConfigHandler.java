package obrivia.config;

import net.neoforged.neoforge.common.ModConfigSpec;

/**
 * The client config, config/obrivia-client.toml in the game directory.
 */
public class ConfigHandler {
    public static final ModConfigSpec SPEC;

    /**
     * When true, cached capes are fetched again and replaced.
     */
    private static final ModConfigSpec.BooleanValue REDOWNLOAD;

    static {
        ModConfigSpec.Builder builder = new ModConfigSpec.Builder();
        REDOWNLOAD = builder.define("redownload", false);
        SPEC = builder.build();
    }

    public static boolean shouldRedownload() {
        return REDOWNLOAD.get();
    }
}
