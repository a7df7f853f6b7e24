/*
 * Draws the thrown grenade entity each frame as a spinning, charge-swollen model with optional
 * translucent effects. The main render method lifts the pose, orients and scales the model, and
 * hands it to GalriDexModelRenderer. It then adds two optional layers into one translucent buffer:
 * trailing afterimages when the entity moves fast enough, and two counter-rotating octagonal halos
 * late in the charge. Both layers are built only from thin boxes drawn by drawLineSegment and
 * drawBoxRgba. Every push on the pose stack is matched by a pop, so each layer starts from the
 * lifted origin.
 */
package com.galridex.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;
import com.galridex.entity.GalriDexEntity;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;

public class GalriDexEntityRenderer extends EntityRenderer<GalriDexEntity> {
    /**
     * drawOctagonalRing uses this to set how many straight segments close one ring.
     */
    private static final int OCTAGON_SEGMENTS = 8;
    
    public GalriDexEntityRenderer(EntityRendererProvider.Context context) {
        super(context);
        this.f_114477_ = 0.18f;
    }
    
    @Override
    public void m_7392_(GalriDexEntity entity, float entityYaw, float partialTick, PoseStack poseStack, MultiBufferSource bufferSource, int packedLight) {
        poseStack.m_85836_();
        poseStack.m_252880_(0.0f, 0.18f, 0.0f);
        float chargeProgress = entity.getNormalizedFuseProgress(partialTick);
        float ageInTicks = entity.f_19797_ + partialTick;
        Vec3 vel = entity.m_20184_();
        double velLenSqr = vel.m_82556_();
        double velLen = Math.sqrt(velLenSqr);
        poseStack.m_85836_();
        float yaw = Mth.m_14179_(partialTick, entity.f_19859_, entity.m_146908_()) + entity.getSpinYaw(partialTick);
        float pitch = entity.getSpinPitch(partialTick);
        // On the ground the grenade settles into a resting tilt, blending back to the spin pose as it moves
        float flightBlend = entity.m_20096_() ? Mth.m_14036_((float)(velLen / 0.14), 0.0f, 1.0f) : 1.0f;
        float xRot = Mth.m_14179_(flightBlend, 15.0f, pitch);
        float zRot = Mth.m_14179_(flightBlend, -26.0f, pitch * 0.45f);
        poseStack.m_252781_(Axis.f_252436_.m_252977_(yaw));
        poseStack.m_252781_(Axis.f_252529_.m_252977_(xRot));
        poseStack.m_252781_(Axis.f_252403_.m_252977_(zRot));
        float swell = 1.0f;
        // Swell only starts in the last 28% of the charge. Example: at progress 0.86, p is 0.5 and
        // swell wobbles between about 0.99 and 1.13.
        if (chargeProgress > 0.72f) {
            float p = (chargeProgress - 0.72f) / 0.28f;
            swell = 1.0f + Mth.m_14031_(ageInTicks * 2.5f) * 0.14f * p + 0.12f * p;
        }
        poseStack.m_85841_(0.44f * swell, 0.44f * swell, 0.44f * swell);
        GalriDexModelRenderer.renderGrenade(poseStack, bufferSource, packedLight, 1.0f, 1.0f, chargeProgress, false, ageInTicks);
        poseStack.m_85849_();
        // The check on squared speed avoids a square root; 0.008 is a speed of about 0.089.
        if (velLenSqr > 0.008 || chargeProgress > 0.65f) {
            VertexConsumer translucent = bufferSource.m_6299_(RenderType.m_110473_(GalriDexModelRenderer.WHITE_TEXTURE));
            int fullBright = 15728880;
            // The same swell value is passed on so the afterimages grow with the model.
            if (velLenSqr > 0.008) {
                this.renderPhaseEchoAfterimagesAndSlipstream(poseStack, translucent, vel, (float)velLen, swell, ageInTicks, fullBright);
            }
            if (chargeProgress > 0.65f) {
                this.renderPreImplosionSingularityHalo(poseStack, translucent, chargeProgress, ageInTicks, fullBright);
            }
        }
        poseStack.m_85849_();
        super.m_7392_(entity, entityYaw, partialTick, poseStack, bufferSource, packedLight);
    }
    
