/*
 * Decides which mobs may be pulled into a rift, sorts each into a role, and spawns themed
 * replacement mobs back out of the rift. canAbsorbMob filters entities and classifyMob assigns a
 * MobRole; both pieces are stored in an AbsorbedMobRecord. spawnReplacementMobs walks a list of
 * such records, asks chooseReplacementMobType for a type drawn from the theme's weighted table,
 * places each mob with findSafeMobEmergePosition, then launches it outward. All methods are static
 * and keep no state, so the only shared input is the RandomSource the caller passes through every
 * step.
 */
package com.galridex.mechanics;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.MobType;
import net.minecraft.world.entity.OwnableEntity;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.animal.horse.AbstractHorse;
import net.minecraft.world.entity.monster.Blaze;
import net.minecraft.world.entity.monster.Creeper;
import net.minecraft.world.entity.monster.EnderMan;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.monster.RangedAttackMob;
import net.minecraft.world.entity.monster.hoglin.Hoglin;
import net.minecraft.world.entity.monster.piglin.AbstractPiglin;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

/**
 * Static-only holder; the private constructor prevents instances.
 */
public final class DimensionalMobDisplacer {
    /**
     * Produced by classifyMob and used by every theme picker to choose a replacement table.
     */
    public enum MobRole {
        UNDEAD_INFANTRY,
        RANGED_CASTER,
        AGILE_SWARM,
        HEAVY_BRUTE,
        PASSIVE_CREATURE
    }

    /**
     * The four-argument constructor leaves customName null, so spawnReplacementMobs copies no name
     * for those records.
     */
    public record AbsorbedMobRecord(EntityType<?> originalType, MobRole role, Vec3 absorbedPos, float maxHealth, @Nullable Component customName) {
        public AbsorbedMobRecord(EntityType<?> originalType, MobRole role, Vec3 absorbedPos, float maxHealth) {
            this(originalType, role, absorbedPos, maxHealth, null);
        }
    }

    private DimensionalMobDisplacer() {
    }

    public static boolean canAbsorbMob(Entity entity) {
        // Anything that is not a Mob, fails one of the three flag checks, has the m_20147_ flag
        // set, or is multipart is refused before any ownership test runs.
        if (!(entity instanceof Mob) || !entity.m_6084_() || entity.m_20147_() || !entity.m_6072_() || entity.isMultipartEntity()) {
            return false;
        }

        // Tamed, owned or flagged-horse mobs are kept out even when they pass the general checks.
        if (entity instanceof TamableAnimal tamable && tamable.m_21824_()) {
            return false;
        }
        if (entity instanceof OwnableEntity ownable && ownable.m_21805_() != null) {
            return false;
        }
        if (entity instanceof AbstractHorse horse && horse.m_30614_()) {
            return false;
        }

        // These three types are refused outright, whatever their other state.
        EntityType<?> type = entity.m_6095_();
        return type != EntityType.f_20565_
                && type != EntityType.f_20496_
                && type != EntityType.f_217015_;
    }

    /**
     * The first matching branch wins, so order decides overlaps: a Blaze with m_21233_ at 35 or
     * more becomes HEAVY_BRUTE rather than RANGED_CASTER, and a Creeper counts as RANGED_CASTER.
     */
    public static MobRole classifyMob(LivingEntity entity) {
        if (entity.m_21233_() >= 35.0f || entity instanceof Hoglin || entity instanceof EnderMan) {
            return MobRole.HEAVY_BRUTE;
        }
        if (entity instanceof RangedAttackMob || entity instanceof Blaze || entity instanceof Creeper) {
            return MobRole.RANGED_CASTER;
        }
        // Only a Monster that matched no earlier branch falls through to UNDEAD_INFANTRY; every
        // other entity ends as PASSIVE_CREATURE.
        if (entity.m_6336_() == MobType.f_21642_) {
            return MobRole.AGILE_SWARM;
        }
        if (entity.m_6336_() == MobType.f_21641_ || entity instanceof Monster) {
            return MobRole.UNDEAD_INFANTRY;
        }
        return MobRole.PASSIVE_CREATURE;
    }

