/*
 * Renders the GalriDex item in each display context, turning the local player's use of the
 * matching stack into pin-pull, button-press and charge values for
 * GalriDexModelRenderer.renderGrenade. The entry point reads the use ticks and the GalriDexConfig
 * tick lengths to build those values, then applies one pose per context and draws the model.
 * First-person contexts go instead to renderFirstPersonWithPlayerArms. That method reads
 * GalriDexItem's last client throw time and hand to play a short follow-through, and draws parts
 * of the shared player renderer model. It puts back every model field it changes in a finally
 * block.
 */
package com.galridex.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;
import com.galridex.config.GalriDexConfig;
import com.galridex.item.GalriDexItem;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderDispatcher;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

/**
 * Keeps no state of its own, so each value it uses is worked out again on each call from the
 * player, the config and GalriDexItem.
 */
public class GalriDexItemRenderer extends BlockEntityWithoutLevelRenderer {

	public GalriDexItemRenderer(BlockEntityRenderDispatcher dispatcher, EntityModelSet modelSet) {
		super(dispatcher, modelSet);
	}

	/**
	 * Builds the progress values once, so every context gets the same animation state; only the
	 * transform and the draw path differ per context.
	 */
	@Override
	public void m_108829_(ItemStack stack, ItemDisplayContext displayContext, PoseStack poseStack,
						MultiBufferSource bufferSource, int packedLight, int packedOverlay) {
		Minecraft mc = Minecraft.m_91087_();
		float partialTick = mc.m_91296_();
		LocalPlayer player = mc.f_91074_;
		// Tick count plus partial tick gives a smooth time value; with no player it is only the
		// partial tick.
		float ageInTicks = (player != null ? player.f_19797_ : 0) + partialTick;

		float pinPullProgress = 0.0f;
		float buttonPressProgress = 0.0f;
		float chargeIntensity = 0.0f;
		InteractionHand renderedHand = resolveRenderedHand(player, displayContext);
		// All four conditions must hold. GUI, ground and fixed contexts resolve to a null hand, so
		// they never animate. A copy held in the other hand does not animate either, because the
		// hand must equal m_7655_ and the stack must match m_21211_ through m_150942_.
		boolean isActiveUse = player != null && renderedHand != null
				&& player.m_6117_()
				&& player.m_7655_() == renderedHand
				&& ItemStack.m_150942_(player.m_21211_(), stack);

		if (isActiveUse) {
			// useTicks grows as m_21212_ falls below m_41779_. With pinTicks 10, buttonTicks 6 and
			// maxHold 40, a useTicks of 13 gives pin 1.0 and button 0.5. A useTicks of 26 gives a
			// charge of (26-16)/40 = 0.25.
			float useTicks = stack.m_41779_() - player.m_21212_() + partialTick;
			int pinTicks = GalriDexConfig.getPinPullTicks();
			int buttonTicks = GalriDexConfig.getButtonPressTicks();
			int totalArmTicks = pinTicks + buttonTicks;
			int maxHold = GalriDexConfig.MAX_HOLD_FUSE_TICKS.get();

			pinPullProgress = Mth.m_14036_(useTicks / pinTicks, 0.0f, 1.0f);
			buttonPressProgress = Mth.m_14036_((useTicks - pinTicks) / buttonTicks, 0.0f, 1.0f);
			// Charge stays 0 until arming ends and is then clamped to at least 0.1. At exactly
			// totalArmTicks it jumps from 0 to 0.1 instead of rising from zero.
			if (useTicks >= totalArmTicks) {
				chargeIntensity = Mth.m_14036_((useTicks - totalArmTicks) / maxHold, 0.1f, 1.0f);
			}
		}

		// The m_85836_ here is matched by m_85849_ at the end and before each early return. The
		// 0.5 offset comes before each context's own transform, so later scales and rotations act
		// about that point.
		poseStack.m_85836_();
		poseStack.m_252880_(0.5f, 0.5f, 0.5f);

		switch (displayContext) {
			case GUI -> {
				poseStack.m_85841_(0.82f, 0.82f, 0.82f);
				poseStack.m_252781_(Axis.f_252529_.m_252977_(22.0f));
				poseStack.m_252781_(Axis.f_252436_.m_252977_(-36.0f));
			}
			case GROUND -> {
				poseStack.m_252880_(0.0f, 0.04f, 0.0f);
				poseStack.m_85841_(0.42f, 0.42f, 0.42f);
				poseStack.m_252781_(Axis.f_252403_.m_252977_(-24.0f));
				poseStack.m_252781_(Axis.f_252529_.m_252977_(14.0f));
			}
			// Both first-person cases hand off to the arm renderer and return early. They skip the
			// shared renderGrenade call below after closing the pose entry opened above; only the
			// rightHand flag differs between them.
			case FIRST_PERSON_RIGHT_HAND -> {
				renderFirstPersonWithPlayerArms(poseStack, bufferSource, packedLight, player, true,
					renderedHand, isActiveUse, pinPullProgress, buttonPressProgress, chargeIntensity, ageInTicks);
				poseStack.m_85849_();
				return;
			}
			case FIRST_PERSON_LEFT_HAND -> {
				renderFirstPersonWithPlayerArms(poseStack, bufferSource, packedLight, player, false,
					renderedHand, isActiveUse, pinPullProgress, buttonPressProgress, chargeIntensity, ageInTicks);
				poseStack.m_85849_();
				return;
			}
			case THIRD_PERSON_RIGHT_HAND, THIRD_PERSON_LEFT_HAND -> {
				poseStack.m_252880_(0.0f, 0.06f, 0.02f);
				poseStack.m_85841_(0.36f, 0.36f, 0.36f);
			}
			case FIXED -> {
				poseStack.m_85841_(0.55f, 0.55f, 0.55f);
				poseStack.m_252781_(Axis.f_252436_.m_252977_(180.0f));
			}
			// Every context not listed, for example HEAD or NONE, gets a plain 0.4 scale with no
			// rotation.
			default -> poseStack.m_85841_(0.4f, 0.4f, 0.4f);
		}

		// Passes true for the last flag, which the first-person path sets to false during throw
		// follow-through.
		GalriDexModelRenderer.renderGrenade(poseStack, bufferSource, packedLight,
			pinPullProgress, buttonPressProgress, chargeIntensity, true, ageInTicks);

		poseStack.m_85849_();
	}

