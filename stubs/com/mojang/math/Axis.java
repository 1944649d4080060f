package com.mojang.math;

import org.joml.Quaternionf;

/**
 * Stand-in for Mojang's rotation axes (those in use): a rotation around the axis by an angle.
 */
@FunctionalInterface
public interface Axis {
    Axis YP = radians -> new Quaternionf().rotationY(radians);

    Quaternionf rotation(float radians);

    default Quaternionf rotationDegrees(float degrees) {
        return rotation((float) Math.toRadians(degrees));
    }
}
