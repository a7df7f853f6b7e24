package com.galridex.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;

import org.joml.Matrix3f;
import org.joml.Matrix4f;

/**
 * Procedural voxel renderer for the Spatial Grenade.
 *
 * The grenade is assembled from colored axis-aligned boxes, each emitted as six
 * flat-shaded quads on a plain white texture.
 *
 * COORDINATE SYSTEM
 * -----------------
 * renderGrenade() scales the PoseStack by 1/16, so all drawBox() calls work in
 * pixel units, with the grenade body roughly filling ±4 px on the XZ plane.
 *
 * WINDOW MATRIX
 * -------------
 * The core window panes are drawn from a 7×7 grid of codes:
 *   0 → empty (not drawn)
 *   1 → outer ring, flush with the face
 *   2 → mid ring, raised 0.07 px on the front face
 *   3, 4 → bright cells, raised 0.14 px on the front face (0.12 px on the sides)
 */
public final class GalriDexModelRenderer {

    /** White texture used by all grenade voxel quads. */
    public static final ResourceLocation WHITE_TEXTURE =
            ResourceLocation.fromNamespaceAndPath("spatial_grenade", "textures/entity/white.png");

    // -------------------------------------------------------------------------
    // Color palette — all values in 0xRRGGBB
    // -------------------------------------------------------------------------
    private static final int METAL_OUTLINE       = 0x1C2025; // Darkest shadow outlines
    private static final int METAL_DARKEST       = 0x252A30; // Deep structural shadows
    private static final int METAL_DARK          = 0x353B43; // Mid shadows
    private static final int METAL_MID           = 0x4E5661; // Base armor panels
    private static final int METAL_LIGHT         = 0x6F7985; // Sunlit panels
    private static final int METAL_HIGHLIGHT     = 0x949FA2; // Specular highlights
    private static final int METAL_BRIGHT_EDGE   = 0xADB8C4; // High-contrast top trim

    private static final int TEAL_COLLAR_DARK    = 0x3D6268; // Shadow ring shade
    private static final int TEAL_COLLAR_LIGHT   = 0x5B8C93; // Top ring shade

    private static final int ORANGE_SHADOW       = 0xB84B05; // Deep button side
    private static final int ORANGE_MAIN         = 0xF28518; // Base button front
    private static final int ORANGE_HIGHLIGHT    = 0xFFB03A; // Glowing button top/specular
    private static final int ORANGE_HOT          = 0xFFE07D; // Peak charge state

    private static final int CORE_DEEP           = 0x005B66; // Background void of matrix
    private static final int CORE_TEAL           = 0x008E9B; // Active phase-out teal
    private static final int CORE_CYAN           = 0x00D8E6; // Steady cyan light
    private static final int CORE_BRIGHT         = 0x38FFFF; // Bright electrical glint
    private static final int CORE_DIAMOND        = 0xD4FFFF; // High-energy diamond flash
    private static final int CORE_WHITE          = 0xFFFFFF; // White-hot pulses

    // -------------------------------------------------------------------------
    // Iconic 7×7 Spatial Grid face matrix
    // -------------------------------------------------------------------------
    private static final int[][] CORE_WINDOW_MATRIX = {
            {0, 0, 1, 2, 1, 0, 0},
            {0, 1, 2, 3, 2, 1, 0},
            {1, 2, 3, 2, 3, 2, 1},
            {2, 3, 2, 4, 2, 3, 2},
            {1, 2, 3, 2, 3, 2, 1},
            {0, 1, 2, 3, 2, 1, 0},
            {0, 0, 1, 2, 1, 0, 0}
    };

    private GalriDexModelRenderer() {}

