/*
 * Adds client-side feedback for the grenade item and nearby spatial rifts: camera shake and roll,
 * field-of-view pulses, a colored screen-edge glow, and an in-world throw-trajectory preview with
 * a landing reticle. Each Forge client event handler reads the local player, the item's use
 * progress and the last client throw timestamp. Three handlers also look up the nearest rift
 * through a lookup shared within a game tick. All effects add to or multiply the values the event
 * already carries, so they stack with other modifiers rather than replacing them. The trajectory
 * preview fills shared static coordinate arrays and then draws them within the same call.
 */
package com.galridex.client;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;
import com.galridex.config.GalriDexConfig;
import com.galridex.entity.SpatialRiftEntity;
import com.galridex.item.GalriDexItem;
import com.galridex.mechanics.DimensionTheme;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceKey;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ComputeFovModifierEvent;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.client.event.ViewportEvent;
import net.minecraftforge.client.gui.overlay.VanillaGuiOverlay;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.joml.Matrix4f;

/**
 * Every handler is a static method on the Forge event bus for the client only, so the class keeps
 * no instances and holds all its state in static fields.
 */
@Mod.EventBusSubscriber(modid = "spatial_grenade", bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist.CLIENT)
public final class ClientSpatialDistortionHandler {

    /**
     * Distance in blocks at which rift distortion fades to zero. It is also the smallest radius
     * the rift lookup ever scans, so lookups from different handlers can share one result.
     */
    private static final double MAX_DISTORTION_RADIUS = 22.0;

    /**
     * Trajectory buffers need one slot for the start point plus at most one per simulated step,
     * giving 37 entries. They are reused on every frame instead of being reallocated.
     */
    private static final int MAX_TRAJECTORY_STEPS = 36;
    private static final double[] TRAJ_X = new double[MAX_TRAJECTORY_STEPS + 1];
    private static final double[] TRAJ_Y = new double[MAX_TRAJECTORY_STEPS + 1];
    private static final double[] TRAJ_Z = new double[MAX_TRAJECTORY_STEPS + 1];

    /**
     * Cache key for the rift lookup. Long.MIN_VALUE cannot match a real game time, so the first
     * call always performs a fresh search.
     */
    private static long lastLookupGameTime = Long.MIN_VALUE;
    private static ResourceKey<Level> lastLookupDimension = null;
    private static SpatialRiftEntity cachedClosestRift = null;

    private ClientSpatialDistortionHandler() {}

    /**
     * Hand impulses are applied first and regardless of rifts. Rift warping is then added on top,
     * only when a rift lies within MAX_DISTORTION_RADIUS of the player's eye.
     */
    @SubscribeEvent
    public static void onComputeCameraAngles(ViewportEvent.ComputeCameraAngles event) {
        Minecraft mc = Minecraft.m_91087_();
        LocalPlayer player = mc.f_91074_;
        if (player == null || mc.f_91073_ == null || mc.m_91104_()) {
            return;
        }

        float partialTick = (float) event.getPartialTick();

        applyHandActivationCameraImpulses(event, player, partialTick);

        SpatialRiftEntity rift = findClosestRift(player, MAX_DISTORTION_RADIUS);
        if (rift == null) {
            return;
        }

        float age = rift.getAgeTicks() + partialTick;
        int phase = rift.getPhase();
        int implosionDuration = rift.getImplosionDuration();

        Vec3 playerEye = player.m_20299_(partialTick);
        // Aims at a point 1.15 blocks above the rift's position rather than its base, so the
        // lateral direction is measured toward its visual center.
        Vec3 riftPos = rift.m_20182_().m_82520_(0.0, 1.15, 0.0);
        Vec3 toRift = riftPos.m_82546_(playerEye);
        double dist = toRift.m_82553_();
        // The lower bound keeps the division by dist below from blowing up when the eye sits on
        // the rift point.
        if (dist >= MAX_DISTORTION_RADIUS || dist < 0.0001) {
            return;
        }

        // Linear falloff: a rift 11 blocks away gives closeness 0.5 and closenessSq 0.25. Squaring
        // makes the tremor fade faster than the roll with distance.
        float closeness = Mth.m_14036_(1.0F - (float) (dist / MAX_DISTORTION_RADIUS), 0.0F, 1.0F);
        float closenessSq = closeness * closeness;

        Vec3 lookVec = player.m_20252_(partialTick);
        Vec3 dirToRift = toRift.m_82490_(1.0 / dist);

        // Sign tells on which side of the view the rift lies
        double lateralCross = lookVec.f_82479_ * dirToRift.f_82481_ - lookVec.f_82481_ * dirToRift.f_82479_;

        // Implosion phase: roll leans toward the rift's side, growing with progress, while a
        // tremor jitters all three angles.
        if (phase == 0) {

            float progress = Mth.m_14036_(age / implosionDuration, 0.0F, 1.0F);

            // Worked case: lateralCross 0.5, closeness 0.5, progress 1 gives 0.5 × 0.5 × 11.5 =
            // 2.875 degrees of lean, plus a slow wobble of at most 2.4 × closenessSq.
            float warpRoll = (float) lateralCross * closeness * (4.0F + progress * 7.5F)
                    + Mth.m_14031_(age * 0.42F) * 2.4F * closenessSq;

            // Tremor amplitude rises from 0.35 to 2.0 over the implosion. The different sine
            // frequencies on each axis keep the jitter from moving in lockstep.
            float tremorAmp = (0.35F + progress * 1.65F) * closenessSq;
            float jitterPitch = Mth.m_14031_(age * 2.9F) * tremorAmp;
            float jitterYaw = Mth.m_14089_(age * 3.4F) * tremorAmp;
            float jitterRoll = Mth.m_14031_(age * 4.1F) * tremorAmp * 1.4F;

            event.setRoll(event.getRoll() + warpRoll + jitterRoll);
            event.setPitch(event.getPitch() + jitterPitch);
            event.setYaw(event.getYaw() + jitterYaw);
        } else if (phase == 1) {

            // Eruption phase: time is counted from the end of the implosion, and the shake decays
            // linearly to zero after 10 ticks.
            float eruptElapsed = Math.max(0.0F, age - implosionDuration);
            float decay = Mth.m_14036_(1.0F - eruptElapsed / 10.0F, 0.0F, 1.0F);
            float shockAmp = 5.5F * closeness * decay;
            event.setRoll(event.getRoll() + Mth.m_14031_(eruptElapsed * 3.8F) * shockAmp * 1.5F);
            event.setPitch(event.getPitch() + Mth.m_14089_(eruptElapsed * 4.5F) * shockAmp);
            event.setYaw(event.getYaw() + Mth.m_14031_(eruptElapsed * 3.2F) * shockAmp);
        }
    }

