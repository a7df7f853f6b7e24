/*
 * Implements a grenade item that is armed by holding use. Holding use runs a pin-pull stage and
 * then a button-press stage, both timed from config, and after that a cook countdown starts. From
 * there, releasing throws a GalriDexEntity, dropping the item or an interrupted use lets one fall,
 * and a countdown that reaches zero spawns a SpatialRiftEntity at the holder. Each callback works
 * out use progress as 72000 minus a remaining count. Server-side branches spawn entities, play
 * sounds and shrink the stack, while client-side branches only emit particles and record throw
 * data in static fields. A per-side UUID set marks a use as already resolved so that onStopUsing
 * does not spawn a second grenade, and that mark is cleared when a new use begins.
 */
package com.galridex.item;

import com.galridex.client.GalriDexClientExtensions;
import com.galridex.config.GalriDexConfig;
import com.galridex.entity.GalriDexEntity;
import com.galridex.entity.SpatialRiftEntity;
import com.galridex.registry.ModSounds;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.function.Consumer;

import net.minecraft.ChatFormatting;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.stats.Stats;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.UseAnim;
import net.minecraft.world.level.Level;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;

import org.jetbrains.annotations.Nullable;

public class GalriDexItem extends Item {
    /**
     * Last client-side throw release, written only by markClientThrowRelease. The fields are
     * volatile so other threads see fresh values, but the three are written one after another and
     * not as a unit.
     */
    private static volatile long lastClientThrowTimeMs = 0L;
    private static volatile float lastClientThrowPower = 1.0F;
    private static volatile InteractionHand lastClientThrowHand = InteractionHand.MAIN_HAND;
    // Entities whose current use has already been resolved (thrown, dropped or detonated), per side:
    // in singleplayer the client and server copies of a player share one UUID
    private static final Set<UUID> HANDLED_USE_ENTITIES = Collections.synchronizedSet(new HashSet<>());
    private static final Set<UUID> CLIENT_HANDLED_USE_ENTITIES = Collections.synchronizedSet(new HashSet<>());

    public GalriDexItem(Properties properties) {
        super(properties);
    }

    /**
     * Returns CLIENT_HANDLED_USE_ENTITIES when the entity's level has f_46443_ set, and
     * HANDLED_USE_ENTITIES otherwise. Every mark and clear in this class goes through here.
     */
    private static Set<UUID> handledUseEntities(LivingEntity entity) {
        return entity.m_9236_().f_46443_ ? CLIENT_HANDLED_USE_ENTITIES : HANDLED_USE_ENTITIES;
    }

    public static long getLastClientThrowTimeMs() {
        return lastClientThrowTimeMs;
    }

    public static float getLastClientThrowPower() {
        return lastClientThrowPower;
    }

    public static InteractionHand getLastClientThrowHand() {
        return lastClientThrowHand;
    }

    public static void markClientThrowRelease(float throwPower) {
        markClientThrowRelease(throwPower, InteractionHand.MAIN_HAND);
    }

    /**
     * Power is clamped to 0.4–1.0, the same floor that m_5551_ gives chargeRatio, so 0.1 is stored
     * as 0.4. A null hand falls back to MAIN_HAND.
     */
    public static void markClientThrowRelease(float throwPower, InteractionHand hand) {
        lastClientThrowTimeMs = System.currentTimeMillis();
        lastClientThrowPower = Mth.m_14036_(throwPower, 0.4F, 1.0F);
        lastClientThrowHand = hand == null ? InteractionHand.MAIN_HAND : hand;
    }

    @Override
    public int m_8105_(ItemStack stack) {
        // Baseline that every callback subtracts the remaining count from to get elapsed use
        // ticks; for example, 71980 remaining gives 20 ticks.
        return 72000;
    }

