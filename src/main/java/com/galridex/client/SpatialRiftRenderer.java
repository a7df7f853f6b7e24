/*
 * Renders a dimensional rift entity as layered, procedurally animated geometry, with every size
 * and timing derived from the entity's interpolated age, its phase and its implosion duration. The
 * main render method first draws the entity's client-side flying blocks around the entity origin.
 * It then computes the tear height, width and jitter for the current phase and raises the pose by
 * 1.15. Fractures and distortion shards are drawn without rotation; a camera-yaw billboard is then
 * pushed for the vista and the tear outline, and popped before the shatter burst. Theme colours
 * arrive as packed RGB and are split into channels by each pass, and vista block palettes are
 * built once per theme and cached in a static map.
 */
package com.galridex.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;
import com.galridex.entity.SpatialRiftEntity;
import com.galridex.mechanics.DimensionTheme;

import java.util.EnumMap;
import java.util.List;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.block.BlockRenderDispatcher;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

import org.joml.Matrix3f;
import org.joml.Matrix4f;

/**
 * SpatialRiftRenderer — smart dynamic "Tear In Space" VFX.
 *
 * VISUAL STRATEGY (phase-aware):
 *
 *   Phase 0 (implosion):
 *     - Floating blocks spiral/orbit toward rift center with radial pull
 *     - Tear tiny → violent expansion to full size over phase 0
 *     - Volumetric cracks in space + swirling to-center distortion field
 *
 *   Phase 1 (just detonated / shatter):
 *     - Reality shatter: rift blows wide in 2 ticks, emits many spiky
 *       geometric shards + expanding jagged shockwave ring
 *     - Bright flash burst
 *
 *   Phase 2 (idle / shrink):
 *     - Tear contracts smoothly back toward a small glowing seam
 *
 * Flying blocks are driven by SpatialRiftEntity.
 */
public class SpatialRiftRenderer extends EntityRenderer<SpatialRiftEntity> {

    /** Half-width profile along tear height for irregular silhouette. */
    private static final float[] TEAR_HALF_WIDTH_PROFILE = {
            0.00f, 0.14f, 0.34f, 0.26f, 0.58f, 0.48f, 0.78f, 0.52f,
            0.64f, 0.30f, 0.38f, 0.16f, 0.00f
    };
    /**
     * Holds one horizontal centre offset per profile point, scaled by tear width; it must keep the
     * same 13 entries as the half-width profile, because each of the 12 segments reads index i and
     * i+1 from both arrays, and the zero ends keep the pinched top and bottom tips centred.
     */
    private static final float[] TEAR_JAG_OFFSET_X = {
            0.00f, -0.06f, 0.09f, -0.11f, 0.07f, -0.08f, 0.12f, -0.09f,
            0.08f, -0.10f, 0.06f, -0.04f, 0.00f
    };

    /**
     * Miniature "other dimension" silhouette seen through the tear.
     * Packed offsets: x*0.78, y*0.78, z*0.78 then layer shift.
     * Each row: { gridX, gridY, gridZ, depthLayer(0=foreground, 1-3=further back) }.
     */
    private static final int[][] ISLAND_LAYOUT = {
            { 0, -1, 0, 0 },
            { -1, -1, 0, 0 },
            { 1, -1, 0, 0 },
            { 0, -1, -1, 0 },
            { 0, -1, 1, 0 },
            { 0, 0, 0, 1 },
            { -1, 0, 0, 1 },
            { 1, 0, 0, 1 },
            { 0, 0, -1, 1 },
            { 0, 1, 0, 2 },
            { -1, 1, 0, 3 },
            { 1, -2, 0, 3 },
    };

    /**
     * Filled on demand by getVistaBlocksForTheme, so each theme's block states are built on the
     * first frame that needs them and then reused by every later frame.
     */
    private static final EnumMap<DimensionTheme, BlockState[]> VISTA_PALETTES =
            new EnumMap<>(DimensionTheme.class);

    public SpatialRiftRenderer(EntityRendererProvider.Context context) {
        super(context);
        this.f_114477_ = 0F;
    }

