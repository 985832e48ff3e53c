/* Stand-in for Minecraft's PoseStack: a stack of poses, each a translation, a scale and a yaw. */
package com.mojang.blaze3d.vertex;

import java.util.ArrayDeque;
import java.util.Deque;

public class PoseStack {
    private final Deque<Pose> poses = new ArrayDeque<>();

    public PoseStack() {
        poses.push(new Pose(0, 0, 0, 1, 1, 1, 0));
    }

    public void m_85836_() {
        poses.push(last());
    }

    public void m_85849_() {
        if (poses.size() == 1) throw new IllegalStateException("pose stack popped past its bottom");
        poses.pop();
    }

    /**
     * Unlike Minecraft's PoseStack, the offset here is scaled but not turned by yRot, so a
     * translate after rotateY moves along the unrotated axes.
     */
    public void m_85837_(double x, double y, double z) {
        Pose p = poses.pop();
        poses.push(new Pose(p.x + x * p.scaleX, p.y + y * p.scaleY, p.z + z * p.scaleZ, p.scaleX, p.scaleY, p.scaleZ, p.yRot));
    }

    public void m_85841_(float x, float y, float z) {
        Pose p = poses.pop();
        poses.push(new Pose(p.x, p.y, p.z, p.scaleX * x, p.scaleY * y, p.scaleZ * z, p.yRot));
    }

    public void rotateY(float degrees) {
        Pose p = poses.pop();
        poses.push(new Pose(p.x, p.y, p.z, p.scaleX, p.scaleY, p.scaleZ, p.yRot + degrees));
    }

    public Pose last() {
        return poses.peek();
    }

    /** How many pushes are not yet popped. */
    public int depth() {
        return poses.size() - 1;
    }

    public record Pose(double x, double y, double z, float scaleX, float scaleY, float scaleZ, float yRot) {
    }
}
