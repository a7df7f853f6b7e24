/*
 * Spawns grenades in a fresh GrenadeWorld for each test and ticks them to check several things:
 * the fuse countdown and detonation into a SpatialRiftEntity, bounces and lava, hits on mobs,
 * players and raised shields, dispenser launches, and a round trip through a CompoundTag. Expected
 * motion values are built from the start motion passed to spawn and a few fixed factors, so a
 * change to any factor shows up as an exact mismatch rather than a loose failure.
 */
package com.galridex.entity;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.galridex.GrenadeWorld;
import com.galridex.TestGame;
import com.galridex.config.GalriDexConfig;
import com.galridex.registry.ModEntities;
import com.galridex.registry.ModItems;
import com.galridex.registry.ModSounds;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ShieldItem;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.DispenserBlock;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The grenade in flight, on hit, from a dispenser, saved and loaded. */
class GrenadeFlightTest {
    private GrenadeWorld world;

    @BeforeAll
    static void load() {
        TestGame.load(false);
    }

    @BeforeEach
    void setUp() {
        world = new GrenadeWorld();
    }

    /**
     * The motion vx, vy, vz is set before the grenade is added to the level, so the first tick
     * already moves it.
     */
    private GalriDexEntity spawn(double x, double y, double z, int fuse, double vx, double vy, double vz) {
        GalriDexEntity grenade = new GalriDexEntity(world.level, x, y, z, fuse);
        grenade.m_20334_(vx, vy, vz);
        world.level.m_7967_(grenade);
        return grenade;
    }

    @Test
    void fuseCountsDownWithFasterPulsesThenDetonates() {
        GalriDexEntity grenade = spawn(0.5D, 64.0D, 0.5D, 30, 0.0D, 0.0D, 0.0D);
        world.tick(1);
        assertEquals(29, grenade.getFuse());
        world.tick(29);
        assertEquals(0, grenade.getFuse());
        // pulses every 7 ticks above fuse 25 (28), every 4 down to 13 (24, 20, 16), then every 2 (12 .. 2)
        assertEquals(10, world.played(ModSounds.RIFT_CHARGE.get()));
        // At fuse 0 no rift exists yet; it opens on the next tick, when the grenade is removed.
        assertTrue(world.all(SpatialRiftEntity.class).isEmpty());
        world.tick(1);
        assertTrue(grenade.m_213877_());
        assertEquals(1, world.all(SpatialRiftEntity.class).size());
    }

    @Test
    void entityFuseNeverGoesUnder8() {
        // A requested fuse of 3 is raised to the floor of 8 by the constructor.
        assertEquals(8, new GalriDexEntity(world.level, 0.5D, 64.0D, 0.5D, 3).getFuse());
    }

    @Test
    void bouncesOffBlockFaces() {
        GalriDexEntity onFloor = spawn(0.5D, 64.5D, 0.5D, 40, 0.2D, -0.6D, 0.0D);
        world.tick(1);
        // Expected value: the -0.6 passed to spawn rebounds at 40 percent (0.24), is scaled by
        // 0.99 and then lowered by 0.048.
        assertEquals((0.24D * 0.99D) - 0.048D, onFloor.m_20184_().f_82480_, 1.0E-6);
        // The 0.2 along the floor keeps 76 percent through the bounce, then takes the same 0.99
        // factor.
        assertEquals(0.2D * 0.76D * 0.99D, onFloor.m_20184_().f_82479_, 1.0E-6);
        assertTrue(onFloor.m_20186_() > 64.0D);
        assertEquals(1, world.played(ModSounds.GRENADE_BOUNCE.get()));

        world.level.m_46597_(new BlockPos(3, 64, 0), Blocks.f_50222_.m_49966_());
        GalriDexEntity atWall = spawn(2.5D, 64.2D, 0.5D, 40, 0.8D, 0.0D, 0.0D);
        world.tick(1);
        // Against the block at x 3 the 0.8 reverses and keeps 52 percent, then 0.99; the grenade
        // stays short of x 3.
        assertEquals(-0.8D * 0.52D * 0.99D, atWall.m_20184_().f_82479_, 1.0E-6);
        assertTrue(atWall.m_20185_() < 3.0D);
        // The bounce count is shared across both grenades, so the wall bounce makes it 2.
        assertEquals(2, world.played(ModSounds.GRENADE_BOUNCE.get()));
    }

    @Test
    void lavaDampsAndLiftsTheGrenade() {
        world.level.m_46597_(new BlockPos(5, 66, 5), Blocks.f_49991_.m_49966_());
        GalriDexEntity inLava = spawn(5.5D, 66.2D, 5.5D, 40, 0.0D, 0.0D, 0.0D);
        GalriDexEntity inAir = spawn(-5.5D, 66.2D, -5.5D, 40, 0.0D, 0.0D, 0.0D);
        world.tick(1);
        assertTrue(inLava.m_20077_());
        // Inside the lava block the 0.048 drop is scaled by 0.78 and a 0.025 lift is added, while
        // the grenade in air simply drops to -0.048.
        assertEquals(-0.048D * 0.78D + 0.025D, inLava.m_20184_().f_82480_, 1.0E-6);
        assertEquals(-0.048D, inAir.m_20184_().f_82480_, 1.0E-6);
    }

