/*
 * Runs a rift entity through three phases, driven by an age counter kept in synced entity data.
 * While the age is below the implosion duration, the server works through a queue of candidate
 * block positions, paced to finish four ticks before the phase ends, and records and clears each
 * valid block. In the same phase it pulls nearby entities inward, teleporting captured players
 * once and turning other absorbable mobs into records. On the first tick past that duration, one
 * stronger pull runs, then the eruption passes both record lists to the displacer classes and
 * pushes survivors outward. Clients only read the synced phase and age to animate flying blocks
 * and particles, and the server state is saved to and loaded from NBT.
 */
package com.galridex.entity;

import com.galridex.config.GalriDexConfig;
import com.galridex.mechanics.DimensionTheme;
import com.galridex.mechanics.DimensionalBiomeDisplacer;
import com.galridex.mechanics.DimensionalBiomeDisplacer.AbsorbedBlockRecord;
import com.galridex.mechanics.DimensionalBiomeDisplacer.BlockCategory;
import com.galridex.mechanics.DimensionalMobDisplacer;
import com.galridex.mechanics.DimensionalMobDisplacer.AbsorbedMobRecord;
import com.galridex.mechanics.DimensionalMobDisplacer.MobRole;
import com.galridex.mechanics.SafeDimensionalTeleporter;
import com.galridex.registry.ModEntities;
import com.galridex.registry.ModSounds;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.BlockParticleOption;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtUtils;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.decoration.ArmorStand;
import net.minecraft.world.entity.decoration.HangingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.NetworkHooks;

/**
 * Spatial Rift: a capture-and-displace zone.
 * Phase 0: IMPLODING — block suction + entity suction toward center.
 * Phase 1: ERUPTING — dimensional terrain erupts outward, nearby entities are pushed away.
 * Phase 2: AFTERMATH — lingers, then despawns.
 */
public class SpatialRiftEntity extends Entity {

    /**
     * Values stored in DATA_PHASE. The tick loop sets IMPLODING on every implosion tick,
     * triggerDimensionalEruption sets ERUPTING once, and AFTERMATH is set from seven ticks after
     * the implosion ends.
     */
    public static final int PHASE_IMPLODING = 0;
    public static final int PHASE_ERUPTING = 1;
    public static final int PHASE_AFTERMATH = 2;

    /**
     * Synced fields registered once for the class. The client reads phase, age and implosion
     * duration to drive tickClientVisuals, and the two absorbed counts mirror the sizes of the
     * record lists, which exist only on the server.
     */
    private static final EntityDataAccessor<Integer> DATA_PHASE =
            SynchedEntityData.m_135353_(SpatialRiftEntity.class, EntityDataSerializers.f_135028_);
    private static final EntityDataAccessor<Integer> DATA_AGE_TICKS =
            SynchedEntityData.m_135353_(SpatialRiftEntity.class, EntityDataSerializers.f_135028_);
    private static final EntityDataAccessor<Integer> DATA_IMPLOSION_DURATION =
            SynchedEntityData.m_135353_(SpatialRiftEntity.class, EntityDataSerializers.f_135028_);
    /**
     * Theme is synced as its string id and turned back into a DimensionTheme by getDimensionTheme.
     */
    private static final EntityDataAccessor<String> DATA_THEME_ID =
            SynchedEntityData.m_135353_(SpatialRiftEntity.class, EntityDataSerializers.f_135030_);
    private static final EntityDataAccessor<Integer> DATA_ABSORBED_BLOCKS =
            SynchedEntityData.m_135353_(SpatialRiftEntity.class, EntityDataSerializers.f_135028_);
    private static final EntityDataAccessor<Integer> DATA_ABSORBED_MOBS =
            SynchedEntityData.m_135353_(SpatialRiftEntity.class, EntityDataSerializers.f_135028_);

    /**
     * Positions are consumed in order through nextBlockQueueIndex and entries are never removed,
     * so the index alone marks progress. This list is not saved, and the tick loop refills it only
     * while it is empty.
     */
    private final List<BlockPos> candidateBlockQueue = new ArrayList<>();
    /**
     * Every block removed during the implosion or the eruption flush ends up here with its
     * original state. triggerDimensionalEruption passes this list to displaceBlocks, and it is
     * saved in NBT.
     */
    private final List<AbsorbedBlockRecord> absorbedBlocks = new ArrayList<>();
    /**
     * Mobs removed by absorbMobIntoRift, used by spawnReplacementMobs at eruption and saved in
     * NBT.
     */
    private final List<AbsorbedMobRecord> absorbedMobs = new ArrayList<>();
    /**
     * UUIDs of players already sent away, so a player in capture range is teleported at most once
     * by this rift. The set is saved in NBT.
     */
    private final Set<UUID> teleportedPlayers = new HashSet<>();
    /**
     * Client-side animation list, capped at 36 during the implosion and replaced by 24 outward
     * blocks at eruption. It is never saved.
     */
    private final List<VisualFlyingBlock> clientFlyingBlocks = new ArrayList<>();

    /**
     * Index of the next queue entry to process. It is reset to 0 whenever the queue is rebuilt.
     */
    private int nextBlockQueueIndex = 0;
    /**
     * initialized, explicitThemeSet and eruptionTriggered are saved in NBT. clientEruptionSpawned
     * is not saved and only guards the one-shot eruption visuals on the client.
     */
    private boolean initialized = false;
    private boolean explicitThemeSet = false;
    private boolean eruptionTriggered = false;
    private boolean clientEruptionSpawned = false;
    /**
     * Results of the last eruption, kept in memory only and not saved.
     */
    private int lastPlacedBlocksCount = 0;
    private int lastSpawnedMobsCount = 0;

