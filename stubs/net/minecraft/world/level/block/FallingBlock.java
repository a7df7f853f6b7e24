// Plain stand-in for Minecraft's FallingBlock (net.minecraft.world.level.block), written from the mod's calls.
package net.minecraft.world.level.block;

import net.minecraft.tags.TagKey;

public class FallingBlock extends Block {
    @SafeVarargs
    public FallingBlock(float destroySpeed, double collisionHeight, int flags, TagKey<Block>... tags) {
        super(destroySpeed, collisionHeight, flags, tags);
    }
}
