// Plain stand-in for Minecraft's TamableAnimal (net.minecraft.world.entity.TamableAnimal), written from the mod's calls.
package net.minecraft.world.entity;

import java.util.UUID;

import net.minecraft.world.level.Level;

public abstract class TamableAnimal extends Mob implements OwnableEntity {
    private UUID ownerUUID;

    protected TamableAnimal(EntityType<? extends TamableAnimal> type, Level level) {
        super(type, level);
    }

    /**
     * Tame means an owner is set; Minecraft keeps a separate tame flag.
     */
    public boolean m_21824_() {
        return this.ownerUUID != null;
    }

    public void tame(UUID owner) {
        this.ownerUUID = owner;
    }

    @Override
    public UUID m_21805_() {
        return this.ownerUUID;
    }
}
