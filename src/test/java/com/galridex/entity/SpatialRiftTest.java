package com.galridex.entity;

import static org.junit.jupiter.api.Assertions.*;

import com.galridex.TestGame;
import com.galridex.config.GalriDexConfig;
import com.galridex.mechanics.DimensionTheme;
import com.galridex.mechanics.DimensionalBiomeDisplacer;
import com.galridex.mechanics.DimensionalBiomeDisplacer.AbsorbedBlockRecord;
import com.galridex.mechanics.DimensionalBiomeDisplacer.BlockCategory;
import com.galridex.registry.ModEntities;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** A rift opened in a loaded game runs its phases through the mod's own code. */
class SpatialRiftTest {
    private MinecraftServer server;
    private ServerLevel level;

    @BeforeAll
    static void loadMod() {
        TestGame.load(false);
    }

    @BeforeEach
    void world() throws Exception {
        Files.deleteIfExists(configFile());
        GalriDexConfig.COMMON_SPEC.load(configFile());
        server = new MinecraftServer(7L);
        level = server.m_129783_();
        fill(level, -14, 58, -14, 14, 64, 14, Blocks.STONE.m_49966_());
    }

    @Test
    void implosionAbsorbsNearestFirstKeepsProtectedCapturesMobsAndTeleportsPlayerOnce() {
        level.m_7731_(new BlockPos(1, 64, 0), Blocks.f_50752_.m_49966_(), 3);
        level.m_7731_(new BlockPos(-1, 64, 0), Blocks.f_49991_.m_49966_(), 3);
        level.m_7731_(new BlockPos(0, 64, 2), Blocks.OAK_DOOR.m_49966_(), 3);
        BlockState extended = Blocks.PISTON.m_49966_().m_61124_(BlockStateProperties.f_61432_, true);
        level.m_7731_(new BlockPos(2, 63, 0), extended, 3);
        Mob captured = mob(EntityType.f_20501_, 1.5, 65, 1.5);
        Mob pulled = mob(EntityType.f_20501_, 12.5, 65, 0.5);
        ServerPlayer player = player(0.5, 65, -1.5);

        SpatialRiftEntity rift = detonate(0.5, 65.2, 0.5);
        server.tickServer();
        int early = rift.getAbsorbedBlocksCount();
        assertTrue(early > 0);
        for (int i = 0; i < 3; i++) server.tickServer();
        assertTrue(horizontalDist(pulled, rift) < 11.9, "pulled toward the rift");
        runUntil(() -> rift.getPhase() != SpatialRiftEntity.PHASE_IMPLODING);

        List<AbsorbedBlockRecord> absorbed = rift.getAbsorbedBlocks();
        assertTrue(absorbed.size() > early);
        assertTrue(absorbed.get(0).distanceToCenter() <= 2.0 && absorbed.get(absorbed.size() - 1).distanceToCenter() > 4.0);
        assertEquals(Blocks.f_50752_, level.m_8055_(new BlockPos(1, 64, 0)).m_60734_());
        assertEquals(Blocks.f_49991_, level.m_8055_(new BlockPos(-1, 64, 0)).m_60734_());
        assertEquals(Blocks.OAK_DOOR, level.m_8055_(new BlockPos(0, 64, 2)).m_60734_());
        assertEquals(extended, level.m_8055_(new BlockPos(2, 63, 0)));
        assertTrue(captured.m_213877_());
        assertEquals(EntityType.f_20501_, rift.getAbsorbedMobs().get(0).originalType());
        assertTrue(player.m_9236_() != level || player.m_20182_().m_82554_(rift.m_20182_()) > 90);
        assertEquals(1, messages(player, "message.spatial_grenade.teleported").size(), "teleported once");
    }

