// Plain stand-in for Minecraft's ItemInHandRenderer (net.minecraft.client.renderer), written from the mod's calls.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;

/**
 * First-person hands: each hand holding an item is posed (by the item's extension when it does so; the swing runs
 * over 6 ticks, the item is always fully raised) and drawn.
 */
public class ItemInHandRenderer {
    private final ItemRenderer itemRenderer;

    public ItemInHandRenderer(ItemRenderer itemRenderer) {
        this.itemRenderer = itemRenderer;
    }

    public void renderHandsWithItems(float partialTick, PoseStack poseStack, MultiBufferSource buffers, LocalPlayer player,
                                     int light) {
        for (InteractionHand hand : InteractionHand.values()) {
            ItemStack stack = player.m_21120_(hand);
            if (stack.isEmpty()) {
                continue;
            }
            HumanoidArm arm = hand == InteractionHand.MAIN_HAND ? player.m_5737_() : player.m_5737_().m_20828_();
            boolean right = arm == HumanoidArm.RIGHT;
            float swing = player.swinging && player.swingingArm == hand ? Math.min(1.0F, (player.swingTime + partialTick) / 6.0F) : 0.0F;
            poseStack.m_85836_();
            if (!IClientItemExtensions.of(stack).applyForgeHandTransform(poseStack, player, arm, stack, partialTick,
                    0.0F, swing)) {
                poseStack.m_252880_(right ? 0.56F : -0.56F, -0.52F, -0.72F);
            }
            itemRenderer.renderStatic(stack, right ? ItemDisplayContext.FIRST_PERSON_RIGHT_HAND
                    : ItemDisplayContext.FIRST_PERSON_LEFT_HAND, light, OverlayTexture.f_118083_, poseStack, buffers);
            poseStack.m_85849_();
        }
    }
}
