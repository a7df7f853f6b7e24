/*
 * A thrown projectile that counts down a fuse and, on reaching zero or on striking an entity,
 * spawns a SpatialRiftEntity in its place. The fuse and its starting length live in two synced
 * data values, so both sides read the same countdown; `getNormalizedFuseProgress` turns them into
 * a 0–1 ratio that drives particle density, sound volume and pitch. Each tick spins and damps the
 * grenade, then either only emits particles or pulses a charge sound, decrements the fuse and
 * detonates at zero. Block hits bounce it off the struck face. Entity hits are deflected by a
 * blocking target, or else damage it, detonate and send a hit player to a random dimension.
 */
package com.galridex.entity;

import com.galridex.config.GalriDexConfig;
import com.galridex.mechanics.SafeDimensionalTeleporter;
import com.galridex.registry.ModEntities;
import com.galridex.registry.ModItems;
import com.galridex.registry.ModSounds;

import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.ThrowableItemProjectile;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.NetworkHooks;

public class GalriDexEntity extends ThrowableItemProjectile {

    /**
     * Current fuse in ticks; the tick loop lowers it by one until it reaches zero.
     */
    private static final EntityDataAccessor<Integer> DATA_FUSE =
            SynchedEntityData.m_135353_(GalriDexEntity.class, EntityDataSerializers.f_135028_);
    /**
     * Starting fuse length, kept so progress can be computed as a fraction of it.
     */
    private static final EntityDataAccessor<Integer> DATA_MAX_FUSE =
            SynchedEntityData.m_135353_(GalriDexEntity.class, EntityDataSerializers.f_135028_);

    /**
     * Set only by `detonate`, so repeat calls return null instead of spawning a second rift; it is
     * not written to the saved tag.
     */
    private boolean detonated = false;
    /**
     * Spin angles for interpolation: the previous values are saved at the start of each tick, so
     * `getSpinYaw` and `getSpinPitch` blend across that tick.
     */
    private float spinYaw, prevSpinYaw;
    private float spinPitch, prevSpinPitch;

    public GalriDexEntity(EntityType<? extends GalriDexEntity> entityType, Level level) {
        super(entityType, level);
    }

    public GalriDexEntity(Level level, LivingEntity thrower, int fuseTicks) {
        super(ModEntities.SPATIAL_GRENADE_PROJECTILE.get(), thrower, level);
        // A fuse below 8 is raised to 8, e.g. a requested 3 becomes 8; both values start equal, so
        // progress starts at 0.
        int clampedFuse = Math.max(8, fuseTicks);
        this.f_19804_.m_135381_(DATA_FUSE, clampedFuse);
        this.f_19804_.m_135381_(DATA_MAX_FUSE, clampedFuse);
    }

    public GalriDexEntity(Level level, double x, double y, double z) {
        this(level, x, y, z, GalriDexConfig.THROWN_FUSE_TICKS.get());
    }

    public GalriDexEntity(Level level, double x, double y, double z, int fuseTicks) {
        super(ModEntities.SPATIAL_GRENADE_PROJECTILE.get(), x, y, z, level);
        int clampedFuse = Math.max(8, fuseTicks);
        this.f_19804_.m_135381_(DATA_FUSE, clampedFuse);
        this.f_19804_.m_135381_(DATA_MAX_FUSE, clampedFuse);
    }

    @Override
    protected void m_8097_() {
        // Registers both fuse values with 45 as the default; the constructors that take a fuse
        // overwrite it afterward.
        super.m_8097_();
        this.f_19804_.m_135372_(DATA_FUSE, 45);
        this.f_19804_.m_135372_(DATA_MAX_FUSE, 45);
    }

    @Override
    protected Item m_7881_() {
        return ModItems.SPATIAL_GRENADE.get();
    }

    @Override
    protected float m_7139_() {
        return 0.048F;
    }

    public int getFuse() {
        return this.f_19804_.m_135370_(DATA_FUSE);
    }

    public void setFuse(int fuse) {
        int clamped = Math.max(0, fuse);
        this.f_19804_.m_135381_(DATA_FUSE, clamped);
        // Raising the maximum whenever the fuse exceeds it keeps `current / max` at or below 1.
        if (clamped > this.f_19804_.m_135370_(DATA_MAX_FUSE)) {
            this.f_19804_.m_135381_(DATA_MAX_FUSE, clamped);
        }
    }

    @Override
    public AABB m_6921_() {
        // Enlarges the box from the superclass by 2.5 on every side.
        return super.m_6921_().m_82400_(2.5D);
    }

    public int getMaxFuse() {
        // The floor of 1 keeps the progress division from dividing by zero.
        return Math.max(1, this.f_19804_.m_135370_(DATA_MAX_FUSE));
    }

    public float getNormalizedFuseProgress(float partialTick) {
        // `partialTick` is subtracted so progress moves smoothly between ticks. With max 45, fuse
        // 30 and partialTick 0.5: `1 - 29.5/45` ≈ 0.344.
        float current = Math.max(0.0F, this.getFuse() - partialTick);
        return Mth.m_14036_(1.0F - (current / this.getMaxFuse()), 0.0F, 1.0F);
    }

