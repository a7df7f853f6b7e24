// Plain stand-in for Minecraft's Heightmap (net.minecraft.world.level.levelgen), written from the mod's calls.
package net.minecraft.world.level.levelgen;

import java.util.function.Predicate;

import net.minecraft.tags.BlockTags;
import net.minecraft.world.level.block.state.BlockState;

public class Heightmap {
    public enum Types {
        /**
         * Leaves go by tag here; Minecraft tests for LeavesBlock.
         */
        MOTION_BLOCKING_NO_LEAVES(s -> (s.m_280555_() || !s.m_60819_().m_76178_()) && !s.m_204336_(BlockTags.f_13035_));

        private final Predicate<BlockState> opaque;

        Types(Predicate<BlockState> opaque) {
            this.opaque = opaque;
        }

        /** Whether a block of this state counts for the height of its column. */
        public boolean counts(BlockState state) {
            return this.opaque.test(state);
        }
    }
}
