// Plain stand-in for Minecraft's Hoglin (net.minecraft.world.entity.monster.hoglin.Hoglin), written from the mod's calls.
package net.minecraft.world.entity.monster.hoglin;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;

public class Hoglin extends Mob {
    private boolean immuneToZombification;

    public Hoglin(EntityType<? extends Hoglin> type, Level level) {
        super(type, level);
    }

    public void m_34564_(boolean immune) {
        this.immuneToZombification = immune;
    }
}
