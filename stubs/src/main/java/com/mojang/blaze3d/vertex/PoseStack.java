// Stand-in for Minecraft's com.mojang.blaze3d.vertex.PoseStack: a stack of transform matrices.
package com.mojang.blaze3d.vertex;

import java.util.ArrayDeque;
import java.util.Deque;

import org.joml.Matrix4f;
import org.joml.Quaternionf;

public class PoseStack {
    private final Deque<Pose> poses = new ArrayDeque<>();

    public PoseStack() {
        this.poses.push(new Pose(new Matrix4f()));
    }

    /** pushPose */
    public void m_85836_() {
        this.poses.push(new Pose(new Matrix4f(this.poses.peek().pose)));
    }

    /** popPose */
    public void m_85849_() {
        this.poses.pop();
    }

    /** last */
    public Pose m_85850_() {
        return this.poses.peek();
    }

    /** translate */
    public void m_252880_(float x, float y, float z) {
        this.poses.peek().pose.translate(x, y, z);
    }

    /** mulPose */
    public void m_252781_(Quaternionf rotation) {
        this.poses.peek().pose.rotate(rotation);
    }

    /**
     * Holds only the position matrix here; Minecraft's Pose also keeps a normal matrix that
     * pushPose copies and mulPose rotates.
     */
    public static final class Pose {
        private final Matrix4f pose;

        Pose(Matrix4f pose) {
            this.pose = pose;
        }

        /** pose */
        public Matrix4f m_252922_() {
            return this.pose;
        }
    }
}