    /**
     * The switch has no default, so it must name every DimensionTheme constant; the identity check
     * then rejects a pick equal to the absorbed type.
     */
    public static EntityType<? extends Mob> chooseReplacementMobType(EntityType<?> absorbedType, MobRole role,
            DimensionTheme theme, RandomSource random) {
        EntityType<? extends Mob> chosen = switch (theme) {
            case NETHER_CRIMSON -> pickCrimsonMob(role, random);
            case NETHER_WARPED -> pickWarpedMob(role, random);
            case NETHER_BASALT -> pickBasaltMob(role, random);
            case THE_END -> pickEndMob(role, random);
            case OVERWORLD_LUSH -> pickOverworldLushMob(role, random);
            case OVERWORLD_DEEP_DARK -> pickDeepDarkMob(role, random);
            case OVERWORLD_GLACIAL -> pickGlacialMob(role, random);
            case OVERWORLD_DESERT_MESA -> pickDesertMesaMob(role, random);
        };
        if (chosen != absorbedType) {
            return chosen;
        }
        // Never hand back the same type that was absorbed; fall back to a fixed pair per source dimension.
        if (theme.getSourceDimension() == Level.f_46428_) {
            // Each fallback pair holds two distinct constants, so the result differs from
            // absorbedType whichever branch runs.
            return absorbedType == EntityType.f_20558_ ? EntityType.f_20495_ : EntityType.f_20558_;
        }
        if (theme.getSourceDimension() == Level.f_46430_) {
            return absorbedType == EntityType.f_20566_ ? EntityType.f_20521_ : EntityType.f_20566_;
        }
        // Reached by every theme whose source dimension matches neither of the two levels tested
        // above.
        return absorbedType == EntityType.f_20531_ ? EntityType.f_20551_ : EntityType.f_20531_;
    }

    private static EntityType<? extends Mob> pickCrimsonMob(MobRole role, RandomSource random) {
        return switch (role) {
            case UNDEAD_INFANTRY -> {
                // Thresholds are cumulative over a roll below 100: 0–41 gives the first type
                // (42%), 42–75 the second (34%), 76–91 the third (16%) and 92–99 the last (8%); a
                // roll of 80 yields f_20497_.
                int roll = random.m_188503_(100);
                yield roll < 42 ? EntityType.f_20531_ : roll < 76 ? EntityType.f_20511_ : roll < 92
                        ? EntityType.f_20497_ : EntityType.f_20512_;
            }
            case RANGED_CASTER -> {
                int roll = random.m_188503_(100);
                yield roll < 55 ? EntityType.f_20511_ : roll < 88 ? EntityType.f_20551_ : EntityType.f_20497_;
            }
            case AGILE_SWARM -> random.m_188499_() ? EntityType.f_20468_ : EntityType.f_20531_;
            // A draw below 0.60f picks the first type; any higher draw picks the second.
            case HEAVY_BRUTE -> random.m_188501_() < 0.60f ? EntityType.f_20456_ : EntityType.f_20512_;
            case PASSIVE_CREATURE -> random.m_188501_() < 0.65f ? EntityType.f_20482_ : EntityType.f_20511_;
        };
    }

    /**
     * Same pattern as the crimson table: the infantry bands are 50, 32 and 18 out of 100, and
     * heavy and passive roles get a single fixed type.
     */
    private static EntityType<? extends Mob> pickWarpedMob(MobRole role, RandomSource random) {
        return switch (role) {
            case UNDEAD_INFANTRY -> {
                int roll = random.m_188503_(100);
                yield roll < 50 ? EntityType.f_20566_ : roll < 82 ? EntityType.f_20531_ : EntityType.f_20497_;
            }
            case RANGED_CASTER -> random.m_188501_() < 0.60f ? EntityType.f_20551_ : EntityType.f_20566_;
            case AGILE_SWARM -> random.m_188501_() < 0.65f ? EntityType.f_20567_ : EntityType.f_20468_;
            case HEAVY_BRUTE -> EntityType.f_20566_;
            case PASSIVE_CREATURE -> EntityType.f_20482_;
        };
    }

