// Plain stand-in for Minecraft's EntityDataSerializers (net.minecraft.network.syncher.EntityDataSerializers), written from the mod's calls.
package net.minecraft.network.syncher;

import net.minecraft.world.item.ItemStack;

public final class EntityDataSerializers {
    public static final EntityDataSerializer<Integer> f_135028_ = v -> v;
    public static final EntityDataSerializer<String> f_135030_ = v -> v;
    public static final EntityDataSerializer<ItemStack> ITEM_STACK = ItemStack::copy;

    private EntityDataSerializers() {
    }
}