    @Override
    public void m_7392_(SpatialRiftEntity entity, float entityYaw, float partialTick,
                         PoseStack poseStack, MultiBufferSource bufferSource, int packedLight) {
        // Adding partialTick makes every curve below move smoothly between ticks; all phase timing
        // compares this value against implosionDuration.
        float age = entity.getAgeTicks() + partialTick;
        int phase = entity.getPhase();
        int implosionDuration = entity.getImplosionDuration();
        DimensionTheme theme = entity.getDimensionTheme();
        int coreRgb = theme.getCoreColorRgb();
        int accentRgb = theme.getAccentColorRgb();
        // This packed light value is passed to every vertex and block in the effect, so world
        // lighting never darkens it.
        int fullBright = 0xF000F0;

        // ── PASS 1: spaghettified flying blocks (world space, before billboard) ──
        renderSpaghettifiedFlyingBlocks(entity, age, poseStack, bufferSource);

        // ── Compute phase-aware tear size ──────────────────────────────────────
        float tearOpenHeight;
        float tearOpenWidth;
        float instabilityJitter = 0F;

        // Phase 0 example with spasm at 1: at progress 0.09 the height curve is 0.5 eased to 0.75;
        // the width curve stays at its 0.02 floor until progress 0.08 and reaches 1 at 0.83; at
        // progress 1 the height is 3.8 and the width is 2.2 * 0.35 = 0.77, because the pinch from
        // 0.86 to 1.0 scales the width linearly down to 0.35.
        if (phase == 0) {
            float progress = Mth.m_14036_(age / implosionDuration, 0F, 1F);
            float heightCurve = Mth.m_14036_(progress / 0.18F, 0F, 1F);
            heightCurve = 1F - (1F - heightCurve) * (1F - heightCurve);
            float widthCurve = Mth.m_14036_((progress - 0.08F) / 0.75F, 0.02F, 1F);
            // Two waves of amplitude 0.12 and 0.08 keep this multiplier between 0.8 and 1.2, so
            // both tear dimensions pulse by up to 20%.
            float spasm = 1F
                    + 0.12F * Mth.m_14031_(age * 0.85F)
                    + 0.08F * Mth.m_14089_(age * 1.9F);
            float preShatterPinch = progress > 0.86F
                    ? 1F - ((progress - 0.86F) / 0.14F) * 0.65F : 1F;
            tearOpenHeight = (1.6F + progress * 2.2F) * heightCurve * spasm;
            tearOpenWidth = (0.25F + widthCurve * 1.95F) * spasm * preShatterPinch;
            // The amplitude grows from 0.02 to 0.11 over the implosion, and its sign follows a
            // fast sine, so the tilt shakes harder as detonation nears.
            instabilityJitter = (0.02F + progress * 0.09F) * Mth.m_14031_(age * 2.7F);

        } else if (phase == 1) {
            float eruptTicks = Math.max(0F, age - implosionDuration);
            float snapRamp = Mth.m_14036_(eruptTicks / 2F, 0F, 1F);
            float easeRamp = 1F - (1F - snapRamp) * (1F - snapRamp);
            float burst = Mth.m_14179_(easeRamp, 0.35F, 1F + eruptTicks * 0.55F);
            tearOpenHeight = 3.8F * burst;
            tearOpenWidth = 2.6F * burst;
            instabilityJitter = 0.14F * Mth.m_14031_(age * 3.8F);

        } else {
            // Phase 2 — shrink + fade over 21t
            float fadeTicks = Math.max(0F, age - implosionDuration - 7F);
            float remain = Mth.m_14036_(1F - fadeTicks / 21F, 0F, 1F);
            tearOpenHeight = 3.6F * Mth.m_14116_(remain);
            tearOpenWidth = 1.8F * remain * remain;
        }

        // ── Camera-facing billboard transform ────────────────────────────────
        Camera camera = this.f_114476_.f_114358_;
        Vec3 camPos = camera.m_90583_();
        // The rift centre sits 1.15 above the entity position; this matches the pose translation
        // below and the flying blocks' target height.
        Vec3 riftCenter = entity.m_20182_().m_82520_(0D, 1.15D, 0D);
        Vec3 toCam = camPos.m_82546_(riftCenter);
        // The yaw comes only from the horizontal parts of the to-camera vector, so the tear turns
        // around the vertical axis to face the viewer but never tilts toward a camera above or
        // below.
        float billboardYaw = (float) (Mth.m_14136_(toCam.f_82479_, toCam.f_82481_) * (180D / Math.PI));

        // This outer push holds the 1.15 lift and is popped just before the base render call, so
        // every pass after it works around the rift centre.
        poseStack.m_85836_();
        poseStack.m_85837_(0D, 1.15D, 0D);

        // ── PASS 2: volumetric cracks + distortion shell (behind billboard tear) ─
        renderVolumetricSpaceFractures(poseStack, bufferSource, age, phase, implosionDuration,
                tearOpenHeight, coreRgb, accentRgb, fullBright);
        // Both the fracture pass and the distortion pass run before the billboard rotation, so
        // their geometry stays fixed in world orientation instead of turning with the camera.
        renderSpatialDistortionField(poseStack, bufferSource, age, phase, implosionDuration,
                tearOpenHeight, coreRgb, accentRgb, fullBright);

        // This inner push holds only the billboard yaw and tilt; it is popped before the shatter
        // pass so the explosion ring stays horizontal.
        poseStack.m_85836_();
        poseStack.m_252781_(Axis.f_252436_.m_252977_(billboardYaw));
        // The tilt is a fixed -14 degrees plus 35 degrees per unit of jitter: at most about 3.9
        // degrees of shake in phase 0, 4.9 in phase 1, and none in phase 2, where jitter stays 0.
        poseStack.m_252781_(Axis.f_252403_.m_252977_(-14F + instabilityJitter * 35F));

        // ── PASS 2.5: miniature other-dimension vista inside the tear ────────
        renderOtherDimensionVistaInsideTear(poseStack, bufferSource, theme, age, tearOpenWidth, tearOpenHeight,
                toCam, fullBright);

        // ── PASS 3: jagged dimensional tear silhouette ────────────────────────
        renderJaggedDimensionalTear(poseStack, bufferSource, age, tearOpenWidth, tearOpenHeight,
                coreRgb, accentRgb, theme, fullBright);

        // Popping here restores the lifted, unrotated pose for the shatter explosion.
        poseStack.m_85849_();

        // ── PASS 4: reality shatter explosion ─────────────────────────────────
        if (phase == 1 || (phase == 2 && (age - implosionDuration) < 14F)) {
            // The shatter is drawn for all of phase 1 and for the first 14 ticks after the
            // implosion ends in phase 2; clamping at zero keeps the elapsed time from going
            // negative.
            float eruptElapsed = Math.max(0F, age - implosionDuration);
            renderRealityShatterExplosion(poseStack, bufferSource, eruptElapsed, coreRgb, accentRgb, fullBright);
        }

        poseStack.m_85849_();
        // The base render runs only after both pushes are popped, so it sees the pose stack
        // exactly as it was passed in.
        super.m_7392_(entity, entityYaw, partialTick, poseStack, bufferSource, packedLight);
    }

    // ── PASS 2.5: miniature other-dimension vista ─────────────────────────