    /**
     * Two independent sources shape the camera here. A wall-clock window after a throw adds a
     * wind-up and then a whip. The item's use progress adds a pin-snap, a button-slam, or a
     * heartbeat roll, depending on how far the arming has advanced.
     */
    private static void applyHandActivationCameraImpulses(ViewportEvent.ComputeCameraAngles event,
                                                          LocalPlayer player,
                                                          float partialTick) {
        // Milliseconds are used rather than ticks, so the 260 ms window is independent of tick
        // rate. A negative elapsed value falls outside the window and adds nothing.
        long elapsedSinceThrow = System.currentTimeMillis() - GalriDexItem.getLastClientThrowTimeMs();
        if (elapsedSinceThrow >= 0L && elapsedSinceThrow < 260L) {
            float t = elapsedSinceThrow / 260.0F;
            float power = GalriDexItem.getLastClientThrowPower();
            // The first 18% is a quarter-sine ramp of pitch up and roll. The rest is a decaying
            // oscillation that swings back the other way.
            if (t < 0.18F) {
                float c = Mth.m_14031_((t / 0.18F) * (float) Math.PI * 0.5F);
                event.setPitch(event.getPitch() - 1.35F * c * power);
                event.setRoll(event.getRoll() + 0.9F * c * power);
            } else {
                float w = (t - 0.18F) / 0.82F;
                // Example: at 130 ms, t = 0.5 and w = (0.5 − 0.18) / 0.82 ≈ 0.39, so the impulse
                // is e^(−1.4) × sin(1.96) ≈ 0.23, scaled by the throw power.
                float whipImpulse = (float) Math.exp(-w * 3.6) * Mth.m_14031_(w * (float) Math.PI * 1.6F);
                event.setPitch(event.getPitch() + 2.45F * whipImpulse * power);
                event.setRoll(event.getRoll() - 2.15F * whipImpulse * power);
                event.setYaw(event.getYaw() - 1.1F * whipImpulse * power);
            }
        }

        if (player.m_6117_()) {
            ItemStack useItem = player.m_21211_();
            if (useItem.m_41720_() instanceof GalriDexItem) {
                // Use ticks elapsed = total use duration minus remaining ticks, plus partialTick
                // for smooth interpolation between ticks.
                float useTicks = useItem.m_41779_() - player.m_21212_() + partialTick;
                int pinTicks = GalriDexConfig.getPinPullTicks();
                int buttonTicks = GalriDexConfig.getButtonPressTicks();
                int totalArmTicks = pinTicks + buttonTicks;

                // Stages run in order: pin pull for pinTicks, then button press for buttonTicks,
                // then "cooking" until release.
                if (useTicks < pinTicks) {
                    float t = useTicks / pinTicks;
                    // The snap only starts in the last 44% of the pin stage, so the start of the
                    // pull stays steady.
                    if (t >= 0.56F) {
                        float snapT = (t - 0.56F) / 0.44F;
                        float snapImpulse = (float) Math.exp(-snapT * 4.5) * Mth.m_14031_(snapT * (float) Math.PI * 2.0F);
                        event.setRoll(event.getRoll() + 1.85F * snapImpulse);
                        event.setPitch(event.getPitch() - 0.85F * snapImpulse);
                        event.setYaw(event.getYaw() + 0.65F * snapImpulse);
                    }
                } else if (useTicks < totalArmTicks) {
                    float t = (useTicks - pinTicks) / buttonTicks;
                    // The slam begins 35% into the button stage and uses the same decaying-sine
                    // shape as the throw whip.
                    if (t >= 0.35F) {
                        float slamT = (t - 0.35F) / 0.65F;
                        float slamImpulse = (float) Math.exp(-slamT * 3.8) * Mth.m_14031_(slamT * (float) Math.PI * 1.8F);
                        event.setPitch(event.getPitch() + 2.35F * slamImpulse);
                        event.setRoll(event.getRoll() - 1.45F * slamImpulse);
                    }
                } else {
                    // While cooking, the beat frequency grows with chargeRatio, from 0.22 toward
                    // 0.92, so the heartbeat quickens as the fuse runs.
                    float cookedTicks = useTicks - totalArmTicks;
                    float chargeRatio = Mth.m_14036_(
                            cookedTicks / GalriDexConfig.MAX_HOLD_FUSE_TICKS.get(), 0.0F, 1.0F
                    );
                    float beatFreq = 0.22F + chargeRatio * 0.7F;
                    // Clipping the sine at zero keeps only its positive half, leaving pauses
                    // between beats.
                    float dub = Math.max(0.0F, Mth.m_14031_(cookedTicks * beatFreq * 2.0F - 0.85F));
                    float heartRoll = dub * (0.35F + chargeRatio * 0.85F) * Mth.m_14031_(cookedTicks * 1.7F);
                    event.setRoll(event.getRoll() + heartRoll);
                }
            }
        }
    }