    public float getSpinYaw(float partialTick) {
        return Mth.m_14179_(partialTick, this.prevSpinYaw, this.spinYaw);
    }

    public float getSpinPitch(float partialTick) {
        return Mth.m_14179_(partialTick, this.prevSpinPitch, this.spinPitch);
    }

    @Override
    public void m_8119_() {
        // Saved before the superclass tick, so the interpolation window covers this tick's spin
        // change.
        this.prevSpinYaw = this.spinYaw;
        this.prevSpinPitch = this.spinPitch;

        super.m_8119_();
        Vec3 vel = this.m_20184_();
        double speed = vel.m_82553_();
        // Spin grows with speed, 46 and 74 degrees per unit, so a resting grenade stops spinning.
        this.spinYaw += (float) (speed * 46.0D);
        this.spinPitch += (float) (speed * 74.0D);

        // The first check scales all motion by 0.78 and adds 0.025 upward lift. Otherwise the
        // second check damps only horizontal motion by 0.72 and leaves vertical speed as is.
        if (this.m_20077_()) {
            this.m_20334_(vel.f_82479_ * 0.78D, vel.f_82480_ * 0.78D + 0.025D, vel.f_82481_ * 0.78D);
        } else if (this.m_20096_()) {
            this.m_20334_(vel.f_82479_ * 0.72D, vel.f_82480_, vel.f_82481_ * 0.72D);
        }

        int currentFuse = this.getFuse();

        if (this.m_9236_().f_46443_) {
            float progress = this.getNormalizedFuseProgress(0.0F);
            this.m_9236_().m_7106_(
                    ParticleTypes.f_235900_,
                    this.m_20185_() + (this.f_19796_.m_188500_() - 0.5D) * 0.25D,
                    this.m_20186_() + 0.18D + (this.f_19796_.m_188500_() - 0.5D) * 0.25D,
                    this.m_20189_() + (this.f_19796_.m_188500_() - 0.5D) * 0.25D,
                    0.0D,
                    0.02D,
                    0.0D
            );

            // A second particle appears every other tick early on and every tick once progress
            // passes 0.35.
            if (progress > 0.35F || this.f_19797_ % 2 == 0) {
                this.m_9236_().m_7106_(
                        ParticleTypes.f_123810_,
                        this.m_20185_(),
                        this.m_20186_() + 0.2D,
                        this.m_20189_(),
                        (this.f_19796_.m_188500_() - 0.5D) * 0.06D,
                        0.03D,
                        (this.f_19796_.m_188500_() - 0.5D) * 0.06D
                );
            }
        } else {
            // Charge sound pulses faster as the fuse runs down
            int pulseInterval = currentFuse > 25 ? 7 : currentFuse > 12 ? 4 : 2;
            // At fuse 30 the interval is 7, so sounds play at 28 and 21. Between 13 and 25 the
            // interval is 4, and at 12 or below it is 2. Volume and pitch rise with progress: at
            // progress 0.344, volume ≈ 0.855.
            if (currentFuse > 0 && currentFuse % pulseInterval == 0) {
                float progress = this.getNormalizedFuseProgress(0.0F);
                this.m_9236_().m_5594_(
                        null,
                        this.m_20183_(),
                        ModSounds.RIFT_CHARGE.get(),
                        SoundSource.NEUTRAL,
                        0.7F + progress * 0.45F,
                        0.95F + progress * 0.8F
                );
            }

            // The fuse reaches 0 one tick before detonating, since the decrement and the check
            // happen on separate ticks.
            if (currentFuse <= 0) {
                this.detonate();
            } else {
                this.setFuse(currentFuse - 1);
            }
        }
    }