    /**
     * Cache for getDimensionTheme, refreshed whenever the synced id differs from cachedThemeId.
     */
    private DimensionTheme cachedTheme = DimensionTheme.NETHER_CRIMSON;
    private String cachedThemeId = "";

    public SpatialRiftEntity(EntityType<? extends SpatialRiftEntity> type, Level level) {
        super(type, level);
        this.f_19794_ = true;
    }

    /**
     * Convenience constructor that uses the registered rift type and places the rift at the given
     * coordinates.
     */
    public SpatialRiftEntity(Level level, double x, double y, double z) {
        this(ModEntities.SPATIAL_RIFT.get(), level);
        this.m_6034_(x, y, z);
    }

    @Override
    protected void m_8097_() {
        this.f_19804_.m_135372_(DATA_PHASE, PHASE_IMPLODING);
        this.f_19804_.m_135372_(DATA_AGE_TICKS, 0);
        // The default of 55 also acts as a marker: initializeServerRift replaces it with the
        // configured duration only while it still equals 55.
        this.f_19804_.m_135372_(DATA_IMPLOSION_DURATION, 55);
        this.f_19804_.m_135372_(DATA_THEME_ID, DimensionTheme.NETHER_CRIMSON.getId());
        this.f_19804_.m_135372_(DATA_ABSORBED_BLOCKS, 0);
        this.f_19804_.m_135372_(DATA_ABSORBED_MOBS, 0);
    }

    // --- Public getters ----------------------------------------------------

    public int getPhase() { return this.f_19804_.m_135370_(DATA_PHASE); }

    public void setPhase(int phase) { this.f_19804_.m_135381_(DATA_PHASE, phase); }

    public int getAgeTicks() { return this.f_19804_.m_135370_(DATA_AGE_TICKS); }

    /**
     * Clamped to at least 10 on read as well as on write, so the implosion never lasts fewer than
     * 10 ticks.
     */
    public int getImplosionDuration() {
        return Math.max(10, this.f_19804_.m_135370_(DATA_IMPLOSION_DURATION));
    }

    public void setImplosionDuration(int ticks) {
        this.f_19804_.m_135381_(DATA_IMPLOSION_DURATION, Math.max(10, ticks));
    }

    /**
     * Calls DimensionTheme.byId only when the synced id differs from the cached one, so a client
     * picks up an id sent by the server on its next call.
     */
    public DimensionTheme getDimensionTheme() {
        String id = this.f_19804_.m_135370_(DATA_THEME_ID);
        if (!id.equals(this.cachedThemeId)) {
            this.cachedThemeId = id;
            this.cachedTheme = DimensionTheme.byId(id);
        }
        return this.cachedTheme;
    }

    /**
     * Null is ignored. Setting explicitThemeSet stops initializeServerRift from replacing the
     * theme with one picked for the current dimension, so a theme set before the first server tick
     * survives initialization.
     */
    public void setDimensionTheme(DimensionTheme theme) {
        if (theme != null) {
            this.explicitThemeSet = true;
            this.cachedTheme = theme;
            this.cachedThemeId = theme.getId();
            this.f_19804_.m_135381_(DATA_THEME_ID, theme.getId());
        }
    }

    /** Lazily initialize server-side state. */
    public void ensureInitialized(ServerLevel serverLevel) {
        if (!this.initialized && serverLevel != null) {
            this.initializeServerRift(serverLevel);
        }
    }

    /**
     * A UUID added here makes tickEntitySuction skip teleporting that player. Null is ignored.
     */
    public void markPlayerTeleported(UUID playerId) {
        if (playerId != null) {
            this.teleportedPlayers.add(playerId);
        }
    }

    public int getAbsorbedBlocksCount() { return this.f_19804_.m_135370_(DATA_ABSORBED_BLOCKS); }

    public int getAbsorbedMobsCount() { return this.f_19804_.m_135370_(DATA_ABSORBED_MOBS); }

    public int getLastPlacedBlocksCount() { return this.lastPlacedBlocksCount; }

    public int getLastSpawnedMobsCount() { return this.lastSpawnedMobsCount; }

    /**
     * These getters return the live lists rather than copies, so changes made by callers affect
     * what is displaced and saved.
     */
    public List<AbsorbedBlockRecord> getAbsorbedBlocks() { return absorbedBlocks; }

    public List<AbsorbedMobRecord> getAbsorbedMobs() { return absorbedMobs; }

    public List<VisualFlyingBlock> getClientFlyingBlocks() { return clientFlyingBlocks; }

    /** Inflated AABB so the rift is render-culled correctly during eruption. */
    @Override
    public AABB m_6921_() {
        return this.m_20191_().m_82400_(14.0D);
    }

    // --- Tick --------------------------------------------------------------

