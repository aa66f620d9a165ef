package net.minecraft;

/** Stand-in for Minecraft's Util: the platform prints the address it is asked to open in a browser. */
public class Util {
    private static final Util PLATFORM = new Util();

    public static Util getPlatform() {
        return PLATFORM;
    }

    public void openUri(String uri) {
        System.out.println("open " + uri);
    }
}
