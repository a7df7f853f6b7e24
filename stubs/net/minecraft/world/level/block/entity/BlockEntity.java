// Plain stand-in for Minecraft's BlockEntity (net.minecraft.world.level.block.entity), written from the mod's calls.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

/** The block entity a level keeps at the position of a block that has one. */
public class BlockEntity {
    private final BlockPos pos;
    private final BlockState state;

    /**
     * Minecraft's constructor also takes a BlockEntityType first.
     */
    public BlockEntity(BlockPos pos, BlockState state) {
        this.pos = pos;
        this.state = state;
    }

    @Override
    public String toString() {
        return "BlockEntity{" + this.state + " at " + this.pos + "}";
    }
}