    /**
     * Multiplies the FOV modifier. The throw pulse takes priority over the button-slam narrowing
     * through the else-if, and any rift effect then multiplies on top of either.
     */
    @SubscribeEvent
    public static void onComputeFovModifier(ComputeFovModifierEvent event) {
        Minecraft mc = Minecraft.m_91087_();
        LocalPlayer player = mc.f_91074_;
        if (player == null || mc.f_91073_ == null) {
            return;
        }

        float partialTick = mc.m_91296_();
        float fov = event.getNewFovModifier();

        long elapsedSinceThrow = System.currentTimeMillis() - GalriDexItem.getLastClientThrowTimeMs();
        if (elapsedSinceThrow >= 0L && elapsedSinceThrow < 220L) {
            float t = elapsedSinceThrow / 220.0F;
            // A half-sine over 220 ms that peaks at t = 0.5 with a 3.2% widening.
            fov *= 1.0F + Mth.m_14031_(t * (float) Math.PI) * 0.032F;
        } else if (player.m_6117_() && player.m_21211_().m_41720_() instanceof GalriDexItem) {
            ItemStack useItem = player.m_21211_();
            float useTicks = useItem.m_41779_() - player.m_21212_() + partialTick;
            int pinTicks = GalriDexConfig.getPinPullTicks();
            int buttonTicks = GalriDexConfig.getButtonPressTicks();
            int totalArmTicks = pinTicks + buttonTicks;
            if (useTicks >= pinTicks && useTicks < totalArmTicks) {
                float t = (useTicks - pinTicks) / buttonTicks;
                if (t >= 0.35F) {
                    float slamT = (t - 0.35F) / 0.65F;
                    // Narrows the view by up to 2.5% at the middle of the slam stage.
                    fov *= 1.0F - Mth.m_14031_(slamT * (float) Math.PI) * 0.025F;
                }
            }
        }

        SpatialRiftEntity rift = findClosestRift(player, MAX_DISTORTION_RADIUS);
        if (rift != null) {
            float age = rift.getAgeTicks() + partialTick;
            int phase = rift.getPhase();
            int implosionDuration = rift.getImplosionDuration();

            // Measured between positions, not eye to offset rift point as in the camera handler,
            // so closeness differs slightly between the two effects.
            double dist = player.m_20182_().m_82554_(rift.m_20182_());
            float closeness = Mth.m_14036_(1.0F - (float) (dist / MAX_DISTORTION_RADIUS), 0.0F, 1.0F);

            if (phase == 0) {

                float progress = Mth.m_14036_(age / implosionDuration, 0.0F, 1.0F);
                float lensWarp;
                // The lens widens linearly up to 0.18 × closeness by 85% progress. In the last 15%
                // it swings from +0.18 to −0.14, so at p = 0.5 the warp is 0.02 × closeness.
                if (progress < 0.85F) {

                    lensWarp = (progress / 0.85F) * 0.18F * closeness;
                } else {

                    float p = (progress - 0.85F) / 0.15F;
                    lensWarp = Mth.m_14179_(p, 0.18F, -0.14F) * closeness;
                }
                float ripple = Mth.m_14031_(age * 0.95F) * 0.025F * closeness * closeness;
                fov *= 1.0F + lensWarp + ripple;
            } else if (phase == 1) {

                float eruptElapsed = Math.max(0.0F, age - implosionDuration);
                // The eruption pulse is a half-sine lasting 9 ticks, peaking at a 24% widening
                // when closeness is 1.
                float t = Mth.m_14036_(eruptElapsed / 9.0F, 0.0F, 1.0F);

                float shockPulse = Mth.m_14031_(t * (float) Math.PI) * 0.24F * closeness;
                fov *= 1.0F + shockPulse;
            }
        }

        event.setNewFovModifier(fov);
    }

