/*
 * Checks the rules the rift's displacers and teleporter apply, each test calling the static
 * helpers of DimensionalBiomeDisplacer, DimensionalMobDisplacer and SafeDimensionalTeleporter on a
 * level of a freshly built server. Block and mob tests place states or build mobs in the default
 * level and assert accept-or-refuse and category results. Teleport tests take levels from the same
 * server, shape terrain or the world border, and check the chosen spot or destination. Each test
 * gets its own server, so blocks placed by one never reach another.
 */
package com.galridex.mechanics;

import static org.junit.jupiter.api.Assertions.*;

import com.galridex.TestGame;
import com.galridex.mechanics.DimensionalBiomeDisplacer.BlockCategory;
import com.galridex.mechanics.DimensionalMobDisplacer.AbsorbedMobRecord;
import com.galridex.mechanics.DimensionalMobDisplacer.MobRole;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.OwnableEntity;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.animal.horse.AbstractHorse;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The rules the rift rests on: what it may absorb, how it sorts blocks and mobs, where a player may land. */
class RiftRulesTest {
    private MinecraftServer server;
    private ServerLevel level;

    @BeforeAll
    static void loadMod() {
        // Runs once for the class, before any server is built, so the mod's registrations exist
        // when the tests create levels and call its helpers.
        TestGame.load(false);
    }

    @BeforeEach
    void world() {
        // A new server per test gives every test untouched levels; level is taken from it and
        // reused by the mob helper below.
        server = new MinecraftServer(3L);
        level = server.m_129783_();
    }

    @Test
    void canSuckBlockKeepsProtectedFluidMultiPartAndBlockEntityBlocks() {
        BlockState extended = Blocks.PISTON.m_49966_().m_61124_(BlockStateProperties.f_61432_, true);
        // Every state here must be refused; the list reuses one position, so each placement
        // replaces the previous block before the check.
        List<BlockState> kept = List.of(Blocks.f_50016_.m_49966_(), Blocks.f_49991_.m_49966_(), Blocks.WATER.m_49966_(),
                Blocks.f_50752_.m_49966_(), Blocks.f_50375_.m_49966_(), Blocks.f_50142_.m_49966_(),
                Blocks.f_50258_.m_49966_(), Blocks.f_50272_.m_49966_(), Blocks.f_220863_.m_49966_(),
                Blocks.f_50085_.m_49966_(), Blocks.CHEST.m_49966_(), Blocks.f_50724_.m_49966_(),
                Blocks.OAK_DOOR.m_49966_(), Blocks.RED_BED.m_49966_(), Blocks.TALL_GRASS.m_49966_(),
                Blocks.PISTON_HEAD.m_49966_(), Blocks.MOVING_PISTON.m_49966_(), extended);
        BlockPos pos = new BlockPos(0, 64, 0);
        for (BlockState state : kept) {
            // The state is placed as well as passed because canSuckBlock also receives the level
            // and position, so it can look at the world and not only at the state argument.
            level.m_7731_(pos, state, 3);
            assertFalse(DimensionalBiomeDisplacer.canSuckBlock(level, pos, state), state.toString());
        }
        for (BlockState state : List.of(Blocks.STONE.m_49966_(), Blocks.PISTON.m_49966_(), Blocks.f_50080_.m_49966_())) {
            level.m_7731_(pos, state, 3);
            assertTrue(DimensionalBiomeDisplacer.canSuckBlock(level, pos, state), state.toString());
        }
        // The same stone state accepted at y 64 is refused at y 320 but accepted at y -64, pinning
        // both ends of the height range canSuckBlock allows.
        assertFalse(DimensionalBiomeDisplacer.canSuckBlock(level, new BlockPos(0, 320, 0), Blocks.STONE.m_49966_()));
        assertTrue(DimensionalBiomeDisplacer.canSuckBlock(level, new BlockPos(0, -64, 0), Blocks.STONE.m_49966_()));
    }

    @Test
    void classifyBlockSortsBlocksIntoCategories() {
        // Map.of takes at most ten key-value pairs and this map uses all ten; adding a block needs
        // Map.ofEntries.
        Map<Block, BlockCategory> expected = Map.of(Blocks.f_50089_, BlockCategory.ORE_CRYSTAL,
                Blocks.f_152598_, BlockCategory.ORE_CRYSTAL, Blocks.f_50000_, BlockCategory.WOOD_STEM,
                Blocks.f_50051_, BlockCategory.FOLIAGE_WART, Blocks.f_49994_, BlockCategory.SAND_SOUL,
                Blocks.SAND, BlockCategory.SAND_SOUL, Blocks.f_50440_, BlockCategory.SURFACE_SOIL,
                Blocks.f_50070_, BlockCategory.DECORATION_PLANT, Blocks.f_50033_, BlockCategory.DECORATION_PLANT,
                Blocks.STONE, BlockCategory.STONE_TERRAIN);
        expected.forEach((block, cat) -> assertEquals(cat, DimensionalBiomeDisplacer.classifyBlock(block.m_49966_()),
                block.toString()));
    }

