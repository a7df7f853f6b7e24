/*
 * Builds the first-person hand pose for the GalriDex item and lazily supplies its custom item
 * renderer through one shared instance. Each call of applyForgeHandTransform picks exactly one
 * pose and always returns true. A recent throw recorded in GalriDexItem wins first. Otherwise,
 * while this stack is being used in this hand, the pose follows configured pin-pull and
 * button-press tick budgets and then a cook phase. Failing both, an idle carry pose is used. The
 * eases at the bottom shape each phase's progress value.
 */
package com.galridex.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;
import com.galridex.config.GalriDexConfig;
import com.galridex.item.GalriDexItem;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;

public final class GalriDexClientExtensions implements IClientItemExtensions {
    /**
     * Single shared instance; the private constructor keeps every caller on it, so the cached
     * renderer below is built at most once per instance.
     */
    public static final GalriDexClientExtensions INSTANCE = new GalriDexClientExtensions();
    private GalriDexItemRenderer renderer;

    private GalriDexClientExtensions() {
    }

    @Override
    public BlockEntityWithoutLevelRenderer getCustomRenderer() {
        // Built on first request rather than in the constructor, then reused on every later call.
        if (renderer == null) {
            Minecraft mc = Minecraft.m_91087_();
            renderer = new GalriDexItemRenderer(mc.m_167982_(), mc.m_167973_());
        }
        return renderer;
    }