    /**
     * Draws right after the vignette overlay, so the glow sits above it. The 16.5-block radius is
     * smaller than the distortion radius.
     */
    @SubscribeEvent
    public static void onRenderGuiOverlayPost(RenderGuiOverlayEvent.Post event) {
        if (event.getOverlay() != VanillaGuiOverlay.VIGNETTE.type()) {
            return;
        }

        Minecraft mc = Minecraft.m_91087_();
        LocalPlayer player = mc.f_91074_;
        if (player == null || mc.f_91073_ == null) {
            return;
        }

        SpatialRiftEntity rift = findClosestRift(player, 16.5);
        if (rift == null) {
            return;
        }

        double dist = player.m_20182_().m_82554_(rift.m_20182_());
        float closeness = Mth.m_14036_(1.0F - (float) (dist / 16.5), 0.0F, 1.0F);
        // Closeness at or below 0.02 means a distance beyond about 16.17 blocks, too faint to
        // draw.
        if (closeness <= 0.02F) {
            return;
        }

        float partialTick = event.getPartialTick();
        float age = rift.getAgeTicks() + partialTick;
        int phase = rift.getPhase();
        int implosionDuration = rift.getImplosionDuration();
        DimensionTheme theme = rift.getDimensionTheme();

        GuiGraphics gui = event.getGuiGraphics();
        int width = mc.m_91268_().m_85445_();
        int height = mc.m_91268_().m_85446_();

        // The alpha byte is stripped so that a computed alpha can be OR'd into the top byte later.
        int coreRgb = theme.getCoreColorRgb() & 0x00FFFFFF;
        int accentRgb = theme.getAccentColorRgb() & 0x00FFFFFF;

        float pulse = 0.65F + 0.35F * Mth.m_14031_(age * 0.6F);
        // Example: closeness 0.5 at peak pulse 1.0 gives 0.25 × 95 = 23.
        int edgeAlpha = (int) (closeness * closeness * 95.0F * pulse);

        if (phase == 1) {
            // The eruption adds a flash that starts at 145 × closeness and fades over 7 ticks. The
            // max keeps whichever glow is stronger.
            float eruptT = Mth.m_14036_((age - implosionDuration) / 7.0F, 0.0F, 1.0F);
            edgeAlpha = Math.max(edgeAlpha, (int) ((1.0F - eruptT) * 145.0F * closeness));
        }

        // With the 6.5 fallback radius the threshold is 14.3 blocks. Inside it the glow strobes
        // and shifts toward warning colors.
        double dangerThreshold = getEntityCaptureRadius() * 2.2;
        if (dist < dangerThreshold) {
            float dangerCloseness = Mth.m_14036_(1.0F - (float) (dist / dangerThreshold), 0.0F, 1.0F);
            float dangerStrobe = 0.5F + 0.5F * Mth.m_14031_(age * 1.85F);
            int dangerBoost = (int) (dangerCloseness * (55.0F + 65.0F * dangerStrobe));
            // Capped at 215 so the edge never becomes fully opaque.
            edgeAlpha = Mth.m_14045_(edgeAlpha + dangerBoost, 0, 215);

            coreRgb = GalriDexModelRenderer.lerpColor(coreRgb, 0xFF2848, dangerCloseness * 0.55F * dangerStrobe);
            accentRgb = GalriDexModelRenderer.lerpColor(accentRgb, 0xFF6020, dangerCloseness * 0.45F * dangerStrobe);
        }

        // Alphas of 4 or less are skipped because they would be nearly invisible.
        if (edgeAlpha > 4) {
            RenderSystem.enableBlend();
            RenderSystem.defaultBlendFunc();

            // edgeAlpha stays between 0 and 215, so shifting it into bits 24–31 forms a valid ARGB
            // color.
            int topColor = (edgeAlpha << 24) | coreRgb;
            int bottomColor = (edgeAlpha << 24) | accentRgb;
            int transparent = 0x00000000;

            int vertBorder = (int) (height * (0.14F + closeness * 0.14F));
            int horizBorder = (int) (width * (0.12F + closeness * 0.12F));

            // The top and bottom bands pair the core and accent colors with a fully transparent
            // end. Their depth grows from 14% to 28% of the screen height as closeness rises.
            gui.m_280024_(0, 0, width, vertBorder, topColor, transparent);
            gui.m_280024_(0, height - vertBorder, width, height, transparent, bottomColor);

            // The side bands are 15% dimmer than the top and bottom bands, which limits the extra
            // brightness in the corners where bands overlap.
            int sideAlpha = (int) (edgeAlpha * 0.85F);

            fillHorizontalGradient(gui, 0, 0, horizBorder, height, (sideAlpha << 24) | coreRgb, transparent);
            fillHorizontalGradient(gui, width - horizBorder, 0, width, height, transparent, (sideAlpha << 24) | accentRgb);
        }
    }

    /**
     * Builds a single quad whose two left vertices carry colorLeft and whose two right vertices
     * carry colorRight, so the color varies across x instead of y.
     */
    private static void fillHorizontalGradient(GuiGraphics gui, int x1, int y1, int x2, int y2, int colorLeft, int colorRight) {
        VertexConsumer consumer = gui.m_280091_().m_6299_(RenderType.m_286086_());
        Matrix4f mat = gui.m_280168_().m_85850_().m_252922_();

        // Unpacks the ARGB channels into 0–1 floats for the vertex color call.
        float aL = ((colorLeft >> 24) & 0xFF) / 255.0F;
        float rL = ((colorLeft >> 16) & 0xFF) / 255.0F;
        float gL = ((colorLeft >> 8) & 0xFF) / 255.0F;
        float bL = (colorLeft & 0xFF) / 255.0F;

        float aR = ((colorRight >> 24) & 0xFF) / 255.0F;
        float rR = ((colorRight >> 16) & 0xFF) / 255.0F;
        float gR = ((colorRight >> 8) & 0xFF) / 255.0F;
        float bR = (colorRight & 0xFF) / 255.0F;

        // Vertex order runs top-left, bottom-left, bottom-right, top-right around the quad.
        consumer.m_252986_(mat, x1, y1, 0.0F).m_85950_(rL, gL, bL, aL).m_5752_();
        consumer.m_252986_(mat, x1, y2, 0.0F).m_85950_(rL, gL, bL, aL).m_5752_();
        consumer.m_252986_(mat, x2, y2, 0.0F).m_85950_(rR, gR, bR, aR).m_5752_();
        consumer.m_252986_(mat, x2, y1, 0.0F).m_85950_(rR, gR, bR, aR).m_5752_();

        gui.m_280262_();
    }

