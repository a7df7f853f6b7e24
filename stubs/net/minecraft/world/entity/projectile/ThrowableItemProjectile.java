// Plain stand-in for Minecraft's ThrowableItemProjectile (net.minecraft.world.entity.projectile.ThrowableItemProjectile), written from the mod's calls.
package net.minecraft.world.entity.projectile;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public abstract class ThrowableItemProjectile extends ThrowableProjectile {
    private static final EntityDataAccessor<ItemStack> DATA_ITEM_STACK =
            SynchedEntityData.m_135353_(ThrowableItemProjectile.class, EntityDataSerializers.ITEM_STACK);

    public ThrowableItemProjectile(EntityType<? extends ThrowableItemProjectile> type, Level level) {
        super(type, level);
    }

    public ThrowableItemProjectile(EntityType<? extends ThrowableItemProjectile> type, double x, double y, double z, Level level) {
        super(type, x, y, z, level);
    }

    public ThrowableItemProjectile(EntityType<? extends ThrowableItemProjectile> type, LivingEntity shooter, Level level) {
        super(type, shooter, level);
    }

    @Override
    protected void m_8097_() {
        this.f_19804_.m_135372_(DATA_ITEM_STACK, ItemStack.EMPTY);
    }

    /** getDefaultItem */
    protected abstract Item m_7881_();

    /** setItem: the stack it shows (a copy of one) */
    public void m_37446_(ItemStack stack) {
        // Every stack is stored; Minecraft skips an untagged stack of the default item, and falls
        // back to that item when showing an empty stack.
        this.f_19804_.m_135381_(DATA_ITEM_STACK, stack.m_255036_(1));
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        ItemStack stack = this.f_19804_.m_135370_(DATA_ITEM_STACK);
        if (!stack.isEmpty()) {
            tag.m_128365_("Item", stack.save(new CompoundTag()));
        }
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        if (tag.m_128441_("Item")) {
            this.m_37446_(ItemStack.of(tag.m_128469_("Item")));
        }
    }
}