    /**
     * Renders the grenade as a stack of pixel-art cuboids using colored quads.
     *
     * @param pinPullProgress 0 = pin fully inserted, 1 = pin removed.
     * @param showPin         whether the pull pin is drawn.
     */
    public static void renderGrenade(PoseStack pose,
                                     MultiBufferSource buffers,
                                     int packedLight,
                                     float pinPullProgress,
                                     float buttonPressProgress,
                                     float chargeIntensity,
                                     boolean showPin,
                                     float ageInTicks) {
        pose.m_85836_();

        // Scale from pixel-space to world-space (1 px = 1/16 block)
        float pixel = 1.0f / 16.0f;
        // From here on, units are pixels. The tallest part, from -7.2 up to the button top at
        // 8.32, is about 0.97 of a block.
        pose.m_85841_(pixel, pixel, pixel);

        // Flat white texture — colors baked into vertex RGB
        VertexConsumer solid = buffers.m_6299_(RenderType.m_110458_(WHITE_TEXTURE));
        // Full block and sky light
        int fullBright = 15728880;

        // Simulated Emissive Pulsing Glow Factor + dual-harmonic phase offset
        float pulseFreq = 0.2f + (chargeIntensity * 0.75f);
        float rawSin = Mth.m_14031_(ageInTicks * pulseFreq);
        float rawSin2 = Mth.m_14031_(ageInTicks * pulseFreq * 2.0f - 0.8f);
        // rawSin spans -1..1 and the second term adds 0..0.25, so glowVal ranges from 0.15 to 1.1.
        // The clamp below only ever trims the top; for example rawSin = 1 and rawSin2 = 1 give
        // 1.1, which becomes 1.0.
        float glowVal = 0.5f + 0.35f * rawSin + 0.25f * Math.max(0.0f, rawSin2);
        float pulse = Mth.m_14036_(glowVal, 0.0f, 1.0f);

        // Engaged detail lighting (emissive when button pressed or charged)
        boolean innerHot = buttonPressProgress > 0.45f || chargeIntensity > 0.05f;
        // Once armed (button past 0.45 or any charge above 0.05), the orange markers ignore world
        // light. Otherwise they follow packedLight.
        int detailLight = innerHot ? fullBright : packedLight;

        // Collar vent as a non-linear lever/spring — fast kickstart then bouncy settle
        float collarVentNorm = Mth.m_14036_((buttonPressProgress - 0.42f) / 0.38f, 0.0f, 1.0f);
        // collarVentNorm maps a button press of 0.42..0.80 onto 0..1. The sine term front-loads
        // the motion: norm 0.5 gives 0.675. Because sin(pi) is near zero, the value settles back
        // to about 1 at norm 1, so the collar travel tops out near 0.42 px plus the pulse term.
        float collarVentSpring = collarVentNorm > 0.0f
                ? collarVentNorm * (1.0f + 0.35f * Mth.m_14031_(collarVentNorm * (float) Math.PI))
                : 0.0f;

        // Vertical collar offset that pushes the base and head apart when the button is pressed
        float collarVentOffset = (collarVentSpring * 0.42f)
                + (innerHot ? pulse * 0.14f * (0.4f + chargeIntensity) : 0.0f);

        pose.m_85836_();
        // Only the base (here) and the head (shifted up by the same amount further on) move. The
        // core chamber between them stays put, and its backing block instead stretches by half the
        // offset at each end.
        pose.m_252880_(0.0f, -collarVentOffset, 0.0f);

        // --- Heavy Metallic Cuboid Base (Bottom Segment cross-shape repositioned) ---
        drawBox(pose, solid, -2.2f, -7.2f, -2.2f, 2.2f, -6.5f, 2.2f, METAL_OUTLINE, packedLight);
        drawBox(pose, solid, -2.9f, -6.5f, -2.9f, 2.9f, -5.8f, 2.9f, METAL_DARKEST, packedLight);

        drawBox(pose, solid, -3.7f, -5.8f, -2.3f, 3.7f, -3.6f, 2.3f, METAL_MID, packedLight);
        drawBox(pose, solid, -2.3f, -5.8f, -3.7f, 2.3f, -3.6f, 3.7f, METAL_MID, packedLight);
        drawBox(pose, solid, -3.1f, -5.8f, -3.1f, 3.1f, -3.6f, 3.1f, METAL_LIGHT, packedLight);

        // The lower corner armour occupies y = -5.65..-3.75 px, inside the base's -5.8..-3.6 band.
        drawCornerArmorSegments(pose, solid, -5.65f, -3.75f, packedLight);

        // --- High-Contrast Accented Panels on the Base ---
        // Front-Back panel outlines
        drawBox(pose, solid, -1.15f, -5.85f, -3.78f, -0.45f, -3.55f, 3.78f, METAL_OUTLINE, packedLight);
        drawBox(pose, solid, 0.45f, -5.85f, -3.78f, 1.15f, -3.55f, 3.78f, METAL_OUTLINE, packedLight);
        // Left-Right panel outlines
        drawBox(pose, solid, -3.78f, -5.85f, -0.8f, 3.78f, -3.55f, 0.8f, METAL_DARKEST, packedLight);

        // Side Warning Markings (Orange jewels on base)
        drawBox(pose, solid, -3.25f, -5.2f, -3.82f, -1.45f, -4.15f, -3.65f, METAL_OUTLINE, packedLight);
        drawBox(pose, solid, -3.1f, -5.05f, -3.86f, -1.6f, -4.3f, -3.7f,
                innerHot ? ORANGE_HIGHLIGHT : ORANGE_MAIN, detailLight);

        // --- Metal Clamp Shoulders above Ribbed Core ---
        drawBox(pose, solid, -3.45f, -3.6f, -2.5f, 3.45f, -2.95f, 2.5f, TEAL_COLLAR_DARK, packedLight);
        drawBox(pose, solid, -2.5f, -3.6f, -3.45f, 2.5f, -2.95f, 3.45f, TEAL_COLLAR_DARK, packedLight);
        drawBox(pose, solid, -3.05f, -3.55f, -3.05f, 3.05f, -2.9f, 3.05f, TEAL_COLLAR_LIGHT, packedLight);
        // Everything from here until the head is drawn without the collar offset.
        pose.m_85849_();

        // --- Beveled Ribbed Core Chamber ---
        drawBox(pose, solid, -3.15f, -2.95f, -3.15f, -2.15f, 2.85f, -2.15f, METAL_DARKEST, packedLight);
        drawBox(pose, solid, 2.15f, -2.95f, -3.15f, 3.15f, 2.85f, -2.15f, METAL_DARKEST, packedLight);
        drawBox(pose, solid, -3.15f, -2.95f, 2.05f, -2.15f, 2.85f, 3.15f, METAL_DARKEST, packedLight);
        drawBox(pose, solid, 2.15f, -2.95f, 2.05f, 3.15f, 2.85f, 3.15f, METAL_DARKEST, packedLight);

        // Angled faces around the central core cage
        drawBox(pose, solid, -2.65f, -2.95f, 1.75f, 2.65f, 2.85f, 3.35f, METAL_MID, packedLight);

        // --- Rear panel ---
        drawBox(pose, solid, -2.15f, -2.75f, 3.25f, 2.15f, 2.65f, 3.55f, METAL_LIGHT, packedLight);

        // Vertical trim strips
        drawBox(pose, solid, -0.95f, -2.85f, 3.45f, -0.45f, 2.75f, 3.6f, METAL_OUTLINE, packedLight);
        drawBox(pose, solid, 1.35f, -1.75f, 3.45f, 2.05f, 1.65f, 3.62f, METAL_OUTLINE, packedLight);
        drawBox(pose, solid, 1.48f, -1.55f, 3.5f, 1.92f, 1.45f, 3.66f,
                innerHot ? ORANGE_HIGHLIGHT : ORANGE_MAIN, detailLight);

        // Horizontal side plates
        drawBox(pose, solid, -0.25f, 0.35f, 3.48f, 0.85f, 0.85f, 3.62f, METAL_OUTLINE, packedLight);
        drawBox(pose, solid, 0.4f, -0.35f, 3.48f, 0.85f, 0.35f, 3.62f, METAL_OUTLINE, packedLight);
        drawBox(pose, solid, -0.25f, -0.85f, 3.48f, 0.85f, -0.35f, 3.62f, METAL_OUTLINE, packedLight);
        drawBox(pose, solid, -0.25f, -1.45f, 3.48f, 0.2f, -0.85f, 3.62f, METAL_OUTLINE, packedLight);
        drawBox(pose, solid, -0.25f, -1.45f, 3.48f, 0.85f, -1.05f, 3.62f, METAL_OUTLINE, packedLight);

        // Glowing core backing block, stretched with the collar vent
        drawBox(pose, solid, -2.25f, -2.95f - collarVentOffset * 0.5f, -2.35f,
                2.25f, 2.85f + collarVentOffset * 0.5f, 1.85f, CORE_DEEP, fullBright);

        // Draw the 7×7 Spatial Matrix layout on the front and both side window panes
        renderCorePixelMatrixFront(pose, solid, -2.85f, pulse, innerHot, fullBright);
        renderCorePixelMatrixSide(pose, solid, -2.85f, true,  pulse, innerHot, fullBright);
        renderCorePixelMatrixSide(pose, solid, 2.85f,  false, pulse, innerHot, fullBright);

        // --- Inner Diamond Mirror / Starlight pulsing ---
        float corePulse = 0.88f + pulse * (0.28f + chargeIntensity * 0.42f);
        pose.m_85836_();
        pose.m_252880_(0.0f, -0.05f, -0.4f);
        // Spin rates are in degrees per tick and scale with charge. About Y, the rate is 5°/tick
        // idle and 21°/tick at charge 1.
        pose.m_252781_(Axis.f_252436_.m_252977_(ageInTicks * (5.0f + chargeIntensity * 16.0f)));
        pose.m_252781_(Axis.f_252403_.m_252977_(45.0f + ageInTicks * (2.0f + chargeIntensity * 9.0f)));

        // corePulse ranges from 0.88 (pulse 0) to 1.58 (pulse 1, charge 1). The cube's half-size
        // therefore grows from about 0.84 to 1.50 px.
        drawBox(pose, solid, -0.95f * corePulse, -0.95f * corePulse, -0.95f * corePulse,
                0.95f * corePulse, 0.95f * corePulse, 0.95f * corePulse, CORE_WHITE, fullBright);
        pose.m_85849_();

        // Four spinning energy arcs while armed
        if (innerHot) {
            for (int starIdx = 0; starIdx < 4; starIdx++) {
                // The four arcs start 90° apart and turn together at 18° per tick.
                float spin = (ageInTicks * 18.0f) + (starIdx * 90.0f);
                pose.m_85836_();
                pose.m_252781_(Axis.f_252436_.m_252977_(spin));
                float zigzag = Mth.m_14031_(ageInTicks * 2.4f + starIdx * 1.7f) * 0.45f;
                // The lower and upper halves use opposite zigzag offsets, so the arc bends into a
                // kink at y ≈ 0.
                drawBox(pose, solid, zigzag - 0.14f, -2.8f, -3.18f, zigzag + 0.14f, 0.0f, -3.02f, CORE_WHITE, fullBright);
                drawBox(pose, solid, -zigzag - 0.14f, -0.1f, -3.18f, -zigzag + 0.14f, 2.7f, -3.02f, CORE_BRIGHT, fullBright);
                pose.m_85849_();
            }
        }

        // --- Upper Cuboid Metal Head ---
        pose.m_85836_();
        pose.m_252880_(0.0f, collarVentOffset, 0.0f);

        // Metal collar bands under the top segment
        drawBox(pose, solid, -3.45f, 2.8f, -2.5f, 3.45f, 3.45f, 2.5f, TEAL_COLLAR_DARK, packedLight);
        drawBox(pose, solid, -2.5f, 2.8f, -3.45f, 2.5f, 3.45f, 3.45f, TEAL_COLLAR_DARK, packedLight);
        drawBox(pose, solid, -3.05f, 2.85f, -3.05f, 3.05f, 3.45f, 3.05f, TEAL_COLLAR_LIGHT, packedLight);

        // Main upper shell box
        drawBox(pose, solid, -3.7f, 3.45f, -2.3f, 3.7f, 5.1f, 2.3f, METAL_LIGHT, packedLight);
        drawBox(pose, solid, -2.3f, 3.45f, -3.7f, 2.3f, 5.1f, 3.7f, METAL_LIGHT, packedLight);
        drawBox(pose, solid, -3.1f, 3.45f, -3.1f, 3.1f, 5.1f, 3.1f, METAL_HIGHLIGHT, packedLight);

        drawCornerArmorSegments(pose, solid, 3.55f, 5.05f, packedLight);

        // Upper shoulder side warning plates
        drawBox(pose, solid, -1.15f, 3.4f, -3.78f, -0.45f, 5.15f, 3.78f, METAL_OUTLINE, packedLight);
        drawBox(pose, solid, 0.45f, 3.4f, -3.78f, 1.15f, 5.15f, 3.78f, METAL_OUTLINE, packedLight);
        drawBox(pose, solid, -3.78f, 3.4f, -0.8f, 3.78f, 5.15f, 0.8f, METAL_DARKEST, packedLight);

        // Side orange markers on left shoulder
        drawBox(pose, solid, -3.25f, 3.85f, -3.82f, -1.45f, 4.85f, -3.65f, METAL_OUTLINE, packedLight);
        drawBox(pose, solid, -3.1f, 4.0f, -3.86f, -1.6f, 4.7f, -3.7f,
                innerHot ? ORANGE_HIGHLIGHT : ORANGE_MAIN, detailLight);

        // Top plate and outer structural frame
        drawBox(pose, solid, -3.0f, 5.1f, -2.1f, 3.0f, 5.55f, 2.1f, METAL_BRIGHT_EDGE, packedLight);
        drawBox(pose, solid, -2.1f, 5.1f, -3.0f, 2.1f, 5.55f, 3.0f, METAL_BRIGHT_EDGE, packedLight);
        drawBox(pose, solid, -2.55f, 5.1f, -2.55f, 2.55f, 5.55f, 2.55f, METAL_HIGHLIGHT, packedLight);

        // Sensor neck column & mechanical flush pin area
        drawBox(pose, solid, -1.95f, 5.55f, -1.95f, 1.95f, 6.25f, 1.95f, METAL_OUTLINE, packedLight);
        drawBox(pose, solid, -2.35f, 6.25f, -2.35f, 2.35f, 7.45f, 2.35f, METAL_MID, packedLight);
        drawBox(pose, solid, -2.15f, 7.45f, -2.15f, 2.15f, 7.75f, 2.15f, METAL_BRIGHT_EDGE, packedLight);

        // Slightly recessed pull-pin hole on the top
        drawBox(pose, solid, -1.25f, 7.5f, -1.25f, 1.25f, 7.8f, 1.25f, METAL_OUTLINE, packedLight);

        // --- Giant Glossy Interactive Orange Trigger Button ---
        float slamCurve = Mth.m_14036_((buttonPressProgress - 0.25f) / 0.35f, 0.0f, 1.0f);
        // slamCurve maps a press of 0.25..0.60 onto 0..1. The cap's top then drops from 8.32 to
        // 7.78 px, just below the 7.8 px top of the pin hole.
        float buttonDepress = slamCurve * 0.54f;
        // Above 0.4 the button shifts toward ORANGE_HOT with the pulse and is lit at full
        // brightness regardless of world light.
        int buttonMain = buttonPressProgress > 0.4f
                ? lerpColor(ORANGE_MAIN, ORANGE_HOT, pulse)
                : ORANGE_MAIN;
        int buttonLight = buttonPressProgress > 0.4f ? fullBright : packedLight;

        drawBox(pose, solid, -0.95f, 7.55f - buttonDepress, -0.95f, 0.95f, 8.2f - buttonDepress, 0.95f, ORANGE_SHADOW, buttonLight);
        drawBox(pose, solid, -0.8f, 7.68f - buttonDepress, -0.8f, 0.8f, 8.32f - buttonDepress, 0.8f, buttonMain, buttonLight);
        pose.m_85849_();

        // --- Segmented Hinged Pixel Armor Flap ---
        boolean keepOpen = innerHot;

        pose.m_85836_();
        // Translating to the hinge at x = -2.2, y = 5.8 plus the collar offset, rotating, and
        // translating back makes the flap swing about that edge rather than the origin. At full
        // spring and charge 1, the angle is 11.5° with ±1.8° of flutter.
        if (keepOpen) {
            float flutter = Mth.m_14031_(ageInTicks * 2.4f) * 1.8f * (0.4f + chargeIntensity * 0.6f);
            float lift = 11.5f * collarVentSpring;
            float hingeAngle = lift + flutter;
            pose.m_252880_(-2.2f, 5.8f + collarVentOffset, 0.0f);
            pose.m_252781_(Axis.f_252403_.m_252977_(hingeAngle));
            pose.m_252880_(2.2f, -(5.8f + collarVentOffset), 0.0f);
        }
        // Inner flap segment
        drawBox(pose, solid, -4.15f, 5.45f, -1.15f, -1.85f, 6.45f, 1.15f, METAL_DARK, packedLight);
        drawBox(pose, solid, -3.95f, 6.45f, -0.95f, -2.05f, 6.75f, 0.95f, METAL_MID, packedLight);
        // Mid-length flap segment
        drawBox(pose, solid, -4.95f, 4.15f, -1.2f, -3.45f, 5.75f, 1.2f, METAL_DARKEST, packedLight);
        // Outer/Outstretching flap tip
        drawBox(pose, solid, -5.45f, 2.75f, -1.25f, -3.95f, 4.45f, 1.25f, METAL_DARK, packedLight);
        drawBox(pose, solid, -5.75f, -3.25f, -1.28f, -4.25f, 3.05f, 1.28f, METAL_DARKEST, packedLight);
        drawBox(pose, solid, -5.55f, -3.05f, -1.05f, -4.15f, 2.85f, 1.05f, METAL_DARK, packedLight);
        drawBox(pose, solid, -5.25f, -4.65f, -1.2f, -3.65f, -3.05f, 1.2f, METAL_DARKEST, packedLight);
        drawBox(pose, solid, -4.55f, -5.25f, -1.1f, -3.25f, -4.25f, 1.1f, METAL_OUTLINE, packedLight);
        // Tip reveal glowing warning light
        drawBox(pose, solid, -5.82f, -1.85f, -0.58f, -5.6f, 1.85f, 0.58f, METAL_OUTLINE, packedLight);
        drawBox(pose, solid, -5.88f, -1.65f, -0.42f, -5.68f, 1.65f, 0.42f,
                innerHot ? lerpColor(ORANGE_MAIN, ORANGE_HOT, pulse) : ORANGE_MAIN, detailLight);
        pose.m_85849_();

        // --- Pull pin ---
        if (showPin && pinPullProgress < 0.99f) {
            pose.m_85836_();
            pose.m_252880_(0.0f, collarVentOffset, 0.0f);

            // The pin animation splits at 0.58. The first 58% is tension and the last 42% is free
            // flight, and each phase is renormalised to 0..1. At fly = 0 the release pose is
            // (-1.45, 0, -0.45) with 24° about Z and -18° about Y. That is the same pose the
            // tension phase ends on, so the pin does not jump at the switch.
            if (pinPullProgress < 0.58f) {
                // Tension phase: the pin strains outward with a small vibration
                float tension = pinPullProgress / 0.58f;
                float strainVib = Mth.m_14031_(ageInTicks * 6.5f) * 0.18f * tension;
                pose.m_252880_(-tension * 1.45f + strainVib, strainVib * 0.5f, -tension * 0.45f);
                pose.m_252781_(Axis.f_252403_.m_252977_(tension * 24.0f));
                pose.m_252781_(Axis.f_252436_.m_252977_(-tension * 18.0f));
            } else {
                // Release phase: the pin flies off along an arc while tumbling
                float fly = (pinPullProgress - 0.58f) / 0.42f;
                float pullX = -1.45f - fly * 8.5f;
                // This is a parabola in fly. It peaks near fly = 0.21 at about +0.19 px and ends
                // at -2.4 px when fly = 1.
                float pullY = 1.8f * fly - 4.2f * fly * fly;
                float pullZ = -0.45f - fly * 4.2f;
                pose.m_252880_(pullX, pullY, pullZ);
                pose.m_252781_(Axis.f_252403_.m_252977_(24.0f + fly * 340.0f));
                pose.m_252781_(Axis.f_252529_.m_252977_(fly * 420.0f));
                pose.m_252781_(Axis.f_252436_.m_252977_(-18.0f - fly * 220.0f));
            }

            drawBox(pose, solid, -2.5f, 5.72f, -2.15f, 1.6f, 6.08f, -1.78f, METAL_BRIGHT_EDGE, packedLight);
            drawBox(pose, solid, -3.65f, 5.25f, -2.55f, -2.15f, 5.58f, -1.45f, METAL_BRIGHT_EDGE, packedLight);
            drawBox(pose, solid, -3.65f, 6.12f, -2.55f, -2.15f, 6.45f, -1.45f, METAL_BRIGHT_EDGE, packedLight);
            drawBox(pose, solid, -3.75f, 5.25f, -2.55f, -3.35f, 6.45f, -1.45f, METAL_HIGHLIGHT, packedLight);
            drawBox(pose, solid, -2.45f, 5.25f, -2.55f, -2.1f, 6.45f, -1.45f, METAL_HIGHLIGHT, packedLight);

            pose.m_85849_();
        }

        // --- Dynamic floating particle motes / spatial rift dust ---
        int moteCount = innerHot ? 9 : 5;
        // The phase step of 1.256 is close to 2π/5, so the five idle motes sit evenly around the
        // circle. With nine motes, the extra four overlap that spacing.
        for (int i = 0; i < moteCount; i++) {
            float phase = ageInTicks * (0.09f + chargeIntensity * 0.2f) + (i * 1.256f);
            float radius = 4.4f + 0.95f * Mth.m_14031_(phase * 1.4f + i);
            float mx = Mth.m_14089_(phase) * radius;
            float mz = Mth.m_14031_(phase) * radius - 0.4f;
            // i % 4 puts the motes on four height tiers 1.35 px apart: -1.8, -0.45, 0.9 and 2.25,
            // before the bob is added.
            float my = -1.8f + (i % 4) * 1.35f + Mth.m_14031_(phase * 1.8f) * 0.95f;
            float moteSize = innerHot ? 0.4f : 0.3f;

            int moteColor = (i % 2 == 0) ? CORE_BRIGHT : CORE_DIAMOND;
            drawBox(pose, solid, mx - moteSize, my - moteSize, mz - moteSize, mx + moteSize, my + moteSize, mz + moteSize, moteColor, fullBright);
        }

        // --- Translucent expanding shockwave ---
        VertexConsumer glass = buffers.m_6299_(RenderType.m_110473_(WHITE_TEXTURE));
        // The shockwave exists only while the press is between 0.38 and 0.98. Over that window
        // shockFrac runs 0..1, the radius grows from 3.2 to 8.0 px, alpha falls from 185 to 0, and
        // the slab's half-height shrinks from 0.45 to 0.225. At a press of 0.68 the radius is 5.6
        // and alpha is 92.
        if (buttonPressProgress > 0.38f && buttonPressProgress < 0.98f) {
            float shockFrac = (buttonPressProgress - 0.38f) / 0.6f;
            float shockRadius = 3.2f + shockFrac * 4.8f;
            int shockAlpha = (int)((1.0f - shockFrac) * 185.0f);
            drawBoxRgba(pose, glass, -shockRadius, -0.45f * (1.0f - shockFrac * 0.5f), -shockRadius, shockRadius, 0.45f * (1.0f - shockFrac * 0.5f), shockRadius, 0x50, 0xFF, 0xFF, shockAlpha, fullBright);
        }

        // Translucent pulsing cage bubble around the core
        float windowPulse = 0.14f + pulse * (0.18f + chargeIntensity * 0.34f);
        // Without clamping, the value runs from 72 up to 186 at pulse 1 and charge 1. The upper
        // bound therefore trims it to 185, and the lower bound of 45 only applies if charge goes
        // negative.
        int glassAlpha = Mth.m_14045_((int)(72.0f + pulse * 54.0f + chargeIntensity * 60.0f), 45, 185);

        drawBoxRgba(pose, glass, -3.05f - windowPulse, -2.9f - windowPulse - collarVentOffset * 0.4f, -3.05f - windowPulse, 3.05f + windowPulse, 2.8f + windowPulse + collarVentOffset * 0.4f, 1.85f + windowPulse, 0x00, 0xEB, 0xFF, glassAlpha, fullBright);

        pose.m_85849_();
    }