    /**
     * Previews where a throw would land by simulating the flight with block collisions, then draws
     * dashed segments and a reticle at the final point.
     */
    @SubscribeEvent
    public static void onRenderLevelStage(RenderLevelStageEvent event) {
        // Limited to one render stage so the preview is drawn once per frame.
        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_PARTICLES) {
            return;
        }

        Minecraft mc = Minecraft.m_91087_();
        LocalPlayer player = mc.f_91074_;
        if (player == null || mc.f_91073_ == null || player.m_5833_()) {
            return;
        }

        // The preview shows while the item is being used, or while sneaking with the item in
        // either hand and not using it.
        boolean activelyUsing = player.m_6117_() && player.m_21211_().m_41720_() instanceof GalriDexItem;
        boolean holdingMain = player.m_21205_().m_41720_() instanceof GalriDexItem;
        boolean holdingOff = player.m_21206_().m_41720_() instanceof GalriDexItem;
        boolean holdingWhileSneaking = !activelyUsing && player.m_6144_() && (holdingMain || holdingOff);
        if (!activelyUsing && !holdingWhileSneaking) {
            return;
        }

        float partialTick = event.getPartialTick();
        float ageInTicks = player.f_19797_ + partialTick;

        int pinTicks = GalriDexConfig.getPinPullTicks();
        int buttonTicks = GalriDexConfig.getButtonPressTicks();
        int totalArmTicks = pinTicks + buttonTicks;
        // The floor of 1 prevents division by zero when the configured fuse is 0.
        float maxHoldFuseTicks = Math.max(1.0F, GalriDexConfig.MAX_HOLD_FUSE_TICKS.get());
        float useTicks = 0.0F;
        float cookedTicks = 0.0F;
        float chargeRatio = 0.0F;
        // When the player is only sneaking with the item, chargeRatio stays 0, so the preview uses
        // the first color and the base throw speed.
        if (activelyUsing) {
            ItemStack useItem = player.m_21211_();
            useTicks = useItem.m_41779_() - player.m_21212_() + partialTick;
            cookedTicks = Math.max(0.0F, useTicks - totalArmTicks);
            chargeRatio = Mth.m_14036_(cookedTicks / maxHoldFuseTicks, 0.0F, 1.0F);
        }

        int trajectoryRgb;
        // Two-part color ramp: chargeRatio 0.25 gives a blend halfway between the first two
        // colors, and 0.75 a blend halfway between the last two.
        if (chargeRatio < 0.5F) {
            trajectoryRgb = GalriDexModelRenderer.lerpColor(0x00D8E6, 0xFFB03A, chargeRatio * 2.0F);
        } else {
            trajectoryRgb = GalriDexModelRenderer.lerpColor(0xFFB03A, 0xFF3322, (chargeRatio - 0.5F) * 2.0F);
        }

        // The preview hand is the hand in use when active. Otherwise it is the main hand if it
        // holds the item, else the off hand.
        InteractionHand previewHand = activelyUsing
                ? player.m_7655_()
                : (holdingMain ? InteractionHand.MAIN_HAND : InteractionHand.OFF_HAND);
        HumanoidArm arm = previewHand == InteractionHand.MAIN_HAND
                ? player.m_5737_()
                : player.m_5737_().m_20828_();
        // +1 for a right arm and −1 for a left arm flips the sideways start offset.
        int handSign = arm == HumanoidArm.RIGHT ? 1 : -1;
        float sneakLobMultiplier = player.m_6144_() ? 0.48F : 1.0F;

        // Example: full charge while standing gives 1.35 blocks per tick. While sneaking the 0.48
        // multiplier reduces it to about 0.65.
        float throwSpeed = (1.05F + chargeRatio * 0.3F) * sneakLobMultiplier;

        Vec3 eyePos = player.m_20299_(partialTick);
        double curX = eyePos.f_82479_;
        // The launch point sits 0.10 below the eye.
        double curY = eyePos.f_82480_ - 0.10;
        double curZ = eyePos.f_82481_;

        float viewPitch = player.m_5686_(partialTick);
        float viewYaw = player.m_5675_(partialTick);
        // Subtracting 5 degrees from pitch tilts the launch upward. Looking level gives vy =
        // −sin(−5°) × speed ≈ +0.087 × speed.
        float pitchRad = (viewPitch - 5.0F) * ((float) Math.PI / 180F);
        float yawRad = viewYaw * ((float) Math.PI / 180F);