    @Test
    void canAbsorbMobSparesTamedOwnedAndBossesAndClassifyMobGivesRoles() {
        assertTrue(DimensionalMobDisplacer.canAbsorbMob(mob(EntityType.f_20501_)));
        // The empty braces make an anonymous subclass, so the test can build a tamable mob
        // directly; it is absorbable until tame gives it an owner.
        TamableAnimal cat = new TamableAnimal(tamableType(), level) {};
        assertTrue(DimensionalMobDisplacer.canAbsorbMob(cat));
        cat.tame(UUID.randomUUID());
        assertFalse(DimensionalMobDisplacer.canAbsorbMob(cat), "tamed");
        // Owned reports an owner without being a tamable animal, so this shows ownership alone
        // spares a mob.
        assertFalse(DimensionalMobDisplacer.canAbsorbMob(new Owned(level)), "owned");
        Mob invulnerable = mob(EntityType.f_20501_);
        // Only the invulnerable flag differs from the first assertion's mob, so that flag alone is
        // enough to refuse it.
        invulnerable.setInvulnerable(true);
        assertFalse(DimensionalMobDisplacer.canAbsorbMob(invulnerable));
        AbstractHorse horse = new AbstractHorse(horseType(), level) {};
        horse.setTamed(true);
        assertFalse(DimensionalMobDisplacer.canAbsorbMob(horse));
        // Each boss type is built through the same helper as ordinary mobs, so only its type
        // decides the refusal.
        for (EntityType<? extends Mob> boss : List.of(EntityType.f_20565_, EntityType.f_20496_, EntityType.f_217015_)) {
            assertFalse(DimensionalMobDisplacer.canAbsorbMob(mob(boss)), boss.toString());
        }

        // Also exactly ten pairs, the Map.of limit.
        Map<EntityType<? extends Mob>, MobRole> roles = Map.of(EntityType.f_20456_, MobRole.HEAVY_BRUTE,
                EntityType.f_20566_, MobRole.HEAVY_BRUTE, EntityType.f_20460_, MobRole.HEAVY_BRUTE,
                EntityType.f_20524_, MobRole.RANGED_CASTER, EntityType.f_20551_, MobRole.RANGED_CASTER,
                EntityType.f_20558_, MobRole.RANGED_CASTER, EntityType.f_20479_, MobRole.AGILE_SWARM,
                EntityType.f_20501_, MobRole.UNDEAD_INFANTRY, EntityType.f_20493_, MobRole.UNDEAD_INFANTRY,
                EntityType.f_20517_, MobRole.PASSIVE_CREATURE);
        roles.forEach((type, role) -> assertEquals(role, DimensionalMobDisplacer.classifyMob(mob(type)), type.toString()));
    }

    @Test
    void chooseReplacementMobTypeNeverHandsBackTheAbsorbedType() {
        // One seeded source is shared by every draw below, so the run is repeatable and a failure
        // can be reproduced.
        RandomSource random = RandomSource.m_216335_(11L);
        for (DimensionTheme theme : DimensionTheme.values()) {
            for (MobRole role : MobRole.values()) {
                Set<EntityType<?>> candidates = new HashSet<>();
                // Sixty draws with no absorbed type collect the types this role and theme can hand
                // back; these become the absorbed types tested next.
                for (int i = 0; i < 60; i++) {
                    candidates.add(DimensionalMobDisplacer.chooseReplacementMobType(null, role, theme, random));
                }
                for (EntityType<?> absorbed : candidates) {
                    // For each collected type, sixty further draws with that type as the absorbed
                    // one must never return it, for every theme and role pair.
                    for (int i = 0; i < 60; i++) {
                        assertNotSame(absorbed, DimensionalMobDisplacer.chooseReplacementMobType(absorbed, role, theme, random),
                                theme + " " + role);
                    }
                }
            }
        }
        AbsorbedMobRecord record = new AbsorbedMobRecord(EntityType.f_20501_, MobRole.UNDEAD_INFANTRY, Vec3.f_82478_, 20F);
        // With a replacement chance of 0.0 even one absorbed record must yield an empty list.
        assertTrue(DimensionalMobDisplacer.spawnReplacementMobs(level, new Vec3(0, 65, 0), DimensionTheme.THE_END,
                List.of(record), 0.0D, random).isEmpty(), "mobReplacementChance 0");
    }

