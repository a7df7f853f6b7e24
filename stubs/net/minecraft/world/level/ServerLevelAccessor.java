// Plain stand-in for Minecraft's ServerLevelAccessor (net.minecraft.world.level), written from the mod's calls.
package net.minecraft.world.level;

import net.minecraft.server.level.ServerLevel;

public interface ServerLevelAccessor extends BlockGetter {
    /** getLevel */
    ServerLevel m_6018_();
}
