package com.mojang.blaze3d.platform;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;

import javax.imageio.ImageIO;

/** Stand-in for Minecraft's native image: the PNG is decoded by the JDK's image reader. */
public record NativeImage(BufferedImage image) {
    public static NativeImage read(InputStream in) throws IOException {
        BufferedImage image = ImageIO.read(in);

        if (image == null) {
            throw new IOException("Not an image");
        }

        return new NativeImage(image);
    }
}
