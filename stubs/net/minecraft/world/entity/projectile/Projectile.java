// Plain stand-in for Minecraft's Projectile (net.minecraft.world.entity.projectile.Projectile), written from the mod's calls.
package net.minecraft.world.entity.projectile;

import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;

public abstract class Projectile extends Entity {
    private UUID ownerUUID;
    private Entity cachedOwner;
    private boolean leftOwner;

    protected Projectile(EntityType<? extends Projectile> type, Level level) {
        super(type, level);
    }

    public void setOwner(Entity owner) {
        this.cachedOwner = owner;
        this.ownerUUID = owner == null ? null : owner.m_20148_();
    }

    /** getOwner: the thrower, found again by its UUID after a load */
    public Entity m_19749_() {
        // A cached owner is returned even after it is removed; Minecraft then looks it up again,
        // and only on a server level.
        if (this.cachedOwner == null && this.ownerUUID != null && this.m_9236_() != null) {
            for (Entity e : this.m_9236_().allEntities()) {
                if (this.ownerUUID.equals(e.m_20148_())) {
                    this.cachedOwner = e;
                }
            }
        }
        return this.cachedOwner;
    }

    /** shoot: along (x, y, z) at the given speed, spread a little by the inaccuracy */
    public void shoot(double x, double y, double z, float velocity, float inaccuracy) {
        Vec3 dir = new Vec3(x, y, z).m_82541_();
        double spread = 0.0172275D * inaccuracy;
        dir = dir.m_82520_(spread * (this.f_19796_.m_188500_() - this.f_19796_.m_188500_()),
                spread * (this.f_19796_.m_188500_() - this.f_19796_.m_188500_()),
                spread * (this.f_19796_.m_188500_() - this.f_19796_.m_188500_())).m_82490_(velocity);
        this.m_20256_(dir);
        double horizontal = Math.sqrt(dir.f_82479_ * dir.f_82479_ + dir.f_82481_ * dir.f_82481_);
        this.setYRot((float) Math.toDegrees(Math.atan2(dir.f_82479_, dir.f_82481_)));
        this.setXRot((float) Math.toDegrees(Math.atan2(dir.f_82480_, horizontal)));
        this.f_19859_ = this.m_146908_();
        this.xRotO = this.m_146909_();
    }

    /** shootFromRotation: along the shooter's look (pitch offset by zRot), plus the shooter's own motion */
    public void m_37251_(Entity shooter, float xRot, float yRot, float zRot, float velocity, float inaccuracy) {
        Vec3 dir = viewVector(xRot + zRot, yRot);
        Vec3 look = viewVector(xRot, yRot);
        this.shoot(look.f_82479_, dir.f_82480_, look.f_82481_, velocity, inaccuracy);
        Vec3 own = shooter.m_20184_();
        this.m_20256_(this.m_20184_().m_82520_(own.f_82479_, shooter.m_20096_() ? 0.0D : own.f_82480_, own.f_82481_));
    }

    /** canHitEntity: living targets; the owner only once the projectile has left it */
    protected boolean canHitEntity(Entity target) {
        // Only the owner itself is excluded; Minecraft also excludes anything riding in the
        // owner's vehicle, and checkLeftOwner likewise.
        return target.isPickable() && target.m_6084_() && !target.m_5833_()
                && (this.leftOwner || target != this.m_19749_());
    }

    private boolean checkLeftOwner() {
        Entity owner = this.m_19749_();
        return owner == null || !owner.m_20191_().m_82381_(this.m_20191_().m_82369_(this.m_20184_()).m_82400_(1.0D));
    }

    /**
     * Empty here; Minecraft passes a block hit to the struck block state's onProjectileHit.
     */
    protected void m_8060_(BlockHitResult hit) {
    }

    protected void m_5790_(EntityHitResult hit) {
    }

    @Override
    public void m_8119_() {
        if (!this.leftOwner) {
            this.leftOwner = this.checkLeftOwner();
        }
        super.m_8119_();
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        if (this.ownerUUID != null) {
            tag.m_128362_("Owner", this.ownerUUID);
        }
        tag.m_128379_("LeftOwner", this.leftOwner);
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        if (tag.m_128403_("Owner")) {
            this.ownerUUID = tag.m_128342_("Owner");
            this.cachedOwner = null;
        }
        this.leftOwner = tag.m_128471_("LeftOwner");
    }
}
