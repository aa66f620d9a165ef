package com.mojang.math;

import org.joml.Quaternionf;
import org.joml.Vector3f;

/** Stand-in for Minecraft's rotation axes, handing JOML quaternions to the pose stack. */
public record Axis(Vector3f axis) {
    public static final Axis XP = new Axis(new Vector3f(1, 0, 0));
    public static final Axis YP = new Axis(new Vector3f(0, 1, 0));

    public Quaternionf rotationDegrees(float degrees) {
        return new Quaternionf().rotateAxis((float) Math.toRadians(degrees), axis);
    }
}
