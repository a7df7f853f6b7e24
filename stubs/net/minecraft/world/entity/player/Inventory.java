// Plain stand-in for Minecraft's Inventory (net.minecraft.world.entity.player.Inventory), written from the mod's calls.
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.world.item.ItemStack;

public class Inventory {
    public final List<ItemStack> items = new ArrayList<>(Collections.nCopies(36, ItemStack.EMPTY));
    public ItemStack offhand = ItemStack.EMPTY;
    public int selected;

    public ItemStack getSelected() { return this.items.get(this.selected); }

    public ItemStack getItem(int slot) { return this.items.get(slot); }

    public void setItem(int slot, ItemStack stack) { this.items.set(slot, stack); }

    /** add: fills stacks of the same item up to their size, then empty slots; false when some is left over */
    public boolean add(ItemStack stack) {
        for (ItemStack held : this.items) {
            if (!held.isEmpty() && ItemStack.m_150942_(held, stack)) {
                int moved = Math.min(stack.getCount(), held.getMaxStackSize() - held.getCount());
                held.setCount(held.getCount() + moved);
                stack.m_41774_(moved);
            }
        }
        for (int i = 0; i < this.items.size() && !stack.isEmpty(); i++) {
            if (this.items.get(i).isEmpty()) {
                this.items.set(i, stack.split(Math.min(stack.getCount(), stack.getMaxStackSize())));
            }
        }
        return stack.isEmpty();
    }

    /** Count of an item over all slots. */
    public int count(net.minecraft.world.item.Item item) {
        int n = 0;
        for (ItemStack held : this.items) {
            n += held.m_41720_() == item ? held.getCount() : 0;
        }
        return n + (this.offhand.m_41720_() == item ? this.offhand.getCount() : 0);
    }
}