    private void renderOtherDimensionVistaInsideTear(PoseStack poseStack, MultiBufferSource bufferSource,
                                                     DimensionTheme theme, float age, float tearWidth,
                                                     float tearHeight, Vec3 toCam, int fullBright) {
        // This early return skips the vista when the tear is too small to frame it, for example at
        // age 0 of phase 0, where the height curve and so the height are 0, and at the end of
        // phase 2, where both sizes reach zero.
        if (tearWidth < 0.12F || tearHeight < 0.25F) {
            return;
        }

        BlockRenderDispatcher dispatcher = Minecraft.m_91087_().m_91289_();
        BlockState[] palette = getVistaBlocksForTheme(theme);

        // This push is matched by the pop at the end of the method, so the parallax, scale and
        // spin never reach the tear pass that follows.
        poseStack.m_85836_();

        // This yaw is in radians and only feeds a sine sway, so circling the rift shifts the
        // islands sideways by up to 0.22; the vertical shift follows camera height at 0.045 per
        // block and reaches its 0.32 limit about 7.1 blocks above or below the centre.
        float orbitYaw = (float) Math.atan2(toCam.f_82479_, toCam.f_82481_);
        float parallaxX = Mth.m_14031_(orbitYaw * 2F + age * 0.02F) * 0.22F;
        float parallaxY = Mth.m_14036_((float) toCam.f_82480_ * 0.045F, -0.32F, 0.32F);

        // The vista is pushed 0.28 back along local negative Z, behind the aperture at -0.05 and
        // the rim layers in front of it.
        poseStack.m_252880_(parallaxX, parallaxY, -0.28F);

        // Taking the smaller of the two fits keeps the islands inside the tear; for a 2.2 by 3.8
        // tear the fits are 0.924 and 0.95, so the scale is 0.924.
        float vistaScale = Math.min(tearWidth * 0.42F, tearHeight * 0.25F);
        poseStack.m_85841_(vistaScale, vistaScale, vistaScale);

        // The vista tips forward by 16 degrees plus or minus 6 and spins 1.8 degrees per tick
        // about the vertical.
        poseStack.m_252781_(Axis.f_252529_.m_252977_(16F + Mth.m_14031_(age * 0.07F) * 6F));
        poseStack.m_252781_(Axis.f_252436_.m_252977_(age * 1.8F));

        for (int i = 0; i < ISLAND_LAYOUT.length; i++) {
            int[] b = ISLAND_LAYOUT[i];
            int layer = b[3];
            // The depth layer picks the palette entry, clamped to the palette bounds; every
            // palette has four entries, so layers 0 to 3 map one to one.
            BlockState state = palette[Mth.m_14045_(layer, 0, palette.length - 1)];

            // A phase step of 0.7 per island keeps the islands from bobbing in unison; the
            // amplitude is 0.08.
            float floatBob = Mth.m_14031_(age * 0.12F + i * 0.7F) * 0.08F;
            // Deeper layers take more of the sideways sway and sit 0.14 further back per layer,
            // which gives the vista its parallax depth.
            float depthLayerShiftX = parallaxX * (0.25F * layer);
            float depthLayerShiftZ = -0.14F * layer;

            poseStack.m_85836_();
            // Grid spacing is 0.78 and each block is scaled to 0.76, leaving a 0.02 gap;
            // subtracting 0.39, half the spacing, centres each scaled block close to its grid
            // point.
            poseStack.m_252880_(
                    b[0] * 0.78F - 0.39F + depthLayerShiftX,
                    b[1] * 0.78F - 0.39F + floatBob,
                    b[2] * 0.78F - 0.39F + depthLayerShiftZ);
            poseStack.m_85841_(0.76F, 0.76F, 0.76F);

            // Each block is drawn full bright with no overlay; an exception from one block is
            // caught, so the remaining islands are still drawn.
            try {
                dispatcher.m_110912_(
                        state,
                        poseStack,
                        bufferSource,
                        fullBright,
                        OverlayTexture.f_118083_);
            } catch (Exception ignored) {
            }

            poseStack.m_85849_();
        }

        poseStack.m_85849_();
    }

    private static BlockState[] getVistaBlocksForTheme(DimensionTheme theme) {
        // computeIfAbsent builds a theme's array on the first request only, and later calls return
        // the same array.
        return VISTA_PALETTES.computeIfAbsent(theme, SpatialRiftRenderer::createVistaBlocksForTheme);
    }

    private static BlockState[] createVistaBlocksForTheme(DimensionTheme theme) {
        // The switch expression must cover every DimensionTheme constant, so adding a theme
        // requires a palette here; each palette lists default block states in depth-layer order 0
        // to 3.
        return switch (theme) {
            case NETHER_CRIMSON -> new BlockState[] {
                    Blocks.f_50134_.m_49966_(),
                    Blocks.f_50699_.m_49966_(),
                    Blocks.f_50695_.m_49966_(),
                    Blocks.f_50701_.m_49966_(),
            };
            case NETHER_WARPED -> new BlockState[] {
                    Blocks.f_50134_.m_49966_(),
                    Blocks.f_50690_.m_49966_(),
                    Blocks.f_50686_.m_49966_(),
                    Blocks.f_50701_.m_49966_(),
            };
            case NETHER_BASALT -> new BlockState[] {
                    Blocks.f_50730_.m_49966_(),
                    Blocks.f_50137_.m_49966_(),
                    Blocks.f_50450_.m_49966_(),
                    Blocks.f_50141_.m_49966_(),
            };
            case THE_END -> new BlockState[] {
                    Blocks.f_50259_.m_49966_(),
                    Blocks.f_50492_.m_49966_(),
                    Blocks.f_50491_.m_49966_(),
                    Blocks.f_50080_.m_49966_(),
            };
            case OVERWORLD_LUSH -> new BlockState[] {
                    Blocks.f_50079_.m_49966_(),
                    Blocks.f_152544_.m_49966_(),
                    Blocks.f_152542_.m_49966_(),
                    Blocks.f_152490_.m_49966_(),
            };
            case OVERWORLD_DEEP_DARK -> new BlockState[] {
                    Blocks.f_152550_.m_49966_(),
                    Blocks.f_220855_.m_49966_(),
                    Blocks.f_220857_.m_49966_(),
                    Blocks.f_152500_.m_49966_(),
            };
            case OVERWORLD_GLACIAL -> new BlockState[] {
                    Blocks.f_50354_.m_49966_(),
                    Blocks.f_50127_.m_49966_(),
                    Blocks.f_50568_.m_49966_(),
                    Blocks.f_50386_.m_49966_(),
            };
            case OVERWORLD_DESERT_MESA -> new BlockState[] {
                    Blocks.f_50352_.m_49966_(),
                    Blocks.f_50288_.m_49966_(),
                    Blocks.f_50394_.m_49966_(),
                    Blocks.f_49995_.m_49966_(),
            };
        };
    }

    // ── PASS 3: jagged dimensional tear ───────────────────────────────────