    /**
     * With infantry bands of 48, 32 and 20, a roll of 79 still falls in the second band and gives
     * f_20468_.
     */
    private static EntityType<? extends Mob> pickBasaltMob(MobRole role, RandomSource random) {
        return switch (role) {
            case UNDEAD_INFANTRY -> {
                int roll = random.m_188503_(100);
                yield roll < 48 ? EntityType.f_20497_ : roll < 80 ? EntityType.f_20468_ : EntityType.f_20551_;
            }
            case RANGED_CASTER -> random.m_188501_() < 0.70f ? EntityType.f_20551_ : EntityType.f_20497_;
            case AGILE_SWARM -> EntityType.f_20468_;
            case HEAVY_BRUTE -> random.m_188501_() < 0.65f ? EntityType.f_20497_ : EntityType.f_20551_;
            case PASSIVE_CREATURE -> EntityType.f_20482_;
        };
    }

    /**
     * With infantry bands of 60, 24 and 16, three of the five roles can yield f_20566_.
     */
    private static EntityType<? extends Mob> pickEndMob(MobRole role, RandomSource random) {
        return switch (role) {
            case UNDEAD_INFANTRY -> {
                int roll = random.m_188503_(100);
                yield roll < 60 ? EntityType.f_20566_ : roll < 84 ? EntityType.f_20521_ : EntityType.f_20567_;
            }
            case RANGED_CASTER -> random.m_188501_() < 0.60f ? EntityType.f_20521_ : EntityType.f_20566_;
            case AGILE_SWARM -> EntityType.f_20567_;
            case HEAVY_BRUTE -> random.m_188501_() < 0.70f ? EntityType.f_20566_ : EntityType.f_20521_;
            case PASSIVE_CREATURE -> EntityType.f_20566_;
        };
    }

    /**
     * With infantry bands of 35, 30, 20 and 15, a roll of 65 gives f_20562_, because the second
     * band ends at 64.
     */
    private static EntityType<? extends Mob> pickOverworldLushMob(MobRole role, RandomSource random) {
        return switch (role) {
            case UNDEAD_INFANTRY -> {
                int roll = random.m_188503_(100);
                yield roll < 35 ? EntityType.f_20558_ : roll < 65 ? EntityType.f_20526_
                        : roll < 85 ? EntityType.f_20562_ : EntityType.f_20493_;
            }
            case RANGED_CASTER -> random.m_188499_() ? EntityType.f_20495_ : EntityType.f_20513_;
            case AGILE_SWARM -> random.m_188499_() ? EntityType.f_20554_ : EntityType.f_20479_;
            case HEAVY_BRUTE -> EntityType.f_20460_;
            case PASSIVE_CREATURE -> random.m_188499_() ? EntityType.f_217012_ : EntityType.f_147039_;
        };
    }

    /**
     * With infantry bands of 40, 35 and 25, a roll of 39 gives f_20524_.
     */
    private static EntityType<? extends Mob> pickDeepDarkMob(MobRole role, RandomSource random) {
        return switch (role) {
            case UNDEAD_INFANTRY -> {
                int roll = random.m_188503_(100);
                yield roll < 40 ? EntityType.f_20524_ : roll < 75 ? EntityType.f_20558_ : EntityType.f_20495_;
            }
            case RANGED_CASTER -> random.m_188499_() ? EntityType.f_20495_ : EntityType.f_20524_;
            case AGILE_SWARM -> EntityType.f_20554_;
            case HEAVY_BRUTE -> EntityType.f_20493_;
            case PASSIVE_CREATURE -> EntityType.f_20549_;
        };
    }

