// Plain stand-in for Minecraft's Level (net.minecraft.world.level), written from the mod's calls.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderGetter;
import net.minecraft.core.Registry;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.border.WorldBorder;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * A level: blocks kept per position (air where none was set), the dimension's build heights, a world border,
 * entities, a seeded random and the game time. Sounds played and client particles added are recorded.
 */
public abstract class Level implements BlockGetter {
    public static final ResourceKey<Level> f_46428_ = dimension("overworld");
    public static final ResourceKey<Level> f_46429_ = dimension("the_nether");
    public static final ResourceKey<Level> f_46430_ = dimension("the_end");

    private static final AtomicInteger ENTITY_IDS = new AtomicInteger();

    public record PlayedSound(Player player, double x, double y, double z, SoundEvent sound, SoundSource source,
            float volume, float pitch) {}

    public final boolean f_46443_;
    public final RandomSource f_46441_;
    public final List<PlayedSound> playedSounds = new ArrayList<>();
    public final List<ParticleOptions> addedParticles = new ArrayList<>();

    private final ResourceKey<Level> dimension;
    private final int minY;
    private final int maxY;
    private final Map<BlockPos, BlockState> blocks = new HashMap<>();
    private final Map<BlockPos, BlockEntity> blockEntities = new HashMap<>();
    private final List<Entity> entities = new ArrayList<>();
    private final WorldBorder border = new WorldBorder();
    private long gameTime;

    protected Level(ResourceKey<Level> dimension, boolean isClientSide, long seed) {
        this.dimension = dimension;
        this.f_46443_ = isClientSide;
        // Seeded from the world seed and the dimension's id, so a run repeats exactly, whereas
        // Minecraft's level takes an unseeded random.
        this.f_46441_ = RandomSource.m_216335_(seed ^ dimension.m_135782_().hashCode());
        this.minY = dimension == f_46428_ ? -64 : 0;
        this.maxY = dimension == f_46428_ ? 320 : 256;
    }

    private static ResourceKey<Level> dimension(String path) {
        return ResourceKey.create(Registries.DIMENSION, ResourceLocation.fromNamespaceAndPath("minecraft", path));
    }

    // --- dimension, time, random ---

    /** dimension */
    public ResourceKey<Level> m_46472_() { return this.dimension; }

    /** getGameTime */
    public long m_46467_() { return this.gameTime; }

    /** getRandom */
    public RandomSource m_213780_() { return this.f_46441_; }

    @Override
    public int m_141937_() { return this.minY; }

    @Override
    public int m_151558_() { return this.maxY; }

    /** isInWorldBounds */
    public boolean m_46739_(BlockPos pos) {
        // The horizontal test uses absolute values, so an x or z of exactly -30000000 falls
        // outside here, while Minecraft accepts it and rejects only 30000000 and above.
        return !m_151570_(pos) && Math.abs(pos.m_123341_()) < 30000000 && Math.abs(pos.m_123343_()) < 30000000;
    }

    /** isLoaded: chunks are always present */
    public boolean m_46749_(BlockPos pos) { return true; }

    /** getChunk */
    public LevelChunk m_6325_(int chunkX, int chunkZ) { return new LevelChunk(); }

    /** getWorldBorder */
    public WorldBorder m_6857_() { return this.border; }

    /** holderLookup: the block registry, for reading block states */
    @SuppressWarnings("unchecked")
    public <T> HolderGetter<T> m_246945_(ResourceKey<? extends Registry<? extends T>> registry) {
        // Only the block registry can be looked up and any other key throws, whereas Minecraft's
        // level serves every registry.
        if (!registry.equals(Registries.f_256747_)) throw new IllegalArgumentException("No lookup for " + registry);
        return id -> Optional.ofNullable((T) BuiltInRegistries.BLOCK.m_7745_(id));
    }

    // --- blocks ---

    @Override
    public BlockState m_8055_(BlockPos pos) {
        BlockState state = this.blocks.get(pos);
        return state != null ? state : Blocks.f_50016_.m_49966_();
    }

    @Override
    public BlockEntity m_7702_(BlockPos pos) { return this.blockEntities.get(pos); }

    /** setBlock: false outside the build height */
    public boolean m_7731_(BlockPos pos, BlockState state, int flags) {
        if (m_151570_(pos)) return false;
        BlockPos key = pos.m_7949_();
        if (state.m_60795_()) this.blocks.remove(key);
        else this.blocks.put(key, state);
        this.blockEntities.remove(key);
        if (state.m_155947_()) this.blockEntities.put(key, new BlockEntity(key, state));
        // Gives true even when the same state already stood there, and the flags are ignored, so
        // there are no neighbour updates, client sync or block callbacks; Minecraft returns false
        // for an unchanged state.
        return true;
    }