    @Override
    protected void m_8060_(BlockHitResult hitResult) {
        Vec3 motion = this.m_20184_();
        Direction face = hitResult.m_82434_();

        double vx = motion.f_82479_;
        double vy = motion.f_82480_;
        double vz = motion.f_82481_;

        // Only the velocity component along the struck face's axis is reversed. Side faces keep
        // 52% of it, and floors and ceilings keep 40% of vertical speed while trimming horizontal
        // speed to 76%.
        switch (face.m_122434_()) {
            case X -> vx = -vx * 0.52D;
            case Y -> {
                vy = -vy * 0.4D;
                vx *= 0.76D;
                vz *= 0.76D;
            }
            case Z -> vz = -vz * 0.52D;
        }

        // On a floor, e.g. incoming vy -0.1 becomes 0.04, under 0.06, so it is zeroed. This stops
        // endless micro-bounces and lets the grenade settle.
        if (Math.abs(vy) < 0.06D && face == Direction.UP) {
            vy = 0.0D;
        }

        this.m_20334_(vx, vy, vz);

        // Push the grenade just clear of the hit face so it doesn't stick inside the block
        Vec3 hitLoc = hitResult.m_82450_();
        double clearX = hitLoc.f_82479_;
        double clearY = hitLoc.f_82480_;
        double clearZ = hitLoc.f_82481_;

        if (face == Direction.UP) {
            clearY = hitLoc.f_82480_ + 0.02D;
        } else if (face == Direction.DOWN) {
            // Below a ceiling, the `m_20206_` value plus 0.02 is subtracted so the body ends up
            // under the face.
            clearY = hitLoc.f_82480_ - this.m_20206_() - 0.02D;
        } else {
            // For side faces the position moves out along the face normal by half of `m_20205_`
            // plus 0.03.
            double horizOffset = this.m_20205_() * 0.5D + 0.03D;
            clearX = hitLoc.f_82479_ + face.m_122429_() * horizOffset;
            clearZ = hitLoc.f_82481_ + face.m_122431_() * horizOffset;
        }

        this.m_6034_(clearX, clearY, clearZ);

        // Motion is measured before the bounce, using squared length, so slow contacts stay
        // silent.
        if (!this.m_9236_().f_46443_ && motion.m_82556_() > 0.015D) {
            this.m_9236_().m_5594_(
                    null,
                    this.m_20183_(),
                    ModSounds.GRENADE_BOUNCE.get(),
                    SoundSource.NEUTRAL,
                    0.75F,
                    0.9F + this.f_19796_.m_188501_() * 0.25F
            );
        }
    }

    @Override
    protected void m_5790_(EntityHitResult hitResult) {
        Entity hitEntity = hitResult.m_82443_();

        // The thrower is ignored while `f_19797_` is under 6, so the grenade does not hit the
        // thrower right after release.
        if (hitEntity == this.m_19749_() && this.f_19797_ < 6) {
            return;
        }

        if (!this.m_9236_().f_46443_) {
            DamageSource thrownSource = this.m_269291_().m_269390_(this, this.m_19749_());

            // A blocked hit deflects the grenade along the blocker's look direction
            if (hitEntity instanceof LivingEntity living && living.m_21275_(thrownSource)) {
                Vec3 look = living.m_20154_();
                this.m_20334_(look.f_82479_ * 0.65D, 0.28D, look.f_82481_ * 0.65D);
                this.f_19864_ = true;
                this.m_9236_().m_5594_(
                        null,
                        living.m_20183_(),
                        SoundEvents.f_12346_,
                        SoundSource.PLAYERS,
                        1.0F,
                        0.85F + this.f_19796_.m_188501_() * 0.25F
                );
                return;
            }

            // Deals 2.0 damage, then detonates at once.
            hitEntity.m_6469_(thrownSource, 2.0F);
            SpatialRiftEntity rift = this.detonate();

            // Only a player passing all four state checks is teleported.
            if (hitEntity instanceof ServerPlayer serverPlayer
                    && serverPlayer.m_6084_()
                    && !serverPlayer.m_21224_()
                    && !serverPlayer.m_213877_()
                    && !serverPlayer.m_5833_()) {
                // `rift` is null if the grenade had already detonated; the teleport then runs with
                // a null theme and no player mark.
                if (rift != null) {
                    // The player is marked on the rift before teleporting.
                    rift.markPlayerTeleported(serverPlayer.m_20148_());
                }
                SafeDimensionalTeleporter.teleportPlayerToRandomDimension(
                        serverPlayer,
                        rift != null ? rift.getDimensionTheme() : null
                );
            }
        }
    }

    public SpatialRiftEntity detonate() {
        // Returns null without side effects on the particle-only side or after a first detonation.
        if (this.detonated || this.m_9236_().f_46443_) {
            return null;
        }

        this.detonated = true;
        // The rift appears 0.45 above the grenade, with its implosion duration read from config
        // when the grenade detonates.
        SpatialRiftEntity rift = new SpatialRiftEntity(this.m_9236_(), this.m_20185_(), this.m_20186_() + 0.45D, this.m_20189_());
        rift.setImplosionDuration(GalriDexConfig.RIFT_IMPLOSION_TICKS.get());
        if (this.m_9236_() instanceof ServerLevel serverLevel) {
            // `ensureInitialized` runs only when the level is a `ServerLevel`, and before the rift
            // is added.
            rift.ensureInitialized(serverLevel);
        }
        this.m_9236_().m_7967_(rift);
        // The grenade removes itself once the rift is added.
        this.m_146870_();
        return rift;
    }

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128405_("Fuse", this.getFuse());
        tag.m_128405_("MaxFuse", this.getMaxFuse());
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        if (tag.m_128441_("Fuse")) {
            // `setFuse` may raise the maximum, but a present "MaxFuse" tag then replaces it,
            // floored at 1.
            this.setFuse(tag.m_128451_("Fuse"));
        }
        if (tag.m_128441_("MaxFuse")) {
            this.f_19804_.m_135381_(DATA_MAX_FUSE, Math.max(1, tag.m_128451_("MaxFuse")));
        }
    }

    @Override
    public Packet<ClientGamePacketListener> m_5654_() {
        return NetworkHooks.getEntitySpawningPacket(this);
    }
}
