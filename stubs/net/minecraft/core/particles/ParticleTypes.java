// Plain stand-in for Minecraft's ParticleTypes (net.minecraft.core.particles), written from the mod's calls.
package net.minecraft.core.particles;

/**
 * Unlike Minecraft, these types are only constructed here and never registered in the particle
 * type registry.
 */
public final class ParticleTypes {
    private ParticleTypes() {}

    public static final SimpleParticleType f_123760_ = new SimpleParticleType("portal");
    public static final SimpleParticleType f_123789_ = new SimpleParticleType("reverse_portal");
    public static final ParticleType<BlockParticleOption> f_123794_ = new ParticleType<>("block");
    public static final SimpleParticleType f_123810_ = new SimpleParticleType("end_rod");
    public static final SimpleParticleType f_123812_ = new SimpleParticleType("explosion_emitter");
    public static final SimpleParticleType f_235898_ = new SimpleParticleType("sculk_soul");
    public static final SimpleParticleType f_235900_ = new SimpleParticleType("sculk_charge_pop");
    public static final SimpleParticleType f_235902_ = new SimpleParticleType("sonic_boom");
}
