// Plain stand-in for Minecraft's BlockSource (net.minecraft.core.BlockSource), written from the mod's calls.
package net.minecraft.core;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.state.BlockState;

/** A block in a level that acts (a dispenser firing). */
public class BlockSource {
    private final ServerLevel level;
    private final BlockPos pos;

    public BlockSource(ServerLevel level, BlockPos pos) {
        this.level = level;
        this.pos = pos;
    }

    /** getLevel */
    public ServerLevel m_7727_() { return this.level; }

    /** getPos */
    public BlockPos m_7961_() { return this.pos; }

    public BlockState getBlockState() { return this.level.m_8055_(this.pos); }
}
