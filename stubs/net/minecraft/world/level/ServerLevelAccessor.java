// Plain stand-in for Minecraft's ServerLevelAccessor (net.minecraft.world.level), written from the mod's calls.
package net.minecraft.world.level;

public interface ServerLevelAccessor extends BlockGetter {
}
