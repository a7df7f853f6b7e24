// Plain stand-in for Minecraft's Container (net.minecraft.world.Container), written from the mod's calls.
package net.minecraft.world;

import net.minecraft.world.item.ItemStack;

/** Something holding item stacks in slots (chests, dispensers). */
public interface Container {
    int getContainerSize();

    ItemStack getItem(int slot);
}