    @Override
    public boolean applyForgeHandTransform(PoseStack poseStack, LocalPlayer player, HumanoidArm arm, ItemStack itemInHand, float partialTick, float equipProcess, float swingProcess) {
        // Mirrors the pose for the left arm: X offsets and the second and third rotations are
        // multiplied by it, while the first rotation in each block is not.
        int armSign = arm == HumanoidArm.RIGHT ? 1 : -1;
        // Maps the physical arm to a logical hand so it can be compared with the recorded throw
        // hand and the hand currently in use.
        InteractionHand hand = arm == player.m_5737_() ? InteractionHand.MAIN_HAND : InteractionHand.OFF_HAND;

        // Lag is the difference between the current value and an interpolation of two stored
        // player fields, scaled by 0.22. For example, a 50-degree difference gives 11, which the
        // clamp below cuts to 8.
        float pitchLag = (player.m_5686_(partialTick) - Mth.m_14179_(partialTick, player.f_108588_, player.f_108586_)) * 0.22F;
        float yawLag = (player.m_5675_(partialTick) - Mth.m_14179_(partialTick, player.f_108587_, player.f_108585_)) * 0.22F;
        pitchLag = Mth.m_14036_(pitchLag, -8.0F, 8.0F);
        yawLag = Mth.m_14036_(yawLag, -8.0F, 8.0F);

        // If the stored throw time is ever later than the clock, this is negative, and the check
        // below then skips the throw animation.
        long elapsedSinceThrow = System.currentTimeMillis() - GalriDexItem.getLastClientThrowTimeMs();
        InteractionHand lastThrowHand = GalriDexItem.getLastClientThrowHand();

        // Throw animation — only plays on the hand that threw.
        if (elapsedSinceThrow >= 0L && elapsedSinceThrow < 320L && (lastThrowHand == null || hand == lastThrowHand)) {
            // A 320 ms timeline: wind-up for the first 44.8 ms (t < 0.14), whip until 166.4 ms (t
            // < 0.52), and recovery for the last 153.6 ms.
            float t = elapsedSinceThrow / 320.0F;
            float power = GalriDexItem.getLastClientThrowPower();

            if (t < 0.14F) {
                float c = t / 0.14F;
                // Ease-out quadratic. At c = 0.5 the result is 1 - 0.25 = 0.75, so most of the
                // wind-up offset is reached early.
                float ease = 1.0F - (1.0F - c) * (1.0F - c);
                poseStack.m_252880_(
                        armSign * (0.48F + 0.06F * ease),
                        -0.25F + (0.06F * ease),
                        -0.50F + (0.07F * ease)
                );
                poseStack.m_252781_(Axis.f_252529_.m_252977_(42.0F + (ease * 16.0F)));
                poseStack.m_252781_(Axis.f_252403_.m_252977_(-armSign * (10.0F + (ease * 12.0F))));
                poseStack.m_252781_(Axis.f_252436_.m_252977_(armSign * (16.0F + (ease * 10.0F))));
            } else if (t < 0.52F) {
                // Rescales 0.14–0.52 to 0–1. At 100 ms, t = 0.3125 and w ≈ 0.454, so easeOutCubic
                // gives whip ≈ 0.837.
                float w = (t - 0.14F) / 0.38F;
                float whip = easeOutCubic(w);
                poseStack.m_252880_(
                        armSign * Mth.m_14179_(whip, 0.54F, 0.14F * power),
                        Mth.m_14179_(whip, -0.19F, -0.58F),
                        Mth.m_14179_(whip, -0.43F, -0.92F)
                );
                poseStack.m_252781_(Axis.f_252529_.m_252977_(Mth.m_14179_(whip, 58.0F, -78.0F * power)));
                poseStack.m_252781_(Axis.f_252403_.m_252977_(armSign * Mth.m_14179_(whip, -22.0F, 36.0F)));
                poseStack.m_252781_(Axis.f_252436_.m_252977_(armSign * Mth.m_14179_(whip, 26.0F, -32.0F)));
            } else {
                // Recovery runs over the last 48% of the timeline. The eased value moves from the
                // release pose back to the same base offsets (0.42, -0.34, -0.62) that the use and
                // idle poses start from.
                float r = (t - 0.52F) / 0.48F;
                float rec = easeInOutCubic(r);
                poseStack.m_252880_(
                        armSign * Mth.m_14179_(rec, 0.14F * power, 0.42F),
                        Mth.m_14179_(rec, -0.58F, -0.34F),
                        Mth.m_14179_(rec, -0.92F, -0.62F)
                );
                poseStack.m_252781_(Axis.f_252529_.m_252977_(Mth.m_14179_(rec, -78.0F * power, 0.0F)));
                poseStack.m_252781_(Axis.f_252403_.m_252977_(armSign * Mth.m_14179_(rec, 36.0F, 2.0F)));
                poseStack.m_252781_(Axis.f_252436_.m_252977_(armSign * Mth.m_14179_(rec, -32.0F, 0.0F)));
            }
            // Returns early so the use and idle poses are not stacked on top of the throw pose.
            return true;
        }

        // Applies only when the stack being used is this exact instance (reference equality) and
        // the hand matches; the other hand falls through to the idle pose.
        if (player.m_6117_() && player.m_21211_() == itemInHand && player.m_7655_() == hand) {
            // Ticks the item has been in use, plus the partial tick for smooth interpolation.
            float useTicks = itemInHand.m_41779_() - player.m_21212_() + partialTick;

            int pinTicks = GalriDexConfig.getPinPullTicks();
            int buttonTicks = GalriDexConfig.getButtonPressTicks();
            // Phases are chosen by comparing useTicks against these sums, so each division by
            // pinTicks or buttonTicks below is reached only inside its own tick window.
            int totalArmTicks = pinTicks + buttonTicks;

            poseStack.m_252880_(
                    armSign * 0.42F - yawLag * 0.004F,
                    -0.34F + pitchLag * 0.004F - equipProcess * 0.12F,
                    -0.62F
            );

            if (useTicks < pinTicks) {
                // ── Pin pull ──
                float t = Mth.m_14036_(useTicks / pinTicks, 0.0F, 1.0F);

                // Grip rises at 1.45× speed so it settles before the first tension starts.
                float bringIn = easeOutBack(Mth.m_14036_(t * 1.45F, 0.0F, 1.0F));

                // Tension: pin stays locked for 28–58% of pin time, strain envelope.
                float tensionEnv = (t >= 0.28F && t < 0.58F)
                        ? Mth.m_14031_((t - 0.28F) / 0.30F * (float) Math.PI) : 0.0F;
                // Both strain terms are multiplied by the envelope, which is zero outside the
                // window and peaks at t = 0.43, so the jitter fades in and out.
                float strainX = Mth.m_14031_(useTicks * 6.5F) * 0.009F * tensionEnv;
                float strainRot = Mth.m_14089_(useTicks * 7.2F) * 2.8F * tensionEnv;

                // Spring recoil after the very narrow tension window.
                float recoilT = t >= 0.58F ? (t - 0.58F) / 0.42F : 0.0F;
                // A damped sine running 1.1 cycles. At recoilT = 1 the decay factor is exp(-4.2) ≈
                // 0.015, so the recoil has nearly died out by the next phase.
                float springRecoil = recoilT > 0.0F
                        ? (float) Math.exp(-recoilT * 4.2) * Mth.m_14031_(recoilT * (float) Math.PI * 2.2F)
                        : 0.0F;

                poseStack.m_252880_(
                        -armSign * (0.14F * bringIn) + armSign * 0.072F * springRecoil + strainX,
                        (0.09F * bringIn) - 0.038F * springRecoil,
                        (0.08F * bringIn) - 0.025F * springRecoil
                );
                poseStack.m_252781_(Axis.f_252529_.m_252977_(18.0F * bringIn + 14.0F * springRecoil));
                poseStack.m_252781_(Axis.f_252403_.m_252977_(
                        armSign * (26.0F * bringIn - 24.0F * springRecoil) + strainRot
                ));
                poseStack.m_252781_(Axis.f_252436_.m_252977_(-armSign * (22.0F * bringIn - 16.0F * springRecoil)));
            } else if (useTicks < totalArmTicks) {
                // ── Button press: thumb pre-positions then slams the button ────
                float t = Mth.m_14036_((useTicks - pinTicks) / buttonTicks, 0.0F, 1.0F);

                // Anticipation: slight upward lift before the slam.
                float liftAnticipation = t < 0.35F ? Mth.m_14031_(t / 0.35F * (float) Math.PI * 0.5F) * 0.032F : 0.0F;

                // Slam: arm drives down with a spring that settles fast.
                float slamT = t >= 0.35F ? (t - 0.35F) / 0.65F : 0.0F;
                // One full sine cycle decaying by exp(-3.8·slamT): a push past rest, a rebound,
                // and a settle.
                float slamSquash = slamT > 0.0F
                        ? (float) Math.exp(-slamT * 3.8) * Mth.m_14031_(slamT * (float) Math.PI * 2.0F)
                        : 0.0F;

                poseStack.m_252880_(
                        -armSign * Mth.m_14179_(t, 0.14F, 0.08F),
                        (0.09F + liftAnticipation) - (slamSquash * 0.095F),
                        (0.08F - slamSquash * 0.045F)
                );
                poseStack.m_252781_(Axis.f_252529_.m_252977_(18.0F + slamSquash * 28.0F));
                poseStack.m_252781_(Axis.f_252403_.m_252977_(
                        armSign * (Mth.m_14179_(t, 26.0F, 10.0F) - slamSquash * 14.0F)
                ));
                poseStack.m_252781_(Axis.f_252436_.m_252977_(-armSign * Mth.m_14179_(t, 22.0F, 8.0F)));
            } else {
                // ── Cook phase: heartbeat, tension rises as clock runs out ─────
                float cookedTicks = useTicks - totalArmTicks;
                // Windup completes 8 ticks after cooking starts and overshoots on the way in.
                float windup = easeOutBack(Mth.m_14036_(cookedTicks / 8.0F, 0.0F, 1.0F));

                float maxHold = GalriDexConfig.MAX_HOLD_FUSE_TICKS.get();
                // chargeRatio goes from 0 to 1 over MAX_HOLD_FUSE_TICKS. At 0.5, the beat rate is
                // 0.57 rad per tick, the kick scale is 1.05 and the shake amplitude is 0.01.
                float chargeRatio = Mth.m_14036_(cookedTicks / maxHold, 0.0F, 1.0F);

                // Two-pulse heartbeat: lub + softer dub,
                // pulse frequency increases as the clock runs out.
                float beatFreq = 0.22F + chargeRatio * 0.70F;
                // Only positive sine halves count, so each beat is a pulse followed by a rest. Dub
                // runs at twice the rate, phase-shifted by 0.85 rad.
                float lub = Math.max(0.0F, Mth.m_14031_(cookedTicks * beatFreq));
                float dub = Math.max(0.0F, Mth.m_14031_(cookedTicks * beatFreq * 2.0F - 0.85F));
                float heartKick = (lub * 0.010F + dub * 0.015F) * (0.60F + chargeRatio * 0.90F);

                float shakeX = Mth.m_14031_(useTicks * 3.2F) * (0.003F + chargeRatio * 0.014F);
                float shakeY = Mth.m_14089_(useTicks * 3.9F) * (0.003F + chargeRatio * 0.014F);

                poseStack.m_252880_(
                        -armSign * 0.08F + armSign * 0.16F * windup + shakeX,
                        (0.09F + 0.08F * windup) + heartKick + shakeY,
                        (0.08F + 0.12F * windup) - heartKick * 0.6F
                );

                // The small heartKick translation is multiplied by 240 here, so the pulse reads
                // mostly as a tilt. Look lag is applied with opposite sign to follow the camera.
                poseStack.m_252781_(Axis.f_252529_.m_252977_(
                        18.0F + 24.0F * windup + heartKick * 240.0F - pitchLag * 0.6F
                ));
                poseStack.m_252781_(Axis.f_252403_.m_252977_(
                        armSign * (10.0F - 20.0F * windup) - yawLag * 0.6F
                ));
                poseStack.m_252781_(Axis.f_252436_.m_252977_(
                        armSign * Mth.m_14179_(windup, -8.0F, 16.0F)
                ));
            }
            return true;
        }

        // ── Idle carry ─────────────────────────────────────────────────────
        float age = player.f_19797_ + partialTick;
        float idleBobY = Mth.m_14031_(age * 0.08F) * 0.008F;
        float idleTilt = Mth.m_14089_(age * 0.08F) * 1.2F;

        // Zero when swingProcess is 0 or 1, so the swing offsets vanish at both ends of a swing.
        float swingArc = Mth.m_14031_(Mth.m_14116_(swingProcess) * (float) Math.PI);
        poseStack.m_252880_(
                armSign * (0.42F - 0.12F * swingArc) - yawLag * 0.005F,
                -0.34F + idleBobY + pitchLag * 0.005F - equipProcess * 0.25F - 0.08F * swingArc,
                -0.62F - 0.18F * swingArc
        );
        poseStack.m_252781_(Axis.f_252403_.m_252977_(armSign * (2.0F + idleTilt) - yawLag * 0.65F));
        poseStack.m_252781_(Axis.f_252529_.m_252977_(-42.0F * swingArc - pitchLag * 0.65F));
        return true;
    }