    @Override
    public void m_8119_() {
        super.m_8119_();

        // Age is read here and only incremented at the end of the server branch, so the first
        // server tick runs with age 0.
        int age = this.getAgeTicks();
        int implosionDuration = this.getImplosionDuration();
        int aftermathDuration = GalriDexConfig.RIFT_AFTERMATH_TICKS.get();

        // Only the server runs the phase state machine. The client branch below only renders.
        if (!this.m_9236_().f_46443_ && this.m_9236_() instanceof ServerLevel serverLevel) {
            // Runs on the first server tick, and again after a load if the saved Initialized flag
            // was false.
            if (!this.initialized) {
                this.initializeServerRift(serverLevel);
            } else if (!this.eruptionTriggered && this.candidateBlockQueue.isEmpty()) {
                Set<BlockPos> alreadyAbsorbed = new HashSet<>(this.absorbedBlocks.size());
                for (AbsorbedBlockRecord rec : this.absorbedBlocks) {
                    alreadyAbsorbed.add(rec.pos());
                }
                double blockRadius = GalriDexConfig.BLOCK_SUCTION_RADIUS.get();
                for (BlockPos candidate : DimensionalBiomeDisplacer.collectSuckableBlocks(
                        serverLevel, this.m_20183_(), blockRadius, serverLevel.m_213780_())) {
                    if (!alreadyAbsorbed.contains(candidate)) {
                        this.candidateBlockQueue.add(candidate);
                    }
                }
                // The index restarts because the queue holds fresh contents.
                this.nextBlockQueueIndex = 0;
            }

            // With a duration of 55, ages 0 to 54 implode and age 55 triggers the eruption. Age 62
            // switches to aftermath, and the rift is discarded once age reaches 55 plus the
            // configured aftermath ticks.
            if (age < implosionDuration) {
                this.setPhase(PHASE_IMPLODING);
                this.tickBlockSuction(serverLevel, age, implosionDuration);
                this.tickEntitySuction(serverLevel, false);
                this.spawnServerImplosionParticles(serverLevel, age, implosionDuration);

                // Charge sound plays every 6 ticks, with its pitch rising alongside progress. At
                // age 30 of 55, progress is about 0.545, giving pitch 0.70 + 0.545 × 0.95 ≈ 1.22.
                if (age % 6 == 0) {
                    float progress = (float) age / implosionDuration;
                    serverLevel.m_5594_(null, this.m_20183_(),
                            ModSounds.RIFT_CHARGE.get(), SoundSource.BLOCKS,
                            1.3F, 0.70F + progress * 0.95F);
                }
            } else if (!this.eruptionTriggered) {
                // The final pulse widens the capture radius by a factor of 1.55, so entities
                // pulled close during the implosion are absorbed before the eruption reads
                // absorbedMobs.
                this.tickEntitySuction(serverLevel, true);
                // Sets eruptionTriggered, so this branch runs only once. Later ticks go to the
                // aftermath branch.
                this.triggerDimensionalEruption(serverLevel);
            } else {
                if (age >= implosionDuration + 7) {
                    this.setPhase(PHASE_AFTERMATH);
                }
                // The early return means the age is not incremented on the tick the rift is
                // discarded.
                if (age >= implosionDuration + aftermathDuration) {
                    this.m_146870_();
                    return;
                }
            }

            // Writing the age to synced data lets clients use the same age for their visuals.
            this.f_19804_.m_135381_(DATA_AGE_TICKS, age + 1);
        } else if (this.m_9236_().f_46443_) {
            this.tickClientVisuals(age, implosionDuration);
        }
    }

    // --- Server-side implosion ---------------------------------------------

    private void initializeServerRift(ServerLevel serverLevel) {
        // The flag is set first, so the rest of this method runs once per rift unless a load
        // restores it to false.
        this.initialized = true;

        int configuredImplosion = GalriDexConfig.RIFT_IMPLOSION_TICKS.get();
        // A rift still at the default 55 takes the configured duration. One set to any other value
        // through setImplosionDuration, or loaded with another value, keeps it. A duration
        // deliberately set to 55 cannot be told apart from the default and is replaced.
        if (this.f_19804_.m_135370_(DATA_IMPLOSION_DURATION) == 55 && configuredImplosion != 55) {
            this.setImplosionDuration(configuredImplosion);
        }

        // The theme is chosen from the current dimension only when no caller set one.
        if (!this.explicitThemeSet) {
            DimensionTheme chosen = DimensionTheme.chooseForCurrentDimension(
                    serverLevel.m_46472_(), serverLevel.m_213780_());
            this.setDimensionTheme(chosen);
        }

        double blockRadius = GalriDexConfig.BLOCK_SUCTION_RADIUS.get();
        // Cleared before filling, so a repeated initialization does not duplicate positions.
        this.candidateBlockQueue.clear();
        this.candidateBlockQueue.addAll(DimensionalBiomeDisplacer.collectSuckableBlocks(
                serverLevel, this.m_20183_(), blockRadius, serverLevel.m_213780_()));
        this.nextBlockQueueIndex = 0;

        serverLevel.m_5594_(null, this.m_20183_(),
                ModSounds.RIFT_IMPLODE.get(), SoundSource.BLOCKS,
                2.0F, 0.92F);
    }

    /**
     * Paces the queue so that the number of processed entries tracks elapsed time and reaches the
     * whole queue four ticks before the implosion ends. For 100 candidates and a duration of 55,
     * age 0 gives fraction 1/51 and targetIndex ceil(1.96) = 2. Age 50 gives fraction 1 and
     * targetIndex 100.
     */
    private void tickBlockSuction(ServerLevel serverLevel, int age, int implosionDuration) {
        if (this.candidateBlockQueue.isEmpty()) return;

        double fraction = Math.min(1.0D, (double)(age + 1) / Math.max(1, implosionDuration - 4));
        int targetIndex = (int) Math.ceil(this.candidateBlockQueue.size() * fraction);
        int suckedThisTick = 0;

        // Each entry is consumed exactly once, even when it is skipped, because the index advances
        // before any check.
        while (this.nextBlockQueueIndex < targetIndex && this.nextBlockQueueIndex < this.candidateBlockQueue.size()) {
            BlockPos pos = this.candidateBlockQueue.get(this.nextBlockQueueIndex++);

            if (!serverLevel.m_46739_(pos) || !serverLevel.m_46749_(pos)) continue;

            BlockState state = serverLevel.m_8055_(pos);
            // The block may have changed since it was queued, so it is checked again here.
            if (!DimensionalBiomeDisplacer.canSuckBlock(serverLevel, pos, state)) continue;

            BlockCategory category = DimensionalBiomeDisplacer.classifyBlock(state);
            double dist = Math.sqrt(pos.m_123331_(this.m_20183_()));

            // The record keeps the state read before the overwrite on the next line, along with
            // the distance from the rift's block position.
            this.absorbedBlocks.add(new AbsorbedBlockRecord(pos, state, category, dist));
            serverLevel.m_7731_(pos, Blocks.f_50016_.m_49966_(), 3);

            suckedThisTick++;

            // Particles only for the first few blocks each tick so packet count stays manageable
            if (suckedThisTick <= 5) {
                Vec3 from = Vec3.m_82512_(pos);
                Vec3 toCenter = this.m_20182_().m_82546_(from);
                serverLevel.m_8767_(
                        new BlockParticleOption(
                                ParticleTypes.f_123794_, state),
                        from.f_82479_, from.f_82480_, from.f_82481_,
                        8, 0.22D, 0.22D, 0.22D, 0.18D);
                serverLevel.m_8767_(ParticleTypes.f_123789_,
                        from.f_82479_ + toCenter.f_82479_ * 0.35D,
                        from.f_82480_ + toCenter.f_82480_ * 0.35D,
                        from.f_82481_ + toCenter.f_82481_ * 0.35D,
                        3, 0.1D, 0.1D, 0.1D, 0.05D);
            }
        }

        // The synced count updates only on ticks that absorbed something. The sound plays only on
        // those ticks when the age is divisible by 3.
        if (suckedThisTick > 0) {
            this.f_19804_.m_135381_(DATA_ABSORBED_BLOCKS, this.absorbedBlocks.size());
            if (age % 3 == 0) {
                serverLevel.m_5594_(null, this.m_20183_(), SoundEvents.f_144108_,
                        SoundSource.BLOCKS, 0.85F, 0.65F + serverLevel.m_213780_().m_188501_() * 0.35F);
            }
        }
    }