    /** setBlockAndUpdate */
    public boolean m_46597_(BlockPos pos, BlockState state) { return m_7731_(pos, state, 3); }

    /** getHeight: the first y above the highest block of the column that the heightmap counts */
    public int m_6924_(Heightmap.Types type, int x, int z) {
        for (int y = this.maxY - 1; y >= this.minY; y--) {
            if (type.counts(m_8055_(new BlockPos(x, y, z)))) return y + 1;
        }
        return this.minY;
    }

    /** clip: the first block whose collision shape (or fluid, when asked) the ray meets */
    public BlockHitResult m_45547_(ClipContext ctx) {
        Vec3 from = ctx.m_45702_(), to = ctx.m_45693_();
        double[] o = {from.f_82479_, from.f_82480_, from.f_82481_};
        double[] d = {to.f_82479_ - o[0], to.f_82480_ - o[1], to.f_82481_ - o[2]};
        int[] cell = {floor(o[0]), floor(o[1]), floor(o[2])};
        int[] step = new int[3];
        double[] tMax = new double[3], tDelta = new double[3];
        for (int i = 0; i < 3; i++) {
            step[i] = d[i] > 0 ? 1 : d[i] < 0 ? -1 : 0;
            tDelta[i] = step[i] == 0 ? Double.MAX_VALUE : Math.abs(1.0D / d[i]);
            tMax[i] = step[i] > 0 ? (cell[i] + 1 - o[i]) / d[i] : step[i] < 0 ? (o[i] - cell[i]) / -d[i] : Double.MAX_VALUE;
        }
        // Gives up after 4096 cells, so a longer ray reports a miss, while Minecraft walks the
        // whole segment.
        for (int n = 0; n < 4096; n++) {
            BlockPos pos = new BlockPos(cell[0], cell[1], cell[2]);
            BlockState state = m_8055_(pos);
            // A cell holding fluid counts as a full cube in place of the block's own shape,
            // whereas Minecraft tests the fluid's surface shape apart from the block and returns
            // the nearer of the two hits.
            VoxelShape shape = ctx.fluid() == ClipContext.Fluid.ANY && !state.m_60819_().m_76178_()
                    ? VoxelShape.BLOCK : state.m_60812_(this, pos);
            if (!shape.m_83281_()) {
                AABB box = shape.box().m_82386_(pos.m_123341_(), pos.m_123342_(), pos.m_123343_());
                BlockHitResult hit = clipBox(box, o, d, pos);
                if (hit != null) return hit;
            }
            int axis = tMax[0] < tMax[1] ? (tMax[0] < tMax[2] ? 0 : 2) : (tMax[1] < tMax[2] ? 1 : 2);
            if (tMax[axis] > 1.0D) break;
            cell[axis] += step[axis];
            tMax[axis] += tDelta[axis];
        }
        Direction missFace = Math.abs(d[0]) >= Math.abs(d[1]) && Math.abs(d[0]) >= Math.abs(d[2])
                ? (d[0] > 0 ? Direction.WEST : Direction.EAST)
                : Math.abs(d[1]) >= Math.abs(d[2]) ? (d[1] > 0 ? Direction.DOWN : Direction.UP)
                : (d[2] > 0 ? Direction.NORTH : Direction.SOUTH);
        return BlockHitResult.m_82426_(to, missFace, BlockPos.m_274446_(to));
    }

    /** Where the segment o + t*d (0..1) enters the box from outside, with the face it crosses; null if it doesn't. */
    private static BlockHitResult clipBox(AABB box, double[] o, double[] d, BlockPos pos) {
        double[] lo = {box.f_82288_, box.f_82289_, box.f_82290_}, hi = {box.f_82291_, box.f_82292_, box.f_82293_};
        double tEnter = -1.0D, tExit = 1.0D;
        int enterAxis = -1;
        for (int i = 0; i < 3; i++) {
            if (d[i] == 0) {
                if (o[i] < lo[i] || o[i] > hi[i]) return null;
                continue;
            }
            double t1 = (lo[i] - o[i]) / d[i], t2 = (hi[i] - o[i]) / d[i];
            double near = Math.min(t1, t2);
            if (near > tEnter) {
                tEnter = near;
                enterAxis = i;
            }
            tExit = Math.min(tExit, Math.max(t1, t2));
        }
        // A start point already inside the box gives no hit here, so the ray passes out of that
        // block, whereas Minecraft reports such a block as hit from inside at the start point.
        if (enterAxis < 0 || tEnter < 0 || tEnter > tExit) return null;
        Direction[][] faces = {{Direction.WEST, Direction.EAST}, {Direction.DOWN, Direction.UP}, {Direction.NORTH, Direction.SOUTH}};
        Direction face = faces[enterAxis][d[enterAxis] > 0 ? 0 : 1];
        Vec3 at = new Vec3(o[0] + d[0] * tEnter, o[1] + d[1] * tEnter, o[2] + d[2] * tEnter);
        return new BlockHitResult(at, face, pos, false);
    }