    private void renderJaggedDimensionalTear(PoseStack poseStack, MultiBufferSource bufferSource,
                                              float age, float tearWidth, float tearHeight,
                                              int coreRgb, int accentRgb, DimensionTheme theme, int fullBright) {
        // The 13 profile points give 12 segments, and each segment spans from point i to point
        // i+1, with y running from -height/2 to +height/2.
        int segments = TEAR_HALF_WIDTH_PROFILE.length - 1;

        // 1) Void aperture
        VertexConsumer portalConsumer = bufferSource.m_6299_(RenderType.m_173239_());
        // The aperture vertices carry only a position, unlike the coloured quads below, so they
        // are emitted directly instead of through doubleSidedQuad.
        Matrix4f portalMat = poseStack.m_85850_().m_252922_();
        for (int i = 0; i < segments; i++) {
            float frac0 = (float) i / segments;
            float frac1 = (float) (i + 1) / segments;
            float y0 = (frac0 - 0.5F) * tearHeight;
            float y1 = (frac1 - 0.5F) * tearHeight;
            // Each point sways by up to 5% of the tear width, with a phase step of 1.1 per point;
            // the same formula is repeated in all three loops so the aperture, rim and seams stay
            // aligned, and changing it in one loop would pull the layers apart.
            float flutter0 = Mth.m_14031_(age * 0.45F + i * 1.1F) * 0.05F * tearWidth;
            float flutter1 = Mth.m_14031_(age * 0.45F + (i + 1) * 1.1F) * 0.05F * tearWidth;
            float cx0 = TEAR_JAG_OFFSET_X[i] * tearWidth + flutter0;
            float cx1 = TEAR_JAG_OFFSET_X[i + 1] * tearWidth + flutter1;
            float hw0 = TEAR_HALF_WIDTH_PROFILE[i] * tearWidth * 0.72F;
            float hw1 = TEAR_HALF_WIDTH_PROFILE[i + 1] * tearWidth * 0.72F;
            // Each segment is emitted twice, the second time with reversed winding, so the
            // aperture shows from both sides just as doubleSidedQuad does.
            portalConsumer.m_252986_(portalMat, cx0 - hw0, y0, -0.05F).m_5752_();
            portalConsumer.m_252986_(portalMat, cx1 - hw1, y1, -0.05F).m_5752_();
            portalConsumer.m_252986_(portalMat, cx1 + hw1, y1, -0.05F).m_5752_();
            portalConsumer.m_252986_(portalMat, cx0 + hw0, y0, -0.05F).m_5752_();
            portalConsumer.m_252986_(portalMat, cx0 + hw0, y0, -0.05F).m_5752_();
            portalConsumer.m_252986_(portalMat, cx1 + hw1, y1, -0.05F).m_5752_();
            portalConsumer.m_252986_(portalMat, cx1 - hw1, y1, -0.05F).m_5752_();
            portalConsumer.m_252986_(portalMat, cx0 - hw0, y0, -0.05F).m_5752_();
        }

        // 2) Glowing rim + inner void tint (single consumer; per-quad alpha)
        PoseStack.Pose pose = poseStack.m_85850_();
        // Both matrices come from the same pose, so positions and normals share the billboard
        // transform.
        Matrix4f mat = pose.m_252922_();
        Matrix3f norm = pose.m_252943_();

        // Each 0xRRGGBB value is split into 0 to 255 channels for the vertex colours.
        int ar = (accentRgb >> 16) & 0xFF;
        int ag = (accentRgb >> 8) & 0xFF;
        int ab = accentRgb & 0xFF;
        int cr = (coreRgb >> 16) & 0xFF;
        int cg = (coreRgb >> 8) & 0xFF;
        int cb = coreRgb & 0xFF;
        // A white texture lets the vertex colour alone set the hue and alpha of every rim and void
        // quad.
        VertexConsumer translucent = bufferSource.m_6299_(
                RenderType.m_110473_(GalriDexModelRenderer.WHITE_TEXTURE));
        // Depth order toward the viewer runs aperture at -0.05, void at -0.02, rim at 0.02 and
        // seams at 0.03; at a 0.78 profile point on a 2.2-wide tear the half-widths are about 1.24
        // for the aperture, 1.17 for the void, 1.96 for the rim and 1.58 for the seams.
        for (int i = 0; i < segments; i++) {
            float frac0 = (float) i / segments;
            float frac1 = (float) (i + 1) / segments;
            float y0 = (frac0 - 0.5F) * tearHeight;
            float y1 = (frac1 - 0.5F) * tearHeight;
            float flutter0 = Mth.m_14031_(age * 0.45F + i * 1.1F) * 0.05F * tearWidth;
            float flutter1 = Mth.m_14031_(age * 0.45F + (i + 1) * 1.1F) * 0.05F * tearWidth;
            float cx0 = TEAR_JAG_OFFSET_X[i] * tearWidth + flutter0;
            float cx1 = TEAR_JAG_OFFSET_X[i + 1] * tearWidth + flutter1;
            float innerHw0 = TEAR_HALF_WIDTH_PROFILE[i] * tearWidth * 0.68F;
            float innerHw1 = TEAR_HALF_WIDTH_PROFILE[i + 1] * tearWidth * 0.68F;
            float outerHw0 = TEAR_HALF_WIDTH_PROFILE[i] * tearWidth * 1.12F + 0.04F;
            float outerHw1 = TEAR_HALF_WIDTH_PROFILE[i + 1] * tearWidth * 1.12F + 0.04F;

            // Translucent accent-tinted inner void
            doubleSidedQuad(mat, norm, translucent,
                    cx0 - innerHw0, y0, -0.02F,
                    cx1 - innerHw1, y1, -0.02F,
                    cx1 + innerHw1, y1, -0.02F,
                    cx0 + innerHw0, y0, -0.02F,
                    ar, ag, ab, 115, fullBright);

            // Main glowing rim band
            doubleSidedQuad(mat, norm, translucent,
                    cx0 - outerHw0, y0, 0.02F,
                    cx1 - outerHw1, y1, 0.02F,
                    cx1 - innerHw1, y1, 0.02F,
                    cx0 - innerHw0, y0, 0.02F,
                    cr, cg, cb, 210, fullBright);
            // The right band mirrors the left one; the rim fills only the span between the inner
            // and outer half-widths, so the void stays uncovered.
            doubleSidedQuad(mat, norm, translucent,
                    cx0 + innerHw0, y0, 0.02F,
                    cx1 + innerHw1, y1, 0.02F,
                    cx1 + outerHw1, y1, 0.02F,
                    cx0 + outerHw0, y0, 0.02F,
                    cr, cg, cb, 210, fullBright);
        }

        // 3) Solid white seam lines along both edges
        VertexConsumer solid = bufferSource.m_6299_(
                RenderType.m_110458_(GalriDexModelRenderer.WHITE_TEXTURE));
        // The seams sit at 0.92 of the half-width, between the void edge and the rim's outer edge,
        // and are drawn as opaque white boxes with half-thickness 0.038.
        for (int i = 0; i < segments; i++) {
            float frac0 = (float) i / segments;
            float frac1 = (float) (i + 1) / segments;
            float y0 = (frac0 - 0.5F) * tearHeight;
            float y1 = (frac1 - 0.5F) * tearHeight;
            float flutter0 = Mth.m_14031_(age * 0.45F + i * 1.1F) * 0.05F * tearWidth;
            float flutter1 = Mth.m_14031_(age * 0.45F + (i + 1) * 1.1F) * 0.05F * tearWidth;
            float cx0 = TEAR_JAG_OFFSET_X[i] * tearWidth + flutter0;
            float cx1 = TEAR_JAG_OFFSET_X[i + 1] * tearWidth + flutter1;
            float midHw0 = TEAR_HALF_WIDTH_PROFILE[i] * tearWidth * 0.92F;
            float midHw1 = TEAR_HALF_WIDTH_PROFILE[i + 1] * tearWidth * 0.92F;
            draw3DLineSegment(poseStack, solid, cx0 - midHw0, y0, 0.03F, cx1 - midHw1, y1, 0.03F,
                    0.038F, 255, 255, 255, 255);
            draw3DLineSegment(poseStack, solid, cx0 + midHw0, y0, 0.03F, cx1 + midHw1, y1, 0.03F,
                    0.038F, 255, 255, 255, 255);
        }
    }

