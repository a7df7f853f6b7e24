/*
 * Renders the grenade and the rift through a ClientGame and compares vertex counts per render type
 * name between frames, so each effect shows up as a rise or change in a count. The rift's phase,
 * age and flying blocks are read from its copy in g.mc.f_91073_. The last test checks that
 * particles, the pin sound and flying blocks appear on that client level, while the server level
 * gets no particles.
 */
package com.galridex.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.galridex.TestGame;
import com.galridex.entity.GalriDexEntity;
import com.galridex.entity.SpatialRiftEntity;
import com.galridex.registry.ModSounds;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.world.InteractionHand;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The grenade and the rift drawn by the mod's renderers, and the client-only effects and sounds. */
class EntityRenderingTest {
    @BeforeAll
    static void load() {
        TestGame.load(true);
    }

    @Test
    void grenadeModelGainsAfterimagesWhileMovingAndAHaloPastTwoThirdsFuse() {
        ClientGame g = new ClientGame();
        // Built directly with a fuse of 45 at y 66, above the floor.
        GalriDexEntity grenade = new GalriDexEntity(g.level, 0.5D, 66.0D, 4.5D, 45);
        g.level.m_7967_(grenade);
        g.tick(1);
        Minecraft.Frame still = g.frame();
        // Over 1000 cutout vertices shows the full model was drawn; glass is the translucent
        // baseline with no motion and a fresh fuse.
        assertTrue(ClientGame.count(still.level(), "entity_cutout_no_cull") > 1000);
        int glass = ClientGame.count(still.level(), "entity_translucent");

        // A velocity of 0.4 along x, then one tick, must add translucent vertices over the still
        // baseline.
        grenade.m_20334_(0.4D, 0.0D, 0.0D);
        g.tick(1);
        int moving = ClientGame.count(g.frame().level(), "entity_translucent");
        assertTrue(moving > glass);

        // Velocity back to zero and fuse set to 10: of the starting 45, 35 ticks have passed,
        // which is more than two thirds. The count must then exceed the baseline and differ from
        // the moving one.
        grenade.m_20334_(0.0D, 0.0D, 0.0D);
        grenade.setFuse(10);
        g.tick(1);
        int halo = ClientGame.count(g.frame().level(), "entity_translucent");
        assertTrue(halo > glass && halo != moving, halo + " vs " + moving);
    }

    @Test
    void riftDrawsTearVistaFracturesAndFlyingBlocksThenTheShatterBurst() {
        ClientGame g = new ClientGame();
        g.rift(20);
        // Taken from g.mc.f_91073_ rather than g.level, since only that copy's flying block list
        // is filled.
        SpatialRiftEntity copy = (SpatialRiftEntity) g.mc.f_91073_.allEntities().stream()
                .filter(e -> e instanceof SpatialRiftEntity).findFirst().orElseThrow();
        Minecraft.Frame implosion = g.frame();
        assertEquals(0, copy.getPhase());
        assertTrue(ClientGame.count(implosion.level(), "end_portal") > 0);
        assertTrue(ClientGame.count(implosion.level(), "entity_cutout_no_cull") > 0);
        int translucent = ClientGame.count(implosion.level(), "entity_translucent");
        assertTrue(translucent > 0);
        // Counts flying blocks still live at the frame's time: age plus the 0.5 partial tick,
        // minus spawnAge, must not exceed duration. For example, age 20, spawnAge 15 and duration
        // 10 give 5.5 ≤ 10, so the block is counted.
        long flying = copy.getClientFlyingBlocks().stream().filter(fb -> copy.getAgeTicks() + 0.5F - fb.spawnAge() <= fb.duration()).count();
        assertTrue(flying > 0);
        // The frame's block list is 12 plus one per live flying block.
        assertEquals(12 + flying, implosion.blocks().size());
        assertFalse(RenderType.MISSING_TEXTURES.contains(GalriDexModelRenderer.WHITE_TEXTURE));

        // 38 more ticks, 58 since the rift was added, must reach phase 1, with more translucent
        // vertices than the implosion frame and every flying block marked outward.
        g.tick(38);
        Minecraft.Frame eruption = g.frame();
        assertEquals(1, copy.getPhase());
        assertTrue(ClientGame.count(eruption.level(), "entity_translucent") > translucent);
        assertTrue(copy.getClientFlyingBlocks().stream().allMatch(SpatialRiftEntity.VisualFlyingBlock::outward));
    }

    @Test
    void sparksTrailsAndFlyingBlocksAppearOnTheClientOnly() {
        ClientGame g = new ClientGame();
        // Twenty ticks of holding use must yield more than five client particles and the PIN_PULL
        // sound, with no sound-manager warnings.
        g.mc.pressUse(InteractionHand.MAIN_HAND);
        g.tick(20);
        assertTrue(g.mc.f_91073_.addedParticles.size() > 5);
        assertTrue(g.mc.getSoundManager().played.contains(ModSounds.PIN_PULL.getId()));
        assertTrue(g.mc.getSoundManager().warnings.isEmpty(), g.mc.getSoundManager().warnings.toString());
        // Cleared so that the at-least-3 check below counts only particles from the three ticks
        // after release.
        g.mc.f_91073_.addedParticles.clear();
        g.mc.releaseUse();
        g.tick(3);
        assertTrue(g.mc.f_91073_.allEntities().stream().anyMatch(e -> e instanceof GalriDexEntity));
        assertTrue(g.mc.f_91073_.addedParticles.size() >= 3);
        // rift(10) adds the entity to the server level, whose flying block list stays empty, while
        // the copy on the client level has entries.
        SpatialRiftEntity rift = g.rift(10);
        assertTrue(rift.getClientFlyingBlocks().isEmpty());
        assertTrue(g.mc.f_91073_.allEntities().stream().anyMatch(e -> e instanceof SpatialRiftEntity r && !r.getClientFlyingBlocks().isEmpty()));
        assertEquals(0, g.level.addedParticles.size());
    }
}
