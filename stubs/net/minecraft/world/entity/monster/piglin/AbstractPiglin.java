// Plain stand-in for Minecraft's AbstractPiglin (net.minecraft.world.entity.monster.piglin.AbstractPiglin), written from the mod's calls.
package net.minecraft.world.entity.monster.piglin;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.level.Level;

/**
 * Concrete here, unlike Minecraft's abstract class.
 */
public class AbstractPiglin extends Monster {
    private boolean immuneToZombification;

    public AbstractPiglin(EntityType<? extends AbstractPiglin> type, Level level) {
        super(type, level);
    }

    public void m_34670_(boolean immune) {
        this.immuneToZombification = immune;
    }
}