    /** noCollision: no block's collision shape meets the box */
    public boolean m_45756_(Entity entity, AABB box) {
        // Tests block collision boxes only, while Minecraft's check also counts colliding entities
        // and the world border.
        for (int x = floor(box.f_82288_); x <= floor(box.f_82291_); x++) {
            for (int y = floor(box.f_82289_); y <= floor(box.f_82292_); y++) {
                for (int z = floor(box.f_82290_); z <= floor(box.f_82293_); z++) {
                    BlockPos pos = new BlockPos(x, y, z);
                    VoxelShape shape = m_8055_(pos).m_60812_(this, pos);
                    if (!shape.m_83281_() && shape.box().m_82386_(x, y, z).m_82381_(box)) return false;
                }
            }
        }
        return true;
    }

    private static int floor(double v) {
        return (int) Math.floor(v);
    }

    // --- entities ---

    /** addFreshEntity: joins the entity to this level with a fresh id */
    public boolean m_7967_(Entity entity) {
        entity.setLevel(this);
        entity.m_142049_(ENTITY_IDS.incrementAndGet());
        this.entities.add(entity);
        return true;
    }

    /** host: takes the entity out of this level without discarding it */
    public void removeEntity(Entity entity) {
        this.entities.remove(entity);
    }

    /** host: every entity in the level (a copy) */
    public List<Entity> allEntities() {
        return new ArrayList<>(this.entities);
    }

    /** players */
    public List<Player> m_6907_() {
        List<Player> players = new ArrayList<>();
        for (Entity e : this.entities) {
            if (e instanceof Player p) players.add(p);
        }
        return players;
    }

    /** getEntities: those not removed, other than except, whose box meets the area and that pass the test */
    public List<Entity> m_6249_(Entity except, AABB area, Predicate<? super Entity> test) {
        List<Entity> found = new ArrayList<>();
        for (Entity e : this.entities) {
            if (e != except && !e.m_213877_() && e.m_20191_().m_82381_(area) && test.test(e)) found.add(e);
        }
        return found;
    }

    /** getEntitiesOfClass */
    public <T extends Entity> List<T> m_6443_(Class<T> type, AABB area, Predicate<? super T> test) {
        List<T> found = new ArrayList<>();
        for (Entity e : m_6249_(null, area, type::isInstance)) {
            if (test.test(type.cast(e))) found.add(type.cast(e));
        }
        return found;
    }

    /** getEntitiesOfClass */
    public <T extends Entity> List<T> m_45976_(Class<T> type, AABB area) {
        return m_6443_(type, area, e -> true);
    }

    /** getNearestPlayer within maxDistance (any distance when negative) that passes the test */
    public Player m_5788_(double x, double y, double z, double maxDistance, Predicate<Entity> test) {
        Player nearest = null;
        double best = maxDistance < 0 ? Double.MAX_VALUE : maxDistance * maxDistance;
        for (Player p : m_6907_()) {
            double dist = p.m_20182_().m_82557_(new Vec3(x, y, z));
            if (dist < best && (test == null || test.test(p))) {
                best = dist;
                nearest = p;
            }
        }
        return nearest;
    }

    /** host: one game tick: time +1, every entity not removed ticks, then removed ones leave */
    public void tick() {
        this.gameTime++;
        for (Entity e : new ArrayList<>(this.entities)) {
            if (!e.m_213877_()) e.m_8119_();
        }
        this.entities.removeIf(Entity::m_213877_);
    }

    // --- sounds and particles ---

    /** playSound at the centre of a block */
    public void m_5594_(Player player, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
        m_6263_(player, pos.m_123341_() + 0.5D, pos.m_123342_() + 0.5D, pos.m_123343_() + 0.5D, sound, source, volume, pitch);
    }

    /** playSound at a point */
    public void m_6263_(Player player, double x, double y, double z, SoundEvent sound, SoundSource source, float volume,
            float pitch) {
        this.playedSounds.add(new PlayedSound(player, x, y, z, sound, source, volume, pitch));
    }

    /** addParticle: recorded (client particles) */
    public void m_7106_(ParticleOptions particle, double x, double y, double z, double vx, double vy, double vz) {
        // Only the options are kept; position and velocity are dropped and nothing is shown.
        this.addedParticles.add(particle);
    }
}
