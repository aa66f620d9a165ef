package net.neoforged.neoforge.common;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.core.file.FileNotFoundAction;
import com.electronwill.nightconfig.toml.TomlParser;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

/** Stand-in for NeoForge's config spec: boolean values, read from a TOML file by NightConfig. */
public class ModConfigSpec {
    private final List<BooleanValue> values = new ArrayList<>();

    /** A missing file or key leaves the default. */
    public void load(Path file) {
        // Writes no file; NeoForge creates a missing config with defaults.
        Config config = new TomlParser().parse(file, FileNotFoundAction.READ_NOTHING);

        for (BooleanValue value : values) {
            value.value = config.getOrElse(value.name, value.defaultValue);
        }
    }

    public static class Builder {
        private final ModConfigSpec spec = new ModConfigSpec();

        public BooleanValue define(String name, boolean defaultValue) {
            BooleanValue value = new BooleanValue(name, defaultValue);
            spec.values.add(value);
            return value;
        }

        public ModConfigSpec build() {
            return spec;
        }
    }

    public static class BooleanValue {
        private final String name;
        private final boolean defaultValue;
        private volatile boolean value;

        private BooleanValue(String name, boolean defaultValue) {
            this.name = name;
            this.defaultValue = defaultValue;
            this.value = defaultValue;
        }

        /**
         * Gives the default before loading; NeoForge throws then.
         */
        public boolean get() {
            return value;
        }
    }
}
