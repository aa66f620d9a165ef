package net.neoforged.fml.config;

/** Stand-in for NeoForge's config kinds. */
public class ModConfig {
    public enum Type {
        COMMON,
        CLIENT,
        SERVER
    }
}