    private void tickEntitySuction(ServerLevel serverLevel, boolean finalCollapsePulse) {
        double pullRadius = GalriDexConfig.ENTITY_PULL_RADIUS.get();
        double captureRadius = GalriDexConfig.ENTITY_CAPTURE_RADIUS.get();
        // The larger capture radius applies only to the final pulse at eruption.
        if (finalCollapsePulse) captureRadius *= 1.55D;

        // Distances and pull directions are measured to a point 0.55 above the rift's position,
        // and to the vertical middle of each entity.
        Vec3 center = this.m_20182_().m_82520_(0.0D, 0.55D, 0.0D);

        AABB pullBox = new AABB(
                center.f_82479_ - pullRadius,
                center.f_82480_ - pullRadius,
                center.f_82481_ - pullRadius,
                center.f_82479_ + pullRadius,
                center.f_82480_ + pullRadius,
                center.f_82481_ + pullRadius);

        List<Entity> nearbyEntities = serverLevel.m_6249_(this, pullBox,
                nearby -> nearby.m_6084_()
                        && !nearby.m_213877_()
                        && !(nearby instanceof SpatialRiftEntity)
                        && !(nearby instanceof GalriDexEntity)
                        && !(nearby instanceof HangingEntity)
                        && !(nearby instanceof ArmorStand));

        for (Entity entity : nearbyEntities) {
            if (!entity.m_6084_() || entity.m_213877_()) continue;
            if (entity instanceof HangingEntity || entity instanceof ArmorStand) continue;
            if (entity instanceof Player player && player.m_5833_()) continue;

            Vec3 entityCenter = entity.m_20182_().m_82520_(0.0D, entity.m_20206_() * 0.5D, 0.0D);
            Vec3 toRift = center.m_82546_(entityCenter);
            double dist = toRift.m_82553_();

            // Skips entities outside the sphere, since the box corners reach beyond pullRadius,
            // and entities at the exact center, which avoids dividing by zero when normalizing.
            if (dist > pullRadius || dist < 0.0001D) continue;

            if (dist <= captureRadius) {
                if (entity instanceof ServerPlayer serverPlayer) {
                    // A player in capture range is teleported only the first time. The continue
                    // also means a captured player is never pulled, including on later ticks.
                    if (!this.teleportedPlayers.contains(serverPlayer.m_20148_())) {
                        this.teleportedPlayers.add(serverPlayer.m_20148_());
                        SafeDimensionalTeleporter.teleportPlayerToRandomDimension(
                                serverPlayer, this.getDimensionTheme());
                    }
                    continue;
                } else if (DimensionalMobDisplacer.canAbsorbMob(entity) && entity instanceof LivingEntity living) {
                    this.absorbMobIntoRift(serverLevel, living);
                    continue;
                }
            }

            Vec3 radialDir = toRift.m_82490_(1.0D / dist);
            // The tangent is the radial direction rotated 90 degrees in the horizontal plane,
            // which gives the pull a one-way swirl.
            Vec3 tangentDir = new Vec3(-radialDir.f_82481_, 0.0D, radialDir.f_82479_);

            // Closeness is clamped to [0.08, 1], so strength runs from about 0.1427 at the edge up
            // to 0.56 at the center. At half the pull radius, closeness 0.5 gives 0.14 + 0.25 ×
            // 0.42 = 0.245.
            double normalizedCloseness = Mth.m_14008_(1.0D - (dist / pullRadius), 0.08D, 1.0D);
            double pullStrength = 0.14D + normalizedCloseness * normalizedCloseness * 0.42D;
            // Players matching both conditions get no velocity change at all.
            if (entity instanceof Player pullingPlayer) {
                if (pullingPlayer.m_150110_().f_35935_ && pullingPlayer.m_6144_()) continue;
            }

            Vec3 currentVel = entity.m_20184_();
            Vec3 addedVel = radialDir.m_82490_(pullStrength)
                    .m_82549_(tangentDir.m_82490_(pullStrength * 0.30D))
                    .m_82520_(0.0D, 0.065D * normalizedCloseness, 0.0D);
            // Current velocity is damped to 80% before the pull is added. The result is rescaled
            // to length 1.15 whenever its squared length exceeds 1.15².
            Vec3 newVel = currentVel.m_82490_(0.80D).m_82549_(addedVel);

            double maxSpeed = 1.15D;
            if (newVel.m_82556_() > maxSpeed * maxSpeed) {
                newVel = newVel.m_82541_().m_82490_(maxSpeed);
            }

            entity.m_20256_(newVel);
            entity.f_19864_ = true;
            entity.f_19789_ = 0.0F;
        }
    }