    /** Draws the four corner armor blocks between the given heights. */
    private static void drawCornerArmorSegments(PoseStack pose, VertexConsumer v, float y1, float y2, int light) {
        drawBox(pose, v, -3.45f, y1, -3.45f, -1.25f, y2, -1.25f, METAL_LIGHT, light);
        drawBox(pose, v, 1.25f, y1, -3.45f, 3.45f, y2, -1.25f, METAL_LIGHT, light);
        drawBox(pose, v, -3.45f, y1, 1.25f, -1.25f, y2, 3.45f, METAL_MID, light);
        drawBox(pose, v, 1.25f, y1, 1.25f, 3.45f, y2, 3.45f, METAL_MID, light);
    }

    /** Renders the MATRIX symbol directly onto the front face pane. */
    private static void renderCorePixelMatrixFront(PoseStack pose,
                                                   VertexConsumer v,
                                                   float zFace,
                                                   float pulse,
                                                   boolean charged,
                                                   int fullBright) {
        // With 0.72 px cells, the origin of -2.52 centres the seven columns on x = 0, spanning
        // -2.52..2.52.
        float cellSize = 0.72f;
        float originX = -3.5f * cellSize;
        float originY = -3.5f * cellSize - 0.05f;

        for (int py = 0; py < 7; py++) {
            for (int px = 0; px < 7; px++) {
                int matrixVal = CORE_WINDOW_MATRIX[py][px];
                if (matrixVal == 0) {
                    continue; // Gap/void
                }

                int color = resolveMatrixColor(matrixVal, pulse, charged);
                float x1 = originX + px * cellSize;
                // (6 - py) flips the rows so that matrix row 0 is drawn at the top.
                float y1 = originY + (6 - py) * cellSize;

                // Negative offsets extend the cell toward -Z, out past the face at zFace. Every
                // cell reaches back to zFace + 0.35, so raised cells are simply thicker slabs.
                float depthOffset = (matrixVal >= 3) ? -0.14f : ((matrixVal == 2) ? -0.07f : 0.0f);
                drawBox(pose, v, x1, y1, zFace + depthOffset, x1 + cellSize, y1 + cellSize, zFace + 0.35f, color, fullBright);
            }
        }
    }