    /** Many irregular branching cracks radiating from the rift; they grow during phase 0. */
    private void renderVolumetricSpaceFractures(PoseStack poseStack, MultiBufferSource bufferSource,
                                                 float age, int phase, int implosionDuration,
                                                 float tearHeight, int coreRgb, int accentRgb, int fullBright) {
        VertexConsumer solid = bufferSource.m_6299_(
                RenderType.m_110458_(GalriDexModelRenderer.WHITE_TEXTURE));

        // In phase 0 the cracks start at 15% of full length, reach full length at 65% of the
        // implosion and keep growing to 125%; with duration 40 and age 13 the growth is 13/26 =
        // 0.5, and other phases use a fixed 1.4.
        float growth = phase == 0
                ? Mth.m_14036_(age / (implosionDuration * 0.65F), 0.15F, 1.25F)
                : 1.4F;

        int cr = (coreRgb >> 16) & 0xFF;
        int cg = (coreRgb >> 8) & 0xFF;
        int cb = coreRgb & 0xFF;
        int ar = (accentRgb >> 16) & 0xFF;
        int ag = (accentRgb >> 8) & 0xFF;
        int ab = accentRgb & 0xFF;

        // 16 cracks at 22.5 degrees apart fill a full circle; each also gets up to 12 degrees of
        // fixed yaw offset, a pitch of up to 58 degrees and a twitch of up to 3.5 degrees.
        int fractureCount = 16;
        for (int i = 0; i < fractureCount; i++) {
            float seedAngleYaw = i * 22.5F + Mth.m_14031_(i * 4.7F) * 12F;
            float seedPitch = Mth.m_14089_(i * 3.1F) * 58F;
            float twitch = Mth.m_14031_(age * 0.65F + i * 2.3F) * 3.5F;
            poseStack.m_85836_();
            poseStack.m_252781_(Axis.f_252436_.m_252977_(seedAngleYaw + twitch));
            poseStack.m_252781_(Axis.f_252529_.m_252977_(seedPitch + twitch * 0.5F));

            // Main jagged limb + branch
            float startY = Mth.m_14031_(i * 1.9F) * (tearHeight * 0.25F);
            // Each limb starts 0.15 out along local Z, so the cracks begin just off the centre
            // rather than at it.
            float prevX = 0F;
            float prevY = startY * 0.2F;
            float prevZ = 0.15F;
            // Base lengths cycle through 1.4, 2.05, 2.7 and 3.35 by index, then scale with growth.
            float totalLen = (1.4F + (i % 4) * 0.65F) * growth;
            int steps = 4;
            for (int s = 1; s <= steps; s++) {
                float f = (float) s / steps;
                // The sideways offset is scaled by f, so a limb starts near its axis and wanders
                // up to 0.28 at its tip.
                float nextX = Mth.m_14031_(s * 2.7F + i * 1.3F + age * 0.2F) * 0.28F * f;
                float nextY = Mth.m_14089_(s * 3.4F + i * 2.1F - age * 0.15F) * 0.28F * f;
                float nextZ = 0.15F + totalLen * f;
                // Thickness tapers from 0.036 at the base to 0.0144 at the tip.
                float thickness = 0.036F * (1F - f * 0.6F);
                // The first step is white, then steps alternate core colour for even s and accent
                // colour for odd s: core at 2, accent at 3, core at 4.
                int r = s == 1 ? 255 : (s % 2 == 0 ? cr : ar);
                int g = s == 1 ? 255 : (s % 2 == 0 ? cg : ag);
                int b = s == 1 ? 255 : (s % 2 == 0 ? cb : ab);
                draw3DLineSegment(poseStack, solid, prevX, prevY, prevZ, nextX, nextY, nextZ,
                        thickness, r, g, b, 255);
                // Only even-index cracks fork, from the end of step 2; index divisible by 4 forks
                // to +X and the rest to -X, so the 8 forks alternate sides.
                if (s == 2 && (i % 2 == 0)) {
                    float forkX = nextX + ((i % 4 == 0) ? 1F : -1F) * 0.55F * growth;
                    float forkY = nextY + 0.35F * growth;
                    float forkZ = nextZ + 0.65F * growth;
                    draw3DLineSegment(poseStack, solid, nextX, nextY, nextZ, forkX, forkY, forkZ,
                            thickness * 0.65F, cr, cg, cb, 255);
                }
                // Carrying the end point forward chains the steps into one connected limb.
                prevX = nextX;
                prevY = nextY;
                prevZ = nextZ;
            }
            poseStack.m_85849_();
        }
    }

