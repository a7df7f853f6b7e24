// Plain stand-in for Minecraft's ThrowableProjectile (net.minecraft.world.entity.projectile.ThrowableProjectile), written from the mod's calls.
package net.minecraft.world.entity.projectile;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public abstract class ThrowableProjectile extends Projectile {
    protected ThrowableProjectile(EntityType<? extends ThrowableProjectile> type, Level level) {
        super(type, level);
    }

    protected ThrowableProjectile(EntityType<? extends ThrowableProjectile> type, double x, double y, double z, Level level) {
        this(type, level);
        this.m_6034_(x, y, z);
    }

    protected ThrowableProjectile(EntityType<? extends ThrowableProjectile> type, LivingEntity shooter, Level level) {
        this(type, shooter.m_20185_(), shooter.m_20188_() - 0.1D, shooter.m_20189_(), level);
        this.setOwner(shooter);
    }

    /** getGravity */
    protected float m_7139_() {
        return 0.03F;
    }

    /** One tick: the first block or entity on this tick's path is hit, then it moves, damps 0.99 and falls. */
    @Override
    public void m_8119_() {
        super.m_8119_();
        Vec3 from = this.m_20182_();
        Vec3 to = from.m_82549_(this.m_20184_());
        BlockHitResult block = this.m_9236_().m_45547_(new ClipContext(from, to, ClipContext.Block.COLLIDER,
                ClipContext.Fluid.NONE, this));
        if (block.m_6662_() != HitResult.Type.MISS) {
            to = block.m_82450_();
        }
        EntityHitResult entity = this.findHitEntity(from, to);
        // Hits go straight to these methods; Minecraft routes them through onHit after Forge's
        // projectile impact event, which can cancel them, and handles portal blocks.
        if (entity != null) {
            this.m_5790_(entity);
        } else if (block.m_6662_() != HitResult.Type.MISS) {
            this.m_8060_(block);
        }
        Vec3 v = this.m_20184_();
        double nx = this.m_20185_() + v.f_82479_, ny = this.m_20186_() + v.f_82480_, nz = this.m_20189_() + v.f_82481_;
        // Drag is always 0.99 and gravity always applies here; Minecraft uses 0.8 in water, skips
        // gravity for no-gravity entities and turns the rotation to follow the motion.
        v = v.m_82490_(0.99D);
        this.m_20334_(v.f_82479_, v.f_82480_ - this.m_7139_(), v.f_82481_);
        this.m_6034_(nx, ny, nz);
    }

    /** The nearest entity whose box (grown by 0.3) the segment enters. */
    private EntityHitResult findHitEntity(Vec3 from, Vec3 to) {
        Entity best = null;
        double bestT = Double.MAX_VALUE;
        AABB area = this.m_20191_().m_82369_(this.m_20184_()).m_82400_(1.0D);
        for (Entity e : this.m_9236_().m_6249_(this, area, this::canHitEntity)) {
            double t = enterTime(e.m_20191_().m_82400_(0.3D), from, to);
            if (t >= 0.0D && t < bestT) {
                bestT = t;
                best = e;
            }
        }
        return best == null ? null : new EntityHitResult(best, from.m_82549_(to.m_82546_(from).m_82490_(bestT)));
    }

    private static double enterTime(AABB box, Vec3 from, Vec3 to) {
        double[] o = {from.f_82479_, from.f_82480_, from.f_82481_};
        double[] d = {to.f_82479_ - o[0], to.f_82480_ - o[1], to.f_82481_ - o[2]};
        double[] lo = {box.f_82288_, box.f_82289_, box.f_82290_};
        double[] hi = {box.f_82291_, box.f_82292_, box.f_82293_};
        double enter = Double.NEGATIVE_INFINITY, exit = Double.POSITIVE_INFINITY;
        for (int i = 0; i < 3; i++) {
            if (d[i] == 0.0D) {
                if (o[i] <= lo[i] || o[i] >= hi[i]) {
                    return -1.0D;
                }
                continue;
            }
            double t1 = (lo[i] - o[i]) / d[i], t2 = (hi[i] - o[i]) / d[i];
            enter = Math.max(enter, Math.min(t1, t2));
            exit = Math.min(exit, Math.max(t1, t2));
        }
        return enter >= 0.0D && enter <= 1.0D && enter <= exit ? enter : -1.0D;
    }
}
