/*
 * Checks the client's camera and screen overlay near a rift. Each test builds a fresh ClientGame,
 * opens a rift at z 30.5 with rift(ticks), moves the player with moveTo and renders a frame at
 * partial tick 0.5. Frames are compared by roll, yaw, pitch, fov and the vertices drawn under the
 * gui render types.
 */
package com.galridex.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import com.galridex.TestGame;
import com.galridex.entity.SpatialRiftEntity;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Near a rift: camera angles and FOV, the vignette overlay and its danger strobe inside the capture radius. */
class CameraAndScreenTest {
    @BeforeAll
    static void load() {
        TestGame.load(true);
    }

    @Test
    void implodingRiftShakesTheCameraWarpsTheFovAndDrawsTheVignette() {
        ClientGame g = new ClientGame();
        Minecraft.Frame far = g.frame();
        // Before any rift: no roll, fov 70 and no render type named gui... in the gui pass.
        assertEquals(0.0F, far.roll());
        assertEquals(70.0F, far.fov());
        assertTrue(far.gui().keySet().stream().noneMatch(t -> t.name().startsWith("gui")));

        // rift(25) ages the rift 25 ticks; moveTo(25.5) then stands the player 5 blocks from it
        // along z.
        g.rift(25);
        g.moveTo(25.5D);
        Minecraft.Frame near = g.frame();
        assertNotEquals(0.0F, near.roll());
        assertTrue(near.yaw() != 0.0F && near.pitch() != 0.0F);
        assertTrue(near.fov() > 70.0F, "fov " + near.fov());
        // Eight vertices each under the gui and gui_overlay names.
        assertEquals(8, ClientGame.count(near.gui(), "gui"));
        assertEquals(8, ClientGame.count(near.gui(), "gui_overlay"));
    }

    @Test
    void vignetteTurnsTowardRedOnlyInsideTwiceTheCaptureRadius() {
        ClientGame g = new ClientGame();
        SpatialRiftEntity rift = g.rift(25);
        // Masking off the top byte leaves 0xRRGGBB, the same form topColor returns.
        int core = rift.getDimensionTheme().getCoreColorRgb() & 0xFFFFFF;
        // 22.5 is 8 blocks from the rift and 27.5 is 3 blocks; the test expects the core colour at
        // 8 and a different colour at 3.
        g.moveTo(22.5D);
        assertEquals(core, topColor(g.frame()));
        g.moveTo(27.5D);
        int danger = topColor(g.frame());
        assertNotEquals(core, danger);
        // Shifting the 24-bit colour right by 16 leaves the red byte, so red must not drop.
        assertTrue((danger >> 16) >= (core >> 16));
    }

    /**
     * Packs the r, g and b of the first RenderType.gui() vertex into 0xRRGGBB; that list must
     * exist and be non-empty.
     */
    private static int topColor(Minecraft.Frame frame) {
        List<MultiBufferSource.Vertex> gradients = frame.gui().get(RenderType.gui());
        MultiBufferSource.Vertex top = gradients.get(0);
        return top.r() << 16 | top.g() << 8 | top.b();
    }
}