    /** Swirling debris shards around the rift, plus a pulsing distortion shell during phase 0. */
    private void renderSpatialDistortionField(PoseStack poseStack, MultiBufferSource bufferSource,
                                              float age, int phase, int implosionDuration,
                                              float tearHeight, int coreRgb, int accentRgb, int fullBright) {
        VertexConsumer translucent = bufferSource.m_6299_(
                RenderType.m_110473_(GalriDexModelRenderer.WHITE_TEXTURE));

        int cr = (coreRgb >> 16) & 0xFF;
        int cg = (coreRgb >> 8) & 0xFF;
        int cb = coreRgb & 0xFF;
        int ar = (accentRgb >> 16) & 0xFF;
        int ag = (accentRgb >> 8) & 0xFF;
        int ab = accentRgb & 0xFF;

        // (1) Small swirling debris shards drawn toward the rift
        int shardCount = 22;
        for (int i = 0; i < shardCount; i++) {
            // Spawn far, move inward — loop every ~22 ticks
            float cycle = ((age * 0.045F) + i * 0.137F) % 1F;
            // The cycle wraps every 1/0.045, about 22.2 ticks, and the 0.137 step per index
            // staggers the shards; distance runs 3.95 at cycle 0, 1.1 at 0.5 and 0.15 at 1.
            float inv = 1F - cycle;
            float dist = 3.8F * inv * inv + 0.15F;
            // The angle advances 2.4 radians over each cycle, so shards spiral in rather than fall
            // straight.
            float angle = i * 1.65F + cycle * 2.4F;
            float sx = Mth.m_14089_(angle) * dist;
            float sz = Mth.m_14031_(angle) * dist;
            // Height is scaled by the same inverse, so shards converge onto the centre plane as
            // they arrive.
            float sy = Mth.m_14031_(i * 2.3F) * (tearHeight * 0.55F) * inv;

            // Shards narrow and lengthen on the way in: width 0.24 to 0.096 and length 0.315 to
            // 0.54 over one cycle.
            float shardW = 0.24F * (0.4F + inv * 0.6F);
            float shardL = 0.45F * (1.2F - inv * 0.5F);
            // Alpha is 0 at both ends of the cycle and peaks at 135 midway, so the wrap from near
            // back to far shows no pop.
            int alpha = (int) (Mth.m_14031_(cycle * (float) Math.PI) * 135F);
            boolean useAccent = (i % 3) == 0;

            poseStack.m_85836_();
            poseStack.m_252880_(sx, sy, sz);
            poseStack.m_252781_(Axis.f_252436_.m_252977_((float) Math.toDegrees(-angle) + 90F));
            poseStack.m_252781_(Axis.f_252529_.m_252977_(i * 37F + age * 5F));

            PoseStack.Pose sPose = poseStack.m_85850_();
            doubleSidedQuad(sPose.m_252922_(), sPose.m_252943_(), translucent,
                    -shardL, -shardW, 0F, shardL, -shardW * 0.4F, 0F, shardL * 0.7F, shardW, 0F,
                    -shardL * 0.5F, shardW * 0.6F, 0F,
                    useAccent ? ar : cr, useAccent ? ag : cg, useAccent ? ab : cb,
                    alpha, fullBright);
            poseStack.m_85849_();
        }

        // (2) Subtle pressure shell (implosion only)
        if (phase == 0) {
            // Two shells half a cycle apart repeat every 1/0.055, about 18.2 ticks, and each
            // collapses from radius 4.2 to 0; at wavePhase 0.5 the box has half-extents 0.945 by
            // 1.575 and peak alpha 52.
            for (int w = 0; w < 2; w++) {
                float wavePhase = ((age * 0.055F) + w * 0.5F) % 1F;
                float radius = 4.2F * (1F - wavePhase);
                int waveAlpha = (int) (Mth.m_14031_(wavePhase * (float) Math.PI) * 52F);
                GalriDexModelRenderer.drawBoxRgba(poseStack, translucent,
                        -radius * 0.45F, -radius * 0.75F, -radius * 0.45F,
                        radius * 0.45F, radius * 0.75F, radius * 0.45F,
                        cr, cg, cb, waveAlpha, fullBright);
            }
        }
    }