    /** Renders the MATRIX symbol on the side face panes. */
    private static void renderCorePixelMatrixSide(PoseStack pose,
                                                  VertexConsumer v,
                                                  float xFace,
                                                  boolean leftSide,
                                                  float pulse,
                                                  boolean charged,
                                                  int fullBright) {
        float cellSize = 0.66f;
        // The side grid spans z = -2.508..2.112, so it is not centred on z = 0 the way the front
        // grid is.
        float originZ = -3.8f * cellSize;
        float originY = -3.5f * cellSize - 0.05f;
        // Explicitly check side: -X (left) is 'true', +X (right) is 'false'
        float dir = leftSide ? -1.0f : 1.0f;

        for (int py = 0; py < 7; py++) {
            for (int pz = 0; pz < 7; pz++) {
                int matrixVal = CORE_WINDOW_MATRIX[py][pz];
                if (matrixVal == 0) {
                    continue; // Gap/void
                }

                int color = resolveMatrixColor(matrixVal, pulse, charged);
                float z1 = originZ + pz * cellSize;
                float y1 = originY + (6 - py) * cellSize;

                // dir pushes only codes 3 and 4 outward, to x = -2.97 on the left and 2.97 on the
                // right. Code 2 gets no raise on the sides.
                float depthOffset = (matrixVal >= 3) ? (0.12f * dir) : 0.0f;
                // The slab always extends 0.35 px inward from the face, toward x = 0.
                float minX = leftSide ? (xFace + depthOffset) : (xFace - 0.35f);
                float maxX = leftSide ? (xFace + 0.35f) : (xFace + depthOffset);
                drawBox(pose, v, minX, y1, z1, maxX, y1 + cellSize, z1 + cellSize, color, fullBright);
            }
        }
    }

