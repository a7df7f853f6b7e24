// Plain stand-in for Minecraft's Container (net.minecraft.world.Container), written from the mod's calls.
package net.minecraft.world;

/** Something holding item stacks in slots (chests, dispensers). */
public interface Container {
}