    @Override
    public UseAnim m_6164_(ItemStack stack) {
        return UseAnim.SPEAR;
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        // Clears any mark left from an earlier use before this one starts. A stale entry would
        // make onStopUsing return early and skip the fumbled-grenade drop.
        handledUseEntities(player).remove(player.m_20148_());
        player.m_6672_(hand);

        if (!level.f_46443_) {
            level.m_5594_(null, player.m_20183_(), SoundEvents.f_11677_,
                    SoundSource.PLAYERS, 0.85F, 1.25F);
        }

        return InteractionResultHolder.m_19096_(stack);
    }

    @Override
    public void m_5929_(Level level, LivingEntity living, ItemStack stack, int remainingUseDuration) {
        // Elapsed ticks of the current use, counting up as remainingUseDuration counts down.
        int useTicks = this.m_8105_(stack) - remainingUseDuration;

        // Clears the mark again while useTicks is 0 or 1, so each use starts unresolved even when
        // m_7203_ was not the entry point.
        if (useTicks <= 1) {
            handledUseEntities(living).remove(living.m_20148_());
        }

        int pinPullTicks = GalriDexConfig.getPinPullTicks();
        int buttonPressTicks = GalriDexConfig.getButtonPressTicks();
        int totalArmingTicks = pinPullTicks + buttonPressTicks;
        int maxHoldFuse = GalriDexConfig.MAX_HOLD_FUSE_TICKS.get();
        // With pinPullTicks 10, the pin snaps at round(6.5) = 7. With buttonPressTicks 8, the
        // button slams at 10 + 4 = 14. The max(2, …) keeps both at least two ticks in: 2 pin ticks
        // would round to 1 and be raised to 2.
        int pinSnapTick = Math.max(2, (int) Math.round(pinPullTicks * 0.65D));
        int buttonSlamTick = pinPullTicks + Math.max(2, (int) Math.round(buttonPressTicks * 0.5D));

        if (!level.f_46443_) {
            // The pin message is sent once, at tick 2 exactly.
            if (useTicks == 2 && living instanceof Player player) {
                player.m_5661_(Component.m_237115_("message.spatial_grenade.pulling_pin")
                        .m_130940_(ChatFormatting.YELLOW), true);
            }

            if (useTicks == pinSnapTick) {
                level.m_5594_(null, living.m_20183_(), ModSounds.PIN_PULL.get(), SoundSource.PLAYERS,
                        1.0F, 1.05F);
            }

            if (useTicks == buttonSlamTick) {
                level.m_5594_(null, living.m_20183_(), ModSounds.BUTTON_PRESS.get(), SoundSource.PLAYERS,
                        1.15F, 0.95F);
                level.m_5594_(null, living.m_20183_(), SoundEvents.f_12376_, SoundSource.PLAYERS,
                        0.75F, 1.45F);
                if (living instanceof Player player) {
                    player.m_5661_(Component.m_237115_("message.spatial_grenade.pressing_button")
                            .m_130940_(ChatFormatting.GOLD), true);
                }
            }

            // Once armed, cookedTicks counts ticks held past arming and ticksLeftInHand counts
            // down to in-hand detonation; for example, maxHoldFuse 100 with 70 cooked ticks leaves
            // 30.
            if (useTicks >= totalArmingTicks) {
                int cookedTicks = useTicks - totalArmingTicks;
                int ticksLeftInHand = maxHoldFuse - cookedTicks;

                if (living instanceof Player player) {
                    // Clamped at zero so the readout never goes negative. With 30 ticks left it
                    // shows 1.5 in GOLD, since 30 is above 25 but not above 50.
                    float secondsLeft = Math.max(0.0F, ticksLeftInHand / 20.0F);
                    ChatFormatting color = ticksLeftInHand <= 25 ? ChatFormatting.RED
                            : ticksLeftInHand <= 50 ? ChatFormatting.GOLD : ChatFormatting.AQUA;
                    player.m_5661_(Component.m_237110_("message.spatial_grenade.armed_status",
                                    String.format("%.1f", secondsLeft))
                            .m_130940_(color), true);
                }

                // The charge sound repeats faster as the countdown shortens: every 10 cooked ticks
                // while more than 45 are left, every 5 while more than 20 are left, then every 2.
                // Volume and pitch rise with cooked/maxHoldFuse, so halfway gives volume 0.975 and
                // pitch 1.375.
                int pulseInterval = ticksLeftInHand > 45 ? 10 : ticksLeftInHand > 20 ? 5 : 2;
                if (cookedTicks % pulseInterval == 0) {
                    float progress = Mth.m_14036_((float) cookedTicks / maxHoldFuse, 0.0F, 1.0F);
                    level.m_5594_(null, living.m_20183_(), ModSounds.RIFT_CHARGE.get(), SoundSource.PLAYERS,
                            0.75F + progress * 0.45F, 0.95F + progress * 0.85F);
                }

                if (ticksLeftInHand <= 0) {
                    detonateInHand(level, living, stack);
                }
            }
        } else {
            // Client branch: at the slam tick it bursts ten particles spread ±0.2 horizontally and
            // ±0.15 vertically around a point 0.2 below m_20188_.
            if (useTicks == buttonSlamTick) {
                for (int i = 0; i < 10; i++) {
                    double px = living.m_20185_() + (level.f_46441_.m_188500_() - 0.5D) * 0.4D;
                    double py = living.m_20188_() - 0.2D + (level.f_46441_.m_188500_() - 0.5D) * 0.3D;
                    double pz = living.m_20189_() + (level.f_46441_.m_188500_() - 0.5D) * 0.4D;
                    level.m_7106_(ParticleTypes.f_235900_, px, py, pz, 0.0D, 0.04D, 0.0D);
                }
            } else if (useTicks >= buttonSlamTick) {
                double px = living.m_20185_() + (level.f_46441_.m_188500_() - 0.5D) * 0.5D;
                double py = living.m_20188_() - 0.25D + (level.f_46441_.m_188500_() - 0.5D) * 0.3D;
                double pz = living.m_20189_() + (level.f_46441_.m_188500_() - 0.5D) * 0.5D;
                level.m_7106_(ParticleTypes.f_235900_, px, py, pz, 0.0D, 0.02D, 0.0D);
                if (useTicks >= totalArmingTicks && useTicks % 2 == 0) {
                    level.m_7106_(ParticleTypes.f_123810_, px, py, pz, 0.0D, 0.03D, 0.0D);
                }
            }
        }
    }

