// Plain stand-in for Minecraft's DamageSource (net.minecraft.world.damagesource.DamageSource), written from the mod's calls.
package net.minecraft.world.damagesource;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

/**
 * getSourcePosition lacks Minecraft's explicit source position, which is checked first there.
 */
public class DamageSource {
    private final String msgId;
    private final Entity directEntity;
    private final Entity causingEntity;

    public DamageSource(String msgId, Entity directEntity, Entity causingEntity) {
        this.msgId = msgId;
        this.directEntity = directEntity;
        this.causingEntity = causingEntity;
    }

    /** Where the damage comes from: the direct entity's position, if any. */
    public Vec3 getSourcePosition() { return this.directEntity != null ? this.directEntity.m_20182_() : null; }
}