	/** Maps the arm of a hand display context to the interaction hand; null for non-hand contexts. */
	private static InteractionHand resolveRenderedHand(LocalPlayer player, ItemDisplayContext displayContext) {
		if (player == null) {
			return null;
		}
		HumanoidArm arm = switch (displayContext) {
			case FIRST_PERSON_RIGHT_HAND, THIRD_PERSON_RIGHT_HAND -> HumanoidArm.RIGHT;
			case FIRST_PERSON_LEFT_HAND, THIRD_PERSON_LEFT_HAND -> HumanoidArm.LEFT;
			default -> null;
		};
		if (arm == null) {
			return null;
		}
		// The arm equal to m_5737_ is the main hand. If m_5737_ returns LEFT,
		// FIRST_PERSON_LEFT_HAND resolves to MAIN_HAND and the right-hand contexts resolve to
		// OFF_HAND.
		return arm == player.m_5737_() ? InteractionHand.MAIN_HAND : InteractionHand.OFF_HAND;
	}

	/**
	 * Draws the grenade unless a throw follow-through has passed its release window. It then draws
	 * the holding part of the player model and, while arming is still in progress, a second part
	 * on the other side that acts out the pin pull and button press.
	 */
	private void renderFirstPersonWithPlayerArms(PoseStack poseStack, MultiBufferSource bufferSource, int packedLight,
			LocalPlayer player, boolean rightHand, InteractionHand hand,
			boolean isActiveUse, float pinPullProgress, float buttonPressProgress, float chargeIntensity,
			float ageInTicks) {
		int side = rightHand ? 1 : -1;
		// Wall-clock milliseconds, not ticks. A negative difference is excluded by the >= 0 test
		// below.
		long elapsedSinceThrow = System.currentTimeMillis() - GalriDexItem.getLastClientThrowTimeMs();
		InteractionHand lastThrowHand = GalriDexItem.getLastClientThrowHand();
		// Follow-through lasts 320 ms and never overlaps active use. A null throw hand or null
		// rendered hand matches either side, so both first-person hands may play it.
		boolean inThrowFollowThrough = !isActiveUse && elapsedSinceThrow >= 0
				&& elapsedSinceThrow < 320L
				&& (lastThrowHand == null || hand == null || hand == lastThrowHand);
		// throwT runs from 0 to 1 over the 320 ms; for example, 160 ms gives 0.5.
		float throwT = inThrowFollowThrough
				? (elapsedSinceThrow / 320.0f)
				: 0.0f;

		// The grenade is drawn only for the first 0.28 of the follow-through, which is 89.6 ms,
		// and is hidden for the rest.
		if (!inThrowFollowThrough || throwT < 0.28f) {
			poseStack.m_85836_();
			if (inThrowFollowThrough) {
				// releaseFrac rescales that window to 0..1. At throwT 0.14 it is 0.5, giving a
				// lift of 0.07, a push of -0.16 and a -27.5 degree tilt.
				float releaseFrac = throwT / 0.28f;
				poseStack.m_252880_(0.0f, releaseFrac * 0.14f, -releaseFrac * 0.32f);
				poseStack.m_252781_(Axis.f_252529_.m_252977_(-releaseFrac * 55.0f));
			}

			// side is +1 or -1, so each angle and x offset mirrors for the left hand.
			poseStack.m_252781_(Axis.f_252436_.m_252977_(side * 22.0f));
			poseStack.m_252781_(Axis.f_252403_.m_252977_(side * 16.0f));
			poseStack.m_252781_(Axis.f_252529_.m_252977_(-6.0f));
			poseStack.m_85841_(0.38f, 0.38f, 0.38f);
			// During follow-through the model is pinned at full pin and button with charge 0.6,
			// whatever the use state was.
			GalriDexModelRenderer.renderGrenade(poseStack, bufferSource, packedLight,
				inThrowFollowThrough ? 1.0f : pinPullProgress,
				inThrowFollowThrough ? 1.0f : buttonPressProgress,
				inThrowFollowThrough ? 0.6f : chargeIntensity,
				!inThrowFollowThrough, ageInTicks);
			poseStack.m_85849_();
		}

		if (player != null && !player.m_20145_()) {
			EntityRenderDispatcher dispatcher = Minecraft.m_91087_().m_91290_();
			// Only a PlayerRenderer is used; any other renderer type skips the arm drawing
			// entirely.
			if (dispatcher.m_114382_(player) instanceof PlayerRenderer playerRenderer) {
				PlayerModel<AbstractClientPlayer> model = playerRenderer.m_7200_();
				ResourceLocation skin = player.m_108560_();
				VertexConsumer armConsumer = bufferSource.m_6299_(RenderType.m_110473_(skin));
				// These fields belong to the renderer's shared model, so every value this method
				// overwrites is copied first and written back in the finally block.
				var savedAttackTime = model.f_102608_;
				var savedCrouching = model.f_102817_;
				var savedSwimAmount = model.f_102818_;
				float rArmX = model.f_102811_.f_104200_;
				float rArmY = model.f_102811_.f_104201_;
				float rArmZ = model.f_102811_.f_104202_;
				float rArmXRot = model.f_102811_.f_104203_;
				float rArmYRot = model.f_102811_.f_104204_;
				float rArmZRot = model.f_102811_.f_104205_;
				float lArmX = model.f_102812_.f_104200_;
				float lArmY = model.f_102812_.f_104201_;
				float lArmZ = model.f_102812_.f_104202_;
				float lArmXRot = model.f_102812_.f_104203_;
				float lArmYRot = model.f_102812_.f_104204_;
				float lArmZRot = model.f_102812_.f_104205_;
				float rSleeveX = model.f_103375_.f_104200_;
				float rSleeveY = model.f_103375_.f_104201_;
				float rSleeveZ = model.f_103375_.f_104202_;
				float rSleeveXRot = model.f_103375_.f_104203_;
				float rSleeveYRot = model.f_103375_.f_104204_;
				float rSleeveZRot = model.f_103375_.f_104205_;
				float lSleeveX = model.f_103374_.f_104200_;
				float lSleeveY = model.f_103374_.f_104201_;
				float lSleeveZ = model.f_103374_.f_104202_;
				float lSleeveXRot = model.f_103374_.f_104203_;
				float lSleeveYRot = model.f_103374_.f_104204_;
				float lSleeveZRot = model.f_103374_.f_104205_;
				try {
					poseStack.m_85836_();
					// Once the button passes 0.3 during use, the holding part moves 0.015 inward,
					// from 0.19 to 0.175 times side.
					float gripSqueeze = isActiveUse && buttonPressProgress > 0.3f ? -0.015f : 0.0f;
					poseStack.m_252880_(side * (0.19f + gripSqueeze), -0.26f, 0.2f);
					poseStack.m_252781_(Axis.f_252529_.m_252977_(-68.0f));
					poseStack.m_252781_(Axis.f_252436_.m_252977_(side * 26.0f));
					poseStack.m_252781_(Axis.f_252403_.m_252977_(side * 18.0f));
					poseStack.m_85841_(0.62f, 0.62f, 0.62f);

					// These three model fields are cleared before drawing, so the model's current
					// values do not leak into the first-person pose.
					model.f_102608_ = 0.0f;
					model.f_102817_ = false;
					model.f_102818_ = 0.0f;
					if (rightHand) {
						// The first part is zeroed, then the second takes its values through
						// m_104315_. Both then draw under the same pose entry set up above.
						model.f_102811_.m_104227_(0, 0, 0);
						model.f_102811_.m_171327_(0, 0, 0);
						model.f_103375_.m_104315_(model.f_102811_);
						model.f_102811_.m_104301_(poseStack, armConsumer, packedLight, OverlayTexture.f_118083_);
						model.f_103375_.m_104301_(poseStack, armConsumer, packedLight, OverlayTexture.f_118083_);
					} else {
						model.f_102812_.m_104227_(0, 0, 0);
						model.f_102812_.m_171327_(0, 0, 0);
						model.f_103374_.m_104315_(model.f_102812_);
						model.f_102812_.m_104301_(poseStack, armConsumer, packedLight, OverlayTexture.f_118083_);
						model.f_103374_.m_104301_(poseStack, armConsumer, packedLight, OverlayTexture.f_118083_);
					}
					poseStack.m_85849_();

					// The second part shows only while arming is unfinished. It goes away at
					// button 0.98 rather than 1.0.
					if (isActiveUse && (pinPullProgress < 1.0f || buttonPressProgress < 0.98f)) {
						poseStack.m_85836_();
						if (pinPullProgress < 1.0f) {
							// Pin pulling has three phases: reach below 0.3, tension up to 0.58,
							// and yank to 1.0. reach uses a quadratic ease-out, so pin 0.15 gives
							// reach 0.5 and ease 0.75.
							if (pinPullProgress < 0.3f) {
								float reach = pinPullProgress / 0.3f;
								float ease = 1f - (1f - reach) * (1f - reach);
								poseStack.m_252880_(-side * Mth.m_14179_(ease, 0.32f, 0.07f),
									Mth.m_14179_(ease, -0.18f, 0.14f),
									Mth.m_14179_(ease, 0.24f, 0.06f));
								poseStack.m_252781_(Axis.f_252529_.m_252977_(Mth.m_14179_(ease, -45f, -84f)));
								poseStack.m_252781_(Axis.f_252436_.m_252977_(-side * Mth.m_14179_(ease, 18f, 42f)));
								poseStack.m_252781_(Axis.f_252403_.m_252977_(-side * 22f));
							} else if (pinPullProgress < 0.58f) {
								float tension = (pinPullProgress - 0.3f) / 0.28f;
								// Vibration amplitude is 0.01 times tension. It is 0 when the
								// phase starts and 0.01 at pin 0.58; its frequency comes from
								// ageInTicks, so it moves even between use ticks.
								float vib = Mth.m_14031_(ageInTicks * 7.5f) * 0.01f * tension;
								poseStack.m_252880_(-side * (0.07f + tension * 0.05f) + vib, 0.14f + vib * 0.6f, 0.06f - tension * 0.02f);
								poseStack.m_252781_(Axis.f_252529_.m_252977_(-84f - tension * 6f));
								poseStack.m_252781_(Axis.f_252436_.m_252977_(-side * (42f + tension * 10f)));
								poseStack.m_252781_(Axis.f_252403_.m_252977_(-side * (22f + tension * 8f)));
							} else {
								// yank rescales 0.58..1 to 0..1. At pin 0.79, yank is 0.5 and
								// easeOut is 0.75, which puts the x offset at side times -0.33.
								float yank = (pinPullProgress - 0.58f) / 0.42f;
								float easeOut = 1f - (1f - yank) * (1f - yank);
								poseStack.m_252880_(-side * (0.12f + easeOut * 0.28f), 0.14f + Mth.m_14031_(yank * (float) Math.PI) * 0.07f, 0.04f - easeOut * 0.1f);
								poseStack.m_252781_(Axis.f_252529_.m_252977_(-90f + easeOut * 18f));
								poseStack.m_252781_(Axis.f_252436_.m_252977_(-side * (52f + easeOut * 34f)));
								poseStack.m_252781_(Axis.f_252403_.m_252977_(-side * (30f + easeOut * 22f)));
							}
						} else {
							// Button pressing has three phases: lift below 0.35, slam up to 0.62,
							// and retract to 1.0.
							float p = buttonPressProgress;
							if (p < 0.35f) {
								float lift = p / 0.35f;
								float ease = 1f - (1f - lift) * (1f - lift);
								poseStack.m_252880_(-side * Mth.m_14179_(ease, 0.4f, 0.05f),
									Mth.m_14179_(ease, 0.14f, 0.3f),
									Mth.m_14179_(ease, -0.06f, 0.04f));
								poseStack.m_252781_(Axis.f_252529_.m_252977_(Mth.m_14179_(ease, -72f, -108f)));
								poseStack.m_252781_(Axis.f_252436_.m_252977_(-side * Mth.m_14179_(ease, 86f, 36f)));
								poseStack.m_252781_(Axis.f_252403_.m_252977_(-side * Mth.m_14179_(ease, 52f, 24f)));
							} else if (p < 0.62f) {
								// slam spans 0.27 of progress, so p 0.485 gives slam 0.5. The
								// curve drops the height by up to 0.135 at the end of the slam.
								float slam = (p - 0.35f) / 0.27f;
								float impactCurve = Mth.m_14031_(slam * (float) Math.PI * 0.5f);
								poseStack.m_252880_(-side * 0.05f, 0.3f - impactCurve * 0.135f, 0.04f);
								poseStack.m_252781_(Axis.f_252529_.m_252977_(-108f + impactCurve * 28f));
								poseStack.m_252781_(Axis.f_252436_.m_252977_(-side * 36f));
								poseStack.m_252781_(Axis.f_252403_.m_252977_(-side * (24f - impactCurve * 10f)));
							} else {
								float retract = (p - 0.62f) / 0.38f;
								// Retract squares its fraction, easing in where the earlier phases
								// ease out. At retract 0.5, ease is 0.25 and the x offset is side
								// times -0.13.
								float ease = retract * retract;
								poseStack.m_252880_(-side * (0.05f + ease * 0.32f),
									0.165f + Mth.m_14031_(retract * (float) Math.PI) * 0.05f - ease * 0.34f,
									0.04f + ease * 0.18f);
								poseStack.m_252781_(Axis.f_252529_.m_252977_(-80f + ease * 35f));
								poseStack.m_252781_(Axis.f_252436_.m_252977_(-side * (36f + ease * 28f)));
								poseStack.m_252781_(Axis.f_252403_.m_252977_(-side * Mth.m_14179_(ease, 14f, 18f)));
							}
						}
						// This part is drawn at 0.56 scale against 0.62 for the holding part.
						poseStack.m_85841_(0.56f, 0.56f, 0.56f);

						// This branch mirrors the one above: it draws the part pair on the side
						// opposite the one drawn for the held hand.
						if (rightHand) {
							model.f_102812_.m_104227_(0, 0, 0);
							model.f_102812_.m_171327_(0, 0, 0);
							model.f_103374_.m_104315_(model.f_102812_);
							model.f_102812_.m_104301_(poseStack, armConsumer, packedLight, OverlayTexture.f_118083_);
							model.f_103374_.m_104301_(poseStack, armConsumer, packedLight, OverlayTexture.f_118083_);
						} else {
							model.f_102811_.m_104227_(0, 0, 0);
							model.f_102811_.m_171327_(0, 0, 0);
							model.f_103375_.m_104315_(model.f_102811_);
							model.f_102811_.m_104301_(poseStack, armConsumer, packedLight, OverlayTexture.f_118083_);
							model.f_103375_.m_104301_(poseStack, armConsumer, packedLight, OverlayTexture.f_118083_);
						}
						poseStack.m_85849_();
					}
				} finally {
					// Runs even if drawing throws, so the shared model always gets its saved
					// flags, offsets and rotations back.
					model.f_102608_ = savedAttackTime;
					model.f_102817_ = savedCrouching;
					model.f_102818_ = savedSwimAmount;

					model.f_102811_.m_104227_(rArmX, rArmY, rArmZ);
					model.f_102811_.m_171327_(rArmXRot, rArmYRot, rArmZRot);
					model.f_102812_.m_104227_(lArmX, lArmY, lArmZ);
					model.f_102812_.m_171327_(lArmXRot, lArmYRot, lArmZRot);
					model.f_103375_.m_104227_(rSleeveX, rSleeveY, rSleeveZ);
					model.f_103375_.m_171327_(rSleeveXRot, rSleeveYRot, rSleeveZRot);
					model.f_103374_.m_104227_(lSleeveX, lSleeveY, lSleeveZ);
					model.f_103374_.m_171327_(lSleeveXRot, lSleeveYRot, lSleeveZRot);
				}
			}
		}
	}
}