    /**
     * Stores the mob's type, role, position, maxHealth and customName so eruption can spawn a
     * replacement. It then updates the synced count, plays particles and a sound at the mob, and
     * removes it.
     */
    private void absorbMobIntoRift(ServerLevel serverLevel, LivingEntity mob) {
        MobRole role = DimensionalMobDisplacer.classifyMob(mob);
        this.absorbedMobs.add(new AbsorbedMobRecord(
                mob.m_6095_(), role, mob.m_20182_(), mob.m_21233_(), mob.m_7770_()));

        this.f_19804_.m_135381_(DATA_ABSORBED_MOBS, this.absorbedMobs.size());

        serverLevel.m_8767_(ParticleTypes.f_235898_,
                mob.m_20185_(), mob.m_20186_() + mob.m_20206_() * 0.5D, mob.m_20189_(),
                22, 0.28D, 0.38D, 0.28D, 0.07D);
        serverLevel.m_8767_(ParticleTypes.f_123789_,
                mob.m_20185_(), mob.m_20186_() + mob.m_20206_() * 0.5D, mob.m_20189_(),
                30, 0.32D, 0.42D, 0.32D, 0.12D);
        serverLevel.m_5594_(null, mob.m_20183_(),
                ModSounds.PLAYER_WARP.get(), SoundSource.HOSTILE,
                0.95F, 1.25F);

        mob.m_8127_();
        mob.m_20153_();
        mob.m_146870_();
    }

    /**
     * Runs at most once per rift because of eruptionTriggered, which is also saved, so a reload
     * after eruption does not repeat it.
     */
    public void triggerDimensionalEruption(ServerLevel serverLevel) {
        if (this.eruptionTriggered) return;
        this.eruptionTriggered = true;
        this.setPhase(PHASE_ERUPTING);

        // Flush any un-processed blocks into absorbed list before displacing
        while (this.nextBlockQueueIndex < this.candidateBlockQueue.size()) {
            BlockPos pos = this.candidateBlockQueue.get(this.nextBlockQueueIndex++);
            if (!serverLevel.m_46739_(pos) || !serverLevel.m_46749_(pos)) continue;
            BlockState state = serverLevel.m_8055_(pos);
            if (DimensionalBiomeDisplacer.canSuckBlock(serverLevel, pos, state)) {
                this.absorbedBlocks.add(new AbsorbedBlockRecord(
                        pos, state, DimensionalBiomeDisplacer.classifyBlock(state),
                        Math.sqrt(pos.m_123331_(this.m_20183_()))));
                serverLevel.m_7731_(pos, Blocks.f_50016_.m_49966_(), 3);
            }
        }
        this.f_19804_.m_135381_(DATA_ABSORBED_BLOCKS, this.absorbedBlocks.size());

        DimensionTheme theme = this.getDimensionTheme();
        double blockRadius = GalriDexConfig.BLOCK_SUCTION_RADIUS.get();

        // Displace the absorbed blocks using the rift's theme
        this.lastPlacedBlocksCount = DimensionalBiomeDisplacer.displaceBlocks(
                serverLevel, this.m_20183_(), theme, this.absorbedBlocks,
                blockRadius, serverLevel.m_213780_());

        // Spawn replacement mobs for absorbed ones, by chance
        double mobChance = GalriDexConfig.MOB_REPLACEMENT_CHANCE.get();
        // Only the size of the spawned list is kept.
        List<Mob> spawnedMobs = DimensionalMobDisplacer.spawnReplacementMobs(
                serverLevel, this.m_20182_(), theme, this.absorbedMobs,
                mobChance, serverLevel.m_213780_());
        this.lastSpawnedMobsCount = spawnedMobs.size();

        // Blast throw: push nearby surviving non-spectator entities outward
        double shockwaveRadius = GalriDexConfig.ENTITY_PULL_RADIUS.get() * 0.75D;
        Vec3 center = this.m_20182_().m_82520_(0.0D, 0.55D, 0.0D);
        AABB shockwaveBox = new AABB(
                center.f_82479_ - shockwaveRadius, center.f_82480_ - shockwaveRadius,
                center.f_82481_ - shockwaveRadius,
                center.f_82479_ + shockwaveRadius, center.f_82480_ + shockwaveRadius,
                center.f_82481_ + shockwaveRadius);

        List<Entity> survivors = serverLevel.m_6249_(this, shockwaveBox,
                nearby -> nearby.m_6084_() && !nearby.m_213877_()
                        && !(nearby instanceof SpatialRiftEntity)
                        && !(nearby instanceof GalriDexEntity)
                        && !(nearby instanceof HangingEntity)
                        && !(nearby instanceof ArmorStand));

        for (Entity entity : survivors) {
            if (entity instanceof Player player && player.m_5833_()) continue;
            // Direction points away from the center. An entity exactly at the center is pushed
            // straight up.
            Vec3 away = entity.m_20182_().m_82520_(0.0D, entity.m_20206_() * 0.5D, 0.0D).m_82546_(center);
            double dist = away.m_82553_();
            if (dist > shockwaveRadius) continue;
            Vec3 dir = dist > 0.0001D ? away.m_82490_(1.0D / dist) : new Vec3(0.0D, 1.0D, 0.0D);
            // Factor falls from 1 at the center to a floor of 0.15 at the edge. At half the radius
            // it is 0.5, adding 0.275 horizontally and 0.14 upward to the current velocity. The
            // 0.1 floor on the radius keeps the division defined when the configured radius is
            // zero.
            double factor = Mth.m_14008_(1.0D - (dist / Math.max(0.1D, shockwaveRadius)), 0.15D, 1.0D);
            double pushStrength = 0.55D * factor;
            entity.m_20256_(entity.m_20184_().m_82520_(
                    dir.f_82479_ * pushStrength, 0.28D * factor, dir.f_82481_ * pushStrength));
            entity.f_19864_ = true;
            entity.f_19789_ = 0.0F;
        }

        // Eruption effects — heavy burst, longer particle push
        serverLevel.m_5594_(null, this.m_20183_(),
                ModSounds.RIFT_DISPLACE.get(), SoundSource.BLOCKS,
                2.5F, 0.92F);

        serverLevel.m_8767_(ParticleTypes.f_235902_,
                this.m_20185_(), this.m_20186_() + 0.6D, this.m_20189_(),
                3, 0.2D, 0.2D, 0.2D, 0.0D);
        serverLevel.m_8767_(ParticleTypes.f_123812_,
                this.m_20185_(), this.m_20186_() + 0.5D, this.m_20189_(),
                2, 0.4D, 0.4D, 0.4D, 0.0D);
        // Large particle burst
        serverLevel.m_8767_(ParticleTypes.f_123789_,
                this.m_20185_(), this.m_20186_() + 0.6D, this.m_20189_(),
                180, 2.5D, 1.8D, 2.5D, 0.42D);
        serverLevel.m_8767_(ParticleTypes.f_123810_,
                this.m_20185_(), this.m_20186_() + 0.6D, this.m_20189_(),
                95, 2.4D, 1.6D, 2.4D, 0.22D);
        serverLevel.m_8767_(ParticleTypes.f_235898_,
                this.m_20185_(), this.m_20186_() + 0.6D, this.m_20189_(),
                65, 2.2D, 1.4D, 2.2D, 0.15D);
    }

