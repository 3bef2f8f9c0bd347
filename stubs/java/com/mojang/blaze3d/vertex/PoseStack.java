// Stand-in for Mojang's PoseStack: a stack of translations and scales.
package com.mojang.blaze3d.vertex;

import java.util.ArrayDeque;
import java.util.Deque;

/**
 * Keeps only an offset and a uniform scale; Mojang's PoseStack also rotates.
 */
public class PoseStack {
    private final Deque<double[]> poses = new ArrayDeque<>();

    public PoseStack() { poses.push(new double[]{0, 0, 0, 1}); }

    public void pushPose() { poses.push(poses.peek().clone()); }
    public void popPose() { poses.pop(); }

    public void translate(double x, double y, double z) {
        double[] p = poses.peek();
        p[0] += x * p[3]; p[1] += y * p[3]; p[2] += z * p[3];
    }

    public String describe() {
        double[] p = poses.peek();
        return String.format(java.util.Locale.ROOT, "(%.2f, %.2f, %.2f) x%.2f", p[0], p[1], p[2], p[3]);
    }
}