    private static int resolveMatrixColor(int matrixValue, float pulse, boolean charged) {
        return switch (matrixValue) {
            // Neither matrix renderer ever reaches this case, because both skip 0 before resolving
            // a colour.
            case 0 -> CORE_DEEP;
            case 1 -> charged ? lerpColor(CORE_TEAL, CORE_CYAN, pulse * 0.6f) : CORE_TEAL;
            case 2 -> charged ? lerpColor(CORE_CYAN, CORE_BRIGHT, pulse * 0.85f) : CORE_CYAN;
            case 3 -> charged ? lerpColor(CORE_DIAMOND, CORE_WHITE, pulse) : CORE_DIAMOND;
            // The default branch covers 4 and any other nonzero code.
            default -> charged ? lerpColor(CORE_BRIGHT, CORE_WHITE, pulse) : CORE_BRIGHT;
        };
    }

    /** Linearly interpolates between two packed RGB colors. t is 0..1. */
    public static int lerpColor(int c1, int c2, float t) {
        // Clamping t keeps every channel between its two endpoints, so it stays within 0..255.
        // Results truncate toward zero. For example, lerpColor(0xF28518, 0xFFE07D, 0.5) gives
        // 0xF8B24A.
        t = Mth.m_14036_(t, 0.0f, 1.0f);
        int r1 = (c1 >> 16) & 0xFF;
        int g1 = (c1 >> 8) & 0xFF;
        int b1 = c1 & 0xFF;

        int r2 = (c2 >> 16) & 0xFF;
        int g2 = (c2 >> 8) & 0xFF;
        int b2 = c2 & 0xFF;

        int r = (int)(r1 + (r2 - r1) * t);
        int g = (int)(g1 + (g2 - g1) * t);
        int b = (int)(b1 + (b2 - b1) * t);

        // The result carries no alpha byte. Bits above 0xFFFFFF in the inputs are dropped.
        return (r << 16) | (g << 8) | b;
    }