    // --- Server particles --------------------------------------------------

    private void spawnServerImplosionParticles(ServerLevel serverLevel, int age, int implosionDuration) {
        // Ten particles per tick start at random points on a shell between 0.40 and 1.05 of 1.25
        // times the suction radius. phi spans half a turn, so the points cover latitudes from
        // bottom to top. Each particle's offset arguments are 18% of the vector back to the raised
        // center.
        double radius = GalriDexConfig.BLOCK_SUCTION_RADIUS.get() * 1.25D;
        for (int i = 0; i < 10; i++) {
            double theta = serverLevel.m_213780_().m_188500_() * Math.PI * 2.0D;
            double phi = (serverLevel.m_213780_().m_188500_() - 0.5D) * Math.PI;
            double r = radius * (0.40D + serverLevel.m_213780_().m_188500_() * 0.65D);

            double px = this.m_20185_() + Math.cos(theta) * Math.cos(phi) * r;
            double py = this.m_20186_() + 0.55D + Math.sin(phi) * r;
            double pz = this.m_20189_() + Math.sin(theta) * Math.cos(phi) * r;

            serverLevel.m_8767_(ParticleTypes.f_123760_,
                    px, py, pz, 1,
                    (this.m_20185_() - px) * 0.18D,
                    (this.m_20186_() + 0.55D - py) * 0.18D,
                    (this.m_20189_() - pz) * 0.18D,
                    0.28D);
        }

        // The second particle burst runs only on even ages.
        if (age % 2 == 0) {
            serverLevel.m_8767_(ParticleTypes.f_235900_,
                    this.m_20185_(), this.m_20186_() + 0.55D, this.m_20189_(),
                    8, 0.85D, 0.85D, 0.85D, 0.06D);
        }
    }

    // --- Client visuals ----------------------------------------------------

