/*
 * Drives a client game tick by tick and reads back the vertices drawn in the entity_translucent
 * pass to check when the grenade's path preview appears, how far forward it reaches and where it
 * stops. The shared game is loaded once before any test, and each test builds its own ClientGame.
 */
package com.galridex.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import com.galridex.TestGame;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The trajectory preview while arming or sneaking with a grenade, ending where it lands or at a wall. */
class TrajectoryPreviewTest {
    @BeforeAll
    static void load() {
        TestGame.load(true);
    }

    /** The preview's vertices in world coordinates (the level pass is drawn relative to the camera). */
    private static List<Vec3> preview(ClientGame g) {
        Minecraft.Frame frame = g.frame();
        Vec3 cam = g.mc.m_91290_().f_114358_.m_90583_();
        // Only entity_translucent vertices are kept, and adding the camera position back puts each
        // one in world space, so bounds such as the wall at z 4 can be compared directly.
        return frame.level().entrySet().stream().filter(e -> e.getKey().name().equals("entity_translucent"))
                .flatMap(e -> e.getValue().stream()).map(v -> new Vec3(v.x() + cam.f_82479_, v.y() + cam.f_82480_, v.z() + cam.f_82481_))
                .toList();
    }

    private static double maxZ(List<Vec3> points) {
        // An empty list throws here, so a test fails outright if no preview was drawn at all.
        return points.stream().mapToDouble(p -> p.f_82481_).max().orElseThrow();
    }

    @Test
    void previewDrawsWhileArmingOrSneakingAndEndsOnTheFloor() {
        ClientGame g = new ClientGame();
        g.tick(1);
        // With neither sneaking nor use held, no preview vertices are drawn.
        assertTrue(preview(g).isEmpty());
        g.mc.setSneaking(true);
        g.tick(1);
        assertTrue(preview(g).size() > 100);
        g.mc.setSneaking(false);
        g.mc.pressUse(InteractionHand.MAIN_HAND);
        g.tick(2);
        List<Vec3> arming = preview(g);
        assertTrue(maxZ(arming) > 6.0D);
        // The final 24 vertices form the end marker; its lowest point must sit at 64.05, within
        // 0.01, which places the path's end on the floor.
        List<Vec3> spike = arming.subList(arming.size() - 24, arming.size());
        assertEquals(64.05D, spike.stream().mapToDouble(p -> p.f_82480_).min().orElseThrow(), 0.01D);
    }

    @Test
    void previewStopsAtAWall() {
        ClientGame g = new ClientGame();
        for (int x = -8; x <= 8; x++) {
            for (int y = 64; y < 72; y++) {
                g.level.m_46597_(new BlockPos(x, y, 4), Blocks.f_50752_.m_49966_());
            }
        }
        g.mc.pressUse(InteractionHand.MAIN_HAND);
        g.tick(2);
        // The blocks fill z 4 from x -8 to 8 and y 64 to 71, so any vertex at z 4 or beyond would
        // mean the preview went through the wall.
        assertTrue(maxZ(preview(g)) < 4.0D);
    }
}