    /** Draws an opaque solid axis box (standard visual builder). */
    public static void drawBox(PoseStack pose,
                               VertexConsumer v,
                               float x1, float y1, float z1,
                               float x2, float y2, float z2,
                               int rgb,
                               int light) {
        // Any alpha bits in rgb are ignored, and the box is always emitted with alpha 255.
        int r = (rgb >> 16) & 0xFF;
        int g = (rgb >> 8) & 0xFF;
        int b = rgb & 0xFF;

        drawBoxRgba(pose, v, x1, y1, z1, x2, y2, z2, r, g, b, 255, light);
    }

    /** Draws an axis-aligned box with explicit per-vertex RGBA. */
    public static void drawBoxRgba(PoseStack pose,
                                   VertexConsumer v,
                                   float x1, float y1, float z1,
                                   float x2, float y2, float z2,
                                   int r, int g, int b, int a,
                                   int light) {
        // Sorting each axis lets callers pass corners in either order. The side-pane code relies
        // on this, since its min and max can come from either side. A zero-thickness box still
        // emits all six quads.
        float minX = Math.min(x1, x2), maxX = Math.max(x1, x2);
        float minY = Math.min(y1, y2), maxY = Math.max(y1, y2);
        float minZ = Math.min(z1, z2), maxZ = Math.max(z1, z2);

        PoseStack.Pose last = pose.m_85850_();
        Matrix4f mat = last.m_252922_();
        Matrix3f norm = last.m_252943_();

        // The fake lighting is per face. Top is ×1.08 (capped at 255), bottom ×0.62, -Z ×0.95, +Z
        // ×0.82 and both X sides ×0.78. For METAL_MID's red channel of 78, this gives 84 on top
        // and 48 on the bottom. The other factors are below 1 and need no cap.
        int rTop = Math.min(255, (int)(r * 1.08f));
        int gTop = Math.min(255, (int)(g * 1.08f));
        int bTop = Math.min(255, (int)(b * 1.08f));
        quad(mat, norm, v, minX, maxY, minZ, minX, maxY, maxZ, maxX, maxY, maxZ, maxX, maxY, minZ,
                0f, 1f, 0f, rTop, gTop, bTop, a, light);

        int rBot = (int)(r * 0.62f), gBot = (int)(g * 0.62f), bBot = (int)(b * 0.62f);
        quad(mat, norm, v, minX, minY, maxZ, minX, minY, minZ, maxX, minY, minZ, maxX, minY, maxZ,
                0f, -1f, 0f, rBot, gBot, bBot, a, light);

        int rFront = (int)(r * 0.95f), gFront = (int)(g * 0.95f), bFront = (int)(b * 0.95f);
        // The -Z face gets the brightest side shade, which matches the front window pane drawn at
        // z = -2.85.
        quad(mat, norm, v, maxX, maxY, minZ, maxX, minY, minZ, minX, minY, minZ, minX, maxY, minZ,
                0f, 0f, -1f, rFront, gFront, bFront, a, light);

        int rBack = (int)(r * 0.82f), gBack = (int)(g * 0.82f), bBack = (int)(b * 0.82f);
        quad(mat, norm, v, minX, maxY, maxZ, minX, minY, maxZ, maxX, minY, maxZ, maxX, maxY, maxZ,
                0f, 0f, 1f, rBack, gBack, bBack, a, light);

        int rSide = (int)(r * 0.78f), gSide = (int)(g * 0.78f), bSide = (int)(b * 0.78f);
        quad(mat, norm, v, maxX, maxY, maxZ, maxX, minY, maxZ, maxX, minY, minZ, maxX, maxY, minZ,
                1f, 0f, 0f, rSide, gSide, bSide, a, light);
        quad(mat, norm, v, minX, maxY, minZ, minX, minY, minZ, minX, minY, maxZ, minX, maxY, maxZ,
                -1f, 0f, 0f, rSide, gSide, bSide, a, light);
    }