    /** Reality-shatter explosion: expanding spiky shards + jagged shockwave ring. */
    private void renderRealityShatterExplosion(PoseStack poseStack, MultiBufferSource bufferSource,
                                               float eruptElapsed, int coreRgb, int accentRgb, int fullBright) {
        // The burst is timed over 16 ticks: radius eases from 0.8 to 7.6 and alpha falls linearly
        // from 175; in phase 2 the caller stops at 14 ticks, where t is 0.875 and alpha is 21.
        float t = Mth.m_14036_(eruptElapsed / 16F, 0F, 1F);
        float easeOut = 1F - (1F - t) * (1F - t);
        float radius = 0.8F + easeOut * 6.8F;
        int alpha = (int) ((1F - t) * 175F);
        VertexConsumer translucent = bufferSource.m_6299_(
                RenderType.m_110473_(GalriDexModelRenderer.WHITE_TEXTURE));
        int cr = (coreRgb >> 16) & 0xFF;
        int cg = (coreRgb >> 8) & 0xFF;
        int cb = coreRgb & 0xFF;
        int ar = (accentRgb >> 16) & 0xFF;
        int ag = (accentRgb >> 8) & 0xFF;
        int ab = accentRgb & 0xFF;

        // Spiky shards flying outward in all directions
        for (int i = 0; i < 20; i++) {
            poseStack.m_85836_();
            // 20 shards spaced 18 degrees apart cover the full circle and turn 4 degrees per tick;
            // the pitch rows repeat every five shards at -56, -28, 0, 28 and 56 degrees before
            // each shard moves out by the radius along local Z.
            poseStack.m_252781_(Axis.f_252436_.m_252977_(i * 18F + eruptElapsed * 4F));
            poseStack.m_252781_(Axis.f_252529_.m_252977_(((i % 5) - 2) * 28F));
            poseStack.m_252880_(0F, 0F, radius);
            // Shard size shrinks from 0.85 to 0.425 as t reaches 1.
            float s = 0.85F * (1F - t * 0.5F);
            PoseStack.Pose p = poseStack.m_85850_();
            // Even shards are near-white at 230, 255, 255; odd shards take the accent colour.
            doubleSidedQuad(p.m_252922_(), p.m_252943_(), translucent,
                    -s, -s * 0.6F, 0F, s, -s * 0.3F, 0F, s * 0.5F, s, 0F, -s * 0.7F, s * 0.5F, 0F,
                    (i % 2 == 0) ? 230 : ar, (i % 2 == 0) ? 255 : ag, (i % 2 == 0) ? 255 : ab,
                    alpha, fullBright);
            poseStack.m_85849_();
        }

        // Expanding jagged shockwave ring (horizontal, with a slight vertical wobble)
        int ringSegments = 16;
        // The ring grows from 0.65 to 7.85 while its thickness shrinks to 0.02275, which never
        // trips the 0.004 gate; only alpha ends it, falling to 4 or below once t passes about
        // 0.982, roughly 15.7 ticks.
        float ringRadius = 0.65F + easeOut * 7.2F;
        float ringThickness = 0.065F * (1F - t * 0.65F);
        int ringAlpha = Mth.m_14045_((int) ((1F - t) * 220F), 0, 255);
        if (ringAlpha > 4 && ringThickness > 0.004F) {
            float stepAngle = (float) (Math.PI * 2D) / ringSegments;
            float rotOffset = eruptElapsed * 0.08F;
            // The start point is at the rotation offset and the last of the 16 steps ends a full
            // turn later, so the ring closes on itself; the vertical wobble makes four waves
            // around it, with amplitude 0.12 fading by 1 - t.
            float prevX = Mth.m_14089_(rotOffset) * ringRadius;
            float prevZ = Mth.m_14031_(rotOffset) * ringRadius;
            float prevY = Mth.m_14031_(rotOffset * 4F + eruptElapsed * 0.5F) * 0.12F * (1F - t);

            for (int i = 1; i <= ringSegments; i++) {
                float angle = rotOffset + i * stepAngle;
                float nextX = Mth.m_14089_(angle) * ringRadius;
                float nextZ = Mth.m_14031_(angle) * ringRadius;
                float nextY = Mth.m_14031_(angle * 4F + eruptElapsed * 0.5F) * 0.12F * (1F - t);
                // Even segments take the core colour and odd ones white; unlike the cracks, the
                // ring goes to the translucent consumer so its alpha fades.
                boolean useCore = (i & 1) == 0;
                draw3DLineSegment(poseStack, translucent, prevX, prevY, prevZ, nextX, nextY, nextZ,
                        ringThickness,
                        useCore ? cr : 255, useCore ? cg : 255, useCore ? cb : 255,
                        ringAlpha);
                prevX = nextX;
                prevY = nextY;
                prevZ = nextZ;
            }
        }

        // Bright inner flash
        if (t < 0.55F) {
            // The flash shows for the first 55% of the burst, about 8.8 ticks, growing from
            // half-size 0.5 to 2.975 while alpha falls linearly from 140 to 0.
            float flashR = 0.5F + t * 4.5F;
            int flashAlpha = (int) ((1F - t / 0.55F) * 140F);
            GalriDexModelRenderer.drawBoxRgba(poseStack, translucent,
                    -flashR, -flashR, -flashR, flashR, flashR, flashR,
                    cr, cg, cb, flashAlpha, fullBright);
        }
    }

    /**
     * Renders flying blocks with spaghettification:
     *   - Inward drivers: orbit + radial pull + vertical lift toward rift center.
     *   - Outward bursts: rapid fling from a packed point to wide orbit zone.
     * Position is recomputed each frame from stored start offset (smooth at any FPS).
     */
    private void renderSpaghettifiedFlyingBlocks(SpatialRiftEntity entity, float age,
                                                 PoseStack poseStack, MultiBufferSource bufferSource) {
        List<SpatialRiftEntity.VisualFlyingBlock> flyingBlocks = entity.getClientFlyingBlocks();
        // With no client flying blocks the dispatcher lookup is skipped entirely.
        if (flyingBlocks.isEmpty()) return;

        BlockRenderDispatcher blockRenderer = Minecraft.m_91087_().m_91289_();

        for (SpatialRiftEntity.VisualFlyingBlock fb : flyingBlocks) {
            // Timing is relative to each block's own spawn age, so a block is drawn only from its
            // spawn until its duration ends.
            float elapsed = age - fb.spawnAge();
            if (elapsed < 0F || elapsed > fb.duration()) continue;

            float t = Mth.m_14036_(elapsed / fb.duration(), 0F, 1F);
            Vec3 start = fb.startOffset();
            double x;
            double y;
            double z;
            float scaleTransverse;
            float scaleLongitudinal;

            if (!fb.outward()) {
                // Inward: orbit + pull to center + stretch toward center
                float radialFactor = 1F - t * t;
                // The horizontal distance and angle are taken from the start offset; the spiral
                // adds orbitSign * 3.8 radians over the block's life while the radius shrinks by 1
                // - t squared, so at t = 0.5 the block is at 75% of its distance and 1.9 radians
                // round.
                double baseDist = Math.sqrt(start.f_82479_ * start.f_82479_ + start.f_82481_ * start.f_82481_);
                double baseAngle = Math.atan2(start.f_82481_, start.f_82479_);
                double spiralAngle = baseAngle + fb.orbitSign() * t * 3.8D;
                double curDist = baseDist * radialFactor;
                x = Math.cos(spiralAngle) * curDist;
                z = Math.sin(spiralAngle) * curDist;
                // Lift toward rift center height while pulling in
                y = Mth.m_14139_(t, start.f_82480_, 1.15D) + Math.sin(t * Math.PI) * 0.95D;

                // Height moves linearly to the 1.15 centre plus an arch of up to 0.95 at mid-life;
                // the base scale falls from 0.58 to 0.1276, and at t = 1 the block is 0.070 wide
                // and 0.313 long, stretched 4.45 times along its Z axis.
                float baseScale = 0.58F * (1F - t * 0.78F);
                scaleTransverse = baseScale * (1F - t * 0.45F);
                scaleLongitudinal = baseScale * (1F + t * 1.45F);
            } else {
                // Outward: pack at center, fling to orbit ring with slight rise
                float easeOut = 1F - (1F - t) * (1F - t);
                // Outward blocks start packed at the centre and ease out to their start offset,
                // rising through an arch of up to 1.35, with a uniform scale shrinking from 0.54
                // to 0.324.
                x = start.f_82479_ * easeOut;
                z = start.f_82481_ * easeOut;
                y = 1.15D + (start.f_82480_ - 1.15D) * easeOut
                        + Math.sin(t * Math.PI) * 1.35D;
                scaleTransverse = 0.54F * (1F - t * 0.4F);
                scaleLongitudinal = scaleTransverse;
            }

            poseStack.m_85836_();
            // This runs before the render method's lift, so coordinates are relative to the entity
            // origin and 1.15 is the centre height.
            poseStack.m_85837_(x, y, z);

            // Face rift center
            float yawToCenter = (float) (Mth.m_14136_(-x, -z) * (180D / Math.PI));
            // Yaw from the negated position turns local +Z toward the vertical axis through the
            // origin, so the longitudinal scale stretches each block along its line to the centre;
            // the roll then spins it at its own speed.
            poseStack.m_252781_(Axis.f_252436_.m_252977_(yawToCenter));
            poseStack.m_252781_(Axis.f_252403_.m_252977_(elapsed * fb.spinSpeed()));

            poseStack.m_85841_(scaleTransverse, scaleTransverse, scaleLongitudinal);
            // Shifting by -0.5 after scaling centres the unit block model on the computed point,
            // so scaling and spin pivot about the block centre.
            poseStack.m_252880_(-0.5F, -0.5F, -0.5F);

            try {
                // A block that throws while rendering is caught and skipped, and the loop moves
                // on.
                blockRenderer.m_110912_(fb.state(), poseStack, bufferSource,
                        0xF000F0, OverlayTexture.f_118083_);
            } catch (Exception ignored) {
            }

            poseStack.m_85849_();
        }
    }

