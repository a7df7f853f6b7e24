// Plain stand-in for Minecraft's Entity (net.minecraft.world.entity.Entity), written from the mod's calls.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundAddEntityPacket;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.VoxelShape;

public abstract class Entity {
    private static final DamageSources DAMAGE_SOURCES = new DamageSources();

    private final EntityType<?> type;
    private Level level;
    private int id;
    private UUID uuid = UUID.randomUUID();
    private double x, y, z;
    public double xo, yo, zo;
    private float yRot, xRot;
    public float f_19859_, xRotO;
    private Vec3 deltaMovement = Vec3.f_82478_;
    private AABB bb;
    protected boolean onGround;
    public int f_19797_;
    public float f_19789_;
    public boolean f_19864_;
    public boolean f_19794_;
    protected final RandomSource f_19796_;
    public final SynchedEntityData f_19804_;
    private boolean removed;
    private boolean inLava;
    private boolean shiftKeyDown;
    private boolean invulnerable;
    private boolean invisible;
    private int remainingFireTicks;
    private Component customName;
    private Entity vehicle;
    private final List<Entity> passengers = new ArrayList<>();

    public Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
        // The random here is seeded from the level's random, while Minecraft's Entity makes its
        // own unseeded RandomSource.
        this.f_19796_ = RandomSource.m_216335_(level != null ? level.m_213780_().m_188503_(Integer.MAX_VALUE) : 0L);
        this.f_19804_ = new SynchedEntityData(this);
        this.m_8097_();
        this.m_6034_(0.0D, 0.0D, 0.0D);
    }

    protected abstract void m_8097_();

    protected abstract void m_7378_(CompoundTag tag);

    protected abstract void m_7380_(CompoundTag tag);

    public EntityType<?> m_6095_() { return this.type; }

    public Level m_9236_() { return this.level; }

    public void setLevel(Level level) { this.level = level; }

    public int m_19879_() { return this.id; }

    public void m_142049_(int id) { this.id = id; }

    public UUID m_20148_() { return this.uuid; }

    public void setUUID(UUID uuid) { this.uuid = uuid; }

    // --- position, rotation, movement ---

    public double m_20185_() { return this.x; }

    public double m_20186_() { return this.y; }

    public double m_20189_() { return this.z; }

    public Vec3 m_20182_() { return new Vec3(this.x, this.y, this.z); }

    public BlockPos m_20183_() { return BlockPos.m_274561_(this.x, this.y, this.z); }

    public float getEyeHeight() { return this.m_20206_() * 0.85F; }

    public double m_20188_() { return this.y + this.getEyeHeight(); }

    public Vec3 m_20299_(float partialTick) {
        return new Vec3(Mth.m_14139_(partialTick, this.xo, this.x),
                Mth.m_14139_(partialTick, this.yo, this.y) + this.getEyeHeight(), Mth.m_14139_(partialTick, this.zo, this.z));
    }

    public void m_6034_(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
        this.bb = this.m_6972_(Pose.STANDING).m_20384_(x, y, z);
    }

    public void m_7678_(double x, double y, double z, float yRot, float xRot) {
        this.m_6034_(x, y, z);
        this.xo = x;
        this.yo = y;
        this.zo = z;
        this.setYRot(yRot);
        this.setXRot(xRot);
        this.f_19859_ = this.yRot;
        this.xRotO = this.xRot;
    }

    public float m_146908_() { return this.yRot; }

    public float m_146909_() { return this.xRot; }

    public void setYRot(float yRot) { this.yRot = yRot; }

    /**
     * Pitch is clamped to -90..90 here, while Minecraft's setXRot stores any finite value as given
     * and leaves the clamping to turn.
     */
    public void setXRot(float xRot) { this.xRot = Mth.m_14036_(xRot, -90.0F, 90.0F); }

    public float m_5675_(float partialTick) { return Mth.m_14179_(partialTick, this.f_19859_, this.yRot); }

    public float m_5686_(float partialTick) { return Mth.m_14179_(partialTick, this.xRotO, this.xRot); }

    /** The unit vector the entity looks along for the given rotation (yaw 0 looks south, +z; pitch 90 looks down). */
    protected static Vec3 viewVector(float xRot, float yRot) {
        double pitch = Math.toRadians(xRot), yaw = Math.toRadians(yRot);
        return new Vec3(-Math.sin(yaw) * Math.cos(pitch), -Math.sin(pitch), Math.cos(yaw) * Math.cos(pitch));
    }

    public Vec3 m_20252_(float partialTick) { return viewVector(this.m_5686_(partialTick), this.m_5675_(partialTick)); }

    public Vec3 m_20154_() { return viewVector(this.xRot, this.yRot); }

    public Vec3 m_20184_() { return this.deltaMovement; }

    public void m_20256_(Vec3 motion) { this.deltaMovement = motion; }

    public void m_20334_(double x, double y, double z) { this.m_20256_(new Vec3(x, y, z)); }

    public boolean m_20096_() { return this.onGround; }

    public void setOnGround(boolean onGround) { this.onGround = onGround; }

    public double m_20280_(Entity other) { return this.m_20182_().m_82557_(other.m_20182_()); }

    // --- size ---

    public EntityDimensions m_6972_(Pose pose) { return this.type.dimensions(); }

    public float m_20205_() { return this.type.width(); }

    public float m_20206_() { return this.type.height(); }

    public AABB m_20191_() { return this.bb; }

    public AABB m_6921_() { return this.bb; }

    // --- state ---

    public boolean m_213877_() { return this.removed; }

    public void m_146870_() { this.removed = true; }

    public boolean m_6084_() { return !this.removed; }

    public boolean isPickable() { return false; }

    public boolean m_5833_() { return false; }

    public boolean m_6144_() { return this.shiftKeyDown; }

    public void setShiftKeyDown(boolean down) { this.shiftKeyDown = down; }

    public boolean m_20147_() { return this.invulnerable; }

    public void setInvulnerable(boolean invulnerable) { this.invulnerable = invulnerable; }

    public boolean m_20145_() { return this.invisible; }

    public boolean m_6072_() { return true; }

    public boolean isMultipartEntity() { return false; }

    public boolean m_20077_() { return this.inLava; }

    public void m_20095_() { this.remainingFireTicks = 0; }

    public Component m_7770_() { return this.customName; }

    public void m_6593_(Component name) { this.customName = name; }

    public void m_8127_() {
        if (this.vehicle != null) {
            this.vehicle.passengers.remove(this);
            this.vehicle = null;
        }
    }

    public void m_20153_() {
        for (Entity passenger : new ArrayList<>(this.passengers)) {
            passenger.m_8127_();
        }
    }

    /**
     * All entities share one DamageSources here, while Minecraft's damageSources() returns the
     * level's own.
     */
    public DamageSources m_269291_() { return DAMAGE_SOURCES; }

    public boolean m_6469_(DamageSource source, float amount) { return false; }

    public Packet<ClientGamePacketListener> m_5654_() { return new ClientboundAddEntityPacket(this); }

    // --- ticking ---

    public void m_8119_() { this.baseTick(); }

    /**
     * Unlike Minecraft's baseTick, touching lava only sets a flag here and sets nothing alight,
     * and burning counts down without dealing fire damage.
     */
    public void baseTick() {
        this.xo = this.x;
        this.yo = this.y;
        this.zo = this.z;
        this.xRotO = this.xRot;
        this.f_19859_ = this.yRot;
        this.f_19797_++;
        this.inLava = this.touchesLava();
        if (this.remainingFireTicks > 0) {
            this.remainingFireTicks--;
        }
    }

    private boolean touchesLava() {
        AABB box = this.bb.m_82400_(-0.001D);
        for (int bx = Mth.m_14107_(box.f_82288_); bx <= Mth.m_14107_(box.f_82291_); bx++) {
            for (int by = Mth.m_14107_(box.f_82289_); by <= Mth.m_14107_(box.f_82292_); by++) {
                for (int bz = Mth.m_14107_(box.f_82290_); bz <= Mth.m_14107_(box.f_82293_); bz++) {
                    if (this.level.m_8055_(new BlockPos(bx, by, bz)).m_60713_(Blocks.f_49991_)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /** Moves by the given amount, stopped by the collision boxes of blocks (y first, then x, then z). */
    public void move(Vec3 motion) {
        if (this.f_19794_) {
            this.m_6034_(this.x + motion.f_82479_, this.y + motion.f_82480_, this.z + motion.f_82481_);
            return;
        }
        // Unlike Minecraft's move, x is always resolved before z (Minecraft takes z first when its
        // amount is larger), nothing steps up, and other entities and the world border never
        // block.
        AABB box = this.bb;
        double dy = this.collide(1, motion.f_82480_, box);
        box = box.m_82386_(0.0D, dy, 0.0D);
        double dx = this.collide(0, motion.f_82479_, box);
        box = box.m_82386_(dx, 0.0D, 0.0D);
        double dz = this.collide(2, motion.f_82481_, box);
        this.m_6034_(this.x + dx, this.y + dy, this.z + dz);
        boolean verticalHit = dy != motion.f_82480_;
        this.onGround = verticalHit && motion.f_82480_ < 0.0D;
        if (this.onGround) {
            this.f_19789_ = 0.0F;
        } else if (dy < 0.0D) {
            this.f_19789_ -= (float) dy;
        }
        Vec3 v = this.deltaMovement;
        this.m_20334_(dx != motion.f_82479_ ? 0.0D : v.f_82479_, verticalHit ? 0.0D : v.f_82480_,
                dz != motion.f_82481_ ? 0.0D : v.f_82481_);
    }

    private static double lo(AABB b, int axis) { return axis == 0 ? b.f_82288_ : axis == 1 ? b.f_82289_ : b.f_82290_; }

    private static double hi(AABB b, int axis) { return axis == 0 ? b.f_82291_ : axis == 1 ? b.f_82292_ : b.f_82293_; }

    private double collide(int axis, double amount, AABB box) {
        if (amount == 0.0D) {
            return 0.0D;
        }
        AABB swept = box.m_82369_(new Vec3(axis == 0 ? amount : 0, axis == 1 ? amount : 0, axis == 2 ? amount : 0));
        for (int bx = Mth.m_14107_(swept.f_82288_); bx <= Mth.m_14107_(swept.f_82291_); bx++) {
            for (int by = Mth.m_14107_(swept.f_82289_); by <= Mth.m_14107_(swept.f_82292_); by++) {
                for (int bz = Mth.m_14107_(swept.f_82290_); bz <= Mth.m_14107_(swept.f_82293_); bz++) {
                    BlockPos pos = new BlockPos(bx, by, bz);
                    VoxelShape shape = this.level.m_8055_(pos).m_60812_(this.level, pos);
                    if (shape.m_83281_()) {
                        continue;
                    }
                    AABB block = shape.box().m_82386_(bx, by, bz);
                    boolean overlaps = true;
                    for (int other = 0; other < 3; other++) {
                        if (other != axis && (hi(block, other) <= lo(box, other) + 1.0E-7 || lo(block, other) >= hi(box, other) - 1.0E-7)) {
                            overlaps = false;
                        }
                    }
                    if (!overlaps) {
                        continue;
                    }
                    if (amount > 0 && lo(block, axis) >= hi(box, axis) - 1.0E-7) {
                        amount = Math.min(amount, lo(block, axis) - hi(box, axis));
                    } else if (amount < 0 && hi(block, axis) <= lo(box, axis) + 1.0E-7) {
                        amount = Math.max(amount, hi(block, axis) - lo(box, axis));
                    }
                }
            }
        }
        return amount;
    }

    // --- saving ---

    public CompoundTag saveWithoutId(CompoundTag tag) {
        // Minecraft saves position, motion and rotation as the lists Pos, Motion and Rotation,
        // while this stub writes each part under its own key.
        tag.m_128347_("PosX", this.x);
        tag.m_128347_("PosY", this.y);
        tag.m_128347_("PosZ", this.z);
        tag.m_128347_("MotionX", this.deltaMovement.f_82479_);
        tag.m_128347_("MotionY", this.deltaMovement.f_82480_);
        tag.m_128347_("MotionZ", this.deltaMovement.f_82481_);
        tag.m_128350_("Yaw", this.yRot);
        tag.m_128350_("Pitch", this.xRot);
        tag.m_128350_("FallDistance", this.f_19789_);
        tag.m_128379_("OnGround", this.onGround);
        tag.m_128379_("Invulnerable", this.invulnerable);
        tag.m_128362_("UUID", this.uuid);
        if (this.customName != null) {
            tag.m_128359_("CustomName", Component.Serializer.m_130703_(this.customName));
        }
        this.m_7380_(tag);
        return tag;
    }

    public void load(CompoundTag tag) {
        this.m_7678_(tag.m_128459_("PosX"), tag.m_128459_("PosY"), tag.m_128459_("PosZ"),
                tag.m_128457_("Yaw"), tag.m_128457_("Pitch"));
        this.m_20334_(tag.m_128459_("MotionX"), tag.m_128459_("MotionY"), tag.m_128459_("MotionZ"));
        this.f_19789_ = tag.m_128457_("FallDistance");
        this.onGround = tag.m_128471_("OnGround");
        this.invulnerable = tag.m_128471_("Invulnerable");
        if (tag.m_128403_("UUID")) {
            this.uuid = tag.m_128342_("UUID");
        }
        if (tag.m_128441_("CustomName")) {
            this.customName = Component.Serializer.m_130701_(tag.m_128461_("CustomName"));
        }
        this.m_7378_(tag);
    }

    @Override
    public String toString() {
        return this.getClass().getSimpleName() + "#" + this.id + String.format("[%.2f, %.2f, %.2f]", this.x, this.y, this.z);
    }
}