    private void renderPhaseEchoAfterimagesAndSlipstream(PoseStack poseStack, VertexConsumer translucent, Vec3 vel, float speed, float swell, float ageInTicks, int fullBright) {
        // The floor on speed guards the division. The direction is negated, so the echoes trail
        // behind the motion.
        float invSpeed = 1.0f / Math.max(0.0001f, speed);
        float dirX = (float)(-vel.f_82479_ * invSpeed);
        float dirY = (float)(-vel.f_82480_ * invSpeed);
        float dirZ = (float)(-vel.f_82481_ * invSpeed);
        // Example: at speed 0.5, stretch is 0.675 and each echo sits about 0.35 further back, so
        // the third lies near 1.05.
        float stretch = Mth.m_14036_(speed * 1.35f, 0.18f, 1.15f);
        float speedFade = Mth.m_14036_(speed * 2.4f, 0.35f, 1.0f);
        float prevX = 0.0f;
        float prevY = 0.0f;
        float prevZ = 0.0f;
        // Echo 1 draws its ribbon from the origin. Each later ribbon starts where the previous
        // echo ended, so the segments form one joined line.
        for (int echo = 1; echo <= 3; echo++) {
            float frac = (echo - 1) / 2.0f;
            float dist = echo * (0.2f + stretch * 0.22f);
            float ex = dirX * dist;
            float ey = dirY * dist + Mth.m_14031_(ageInTicks * 0.9f + echo * 1.4f) * 0.018f;
            float ez = dirZ * dist;
            int rgb = GalriDexModelRenderer.lerpColor(62975, 10178047, frac);
            int r = rgb >> 16 & 0xFF;
            int g = rgb >> 8 & 0xFF;
            int b = rgb & 0xFF;
            // With full speed fade, the alphas come out as 111, 77 and 43, so farther echoes are
            // fainter. The clamp keeps them within 18 to 175.
            int echoAlpha = Mth.m_14045_((int)((145 - echo * 34) * speedFade), 18, 175);
            // Thickness and box size both shrink with each echo. Example: the ribbon half-widths
            // are 0.025, 0.018 and 0.011 before swell.
            float ribbonThickness = (0.032f - echo * 0.007f) * swell;
            this.drawLineSegment(poseStack, translucent, prevX, prevY, prevZ, ex, ey, ez, ribbonThickness, r, g, b, (int)(echoAlpha * 0.85f), fullBright);
            prevX = ex;
            prevY = ey;
            prevZ = ez;
            float echoHalfSize = (0.095f - echo * 0.018f) * swell;
            poseStack.m_85836_();
            poseStack.m_252880_(ex, ey, ez);
            poseStack.m_252781_(Axis.f_252436_.m_252977_(ageInTicks * 11.0f + echo * 35.0f));
            poseStack.m_252781_(Axis.f_252403_.m_252977_(45.0f + echo * 25.0f));
            GalriDexModelRenderer.drawBoxRgba(poseStack, translucent, -echoHalfSize, -echoHalfSize * 1.25f, -echoHalfSize, echoHalfSize, echoHalfSize * 1.25f, echoHalfSize, r, g, b, echoAlpha, fullBright);
            poseStack.m_85849_();
        }
    }
    
