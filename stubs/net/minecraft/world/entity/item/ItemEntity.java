// Plain stand-in for Minecraft's ItemEntity (net.minecraft.world.entity.item.ItemEntity), written from the mod's calls.
package net.minecraft.world.entity.item;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class ItemEntity extends Entity {
    private ItemStack item = ItemStack.EMPTY;

    public ItemEntity(EntityType<? extends ItemEntity> type, Level level) {
        super(type, level);
    }

    public ItemEntity(Level level, double x, double y, double z, ItemStack item) {
        this(EntityType.ITEM, level);
        this.m_6034_(x, y, z);
        this.item = item;
    }

    public ItemStack getItem() { return this.item; }

    @Override
    protected void m_8097_() {
    }

    /** Falls under gravity (0.04) and drag, resting on blocks. */
    @Override
    public void m_8119_() {
        super.m_8119_();
        Vec3 v = this.m_20184_();
        // Ground drag is fixed at 0.588 rather than the block's friction times 0.98, and there is
        // no age, despawn, pickup delay or merging.
        this.m_20334_(v.f_82479_, v.f_82480_ - 0.04D, v.f_82481_);
        this.move(this.m_20184_());
        v = this.m_20184_();
        double drag = this.m_20096_() ? 0.588D : 0.98D;
        this.m_20334_(v.f_82479_ * drag, v.f_82480_ * 0.98D, v.f_82481_ * drag);
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        tag.m_128365_("Item", this.item.save(new CompoundTag()));
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        this.item = ItemStack.of(tag.m_128469_("Item"));
    }
}