        float cosPitch = Mth.m_14089_(pitchRad);
        // Standard yaw/pitch direction vector scaled by throwSpeed.
        double vx = -Mth.m_14031_(yawRad) * cosPitch * throwSpeed;
        double vy = -Mth.m_14031_(pitchRad) * throwSpeed;
        double vz = Mth.m_14089_(yawRad) * cosPitch * throwSpeed;

        Vec3 playerVel = player.m_20184_();
        vx += playerVel.f_82479_;
        // Vertical player velocity is inherited only while the player is off the ground, so
        // standing still does not bias the arc.
        if (!player.m_20096_()) {
            vy += playerVel.f_82480_;
        }
        vz += playerVel.f_82481_;

        // Offset the start toward the throwing hand; the offset fades out over the first steps
        double rightX = -Mth.m_14089_(yawRad) * 0.24 * handSign;
        // Perpendicular to the facing direction, 0.24 blocks toward the throwing side.
        double rightZ = -Mth.m_14031_(yawRad) * 0.24 * handSign;
        TRAJ_X[0] = curX + rightX;
        TRAJ_Y[0] = curY - 0.08;
        TRAJ_Z[0] = curZ + rightZ;
        // pointCount grows by at most one per step, so it peaks at 37, the array length.
        int pointCount = 1;

        // Simulate the flight step by step, bouncing off blocks
        for (int step = 0; step < MAX_TRAJECTORY_STEPS; step++) {
            Vec3 from = new Vec3(curX, curY, curZ);
            Vec3 to = new Vec3(curX + vx, curY + vy, curZ + vz);
            // Casts the step's motion against block collision shapes, ignoring fluids.
            BlockHitResult hit = mc.f_91073_.m_45547_(new ClipContext(
                    from, to, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, player));

            if (hit.m_6662_() != HitResult.Type.MISS) {
                Direction face = hit.m_82434_();
                Vec3 loc = hit.m_82450_();
                // Nudges the point 0.03 out along the hit face, so the next ray does not start
                // inside the block.
                curX = loc.f_82479_ + face.m_122429_() * 0.03;
                curY = loc.f_82480_ + face.m_122430_() * 0.03;
                curZ = loc.f_82481_ + face.m_122431_() * 0.03;

                // Bounce rules: a floor or ceiling hit keeps 35% of the vertical speed reversed
                // and 65% of the horizontal speed. A wall hit keeps 45% of the normal speed
                // reversed and 75% of the other two components.
                switch (face.m_122434_()) {
                    case Y -> {
                        vy = -vy * 0.35;
                        vx *= 0.65;
                        vz *= 0.65;
                    }
                    case X -> {
                        vx = -vx * 0.45;
                        vy *= 0.75;
                        vz *= 0.75;
                    }
                    case Z -> {
                        vz = -vz * 0.45;
                        vy *= 0.75;
                        vx *= 0.75;
                    }
                }

                // The hand offset fades over the first steps: step 0 keeps 0.8 of it, step 3 keeps
                // 0.2, and step 4 onward keeps none.
                float handBlend = Math.max(0.0F, 1.0F - ((step + 1) / 5.0F));
                TRAJ_X[pointCount] = curX + rightX * handBlend;
                TRAJ_Y[pointCount] = curY - 0.08 * handBlend;
                TRAJ_Z[pointCount] = curZ + rightZ * handBlend;
                pointCount++;

                // Stops after a bounce once speed falls below 0.05 blocks per step, since 0.05² =
                // 0.0025.
                if (vx * vx + vy * vy + vz * vz < 0.0025) {
                    break;
                }
            } else {
                curX += vx;
                curY += vy;
                curZ += vz;

                // Drag is applied before gravity, so gravity's 0.048 is never damped on the step
                // it is added.
                vx *= 0.99;
                vy *= 0.99;
                vz *= 0.99;
                vy -= 0.048;

                float handBlend = Math.max(0.0F, 1.0F - ((step + 1) / 5.0F));
                TRAJ_X[pointCount] = curX + rightX * handBlend;
                TRAJ_Y[pointCount] = curY - 0.08 * handBlend;
                TRAJ_Z[pointCount] = curZ + rightZ * handBlend;
                pointCount++;
            }
        }

        if (pointCount < 2) {
            return;
        }

        PoseStack poseStack = event.getPoseStack();
        Vec3 camPos = event.getCamera().m_90583_();
        MultiBufferSource.BufferSource bufferSource = mc.m_91269_().m_110104_();
        RenderType renderType = RenderType.m_110473_(GalriDexModelRenderer.WHITE_TEXTURE);
        VertexConsumer consumer = bufferSource.m_6299_(renderType);
        int fullBright = 15728880;

        int r = (trajectoryRgb >> 16) & 0xFF;
        int g = (trajectoryRgb >> 8) & 0xFF;
        int b = trajectoryRgb & 0xFF;

        poseStack.m_85836_();
        // Shifts world coordinates to be camera-relative, so the absolute trajectory points can be
        // passed straight in.
        poseStack.m_85837_(-camPos.f_82479_, -camPos.f_82480_, -camPos.f_82481_);

