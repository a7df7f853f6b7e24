// Plain stand-in for Minecraft's DoublePlantBlock (net.minecraft.world.level.block), written from the mod's calls.
package net.minecraft.world.level.block;

import java.util.List;

import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.Property;

public class DoublePlantBlock extends Block {
    @SafeVarargs
    public DoublePlantBlock(float destroySpeed, double collisionHeight, int flags, TagKey<Block>... tags) {
        super(destroySpeed, collisionHeight, flags, tags);
    }

    @Override
    protected List<Property<?>> stateProperties() {
        return List.of(BlockStateProperties.f_61401_);
    }
}