    @Test
    void eruptionRebuildsCraterWithThemeSpawnsReplacementsPushesSurvivorsThenDespawns() throws Exception {
        config("enablePlayerDimensionalTeleport", "false");
        mob(EntityType.f_20501_, 1.5, 65, 0.5);
        mob(EntityType.f_20501_, 0.5, 65, 1.5);
        ServerPlayer player = player(0.5, 65, -1.5);
        SpatialRiftEntity rift = rift(DimensionTheme.NETHER_CRIMSON);
        runUntil(() -> rift.getPhase() == SpatialRiftEntity.PHASE_ERUPTING);

        assertTrue(rift.getLastPlacedBlocksCount() > 0);
        Set<Block> themeBlocks = themeBlocks(DimensionTheme.NETHER_CRIMSON);
        int rebuilt = 0;
        for (AbsorbedBlockRecord rec : rift.getAbsorbedBlocks()) {
            Block now = level.m_8055_(rec.pos()).m_60734_();
            if (now != Blocks.f_50016_) {
                assertTrue(themeBlocks.contains(now), now + " at " + rec.pos());
                rebuilt++;
            }
        }
        assertTrue(rebuilt > 0);
        assertEquals(2, rift.getAbsorbedMobsCount());
        List<Mob> spawned = level.m_45976_(Mob.class, rift.m_20191_().m_82400_(8)).stream()
                .filter(m -> m.m_6095_() != EntityType.f_20501_).toList();
        assertTrue(rift.getLastSpawnedMobsCount() >= 1);
        assertEquals(rift.getLastSpawnedMobsCount(), spawned.size());
        for (Mob m : spawned) {
            assertTrue(m.hasEffect(MobEffects.f_19607_) && m.hasEffect(MobEffects.f_19606_));
            if (m instanceof Monster) assertSame(player, m.getTarget());
        }
        Vec3 away = player.m_20182_().m_82546_(rift.m_20182_()), push = player.m_20184_();
        assertTrue(push.f_82479_ * away.f_82479_ + push.f_82481_ * away.f_82481_ > 0 && push.f_82480_ > 0, "pushed away");
        assertSame(level, player.m_9236_());

        runUntil(() -> rift.getPhase() == SpatialRiftEntity.PHASE_AFTERMATH);
        assertFalse(rift.m_213877_());
        runUntil(rift::m_213877_);
        assertEquals(rift.getImplosionDuration() + GalriDexConfig.RIFT_AFTERMATH_TICKS.get(), rift.getAgeTicks());
        assertFalse(level.allEntities().contains(rift));
    }

    @Test
    void capturedPlayerLandsOnIslandOrSafeSpotWithEffectsAndMessageOrStaysWhenDisabled() throws Exception {
        ServerPlayer endBound = player(0.5, 65, -1.5);
        SpatialRiftEntity first = rift(DimensionTheme.THE_END);
        server.tickServer();
        first.m_146870_();
        ServerLevel end = server.m_129880_(Level.f_46430_);
        assertSame(end, endBound.m_9236_());
        assertEquals(Blocks.f_50443_, end.m_8055_(endBound.m_20183_().m_7495_()).m_60734_(), "arrival island");
        for (MobEffect e : List.of(MobEffects.f_19591_, MobEffects.f_19606_, MobEffects.f_19607_, MobEffects.f_19617_,
                MobEffects.f_19610_)) {
            assertTrue(endBound.hasEffect(e), e.toString());
        }
        String endName = Component.m_237115_("dimension.spatial_grenade.the_end").getString();
        assertFalse(endName.startsWith("dimension."));
        assertTrue(messages(endBound, "message.spatial_grenade.teleported").get(0).contains(endName));

        ServerLevel nether = server.m_129880_(Level.f_46429_);
        nether.m_6857_().setSize(48);
        fill(nether, -30, 40, -30, 30, 40, 30, Blocks.f_50134_.m_49966_());
        ServerPlayer netherBound = player(-1.5, 65, 0.5);
        SpatialRiftEntity second = rift(DimensionTheme.NETHER_WARPED);
        server.tickServer();
        second.m_146870_();
        assertSame(nether, netherBound.m_9236_());
        assertEquals(41, netherBound.m_20183_().m_123342_(), "on the safe spot found, not an island");
        assertTrue(Math.abs(netherBound.m_20185_()) <= 17 && Math.abs(netherBound.m_20189_()) <= 17, "inside the border");

        config("enablePlayerDimensionalTeleport", "false");
        ServerPlayer stays = player(0.5, 65, 1.5);
        rift(DimensionTheme.THE_END);
        server.tickServer();
        assertSame(level, stays.m_9236_());
        assertTrue(stays.m_20182_().m_82554_(new Vec3(0.5, 65, 1.5)) < 3);
        assertTrue(messages(stays, "message.spatial_grenade.teleported").isEmpty());
    }

