// Plain stand-in for Minecraft's AbstractProjectileDispenseBehavior (net.minecraft.core.dispenser.AbstractProjectileDispenseBehavior), written from the mod's calls.
package net.minecraft.core.dispenser;

import net.minecraft.core.BlockSource;
import net.minecraft.core.Direction;
import net.minecraft.core.Position;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.DispenserBlock;

public abstract class AbstractProjectileDispenseBehavior implements DispenseItemBehavior {
    /** The projectile is shot along the dispenser's facing and added, one item is used, then the sound plays. */
    @Override
    public ItemStack dispense(BlockSource source, ItemStack stack) {
        Level level = source.m_7727_();
        Direction facing = source.getBlockState().m_61143_(DispenserBlock.FACING);
        Projectile projectile = this.m_6895_(level, DispenserBlock.getDispensePosition(source), stack);
        projectile.shoot(facing.m_122429_(), facing.m_122430_() + 0.1F, facing.m_122431_(), this.getPower(), this.getUncertainty());
        level.m_7967_(projectile);
        stack.m_41774_(1);
        this.m_6823_(source);
        return stack;
    }

    /** getProjectile */
    protected abstract Projectile m_6895_(Level level, Position position, ItemStack stack);

    /** playSound: the dispenser's own click (not recorded by the stand-in) */
    protected void m_6823_(BlockSource source) {
    }

    protected float getPower() {
        return 1.1F;
    }

    protected float getUncertainty() {
        return 6.0F;
    }
}