        for (int i = 0; i < pointCount - 1; i++) {
            float segFrac = (float) i / Math.max(1, pointCount - 1);

            // A sine travels along the index, making brightness appear to flow outward over time.
            float flowWave = 0.6F + 0.4F * Mth.m_14031_(ageInTicks * 0.45F - i * 0.42F);
            // The first segments near the hand are dimmed: i = 0 gives 0.25, i = 1 gives 0.5, and
            // i = 2 onward gives 1.
            float nearFade = Mth.m_14036_(i / 2.0F, 0.25F, 1.0F);
            float farFade = 1.0F - segFrac * 0.35F;
            int segAlpha = Mth.m_14045_((int) (165.0F * flowWave * nearFade * farFade), 20, 210);

            double x0 = TRAJ_X[i];
            double y0 = TRAJ_Y[i];
            double z0 = TRAJ_Z[i];

            // Each segment covers only 78% of the way to the next point, leaving gaps that make
            // the line dashed.
            double x1 = Mth.m_14139_(0.78, x0, TRAJ_X[i + 1]);
            double y1 = Mth.m_14139_(0.78, y0, TRAJ_Y[i + 1]);
            double z1 = Mth.m_14139_(0.78, z0, TRAJ_Z[i + 1]);

            // The line thins from 0.0189 at the start to about 0.0126 at the end.
            float thickness = 0.018F * (1.05F - segFrac * 0.35F);
            drawWorldLineSegment(poseStack, consumer, (float) x0, (float) y0, (float) z0,
                    (float) x1, (float) y1, (float) z1, thickness,
                    r, g, b, segAlpha, fullBright);
        }

        float impactX = (float) TRAJ_X[pointCount - 1];
        // Lifts the reticle 0.02 so it does not sit exactly on the surface.
        float impactY = (float) TRAJ_Y[pointCount - 1] + 0.02F;
        float impactZ = (float) TRAJ_Z[pointCount - 1];

        renderImpactReticleZone(poseStack, consumer,
                impactX, impactY, impactZ,
                ageInTicks, chargeRatio,
                r, g, b, fullBright);