    private static float easeOutCubic(float x) {
        // Clamped first so out-of-range progress maps to 0 or 1. For example, x = 0.5 gives 1 -
        // 0.125 = 0.875.
        float inv = 1.0F - Mth.m_14036_(x, 0.0F, 1.0F);
        return 1.0F - inv * inv * inv;
    }

    private static float easeInOutCubic(float x) {
        x = Mth.m_14036_(x, 0.0F, 1.0F);
        // Cubic in each half: x = 0.25 gives 0.0625, x = 0.5 gives 0.5, and x = 0.75 gives 0.9375.
        return x < 0.5F ? 4.0F * x * x * x : 1.0F - (float) Math.pow(-2.0F * x + 2.0F, 3.0) / 2.0F;
    }

    /**
     * Overshoot ease-out: grip arrives slightly over the target before settling back.
     * c1=1.70158 gives a ~10% overshoot.
     */
    private static float easeOutBack(float x) {
        // Returns 0 at x = 0 and 1 at x = 1, and rises above 1 in between. For example, x = 0.5
        // gives 1 - 0.338 + 0.425 ≈ 1.088.
        x = Mth.m_14036_(x, 0.0F, 1.0F);
        float c1 = 1.70158F;
        float c3 = c1 + 1.0F;
        return 1.0F + c3 * (float) Math.pow(x - 1.0F, 3.0) + c1 * (float) Math.pow(x - 1.0F, 2.0);
    }
}
