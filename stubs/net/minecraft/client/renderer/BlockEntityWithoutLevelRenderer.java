// Plain stand-in for Minecraft's BlockEntityWithoutLevelRenderer (net.minecraft.client.renderer), written from the mod's calls.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderDispatcher;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

/** Draws items whose model is builtin/entity; the stand-in has no vanilla ones, so the base draws nothing. */
public class BlockEntityWithoutLevelRenderer {
    /**
     * Both arguments are dropped; vanilla keeps them.
     */
    public BlockEntityWithoutLevelRenderer(BlockEntityRenderDispatcher dispatcher, EntityModelSet modelSet) {
    }

    public void m_108829_(ItemStack stack, ItemDisplayContext displayContext, PoseStack poseStack,
                          MultiBufferSource bufferSource, int packedLight, int packedOverlay) {
    }
}