        poseStack.m_85849_();
        bufferSource.m_109912_(renderType);
    }

    /**
     * Draws the reticle in a frame centered on the impact point. It has a rotating eight-segment
     * inner ring, four counter-rotating ticks, a dashed outer ring sweeping inward, and a vertical
     * spike. The pulse rate rises with charge.
     */
    private static void renderImpactReticleZone(PoseStack poseStack,
                                                VertexConsumer consumer,
                                                float cx, float cy, float cz,
                                                float ageInTicks,
                                                float chargeRatio,
                                                int r, int g, int b,
                                                int fullBright) {
        poseStack.m_85836_();
        poseStack.m_252880_(cx, cy, cz);

        float pulse = 0.65F + 0.35F * Mth.m_14031_(ageInTicks * (0.25F + chargeRatio * 0.65F));
        int innerAlpha = Mth.m_14045_((int) (175.0F * pulse), 70, 225);
        int outerAlpha = Mth.m_14045_((int) (115.0F * pulse), 45, 165);
        int innerSegments = 8;
        float innerRadius = 0.48F + 0.05F * Mth.m_14031_(ageInTicks * 0.3F);
        float rot = ageInTicks * 0.06F;

        float stepAngle = ((float) Math.PI * 2.0F) / innerSegments;
        // Starting at angle rot and ending at i = 8, which is rot + 2π, closes the ring exactly.
        float prevX = Mth.m_14089_(rot) * innerRadius;
        float prevZ = Mth.m_14031_(rot) * innerRadius;
        for (int i = 1; i <= innerSegments; i++) {
            float angle = rot + i * stepAngle;
            float nextX = Mth.m_14089_(angle) * innerRadius;
            float nextZ = Mth.m_14031_(angle) * innerRadius;
            drawWorldLineSegment(poseStack, consumer,
                    prevX, 0.0F, prevZ,
                    nextX, 0.0F, nextZ,
                    0.020F, r, g, b, innerAlpha, fullBright);
            prevX = nextX;
            prevZ = nextZ;
        }

        for (int c = 0; c < 4; c++) {
            // Each tick spans from 0.22 outside the inner ring to 0.14 inside it, spaced a quarter
            // turn apart.
            float tickAngle = -rot * 1.2F + c * (float) (Math.PI * 0.5);
            float cos = Mth.m_14089_(tickAngle);
            float sin = Mth.m_14031_(tickAngle);
            drawWorldLineSegment(poseStack, consumer,
                    cos * (innerRadius + 0.22F), 0.0F, sin * (innerRadius + 0.22F),
                    cos * (innerRadius - 0.14F), 0.0F, sin * (innerRadius - 0.14F),
                    0.018F, 0xFF, 0xFF, 0xFF, innerAlpha, fullBright);
        }

        int outerSegments = 16;
        // The sweep wave falls from 1 to 0 every 25 ticks, then wraps. At ageInTicks 12.5 it is
        // 0.5, giving a radius of 1.65 × 0.725 ≈ 1.20.
        float sweepWave = 1.0F - ((ageInTicks * 0.04F) % 1.0F);
        float outerRadius = 1.65F * (0.45F + 0.55F * sweepWave);
        float outerStep = ((float) Math.PI * 2.0F) / outerSegments;

        // Stepping by 2 draws 8 dashes, each spanning 75% of one step. Alpha follows sin(sweepWave
        // × π), so the ring fades in and out at both ends of the sweep.
        for (int i = 0; i < outerSegments; i += 2) {
            float a0 = -rot * 0.5F + i * outerStep;
            float a1 = a0 + outerStep * 0.75F;

            drawWorldLineSegment(poseStack, consumer,
                    Mth.m_14089_(a0) * outerRadius, 0.02F, Mth.m_14031_(a0) * outerRadius,
                    Mth.m_14089_(a1) * outerRadius, 0.02F, Mth.m_14031_(a1) * outerRadius,
                    0.016F, r, g, b,
                    (int) (outerAlpha * Mth.m_14031_(sweepWave * (float) Math.PI)),
                    fullBright);
        }

        float spikeHeight = 0.65F + 0.20F * pulse;
        drawWorldLineSegment(poseStack, consumer,
                0.0F, 0.0F, 0.0F,
                0.0F, spikeHeight, 0.0F,
                0.022F, r, g, b,
                innerAlpha, fullBright);

        poseStack.m_85849_();
    }

    /**
     * Draws a segment as a thin box: translate to the start, rotate local z onto the segment
     * direction, then draw a box of half-width thickness running from z = 0 to z = len.
     */
    private static void drawWorldLineSegment(PoseStack poseStack, VertexConsumer consumer,
                                             float x1, float y1, float z1,
                                             float x2, float y2, float z2,
                                             float thickness,
                                             int r, int g, int b, int a,
                                             int light) {
        float dx = x2 - x1;
        float dy = y2 - y1;
        float dz = z2 - z1;
        // Squared lengths are built with fused multiply-add, and the horizontal part is kept for
        // the pitch angle.
        float horizDistSq = Math.fma(dx, dx, dz * dz);
        float lenSq = Math.fma(dy, dy, horizDistSq);
        // Near-zero segments are skipped because their direction and angles would be undefined.
        if (lenSq < 1.0E-8F) {
            return;
        }
        float len = Mth.m_14116_(lenSq);

        float horizDist = Mth.m_14116_(horizDistSq);
        // Yaw comes from the horizontal components and pitch from the rise over horizDist. They
        // are applied yaw first, then pitch.
        float yaw = (float) Math.toDegrees(Mth.m_14136_(dx, dz));
        float pitch = (float) -Math.toDegrees(Mth.m_14136_(dy, horizDist));

        // Align a thin box along the segment direction
        poseStack.m_85836_();
        poseStack.m_252880_(x1, y1, z1);
        poseStack.m_252781_(Axis.f_252436_.m_252977_(yaw));
        poseStack.m_252781_(Axis.f_252529_.m_252977_(pitch));
        GalriDexModelRenderer.drawBoxRgba(poseStack, consumer,
                -thickness, -thickness, 0.0F,
                thickness, thickness, len,
                r, g, b, a, light);
        poseStack.m_85849_();
    }

    private static double getEntityCaptureRadius() {
        // Falls back to a default while the config is not loaded
        return GalriDexConfig.COMMON_SPEC.isLoaded() ? GalriDexConfig.ENTITY_CAPTURE_RADIUS.get() : 6.5;
    }

    /**
     * Returns the nearest rift within maxRadius, sharing one world search per game tick and
     * dimension among all handlers. The search always covers at least MAX_DISTORTION_RADIUS, so a
     * cached result serves both the 16.5 and 22 radius callers.
     */
    private static SpatialRiftEntity findClosestRift(LocalPlayer player, double maxRadius) {
        long gameTime = player.m_9236_().m_46467_();
        ResourceKey<Level> dimension = player.m_9236_().m_46472_();

        // The lookup result is reused for the rest of the same game tick
        boolean cacheValid = (gameTime == lastLookupGameTime)
                && (dimension == lastLookupDimension)
                && (cachedClosestRift == null || (cachedClosestRift.m_6084_() && cachedClosestRift.m_9236_() == player.m_9236_()));

        // A new tick, a dimension change, or a cached rift that is no longer alive or in the
        // player's level forces a fresh search.
        if (!cacheValid) {
            lastLookupGameTime = gameTime;
            lastLookupDimension = dimension;
            double lookupRadius = Math.max(maxRadius, MAX_DISTORTION_RADIUS);
            List<SpatialRiftEntity> rifts = player.m_9236_().m_45976_(
                    SpatialRiftEntity.class,
                    player.m_20191_().m_82400_(lookupRadius)
            );

            SpatialRiftEntity closest = null;
            // Seeding with the radius squared drops entities in the bounding box's corners that
            // lie beyond the sphere.
            double bestDistSq = lookupRadius * lookupRadius;
            for (SpatialRiftEntity r : rifts) {
                // Rifts that are not alive are skipped.
                if (!r.m_6084_()) continue;
                double dSq = r.m_20280_(player);
                if (dSq < bestDistSq) {
                    bestDistSq = dSq;
                    closest = r;
                }
            }
            cachedClosestRift = closest;
        }

        // Rechecked here because a cache hit skips the search, and the caller's radius may be
        // smaller than the radius searched. For example, a rift cached at 20 blocks returns null
        // to a caller using 16.5.
        if (cachedClosestRift != null
                && cachedClosestRift.m_6084_()
                && cachedClosestRift.m_9236_() == player.m_9236_()) {
            if (cachedClosestRift.m_20280_(player) <= (maxRadius * maxRadius)) {
                return cachedClosestRift;
            }
        }
        return null;
    }
}
