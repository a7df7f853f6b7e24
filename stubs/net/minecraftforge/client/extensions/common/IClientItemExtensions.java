// Plain stand-in for Forge's IClientItemExtensions (net.minecraftforge.client.extensions.common), written from the mod's calls.
package net.minecraftforge.client.extensions.common;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.item.ItemStack;

public interface IClientItemExtensions {
    IClientItemExtensions DEFAULT = new IClientItemExtensions() {
    };

    /** What the stack's item was given in initializeClient, or DEFAULT. */
    static IClientItemExtensions of(ItemStack stack) {
        return stack.m_41720_().getRenderPropertiesInternal() instanceof IClientItemExtensions e ? e : DEFAULT;
    }

    default BlockEntityWithoutLevelRenderer getCustomRenderer() {
        return Minecraft.m_91087_().getBlockEntityWithoutLevelRenderer();
    }

    /** Returns true when it posed the first-person hand itself (the vanilla hand pose is then skipped). */
    default boolean applyForgeHandTransform(PoseStack poseStack, LocalPlayer player, HumanoidArm arm, ItemStack itemInHand,
                                            float partialTick, float equipProcess, float swingProcess) {
        return false;
    }
}
