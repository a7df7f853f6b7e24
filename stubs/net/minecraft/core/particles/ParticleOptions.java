// Plain stand-in for Minecraft's ParticleOptions (net.minecraft.core.particles), written from the mod's calls.
package net.minecraft.core.particles;

public interface ParticleOptions {
}
