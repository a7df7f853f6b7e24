// Plain stand-in for Minecraft's DispenseItemBehavior (net.minecraft.core.dispenser.DispenseItemBehavior), written from the mod's calls.
package net.minecraft.core.dispenser;

import net.minecraft.core.BlockSource;
import net.minecraft.world.item.ItemStack;

public interface DispenseItemBehavior {
    /** Fires the stack from the dispenser; hands back what is left of it. */
    ItemStack dispense(BlockSource source, ItemStack stack);
}