    @Test
    void mobTakesTwoDamageAndARiftOpensAtOnce() {
        ServerPlayer thrower = world.player("thrower", 0.5D, 0.5D, -90.0F, 0.0F);
        Monster zombie = EntityType.f_20501_.m_20615_(world.level);
        zombie.m_7678_(4.5D, 64.0D, 0.5D, 0.0F, 0.0F);
        world.level.m_7967_(zombie);
        thrower.pressUse(InteractionHand.MAIN_HAND);
        world.tick(1);
        thrower.releaseUse();
        GalriDexEntity grenade = world.grenade();
        // Up to 10 ticks, stopping as soon as the grenade is removed on hitting the zombie.
        for (int i = 0; i < 10 && !grenade.m_213877_(); i++) {
            world.tick(1);
        }
        // The zombie goes from 20 to 18, the rift opens within 1.5 blocks of the grenade, and the
        // thrower is unharmed.
        assertEquals(18.0F, zombie.getHealth());
        assertTrue(grenade.m_213877_());
        SpatialRiftEntity rift = world.all(SpatialRiftEntity.class).get(0);
        assertEquals(grenade.m_20185_(), rift.m_20185_(), 1.5D);
        assertEquals(20.0F, thrower.getHealth());
    }

    @Test
    void hitPlayerIsTeleportedWhileTheOwnerIsNotHitInItsFirstTicks() {
        ServerPlayer owner = world.player("owner", 0.5D, 0.5D, 0.0F, 0.0F);
        ServerPlayer target = world.player("target", 6.5D, 6.5D, 0.0F, 0.0F);
        GalriDexEntity onOwner = new GalriDexEntity(world.level, owner, 40);
        onOwner.m_6034_(0.5D, 66.2D, 0.5D);
        onOwner.m_20334_(0.0D, -0.5D, 0.0D);
        world.level.m_7967_(onOwner);
        // Two ticks of falling onto its own owner leave the owner at full health and the grenade
        // still alive.
        world.tick(2);
        assertEquals(20.0F, owner.getHealth());
        assertFalse(onOwner.m_213877_());

        GalriDexEntity onTarget = new GalriDexEntity(world.level, owner, 40);
        onTarget.m_6034_(6.5D, 66.2D, 6.5D);
        onTarget.m_20334_(0.0D, -0.5D, 0.0D);
        world.level.m_7967_(onTarget);
        world.tick(1);
        assertTrue(onTarget.m_213877_());
        assertEquals(18.0F, target.getHealth());
        assertTrue(GrenadeWorld.lastMessage(target).startsWith("The Spatial Rift flung you into"));
        Level landed = target.m_9236_();
        // Teleported means the target either changed level or now stands over 50 blocks from the
        // owner.
        assertTrue(landed != world.level || target.m_20182_().m_82554_(owner.m_20182_()) > 50.0D);
    }

    @Test
    void raisedShieldDeflectsIt() {
        // The shield sits in slot 1 and is raised for 5 ticks before the grenade is launched at
        // the blocker from x 2.5.
        ServerPlayer blocker = world.player("blocker", 5.5D, 0.5D, 90.0F, 0.0F);
        blocker.m_150109_().setItem(1, new ItemStack(new ShieldItem(new Item.Properties())));
        blocker.selectSlot(1);
        blocker.pressUse(InteractionHand.MAIN_HAND);
        world.tick(5);
        GalriDexEntity grenade = spawn(2.5D, 64.8D, 0.5D, 40, 0.8D, 0.0D, 0.0D);
        world.tick(4);
        assertFalse(grenade.m_213877_());
        // Deflection is shown by the grenade surviving with its motion reversed past -0.5, a
        // single SoundEvents.f_12346_ play, no damage and no rift.
        assertTrue(grenade.m_20184_().f_82479_ < -0.5D);
        assertEquals(20.0F, blocker.getHealth());
        assertEquals(1, world.played(SoundEvents.f_12346_));
        assertTrue(world.all(SpatialRiftEntity.class).isEmpty());
    }

    @Test
    void dispenserShootsAlongItsFacing() {
        BlockPos pos = new BlockPos(0, 64, 0);
        world.level.m_46597_(pos, new DispenserBlock().m_49966_().m_61124_(DispenserBlock.FACING, Direction.EAST));
        // The dispenser faces east, so the grenade appears at x 1.2 moving along x at about 1.1,
        // and one of the two grenades is used up.
        ItemStack slot = DispenserBlock.dispenseFrom(world.level, pos, new ItemStack(ModItems.SPATIAL_GRENADE.get(), 2));
        GalriDexEntity grenade = world.grenade();
        // Dispensed grenades take the configured THROWN_FUSE_TICKS rather than a fixed fuse.
        assertEquals(GalriDexConfig.THROWN_FUSE_TICKS.get(), grenade.getFuse());
        assertEquals(1.2D, grenade.m_20185_(), 1.0E-6);
        assertEquals(1.1D, grenade.m_20184_().m_82553_(), 0.2D);
        assertTrue(grenade.m_20184_().f_82479_ > 1.0D);
        assertEquals(1, slot.getCount());
        // Only the last recorded sound is checked, so the throw sound must come last and use the
        // block source.
        var sound = world.level.playedSounds.get(world.level.playedSounds.size() - 1);
        assertEquals(ModSounds.GRENADE_THROW.get(), sound.sound());
        assertEquals(SoundSource.BLOCKS, sound.source());
    }

    @Test
    void fuseSurvivesSaveAndLoad() {
        GalriDexEntity grenade = spawn(0.5D, 64.0D, 0.5D, 30, 0.0D, 0.0D, 0.0D);
        // After 5 ticks of a 30-tick fuse, the loaded copy must show remaining fuse 25, max fuse
        // 30 and the same m_20148_ value.
        world.tick(5);
        CompoundTag tag = grenade.saveWithoutId(new CompoundTag());
        GalriDexEntity loaded = ModEntities.SPATIAL_GRENADE_PROJECTILE.get().m_20615_(world.level);
        loaded.load(tag);
        assertEquals(25, loaded.getFuse());
        assertEquals(30, loaded.getMaxFuse());
        assertEquals(grenade.m_20148_(), loaded.m_20148_());
    }
}