    @Test
    void riftSurvivesSaveAndLoad() {
        mob(EntityType.f_20524_, 1.5, 65, 0.5);
        player(0.5, 65, -1.5);
        SpatialRiftEntity rift = detonate(0.5, 65.2, 0.5);
        for (int i = 0; i < 10; i++) server.tickServer();

        CompoundTag saved = rift.saveWithoutId(new CompoundTag());
        SpatialRiftEntity copy = ModEntities.SPATIAL_RIFT.get().m_20615_(level);
        copy.load(saved);
        assertEquals(rift.getPhase(), copy.getPhase());
        assertEquals(rift.getAgeTicks(), copy.getAgeTicks());
        assertEquals(rift.getImplosionDuration(), copy.getImplosionDuration());
        assertEquals(rift.getDimensionTheme(), copy.getDimensionTheme());
        assertFalse(rift.getAbsorbedBlocks().isEmpty());
        assertEquals(rift.getAbsorbedBlocks(), copy.getAbsorbedBlocks());
        assertEquals(1, copy.getAbsorbedMobs().size());
        assertEquals(EntityType.f_20524_, copy.getAbsorbedMobs().get(0).originalType());
        assertEquals(1, saved.m_128437_("TeleportedPlayers", 10).size());
        CompoundTag resaved = copy.saveWithoutId(new CompoundTag());
        for (String key : List.of("Phase", "AgeTicks", "ThemeId", "AbsorbedBlocks", "AbsorbedMobs", "TeleportedPlayers")) {
            assertEquals(saved.get(key), resaved.get(key), key);
        }
    }

    // --- helpers ---

    private SpatialRiftEntity detonate(double x, double y, double z) {
        GalriDexEntity grenade = new GalriDexEntity(level, x, y, z, 8);
        level.m_7967_(grenade);
        for (int i = 0; i < 40; i++) {
            server.tickServer();
            for (Entity e : level.allEntities()) {
                if (e instanceof SpatialRiftEntity rift) return rift;
            }
        }
        throw new AssertionError("the grenade did not detonate");
    }

    private SpatialRiftEntity rift(DimensionTheme theme) {
        SpatialRiftEntity rift = new SpatialRiftEntity(level, 0.5, 65.2, 0.5);
        rift.setDimensionTheme(theme);
        level.m_7967_(rift);
        return rift;
    }

    private void runUntil(java.util.function.BooleanSupplier done) {
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) server.tickServer();
        assertTrue(done.getAsBoolean(), "timed out");
    }

    private Mob mob(EntityType<? extends Mob> type, double x, double y, double z) {
        Mob mob = type.m_20615_(level);
        mob.m_6034_(x, y, z);
        level.m_7967_(mob);
        return mob;
    }

    private ServerPlayer player(double x, double y, double z) {
        ServerPlayer player = new ServerPlayer(server, level, "Tester");
        player.m_6034_(x, y, z);
        level.m_7967_(player);
        return player;
    }

    private static List<String> messages(ServerPlayer player, String key) {
        String head = Component.m_237110_(key, "\u0000").getString().split("\u0000")[0];
        return player.clientMessages.stream().map(m -> m.message().getString()).filter(s -> s.startsWith(head)).toList();
    }

    private static double horizontalDist(Entity a, Entity b) {
        return Math.hypot(a.m_20185_() - b.m_20185_(), a.m_20189_() - b.m_20189_());
    }

    private static Set<Block> themeBlocks(DimensionTheme theme) {
        Set<Block> blocks = new HashSet<>();
        RandomSource random = RandomSource.m_216335_(1L);
        for (BlockCategory cat : BlockCategory.values()) {
            for (int i = 0; i < 300; i++) {
                blocks.add(DimensionalBiomeDisplacer.mapBlockToDimension(cat, theme, i % 2 == 0, random).m_60734_());
            }
        }
        blocks.addAll(List.of(Blocks.f_50654_, Blocks.f_50700_, Blocks.f_50701_));
        return blocks;
    }

    static void fill(Level level, int x1, int y1, int z1, int x2, int y2, int z2, BlockState state) {
        for (int x = x1; x <= x2; x++) {
            for (int y = y1; y <= y2; y++) {
                for (int z = z1; z <= z2; z++) level.m_7731_(new BlockPos(x, y, z), state, 3);
            }
        }
    }

    private static Path configFile() {
        return TestGame.gameDir().resolve("config/spatial_grenade-common.toml");
    }

    private static void config(String key, String value) throws Exception {
        String toml = Files.readString(configFile()).replaceAll("(?m)^(\\s*" + key + "\\s*=).*$", "$1 " + value);
        Files.writeString(configFile(), toml);
        GalriDexConfig.COMMON_SPEC.load(configFile());
    }
}