    /** Emits one textured, shaded, per-colored quad (4 vertices). */
    private static void quad(Matrix4f mat, Matrix3f norm, VertexConsumer v,
                             float x1, float y1, float z1, float x2, float y2, float z2,
                             float x3, float y3, float z3, float x4, float y4, float z4,
                             float nx, float ny, float nz, int r, int g, int b, int a, int light) {
        // The UVs span the whole texture, so every quad samples WHITE_TEXTURE across its full
        // area. The vertex colour alone decides the visible shade.
        v.m_252986_(mat, x1, y1, z1).m_6122_(r, g, b, a).m_7421_(0.0f, 0.0f)
                .m_86008_(OverlayTexture.f_118083_).m_85969_(light).m_252939_(norm, nx, ny, nz).m_5752_();
        v.m_252986_(mat, x2, y2, z2).m_6122_(r, g, b, a).m_7421_(0.0f, 1.0f)
                .m_86008_(OverlayTexture.f_118083_).m_85969_(light).m_252939_(norm, nx, ny, nz).m_5752_();
        v.m_252986_(mat, x3, y3, z3).m_6122_(r, g, b, a).m_7421_(1.0f, 1.0f)
                .m_86008_(OverlayTexture.f_118083_).m_85969_(light).m_252939_(norm, nx, ny, nz).m_5752_();
        v.m_252986_(mat, x4, y4, z4).m_6122_(r, g, b, a).m_7421_(1.0f, 0.0f)
                .m_86008_(OverlayTexture.f_118083_).m_85969_(light).m_252939_(norm, nx, ny, nz).m_5752_();
    }
}