    /**
     * No integer roll is used here; infantry splits on a float draw against 0.65f.
     */
    private static EntityType<? extends Mob> pickGlacialMob(MobRole role, RandomSource random) {
        return switch (role) {
            case UNDEAD_INFANTRY -> random.m_188501_() < 0.65f ? EntityType.f_20481_ : EntityType.f_20528_;
            case RANGED_CASTER -> EntityType.f_20481_;
            case AGILE_SWARM -> EntityType.f_20479_;
            case HEAVY_BRUTE -> EntityType.f_20514_;
            case PASSIVE_CREATURE -> EntityType.f_20528_;
        };
    }

    /**
     * With infantry bands of 55, 30 and 15, a roll of 90 gives f_20558_.
     */
    private static EntityType<? extends Mob> pickDesertMesaMob(MobRole role, RandomSource random) {
        return switch (role) {
            case UNDEAD_INFANTRY -> {
                int roll = random.m_188503_(100);
                yield roll < 55 ? EntityType.f_20458_ : roll < 85 ? EntityType.f_20513_ : EntityType.f_20558_;
            }
            case RANGED_CASTER -> random.m_188499_() ? EntityType.f_20513_ : EntityType.f_20524_;
            case AGILE_SWARM -> EntityType.f_20554_;
            case HEAVY_BRUTE -> EntityType.f_20518_;
            case PASSIVE_CREATURE -> EntityType.f_20517_;
        };
    }

    /**
     * Returns only the mobs that were actually added to the level, in record order; the list is
     * new on every call.
     */
    public static List<Mob> spawnReplacementMobs(ServerLevel level, Vec3 riftCenter, DimensionTheme theme,
            List<AbsorbedMobRecord> absorbedMobs, double replacementChance, RandomSource random) {
        List<Mob> spawnedMobs = new ArrayList<>();
        // With no records or a non-positive chance, nothing is rolled and an empty list comes
        // back.
        if (absorbedMobs.isEmpty() || replacementChance <= 0.0D) {
            return spawnedMobs;
        }
        for (int i = 0; i < absorbedMobs.size(); i++) {
            AbsorbedMobRecord record = absorbedMobs.get(i);
            // Guarantee at least one replacement: the last record always spawns if nothing has yet.
            boolean forceSpawn = i == absorbedMobs.size() - 1 && spawnedMobs.isEmpty() && replacementChance > 0.0D;
            // A record is skipped when its draw exceeds replacementChance, unless it is the forced
            // last one.
            if (!forceSpawn && random.m_188500_() > replacementChance) {
                continue;
            }
            EntityType<? extends Mob> replacementType =
                    chooseReplacementMobType(record.originalType(), record.role(), theme, random);
            // A null result skips this record without spawning anything.
            Mob replacement = replacementType.m_20615_(level);
            if (replacement == null) {
                continue;
            }
            // The position is fixed before setup so that the call below sees the block at the
            // final spawn point.
            Vec3 spawnPos = findSafeMobEmergePosition(level, riftCenter, replacement, random);
            float yaw = random.m_188501_() * 360.0F;
            replacement.m_7678_(spawnPos.f_82479_, spawnPos.f_82480_, spawnPos.f_82481_, yaw, 0.0F);

            try {
                // Exceptions here are caught and ignored, so one record's failing setup does not
                // stop the remaining records.
                replacement.m_6518_(level, level.m_6436_(BlockPos.m_274446_(spawnPos)),
                        MobSpawnType.EVENT, null, null);
            } catch (Exception ignored) {
            }

            if (replacement instanceof AbstractPiglin piglin) {
                piglin.m_34670_(true);
            } else if (replacement instanceof Hoglin hoglin) {
                hoglin.m_34564_(true);
            }
            // Copies the absorbed mob's custom name only when the record carries one.
            if (record.customName() != null) {
                replacement.m_6593_(record.customName());
            }

            // Durations are in ticks: 200 for the first effect and 60 at amplifier 1 for the
            // second.
            replacement.m_7292_(new MobEffectInstance(MobEffects.f_19607_, 200, 0, false, false));
            replacement.m_7292_(new MobEffectInstance(MobEffects.f_19606_, 60, 1, false, true));

            replacement.f_19789_ = 0.0F;
            // Records are spread evenly round a circle by index, plus up to 0.6 radians of jitter;
            // with 4 records, i = 1 starts at π/2.
            double angle = (Math.PI * 2.0 * i) / Math.max(1, absorbedMobs.size()) + random.m_188500_() * 0.6;
            double speed = 0.25 + random.m_188500_() * 0.18;
            // Horizontal speed is 0.25 plus a scaled draw, and the fixed 0.32 base gives every mob
            // an upward push.
            replacement.m_20334_(Math.cos(angle) * speed, 0.32 + random.m_188500_() * 0.14, Math.sin(angle) * speed);
            replacement.m_21530_();

            // Only Monsters get a target: the nearest player within 16 blocks of the spawn point
            // that passes the predicate, or none.
            if (replacement instanceof Monster monster) {
                Player nearestPlayer = level.m_5788_(spawnPos.f_82479_, spawnPos.f_82480_, spawnPos.f_82481_, 16.0D,
                        target -> target instanceof Player p && p.m_6084_() && !p.m_5833_() && !p.m_7500_());
                if (nearestPlayer != null) {
                    monster.m_6710_(nearestPlayer);
                }
            }

            // Only when m_7967_ returns true is the mob recorded and are particles emitted at half
            // its height; otherwise the prepared mob is left out of the result.
            if (level.m_7967_(replacement)) {
                replacement.m_21373_();
                spawnedMobs.add(replacement);
                level.m_8767_(ParticleTypes.f_123789_, spawnPos.f_82479_, spawnPos.f_82480_
                        + replacement.m_20206_() * 0.5, spawnPos.f_82481_, 28, 0.35, 0.45, 0.35, 0.08);
                level.m_8767_(ParticleTypes.f_235898_, spawnPos.f_82479_, spawnPos.f_82480_
                        + replacement.m_20206_() * 0.5, spawnPos.f_82481_, 12, 0.25, 0.35, 0.25, 0.04);
            }
        }
        return spawnedMobs;
    }

