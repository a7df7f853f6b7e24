// Plain stand-in for Minecraft's DamageSources (net.minecraft.world.damagesource.DamageSources), written from the mod's calls.
package net.minecraft.world.damagesource;

import net.minecraft.world.entity.Entity;

public class DamageSources {
    /** thrown: hit by a thrown projectile, caused by its thrower */
    public DamageSource m_269390_(Entity projectile, Entity thrower) {
        return new DamageSource("thrown", projectile, thrower);
    }

    public DamageSource generic() {
        return new DamageSource("generic", null, null);
    }
}
