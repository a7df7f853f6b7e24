// Plain stand-in for Minecraft's PistonHeadBlock (net.minecraft.world.level.block.piston), written from the mod's calls.
package net.minecraft.world.level.block.piston;

import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.Block;

public class PistonHeadBlock extends Block {
    @SafeVarargs
    public PistonHeadBlock(float destroySpeed, double collisionHeight, int flags, TagKey<Block>... tags) {
        super(destroySpeed, collisionHeight, flags, tags);
    }
}
