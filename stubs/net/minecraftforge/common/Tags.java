// Plain stand-in for Forge's Tags (net.minecraftforge.common), written from the mod's calls.
package net.minecraftforge.common;

import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.Block;

public final class Tags {
    private Tags() {}

    public static final class Blocks {
        private Blocks() {}

        public static final TagKey<Block> ORES = TagKey.of("forge", "ores");
    }
}
