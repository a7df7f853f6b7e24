// Plain stand-in for Minecraft's Item (net.minecraft.world.item.Item), written from the mod's calls.
package net.minecraft.world.item;

import java.util.List;
import java.util.function.Consumer;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;
import net.minecraftforge.fml.loading.FMLEnvironment;

public class Item {
    private final int maxStackSize;
    private final Rarity rarity;
    private final boolean fireResistant;
    private Object renderProperties;

    public Item(Properties properties) {
        this.maxStackSize = properties.maxStackSize;
        this.rarity = properties.rarity;
        this.fireResistant = properties.fireResistant;
        if (FMLEnvironment.dist == Dist.CLIENT) {
            this.initializeClient(extensions -> this.renderProperties = extensions);
        }
    }

    public int getMaxStackSize() { return this.maxStackSize; }

    /** getUseDuration */
    public int m_8105_(ItemStack stack) { return 0; }

    /** getUseAnimation */
    public UseAnim m_6164_(ItemStack stack) { return UseAnim.NONE; }

    /** use: nothing happens for a plain item */
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        return InteractionResultHolder.pass(player.m_21120_(hand));
    }

    /** onUseTick */
    public void m_5929_(Level level, LivingEntity living, ItemStack stack, int remainingUseDuration) {
    }

    /** releaseUsing */
    public void m_5551_(ItemStack stack, Level level, LivingEntity living, int remaining) {
    }

    /** Forge: called as use stops (released, switched away, interrupted). */
    public void onStopUsing(ItemStack stack, LivingEntity entity, int count) {
    }

    /** Forge: asked before the drop key drops the item; false keeps it from dropping. */
    public boolean onDroppedByPlayer(ItemStack item, Player player) {
        return true;
    }

    /** appendHoverText */
    public void m_7373_(ItemStack stack, Level level, List<Component> tooltip, TooltipFlag flag) {
    }

    /** Forge: hands the item's client extensions to the client, called from the constructor with a client. */
    public void initializeClient(Consumer<IClientItemExtensions> consumer) {
    }

    public Object getRenderPropertiesInternal() { return this.renderProperties; }

    @Override
    public String toString() {
        ResourceLocation key = BuiltInRegistries.ITEM.m_7981_(this);
        return key != null ? key.toString() : "item";
    }

    public static class Properties {
        int maxStackSize = 64;
        Rarity rarity = Rarity.COMMON;
        boolean fireResistant;

        public Properties m_41487_(int max) {
            this.maxStackSize = max;
            return this;
        }

        public Properties m_41497_(Rarity rarity) {
            this.rarity = rarity;
            return this;
        }

        public Properties m_41486_() {
            this.fireResistant = true;
            return this;
        }
    }
}
