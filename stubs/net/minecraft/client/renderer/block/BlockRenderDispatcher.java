// Plain stand-in for Minecraft's BlockRenderDispatcher (net.minecraft.client.renderer.block), written from the mod's calls.
package net.minecraft.client.renderer.block;

import java.util.ArrayList;
import java.util.List;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.world.level.block.state.BlockState;

/** Draws a block on its own as a unit cube from the block atlas; keeps which states it drew. */
public class BlockRenderDispatcher {
    /** Host: the block states drawn since the last frame began. */
    public final List<BlockState> rendered = new ArrayList<>();

    public void m_110912_(BlockState state, PoseStack poseStack, MultiBufferSource buffers, int packedLight, int packedOverlay) {
        if (state.m_60795_()) {
            return;
        }
        rendered.add(state);
        ModelPart.box(poseStack.m_85850_(), buffers.m_6299_(RenderType.solid()), 0.0F, 0.0F, 0.0F, 1.0F, 1.0F, 1.0F,
                ModelPart.fullUv(), packedLight, packedOverlay);
    }
}