    private void tickClientVisuals(int age, int implosionDuration) {
        // Runs only on the client and uses the synced phase and age, so visuals follow the
        // server's timeline.
        int phase = this.getPhase();
        Vec3 center = this.m_20182_().m_82520_(0.0D, 0.55D, 0.0D);

        // Cull expired flying blocks
        Iterator<VisualFlyingBlock> it = this.clientFlyingBlocks.iterator();
        // A flying block is dropped once more ticks than its duration have passed since its
        // spawnAge.
        while (it.hasNext()) {
            VisualFlyingBlock fb = it.next();
            if (age - fb.spawnAge() > fb.duration()) it.remove();
        }

        if (phase == PHASE_IMPLODING) {
            // Spawn flying blocks sampled from the terrain around the rift;
            // air samples are replaced by a themed block.
            if (this.clientFlyingBlocks.size() < 36) {
                // Up to six sampling attempts per tick, stopping early at the 36-block cap.
                // Unloaded or rejected positions simply use up an attempt.
                for (int attempt = 0; attempt < 6; attempt++) {
                    double angle = this.m_9236_().f_46441_.m_188500_() * Math.PI * 2.0D;
                    double dist = 1.6D + this.m_9236_().f_46441_.m_188500_() * 4.8D;
                    int dx = (int) Math.round(Math.cos(angle) * dist);
                    // Samples lie on a ring 1.6 to 6.4 blocks out in the horizontal plane, with a
                    // small integer vertical offset around the rift.
                    int dy = this.m_9236_().f_46441_.m_188503_(5) - 2;
                    int dz = (int) Math.round(Math.sin(angle) * dist);

                    BlockPos samplePos = this.m_20183_().m_7918_(dx, dy, dz);
                    if (!this.m_9236_().m_46739_(samplePos) || !this.m_9236_().m_46749_(samplePos)) continue;

                    BlockState sampleState = this.m_9236_().m_8055_(samplePos);
                    // Samples for which this state check returns true are replaced with a themed
                    // STONE_TERRAIN block, so the animation still shows terrain.
                    if (sampleState.m_60795_()) {
                        sampleState = DimensionalBiomeDisplacer.mapBlockToDimension(
                                BlockCategory.STONE_TERRAIN,
                                this.getDimensionTheme(), true, this.m_9236_().f_46441_);
                    }

                    Vec3 offset = new Vec3(
                            dx + (this.m_9236_().f_46441_.m_188500_() - 0.5D) * 0.5D,
                            dy + (this.m_9236_().f_46441_.m_188500_() - 0.5D) * 0.5D,
                            dz + (this.m_9236_().f_46441_.m_188500_() - 0.5D) * 0.5D);
                    // Each block lives 14 to 24 ticks and spins 8 to 22, in a randomly chosen
                    // direction.
                    float duration = 14.0F + this.m_9236_().f_46441_.m_188501_() * 10.0F;
                    float spin = 8.0F + this.m_9236_().f_46441_.m_188501_() * 14.0F;
                    float sign = this.m_9236_().f_46441_.m_188499_() ? 1.0F : -1.0F;
                    this.clientFlyingBlocks.add(new VisualFlyingBlock(sampleState, offset, age,
                            duration, spin, sign, false));

                    if (this.clientFlyingBlocks.size() >= 36) break;
                }
            }

            // Client-side particles as supplementary depth layer
            for (int i = 0; i < 8; i++) {
                // The angle advances 0.28 radians per tick of age, so the eight evenly spaced
                // emitters rotate. Each particle moves at 16% of its vector toward the center.
                double angle = age * 0.28D + (Math.PI * 2.0D * i / 8.0D);
                double dist = 1.5D + this.m_9236_().f_46441_.m_188500_() * 4.5D;
                double sx = center.f_82479_ + Math.cos(angle) * dist;
                double sy = center.f_82480_ + (this.m_9236_().f_46441_.m_188500_() - 0.5D) * 3.2D;
                double sz = center.f_82481_ + Math.sin(angle) * dist;
                Vec3 vel = center.m_82492_(sx, sy, sz).m_82490_(0.16D);
                this.m_9236_().m_7106_(ParticleTypes.f_123810_,
                        sx, sy, sz, vel.f_82479_, vel.f_82480_, vel.f_82481_);
            }

        } else if (phase == PHASE_ERUPTING) {
            // One-shot: spawn second batch of flying blocks exploding outward
            if (!this.clientEruptionSpawned) {
                this.clientEruptionSpawned = true;
                // Implosion blocks are cleared so only the 24 outward blocks remain after the
                // switch.
                this.clientFlyingBlocks.clear();

                for (int i = 0; i < 24; i++) {
                    // Angles are evenly spaced at 15 degrees, each jittered by at most 0.125
                    // radians either way, with the distance and height drawn per block.
                    double angle = (Math.PI * 2.0D * i / 24.0D) + (this.m_9236_().f_46441_.m_188500_() - 0.5D) * 0.25D;
                    double dist = 2.5D + this.m_9236_().f_46441_.m_188500_() * 3.5D;
                    double dy = -0.8D + this.m_9236_().f_46441_.m_188500_() * 2.4D;
                    BlockState state = DimensionalBiomeDisplacer.mapBlockToDimension(
                            BlockCategory.SURFACE_SOIL,
                            this.getDimensionTheme(), true, this.m_9236_().f_46441_);
                    Vec3 targetOffset = new Vec3(Math.cos(angle) * dist, dy, Math.sin(angle) * dist);
                    this.clientFlyingBlocks.add(new VisualFlyingBlock(
                            state, targetOffset, age, 14.0F, 12.0F, 1.0F, true));
                }
            }

            // Continuous particle blast during eruption
            for (int i = 0; i < 16; i++) {
                double vx = (this.m_9236_().f_46441_.m_188500_() - 0.5D) * 0.85D;
                // Subtracting 0.30 instead of 0.5 biases the vertical speed upward, while the
                // horizontal speeds stay centered on zero.
                double vy = (this.m_9236_().f_46441_.m_188500_() - 0.30D) * 0.70D;
                double vz = (this.m_9236_().f_46441_.m_188500_() - 0.5D) * 0.85D;
                this.m_9236_().m_7106_(ParticleTypes.f_123789_,
                        center.f_82479_, center.f_82480_, center.f_82481_, vx, vy, vz);
            }
        }
    }

    // --- NBT persistence ---------------------------------------------------

