// Plain stand-in for Minecraft's GuiGraphics (net.minecraft.client.gui), written from the mod's calls.
package net.minecraft.client.gui;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;

import org.joml.Matrix4f;

/** Draws the GUI in screen pixels (GUI scaled) into the recording buffers. */
public class GuiGraphics {
    private final PoseStack pose = new PoseStack();
    private final MultiBufferSource.BufferSource bufferSource;

    public GuiGraphics(MultiBufferSource.BufferSource bufferSource) {
        this.bufferSource = bufferSource;
    }

    public PoseStack m_280168_() {
        return pose;
    }

    public MultiBufferSource.BufferSource m_280091_() {
        return bufferSource;
    }

    public void m_280262_() {
        bufferSource.endBatch();
    }

    /** A rectangle shading from colorFrom at the top to colorTo at the bottom (ARGB). */
    public void m_280024_(int x1, int y1, int x2, int y2, int colorFrom, int colorTo) {
        VertexConsumer c = bufferSource.m_6299_(RenderType.gui());
        Matrix4f m = pose.m_85850_().m_252922_();
        vertex(c, m, x1, y1, colorFrom);
        vertex(c, m, x1, y2, colorTo);
        vertex(c, m, x2, y2, colorTo);
        vertex(c, m, x2, y1, colorFrom);
    }

    private static void vertex(VertexConsumer c, Matrix4f m, int x, int y, int argb) {
        c.m_252986_(m, x, y, 0.0F).m_6122_(argb >> 16 & 0xFF, argb >> 8 & 0xFF, argb & 0xFF, argb >>> 24).m_5752_();
    }
}