    private void detonateInHand(Level level, LivingEntity holder, ItemStack stack) {
        // Marks the use as resolved before calling m_5810_, so that onStopUsing, if reached for
        // this use, returns early instead of also dropping a grenade.
        handledUseEntities(holder).add(holder.m_20148_());
        holder.m_5810_();

        // The stack shrinks unless the holder is a player whose f_35937_ flag is set; non-player
        // holders always lose one.
        if (!(holder instanceof Player player) || !player.m_150110_().f_35937_) {
            stack.m_41774_(1);
        }

        // The rift spawns half a block above the holder, with its implosion duration set from
        // config before it is added to the level.
        SpatialRiftEntity rift = new SpatialRiftEntity(level, holder.m_20185_(), holder.m_20186_() + 0.5D, holder.m_20189_());
        rift.setImplosionDuration(GalriDexConfig.RIFT_IMPLOSION_TICKS.get());
        if (level instanceof ServerLevel serverLevel) {
            rift.ensureInitialized(serverLevel);
        }
        level.m_7967_(rift);

        if (holder instanceof Player player) {
            player.m_36335_().m_41524_(this, 25);
        }
    }

    @Override
    public void m_5551_(ItemStack stack, Level level, LivingEntity living, int remaining) {
        // Only players throw. Any other entity returns here without a mark, so if onStopUsing runs
        // for it while armed, a grenade still falls.
        if (!(living instanceof Player player)) {
            return;
        }

        // The mark is set on both sides before anything else, so the matching onStopUsing returns
        // early instead of dropping a second grenade.
        handledUseEntities(player).add(player.m_20148_());

        int useTicks = this.m_8105_(stack) - remaining;
        int pinPullTicks = GalriDexConfig.getPinPullTicks();
        int totalArmingTicks = GalriDexConfig.getTotalArmingTicks();

        int baseThrownFuse = GalriDexConfig.THROWN_FUSE_TICKS.get();
        int cookedTicks = Math.max(0, useTicks - totalArmingTicks);
        // Cooking uses up the thrown fuse at half speed, with a floor of 12. Base 60 with 30
        // cooked gives 45, and 100 cooked gives 10, which is raised to 12. Integer division means
        // 31 cooked also removes only 15.
        int remainingFuse = Math.max(12, baseThrownFuse - cookedTicks / 2);

        // The ratio reaches full ten ticks after arming and never falls below 0.4. With 18 arming
        // ticks, releasing at 14 gives 14/28 = 0.5 and velocity 1.16, or about 0.557 when m_6144_
        // selects the lob. Releasing at 5 clamps to 0.4, giving 1.088.
        float chargeRatio = Mth.m_14036_((float) useTicks / (totalArmingTicks + 10), 0.4F, 1.0F);
        float throwVelocity = 0.8F + chargeRatio * 0.72F;
        boolean underhandLob = player.m_6144_();
        if (underhandLob) {
            throwVelocity *= 0.48F;
        }

        if (level.f_46443_) {
            // On the client branch, the release is recorded only when m_7578_ is true, and no
            // entity is created.
            if (player.m_7578_()) {
                markClientThrowRelease(chargeRatio, player.m_7655_());
            }
        } else {
            // An early release plays the pin and button sounds that were skipped, then still
            // throws, with cookedTicks 0 and so the full base fuse.
            if (useTicks < pinPullTicks) {
                level.m_5594_(null, player.m_20183_(), ModSounds.PIN_PULL.get(), SoundSource.PLAYERS, 0.85F, 1.15F);
            }

            if (useTicks < totalArmingTicks) {
                level.m_5594_(null, player.m_20183_(), ModSounds.BUTTON_PRESS.get(), SoundSource.PLAYERS, 0.95F, 1.1F);
            }

            GalriDexEntity grenade = new GalriDexEntity(level, player, remainingFuse);
            grenade.m_37446_(stack.m_255036_(1));
            grenade.m_37251_(player, player.m_146909_(), player.m_146908_(), 0.0F, throwVelocity, 0.75F);
            level.m_7967_(grenade);

            // The lob throw sound is lower and quieter, and the pitch varies randomly by up to
            // 0.16.
            float basePitch = underhandLob ? 0.76F : 0.92F;
            level.m_5594_(null, player.m_20183_(), ModSounds.GRENADE_THROW.get(), SoundSource.PLAYERS,
                    underhandLob ? 0.85F : 1.05F, basePitch + level.f_46441_.m_188501_() * 0.16F);

            if (!player.m_150110_().f_35937_) {
                stack.m_41774_(1);
            }
        }

        // These last three calls run on both sides, after the branch.
        player.m_21011_(player.m_7655_(), true);
        player.m_36246_(Stats.f_12982_.m_12902_(this));
        player.m_36335_().m_41524_(this, 12);
    }

