// Plain stand-in for Minecraft's ItemStack (net.minecraft.world.item.ItemStack), written from the mod's calls.
package net.minecraft.world.item;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public final class ItemStack {
    public static final ItemStack EMPTY = new ItemStack(null, 0);

    private final Item item;
    private int count;

    public ItemStack(Item item) {
        this(item, 1);
    }

    public ItemStack(Item item, int count) {
        this.item = item;
        this.count = count;
    }

    public boolean isEmpty() { return this.item == null || this.item == Items.AIR || this.count <= 0; }

    /** getItem: air when empty */
    public Item m_41720_() { return this.isEmpty() ? Items.AIR : this.item; }

    public int getCount() { return this.isEmpty() ? 0 : this.count; }

    public void setCount(int count) {
        if (this != EMPTY) {
            this.count = count;
        }
    }

    /** shrink */
    public void m_41774_(int amount) { this.setCount(this.count - amount); }

    public int getMaxStackSize() { return this.m_41720_().getMaxStackSize(); }

    /** Takes up to amount off this stack as a new stack. */
    public ItemStack split(int amount) {
        int taken = Math.min(amount, this.getCount());
        ItemStack part = this.m_255036_(taken);
        this.m_41774_(taken);
        return part;
    }

    public ItemStack copy() { return this.m_255036_(this.getCount()); }

    /** copyWithCount */
    public ItemStack m_255036_(int count) {
        if (this.isEmpty()) {
            return EMPTY;
        }
        return new ItemStack(this.item, count);
    }

    /** getUseDuration */
    public int m_41779_() { return this.m_41720_().m_8105_(this); }

    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        return this.m_41720_().m_7203_(level, player, hand);
    }

    /** isSameItemSameTags (the stand-in's stacks carry no tags: nothing the mod runs sets one) */
    public static boolean m_150942_(ItemStack a, ItemStack b) {
        return a.m_41720_() == b.m_41720_();
    }

    public CompoundTag save(CompoundTag out) {
        ResourceLocation key = BuiltInRegistries.ITEM.m_7981_(this.m_41720_());
        out.m_128359_("id", key == null ? "minecraft:air" : key.toString());
        // Count is saved as an int and no tag is saved; Minecraft saves Count as a byte plus the
        // stack's tag.
        out.m_128405_("Count", this.getCount());
        return out;
    }

    public static ItemStack of(CompoundTag in) {
        ResourceLocation key = ResourceLocation.m_135820_(in.m_128461_("id"));
        Item item = key == null ? null : BuiltInRegistries.ITEM.m_7745_(key);
        if (item == null) {
            return EMPTY;
        }
        return new ItemStack(item, in.m_128451_("Count"));
    }

    @Override
    public String toString() {
        return this.getCount() + " " + this.m_41720_();
    }
}