    /**
     * Tries at most 16 horizontal offsets with 4 heights each, 64 candidates in all, and returns
     * the first one where the mob's standing box fits.
     */
    private static Vec3 findSafeMobEmergePosition(ServerLevel level, Vec3 riftCenter, Mob mob, RandomSource random) {
        BlockPos centerPos = BlockPos.m_274446_(riftCenter);
        EntityDimensions dims = mob.m_6972_(Pose.STANDING);

        for (int attempt = 0; attempt < 16; attempt++) {
            // Attempt 0 tests the exact column at the block centre; later attempts move x and z by
            // up to 1.3 either way, since the draw minus 0.5 is scaled by 2.6.
            double offsetX = attempt == 0 ? 0.0 : (random.m_188500_() - 0.5) * 2.6;
            double offsetZ = attempt == 0 ? 0.0 : (random.m_188500_() - 0.5) * 2.6;
            // Heights rise one block at a time from the centre block's y, so the lowest open spot
            // in a column wins.
            for (int dy = 0; dy <= 3; dy++) {
                double x = centerPos.m_123341_() + 0.5 + offsetX;
                double y = centerPos.m_123342_() + dy;
                double z = centerPos.m_123343_() + 0.5 + offsetZ;
                BlockPos candidate = BlockPos.m_274561_(x, y, z);
                // Candidates failing either level check are skipped before the costlier box test.
                if (!level.m_46739_(candidate) || !level.m_46749_(candidate)) {
                    continue;
                }
                if (level.m_45756_(mob, dims.m_20384_(x, y, z))) {
                    return new Vec3(x, y, z);
                }
            }
        }

        // Used when all 64 candidates fail: the raw rift centre raised by 0.6, with no fit check.
        return riftCenter.m_82520_(0.0, 0.6, 0.0);
    }
}
