// Plain stand-in for Minecraft's ModelPart (net.minecraft.client.model.geom), written from the mod's calls.
package net.minecraft.client.model.geom;

import java.util.List;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import org.joml.Matrix3f;
import org.joml.Matrix4f;
import org.joml.Quaternionf;

/** A model part: a pose (position in pixels, rotation in radians) and boxes on a 64x64 skin. */
public final class ModelPart {
    private static final int[][] FACES = {
            {5, 4, 0, 1, 0, -1, 0}, {3, 2, 6, 7, 0, 1, 0}, {0, 4, 6, 2, -1, 0, 0},
            {1, 0, 2, 3, 0, 0, -1}, {5, 1, 3, 7, 1, 0, 0}, {4, 5, 7, 6, 0, 0, 1}};
    public float f_104200_, f_104201_, f_104202_, f_104203_, f_104204_, f_104205_;
    private final List<Cube> cubes;

    /** A box from (x, y, z) of size w, h, d pixels, grown by grow on each side, its skin layout starting at u, v. */
    public record Cube(float x, float y, float z, float w, float h, float d, float grow, int u, int v) {
    }

    public ModelPart(List<Cube> cubes, float x, float y, float z) {
        this.cubes = cubes;
        m_104227_(x, y, z);
    }

    public void m_104227_(float x, float y, float z) {
        f_104200_ = x;
        f_104201_ = y;
        f_104202_ = z;
    }

    public void m_171327_(float xRot, float yRot, float zRot) {
        f_104203_ = xRot;
        f_104204_ = yRot;
        f_104205_ = zRot;
    }

    public void m_104315_(ModelPart other) {
        m_104227_(other.f_104200_, other.f_104201_, other.f_104202_);
        m_171327_(other.f_104203_, other.f_104204_, other.f_104205_);
    }

    public void m_104301_(PoseStack poseStack, VertexConsumer consumer, int light, int overlay) {
        poseStack.m_85836_();
        poseStack.m_252880_(f_104200_ / 16.0F, f_104201_ / 16.0F, f_104202_ / 16.0F);
        poseStack.m_252781_(new Quaternionf().rotationZYX(f_104205_, f_104204_, f_104203_));
        for (Cube c : cubes) {
            float g = c.grow;
            float[] uv = new float[24];
            float u = c.u, v = c.v, w = c.w, h = c.h, d = c.d;
            float[][] rects = {{u + d, v, u + d + w, v + d}, {u + d + w, v + d, u + d + w + w, v},
                    {u, v + d, u + d, v + d + h}, {u + d, v + d, u + d + w, v + d + h},
                    {u + d + w, v + d, u + d + w + d, v + d + h}, {u + d + w + d, v + d, u + d + w + d + w, v + d + h}};
            for (int f = 0; f < 6; f++) {
                for (int k = 0; k < 4; k++) {
                    uv[f * 4 + k] = rects[f][k] / 64.0F;
                }
            }
            box(poseStack.m_85850_(), consumer, (c.x - g) / 16.0F, (c.y - g) / 16.0F, (c.z - g) / 16.0F,
                    (c.x + w + g) / 16.0F, (c.y + h + g) / 16.0F, (c.z + d + g) / 16.0F, uv, light, overlay);
        }
        poseStack.m_85849_();
    }

    /** Emits the six faces of a box in white; uv holds u0, v0, u1, v1 per face (down, up, west, north, east, south). */
    public static void box(PoseStack.Pose pose, VertexConsumer c, float x0, float y0, float z0, float x1, float y1,
                           float z1, float[] uv, int light, int overlay) {
        Matrix4f m = pose.m_252922_();
        Matrix3f n = pose.m_252943_();
        float[] xs = {x0, x1}, ys = {y0, y1}, zs = {z0, z1};
        for (int f = 0; f < 6; f++) {
            int[] face = FACES[f];
            for (int k = 0; k < 4; k++) {
                int corner = face[k];
                float u = uv[f * 4 + (k == 0 || k == 3 ? 2 : 0)];
                float v = uv[f * 4 + (k < 2 ? 1 : 3)];
                c.m_252986_(m, xs[corner & 1], ys[corner >> 1 & 1], zs[corner >> 2 & 1]).m_6122_(255, 255, 255, 255)
                        .m_7421_(u, v).m_86008_(overlay).m_85969_(light).m_252939_(n, face[4], face[5], face[6]).m_5752_();
            }
        }
    }

    /** Host: the plain 0..1 uv of every face. */
    public static float[] fullUv() {
        float[] uv = new float[24];
        for (int f = 0; f < 6; f++) {
            uv[f * 4 + 2] = 1.0F;
            uv[f * 4 + 3] = 1.0F;
        }
        return uv;
    }
}