    private void renderPreImplosionSingularityHalo(PoseStack poseStack, VertexConsumer translucent, float chargeProgress, float ageInTicks, int fullBright) {
        // This remaps progress 0.65 to 1.0 onto 0 to 1. Example: progress 0.825 gives 0.5.
        float criticalT = Mth.m_14036_((chargeProgress - 0.65f) / 0.35f, 0.0f, 1.0f);
        // The strobe varies between 0 and 1, and it speeds up as the charge nears its end.
        float strobe = 0.5f + 0.5f * Mth.m_14031_(ageInTicks * (1.8f + criticalT * 3.4f));
        int haloRgb = GalriDexModelRenderer.lerpColor(62975, 16729122, criticalT * (0.55f + 0.45f * strobe));
        int r = haloRgb >> 16 & 0xFF;
        int g = haloRgb >> 8 & 0xFF;
        int b = haloRgb & 0xFF;
        // The ring contracts from 0.48 to 0.22 as the charge completes. Example: at criticalT 0.5
        // the radius is 0.35, give or take 0.025.
        float haloRadius = Mth.m_14179_(criticalT, 0.48f, 0.22f) + Mth.m_14031_(ageInTicks * 2.8f) * 0.025f;
        float thickness = 0.015f + criticalT * 0.012f;
        // Example: at criticalT 0.5 the alpha runs from about 147 to 170 with the strobe.
        int alpha = Mth.m_14045_((int)(105.0f + criticalT * 130.0f * (0.65f + 0.35f * strobe)), 30, 240);
        poseStack.m_85836_();
        poseStack.m_252781_(Axis.f_252436_.m_252977_(ageInTicks * (14.0f + criticalT * 18.0f)));
        poseStack.m_252781_(Axis.f_252529_.m_252977_(48.0f));
        this.drawOctagonalRing(poseStack, translucent, haloRadius, thickness, r, g, b, alpha, fullBright);
        poseStack.m_85849_();
        poseStack.m_85836_();
        // The second ring spins the other way, on a different tilt axis, and is slightly smaller,
        // so the two rings cross.
        poseStack.m_252781_(Axis.f_252436_.m_252977_(-ageInTicks * (12.0f + criticalT * 16.0f) + 45.0f));
        poseStack.m_252781_(Axis.f_252403_.m_252977_(-52.0f));
        this.drawOctagonalRing(poseStack, translucent, haloRadius * 0.92f, thickness * 0.9f, r, g, b, alpha, fullBright);
        poseStack.m_85849_();
    }
    
    private void drawOctagonalRing(PoseStack poseStack, VertexConsumer consumer, float radius, float thickness, int r, int g, int b, int a, int light) {
        // The ring starts at angle zero, at the point (radius, 0). Its last segment ends at a full
        // turn, back at that start, so the ring is closed.
        float stepAngle = (float) Math.PI * 2.0f / OCTAGON_SEGMENTS;
        float prevX = radius;
        float prevZ = 0.0f;
        for (int i = 1; i <= OCTAGON_SEGMENTS; i++) {
            float angle = i * stepAngle;
            float nextX = Mth.m_14089_(angle) * radius;
            float nextZ = Mth.m_14031_(angle) * radius;
            this.drawLineSegment(poseStack, consumer, prevX, 0.0f, prevZ, nextX, 0.0f, nextZ, thickness, r, g, b, a, light);
            prevX = nextX;
            prevZ = nextZ;
        }
    }
    
    private void drawLineSegment(PoseStack poseStack, VertexConsumer consumer, float x1, float y1, float z1, float x2, float y2, float z2, float thickness, int r, int g, int b, int a, int light) {
        float dx = x2 - x1;
        float dy = y2 - y1;
        float dz = z2 - z1;
        // These are squared lengths, so the square roots can be skipped for segments that are too
        // short to draw.
        float horizDistSq = Math.fma(dx, dx, dz * dz);
        float lenSq = Math.fma(dy, dy, horizDistSq);
        // Segments shorter than 0.0001 are skipped, because the angles below would be undefined
        // for them.
        if (lenSq < 1.0E-8f) {
            return;
        }
        float len = Mth.m_14116_(lenSq);
        float horizDist = Mth.m_14116_(horizDistSq);
        // The yaw about Y, followed by the negative pitch about the rotated X axis, turns the
        // local +Z axis onto the segment's direction. The box then runs from z = 0 to len.
        float yaw = (float) Math.toDegrees(Mth.m_14136_(dx, dz));
        float pitch = (float) -Math.toDegrees(Mth.m_14136_(dy, horizDist));
        poseStack.m_85836_();
        poseStack.m_252880_(x1, y1, z1);
        poseStack.m_252781_(Axis.f_252436_.m_252977_(yaw));
        poseStack.m_252781_(Axis.f_252529_.m_252977_(pitch));
        GalriDexModelRenderer.drawBoxRgba(poseStack, consumer, -thickness, -thickness, 0.0f, thickness, thickness, len, r, g, b, a, light);
        poseStack.m_85849_();
    }
    
    @Override
    public ResourceLocation m_5478_(GalriDexEntity entity) {
        // This returns the same texture as the translucent effect buffer.
        return GalriDexModelRenderer.WHITE_TEXTURE;
    }
}