    /** Draws a filled 3D box segment along start→end with the given thickness. */
    private void draw3DLineSegment(PoseStack poseStack, VertexConsumer consumer,
                                   float x1, float y1, float z1,
                                   float x2, float y2, float z2,
                                   float thickness, int r, int g, int b, int a) {
        float dx = x2 - x1;
        float dy = y2 - y1;
        float dz = z2 - z1;
        // fma gives dx squared plus dz squared, and then the full squared length, in one rounding
        // step each.
        float horizDistSq = Math.fma(dx, dx, dz * dz);
        float lenSq = Math.fma(dy, dy, horizDistSq);
        // Segments shorter than 1e-4 are skipped, since their direction is undefined.
        if (lenSq < 1.0E-8F) return;

        float len = Mth.m_14116_(lenSq);
        float horizDist = Mth.m_14116_(horizDistSq);
        // Yaw about the vertical, then a negated pitch, rotates local +Z onto the segment; for dx
        // 0, dy 1, dz 1 the yaw is 0, the pitch is -45 degrees and the box runs 1.414 along the
        // segment.
        float yaw = (float) (Mth.m_14136_(dx, dz) * (180D / Math.PI));
        float pitch = (float) -(Mth.m_14136_(dy, horizDist) * (180D / Math.PI));

        poseStack.m_85836_();
        poseStack.m_252880_(x1, y1, z1);
        poseStack.m_252781_(Axis.f_252436_.m_252977_(yaw));
        poseStack.m_252781_(Axis.f_252529_.m_252977_(pitch));

        // The thickness acts as a half-width, so the box cross-section is 2 * thickness square;
        // the light is always full bright and only alpha comes from the caller.
        GalriDexModelRenderer.drawBoxRgba(poseStack, consumer,
                -thickness, -thickness, 0F, thickness, thickness, len,
                r, g, b, a, 0xF000F0);

        poseStack.m_85849_();
    }

    /**
     * Draws a quad visible from both sides (front + reversed winding) so it
     * is not removed by back-face culling.
     */
    private static void doubleSidedQuad(Matrix4f mat, Matrix3f norm, VertexConsumer consumer,
                                         float x1, float y1, float z1,
                                         float x2, float y2, float z2,
                                         float x3, float y3, float z3,
                                         float x4, float y4, float z4,
                                         int r, int g, int b, int a, int light) {
        // Front-facing (+Z)
        consumer.m_252986_(mat, x1, y1, z1).m_6122_(r, g, b, a).m_7421_(0F, 0F)
                .m_86008_(OverlayTexture.f_118083_).m_85969_(light)
                .m_252939_(norm, 0F, 0F, 1F).m_5752_();
        // The UVs map the whole texture across the quad, corner 1 at (0,0) through corner 4 at
        // (1,0).
        consumer.m_252986_(mat, x2, y2, z2).m_6122_(r, g, b, a).m_7421_(0F, 1F)
                .m_86008_(OverlayTexture.f_118083_).m_85969_(light)
                .m_252939_(norm, 0F, 0F, 1F).m_5752_();
        consumer.m_252986_(mat, x3, y3, z3).m_6122_(r, g, b, a).m_7421_(1F, 1F)
                .m_86008_(OverlayTexture.f_118083_).m_85969_(light)
                .m_252939_(norm, 0F, 0F, 1F).m_5752_();
        consumer.m_252986_(mat, x4, y4, z4).m_6122_(r, g, b, a).m_7421_(1F, 0F)
                .m_86008_(OverlayTexture.f_118083_).m_85969_(light)
                .m_252939_(norm, 0F, 0F, 1F).m_5752_();

        // Back-facing (-Z) — opposite winding
        consumer.m_252986_(mat, x4, y4, z4).m_6122_(r, g, b, a).m_7421_(1F, 0F)
                .m_86008_(OverlayTexture.f_118083_).m_85969_(light)
                .m_252939_(norm, 0F, 0F, -1F).m_5752_();
        // The back face emits the corners in order 4, 3, 2, 1 with the same UVs per corner and a
        // -Z normal, so culling keeps one face from either side.
        consumer.m_252986_(mat, x3, y3, z3).m_6122_(r, g, b, a).m_7421_(1F, 1F)
                .m_86008_(OverlayTexture.f_118083_).m_85969_(light)
                .m_252939_(norm, 0F, 0F, -1F).m_5752_();
        consumer.m_252986_(mat, x2, y2, z2).m_6122_(r, g, b, a).m_7421_(0F, 1F)
                .m_86008_(OverlayTexture.f_118083_).m_85969_(light)
                .m_252939_(norm, 0F, 0F, -1F).m_5752_();
        consumer.m_252986_(mat, x1, y1, z1).m_6122_(r, g, b, a).m_7421_(0F, 0F)
                .m_86008_(OverlayTexture.f_118083_).m_85969_(light)
                .m_252939_(norm, 0F, 0F, -1F).m_5752_();
    }

    /**
     * Returns the same white texture that the translucent and seam passes bind.
     */
    @Override
    public ResourceLocation m_5478_(SpatialRiftEntity entity) {
        return GalriDexModelRenderer.WHITE_TEXTURE;
    }
}