    @Override
    protected void m_7378_(CompoundTag tag) {
        // The queue, its index and the client list are not saved. After a load, the tick loop
        // rebuilds the queue from a new scan and skips positions already recorded.
        this.setPhase(tag.m_128451_("Phase"));
        this.f_19804_.m_135381_(DATA_AGE_TICKS, tag.m_128451_("AgeTicks"));
        // Goes through the setter, so a stored value below 10 is raised to 10.
        this.setImplosionDuration(tag.m_128451_("ImplosionDuration"));
        if (tag.m_128441_("ThemeId")) {
            // Only the synced id changes here. getDimensionTheme notices the new id through its
            // cache comparison.
            this.f_19804_.m_135381_(DATA_THEME_ID, tag.m_128461_("ThemeId"));
        }
        this.initialized = tag.m_128471_("Initialized");
        this.explicitThemeSet = tag.m_128471_("ExplicitThemeSet");
        this.eruptionTriggered = tag.m_128471_("EruptionTriggered");

        this.teleportedPlayers.clear();
        if (tag.m_128425_("TeleportedPlayers", 9)) {
            ListTag teleportedList = tag.m_128437_("TeleportedPlayers", 10);
            for (int i = 0; i < teleportedList.size(); i++) {
                CompoundTag uuidTag = teleportedList.m_128728_(i);
                if (uuidTag.m_128403_("UUID")) {
                    this.teleportedPlayers.add(uuidTag.m_128342_("UUID"));
                }
            }
        }

        this.absorbedBlocks.clear();
        if (tag.m_128425_("AbsorbedBlocks", 9)) {
            ListTag list = tag.m_128437_("AbsorbedBlocks", 10);
            for (int i = 0; i < list.size(); i++) {
                CompoundTag entry = list.m_128728_(i);
                // Position and state are read back as stored.
                BlockPos pos = NbtUtils.m_129239_(entry.m_128469_("Pos"));
                BlockState state = NbtUtils.m_247651_(
                        this.m_9236_().m_246945_(Registries.f_256747_),
                        entry.m_128469_("State"));
                // The category is not saved, so it is recomputed from the restored state.
                BlockCategory cat = DimensionalBiomeDisplacer.classifyBlock(state);
                double dist = entry.m_128459_("Dist");
                this.absorbedBlocks.add(new AbsorbedBlockRecord(pos, state, cat, dist));
            }
        }
        this.f_19804_.m_135381_(DATA_ABSORBED_BLOCKS, this.absorbedBlocks.size());

        this.absorbedMobs.clear();
        if (tag.m_128425_("AbsorbedMobs", 9)) {
            ListTag list = tag.m_128437_("AbsorbedMobs", 10);
            for (int i = 0; i < list.size(); i++) {
                CompoundTag entry = list.m_128728_(i);
                // If the id cannot be parsed, the type falls back to EntityType.f_20501_.
                ResourceLocation typeLoc = ResourceLocation.m_135820_(entry.m_128461_("Type"));
                EntityType<?> type = typeLoc != null
                        ? BuiltInRegistries.f_256780_.m_7745_(typeLoc)
                        : EntityType.f_20501_;
                // An out-of-range saved role ordinal is clamped to the first or last role instead
                // of throwing.
                MobRole role = MobRole.values()[
                        Mth.m_14045_(entry.m_128451_("Role"), 0,
                                MobRole.values().length - 1)];
                Vec3 pos = new Vec3(entry.m_128459_("X"), entry.m_128459_("Y"), entry.m_128459_("Z"));
                float maxHealth = entry.m_128457_("MaxHealth");
                Component customName = null;
                if (entry.m_128425_("CustomName", 8)) {
                    // A custom name that fails to parse is dropped, and the mob record is still
                    // restored without it.
                    try {
                        customName = Component.Serializer.m_130701_(entry.m_128461_("CustomName"));
                    } catch (Exception ignored) {}
                }
                this.absorbedMobs.add(new AbsorbedMobRecord(type, role, pos, maxHealth, customName));
            }
        }
        this.f_19804_.m_135381_(DATA_ABSORBED_MOBS, this.absorbedMobs.size());
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        // Writes the synced values and the three flags, then the player, block and mob lists that
        // the read method restores.
        tag.m_128405_("Phase", this.getPhase());
        tag.m_128405_("AgeTicks", this.getAgeTicks());
        tag.m_128405_("ImplosionDuration", this.getImplosionDuration());
        tag.m_128359_("ThemeId", this.getDimensionTheme().getId());
        tag.m_128379_("Initialized", this.initialized);
        tag.m_128379_("ExplicitThemeSet", this.explicitThemeSet);
        tag.m_128379_("EruptionTriggered", this.eruptionTriggered);

        ListTag teleportedList = new ListTag();
        for (UUID uuid : this.teleportedPlayers) {
            CompoundTag uuidTag = new CompoundTag();
            uuidTag.m_128362_("UUID", uuid);
            teleportedList.add(uuidTag);
        }
        tag.m_128365_("TeleportedPlayers", teleportedList);

        ListTag blockList = new ListTag();
        for (AbsorbedBlockRecord record : this.absorbedBlocks) {
            CompoundTag entry = new CompoundTag();
            entry.m_128365_("Pos", NbtUtils.m_129224_(record.pos()));
            entry.m_128365_("State", NbtUtils.m_129202_(record.originalState()));
            entry.m_128347_("Dist", record.distanceToCenter());
            blockList.add(entry);
        }
        tag.m_128365_("AbsorbedBlocks", blockList);

        ListTag mobList = new ListTag();
        for (AbsorbedMobRecord record : this.absorbedMobs) {
            CompoundTag entry = new CompoundTag();
            ResourceLocation key = BuiltInRegistries.f_256780_.m_7981_(record.originalType());
            // If the type cannot be looked up, the fixed id "minecraft:zombie" is saved.
            entry.m_128359_("Type", key != null ? key.toString() : "minecraft:zombie");
            entry.m_128405_("Role", record.role().ordinal());
            entry.m_128347_("X", record.absorbedPos().f_82479_);
            entry.m_128347_("Y", record.absorbedPos().f_82480_);
            entry.m_128347_("Z", record.absorbedPos().f_82481_);
            entry.m_128350_("MaxHealth", record.maxHealth());
            if (record.customName() != null) {
                entry.m_128359_("CustomName",
                        Component.Serializer.m_130703_(record.customName()));
            }
            mobList.add(entry);
        }
        tag.m_128365_("AbsorbedMobs", mobList);
    }

    @Override
    public Packet<ClientGamePacketListener> m_5654_() {
        // Uses Forge NetworkHooks to build the spawn packet that clients receive for this entity.
        return NetworkHooks.getEntitySpawningPacket(this);
    }

    /**
     * Client animation entry. spawnAge is the rift age at creation and is compared with duration
     * for culling. startOffset, spinSpeed, orbitSign and outward are not read in this class and
     * are exposed through getClientFlyingBlocks.
     */
    public record VisualFlyingBlock(
            BlockState state,
            Vec3 startOffset,
            float spawnAge,
            float duration,
            float spinSpeed,
            float orbitSign,
            boolean outward) {
    }
}