    @Test
    void isSafeStandingSpotRefusesHazards() {
        ServerLevel nether = server.m_129880_(Level.f_46429_);
        BlockPos feet = new BlockPos(0, 50, 0);
        // Lays a 3x3 floor one block under feet, so the spot is safe on its own and each hazard
        // below is the only cause of a refusal.
        for (int x = -1; x <= 1; x++) {
            for (int z = -1; z <= 1; z++) nether.m_7731_(new BlockPos(x, 49, z), Blocks.STONE.m_49966_(), 3);
        }
        // The last two arguments bound the allowed height; raising the lower bound to 51 puts feet
        // at 50 below it, which the next assertion refuses.
        assertTrue(SafeDimensionalTeleporter.isSafeStandingSpot(nether, feet, 34, 116));
        assertFalse(SafeDimensionalTeleporter.isSafeStandingSpot(nether, feet, 51, 116), "below the safe range");
        assertFalse(SafeDimensionalTeleporter.isSafeStandingSpot(nether, feet.m_7494_(), 34, 116), "nothing to stand on");
        Object[][] hazards = {{feet.m_7495_(), Blocks.f_50450_}, {feet.m_7495_(), Blocks.f_50128_},
                {feet.m_7495_(), Blocks.f_49991_}, {feet, Blocks.f_50083_}, {feet.m_7494_(), Blocks.f_50033_},
                {feet.m_7494_(), Blocks.STONE}, {feet.m_6630_(2), Blocks.f_49994_}, {feet.m_6630_(2), Blocks.f_49991_},
                {feet.m_7918_(1, 0, 0), Blocks.f_49991_}, {feet.m_7918_(0, -1, 1), Blocks.f_50084_}};
        for (Object[] hazard : hazards) {
            BlockPos at = (BlockPos) hazard[0];
            // The block is saved and put back after the check so every hazard is tested alone on
            // the otherwise safe spot; without the restore, hazards would pile up and later
            // entries could pass for the wrong reason.
            BlockState before = nether.m_8055_(at);
            nether.m_7731_(at, ((Block) hazard[1]).m_49966_(), 3);
            assertFalse(SafeDimensionalTeleporter.isSafeStandingSpot(nether, feet, 34, 116), hazard[1] + " at " + at);
            nether.m_7731_(at, before, 3);
        }
    }

    @Test
    void landingSpotIsClampedInsideTheWorldBorder() {
        ServerLevel end = server.m_129880_(Level.f_46430_);
        // Center 100, 0 with size 100 gives a half-width of 50, so the border spans x 50 to 150
        // and z -50 to 50.
        end.m_6857_().setCenter(100, 0);
        end.m_6857_().setSize(100);
        BlockPos spot = SafeDimensionalTeleporter.findOrCreateSafeLandingSpot(end, 5000, -5000, RandomSource.m_216335_(1L));
        // The requested 5000, -5000 lies far outside; the expected 142 and -42 sit 8 blocks inside
        // the edges 150 and -50.
        assertEquals(new BlockPos(142, 68, -42), spot);
        assertEquals(Blocks.f_50443_, end.m_8055_(spot.m_7495_()).m_60734_(), "arrival island inside the border");
    }

    @Test
    void withoutAThemeThePlayerGoesToOneOfTheThreeDimensions() {
        ServerPlayer player = new ServerPlayer(server, level, "Dev");
        player.m_6034_(0.5, 65, 0.5);
        level.m_7967_(player);
        // A null theme must still succeed, and the player must end up in one of the three listed
        // levels and be the first entry of the list that destination level returns.
        assertTrue(SafeDimensionalTeleporter.teleportPlayerToRandomDimension(player, null));
        assertTrue(List.of(Level.f_46428_, Level.f_46429_, Level.f_46430_).contains(player.m_9236_().m_46472_()));
        assertSame(player, ((ServerLevel) player.m_9236_()).m_6907_().get(0));
    }

    /**
     * Builds a mob of the given type in this test's level at the centre of column 0, 0; the absorb
     * and classify checks all receive instances made here.
     */
    private Mob mob(EntityType<? extends Mob> type) {
        Mob mob = type.m_20615_(level);
        mob.m_6034_(0.5, 65, 0.5);
        return mob;
    }

    /**
     * A plain mob that also implements OwnableEntity and returns a random owner UUID, used to test
     * ownership apart from taming.
     */
    private static final class Owned extends Mob implements OwnableEntity {
        private final UUID owner = UUID.randomUUID();

        Owned(Level level) {
            super(EntityType.f_20517_, level);
        }

        @Override
        public UUID m_21805_() {
            return this.owner;
        }
    }

    /**
     * The raw cast lets an EntityType declared for another class pass where the constructor asks
     * for EntityType<TamableAnimal>; erased generics mean nothing checks it at runtime.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static EntityType<TamableAnimal> tamableType() {
        return (EntityType) EntityType.f_20517_;
    }

    /**
     * Same raw cast as tamableType, here for the horse constructor.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static EntityType<AbstractHorse> horseType() {
        return (EntityType) EntityType.f_20517_;
    }
}
