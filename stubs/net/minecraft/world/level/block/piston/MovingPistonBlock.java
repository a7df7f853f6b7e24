// Plain stand-in for Minecraft's MovingPistonBlock (net.minecraft.world.level.block.piston), written from the mod's calls.
package net.minecraft.world.level.block.piston;

import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.Block;

public class MovingPistonBlock extends Block {
    @SafeVarargs
    public MovingPistonBlock(float destroySpeed, double collisionHeight, int flags, TagKey<Block>... tags) {
        super(destroySpeed, collisionHeight, flags, tags);
    }
}