    @Override
    public boolean onDroppedByPlayer(ItemStack item, Player player) {
        // The drop is intercepted only while this exact stack instance, compared with ==, is the
        // one in use and arming is complete. Any other case takes the default path through super.
        if (player.m_6117_() && player.m_21211_() == item) {
            int useTicks = this.m_8105_(item) - player.m_21212_();
            int totalArmingTicks = GalriDexConfig.getTotalArmingTicks();
            if (useTicks >= totalArmingTicks) {
                handledUseEntities(player).add(player.m_20148_());
                Level level = player.m_9236_();
                if (!level.f_46443_) {
                    int baseThrownFuse = GalriDexConfig.THROWN_FUSE_TICKS.get();
                    int cookedTicks = Math.max(0, useTicks - totalArmingTicks);
                    int remainingFuse = Math.max(12, baseThrownFuse - cookedTicks / 2);
                    GalriDexEntity grenade = new GalriDexEntity(level, player, remainingFuse);
                    grenade.m_37446_(item.m_255036_(1));
                    // A dropped grenade always leaves at velocity 0.35 whatever the charge, but
                    // its fuse uses the same math as a thrown one.
                    grenade.m_37251_(player, player.m_146909_(), player.m_146908_(), 0.0F, 0.35F, 1.0F);
                    level.m_7967_(grenade);
                    level.m_5594_(null, player.m_20183_(), ModSounds.GRENADE_THROW.get(), SoundSource.PLAYERS,
                            0.85F, 0.82F + level.f_46441_.m_188501_() * 0.12F);
                    if (!player.m_150110_().f_35937_) {
                        item.m_41774_(1);
                    }
                }
                player.m_5810_();
                // Returning false instead of deferring to super keeps the normal drop from also
                // happening. The mark set above makes onStopUsing skip its own grenade.
                return false;
            }
        }

        return super.onDroppedByPlayer(item, player);
    }

