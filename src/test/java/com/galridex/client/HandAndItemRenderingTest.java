/*
 * Renders the grenade item in four display contexts and checks first-person frames. The count of
 * player-skin vertices shows whether one arm or two are drawn, and a left-handed player must get
 * the grenade left of centre. The item's hand transform must differ at each stage of use.
 */
package com.galridex.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import com.galridex.TestGame;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;
import org.joml.Matrix4f;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The grenade item through its builtin/entity model in every context, and the first-person hand. */
class HandAndItemRenderingTest {
    @BeforeAll
    static void load() {
        TestGame.load(true);
    }

    /** Vertices drawn with the player's skin: 48 per arm (the arm's box and its sleeve's). */
    private static int skin(Minecraft.Frame frame) {
        // Sums vertices of hand-pass render types whose texture path contains entity/player.
        return frame.hands().entrySet().stream().filter(e -> e.getKey().texture().m_135815_().contains("entity/player"))
                .mapToInt(e -> e.getValue().size()).sum();
    }

    @Test
    void itemDrawsInEveryContextAndInFirstPersonWithTheArms() {
        ClientGame g = new ClientGame();
        ItemStack stack = g.mc.f_91074_.m_21205_();
        List<MultiBufferSource.Vertex> firsts = new ArrayList<>();
        for (ItemDisplayContext context : new ItemDisplayContext[] {ItemDisplayContext.GUI, ItemDisplayContext.GROUND,
                ItemDisplayContext.FIXED, ItemDisplayContext.THIRD_PERSON_RIGHT_HAND}) {
            // A fresh BufferSource per context, so takeDrawn after endBatch holds only that
            // context's vertices.
            MultiBufferSource.BufferSource buffers = new MultiBufferSource.BufferSource();
            g.mc.getItemRenderer().renderStatic(stack, context, Minecraft.FULL_BRIGHT, OverlayTexture.f_118083_, new PoseStack(), buffers);
            buffers.endBatch();
            // orElseThrow fails the test when no entity_cutout_no_cull type was drawn.
            List<MultiBufferSource.Vertex> model = buffers.takeDrawn().entrySet().stream()
                    .filter(e -> e.getKey().name().equals("entity_cutout_no_cull")).findFirst().orElseThrow().getValue();
            assertTrue(model.size() > 1000);
            firsts.add(model.get(0));
        }
        // The first vertex lands at a different position in all four contexts, so each context
        // applies its own transform.
        assertEquals(4, firsts.stream().map(v -> List.of(v.x(), v.y(), v.z())).distinct().count());

        Minecraft.Frame idle = g.frame();
        // Idle shows one arm; after 3 ticks of holding use, 96 means two arms.
        assertEquals(48, skin(idle));
        g.mc.pressUse(InteractionHand.MAIN_HAND);
        g.tick(3);
        Minecraft.Frame pulling = g.frame();
        assertEquals(96, skin(pulling));
    }

    @Test
    void leftHandedPlayerPullsThePinWithTheOtherArmOnTheRight() {
        ClientGame g = new ClientGame();
        g.player.setMainArm(HumanoidArm.LEFT);
        g.mc.pressUse(InteractionHand.MAIN_HAND);
        g.tick(3);
        Minecraft.Frame frame = g.frame();
        assertEquals(96, skin(frame));
        // Averages x over every entity_cutout_no_cull vertex in the hand pass; a negative mean
        // means the grenade sits left of centre.
        double x = frame.hands().entrySet().stream().filter(e -> e.getKey().name().equals("entity_cutout_no_cull"))
                .flatMap(e -> e.getValue().stream()).mapToDouble(MultiBufferSource.Vertex::x).average().orElseThrow();
        assertTrue(x < 0.0D, "grenade drawn left of centre: " + x);
    }

    @Test
    void handTransformDiffersIdlePinPullButtonPressCookingAndAfterThrow() {
        ClientGame g = new ClientGame();
        List<Matrix4f> poses = new ArrayList<>();
        // Each run applies the item's hand transform for the right arm at partial tick 0.5 to a
        // new PoseStack and stores the resulting matrix; applyForgeHandTransform must return true.
        Runnable pose = () -> {
            ItemStack stack = g.mc.f_91074_.m_21205_();
            PoseStack poseStack = new PoseStack();
            assertTrue(IClientItemExtensions.of(stack).applyForgeHandTransform(poseStack, g.mc.f_91074_, HumanoidArm.RIGHT,
                    stack, 0.5F, 0.0F, 0.0F));
            poses.add(poseStack.m_85850_().m_252922_());
        };
        pose.run();
        g.mc.pressUse(InteractionHand.MAIN_HAND);
        // Samples after 3, 14 and 25 ticks of holding use, the ticks adding up 3 + 11 + 11. With
        // the idle pose before and one right after release, with no tick between, that makes five
        // poses.
        for (int ticks : new int[] {3, 11, 11}) {
            g.tick(ticks);
            pose.run();
        }
        g.mc.releaseUse();
        pose.run();
        // Checks every pair, 10 for five poses, within a tolerance of 1.0E-4; no two may match.
        for (int i = 0; i < poses.size(); i++) {
            for (int j = i + 1; j < poses.size(); j++) {
                assertFalse(poses.get(i).equals(poses.get(j), 1.0E-4F), i + " and " + j);
            }
        }
    }
}
