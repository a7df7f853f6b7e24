// Plain stand-in for Forge's LivingDeathEvent (net.minecraftforge.event.entity.living), written from the mod's calls.
package net.minecraftforge.event.entity.living;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;

/** Posted on the game bus when a living entity dies; canceling it keeps the entity alive. */
public class LivingDeathEvent extends LivingEvent {
    public LivingDeathEvent(LivingEntity entity, DamageSource source) {
        super(entity);
    }
}