    @Override
    public void onStopUsing(ItemStack stack, LivingEntity entity, int count) {
        // remove both tests and clears the mark, so a resolved use is skipped once and the next
        // use starts clean.
        if (handledUseEntities(entity).remove(entity.m_20148_())) {
            return;
        }

        int useTicks = this.m_8105_(stack) - count;
        int totalArmingTicks = GalriDexConfig.getTotalArmingTicks();
        // Stopping before arming completes spawns nothing and keeps the item.
        if (useTicks < totalArmingTicks) {
            return;
        }

        Level level = entity.m_9236_();
        if (!level.f_46443_) {
            int baseThrownFuse = GalriDexConfig.THROWN_FUSE_TICKS.get();
            int cookedTicks = Math.max(0, useTicks - totalArmingTicks);
            int remainingFuse = Math.max(12, baseThrownFuse - cookedTicks / 2);
            // A fumbled armed grenade falls at velocity 0.22 with the same fuse math, and a
            // non-player holder always loses one item.
            GalriDexEntity grenade = new GalriDexEntity(level, entity, remainingFuse);
            grenade.m_37446_(stack.m_255036_(1));
            grenade.m_37251_(entity, entity.m_146909_(), entity.m_146908_(), 0.0F, 0.22F, 1.0F);
            level.m_7967_(grenade);
            if (!(entity instanceof Player player) || !player.m_150110_().f_35937_) {
                stack.m_41774_(1);
            }
            level.m_5594_(null, entity.m_20183_(), ModSounds.GRENADE_BOUNCE.get(), SoundSource.PLAYERS,
                    0.9F, 0.95F + level.f_46441_.m_188501_() * 0.15F);
        }
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
        // The lines come only from fixed translation keys, so they do not depend on the stack or
        // on level, which may be null.
        tooltip.add(Component.m_237115_("tooltip.spatial_grenade.subtitle")
                .m_130944_(ChatFormatting.DARK_AQUA, ChatFormatting.ITALIC));
        tooltip.add(Component.m_237115_("tooltip.spatial_grenade.arming").m_130940_(ChatFormatting.GRAY));
        tooltip.add(Component.m_237115_("tooltip.spatial_grenade.blocks_mobs").m_130940_(ChatFormatting.AQUA));
        tooltip.add(Component.m_237115_("tooltip.spatial_grenade.player_warp").m_130940_(ChatFormatting.GOLD));
        tooltip.add(Component.m_237115_("tooltip.spatial_grenade.tactical").m_130940_(ChatFormatting.DARK_AQUA));
    }

    @Override
    public void initializeClient(Consumer<IClientItemExtensions> consumer) {
        // Every call hands over the same shared client extensions instance.
        consumer.accept(GalriDexClientExtensions.INSTANCE);
    }
}
