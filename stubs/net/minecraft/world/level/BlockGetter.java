// Plain stand-in for Minecraft's BlockGetter (net.minecraft.world.level), written from the mod's calls.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public interface BlockGetter {
    /** getBlockState */
    BlockState m_8055_(BlockPos pos);

    /** getBlockEntity */
    BlockEntity m_7702_(BlockPos pos);

    /** getMinBuildHeight */
    int m_141937_();

    /** getMaxBuildHeight (exclusive) */
    int m_151558_();

    /** isOutsideBuildHeight */
    default boolean m_151570_(BlockPos pos) {
        return pos.m_123342_() < m_141937_() || pos.m_123342_() >= m_151558_();
    }
}
