// Plain stand-in for Minecraft's Block (net.minecraft.world.level.block), written from the mod's calls.
package net.minecraft.world.level.block;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.material.FluidState;

/**
 * A block type with the properties the host needs: destroy speed (-1 unbreakable), collision height from the
 * floor (1 = full cube, 0 = none), flags, and its tags.
 */
public class Block {
    public static final int AIR = 1, FLUID = 2, PLANT = 4, ENTITY = 8, THIN = 16;

    private final float destroySpeed;
    private final double collisionHeight;
    private final int flags;
    private final Set<TagKey<Block>> tags;
    private final FluidState fluid;
    private final BlockState defaultState;

    @SafeVarargs
    public Block(float destroySpeed, double collisionHeight, int flags, TagKey<Block>... tags) {
        this.destroySpeed = destroySpeed;
        this.collisionHeight = collisionHeight;
        this.flags = flags;
        this.tags = Set.of(tags);
        this.fluid = (flags & FLUID) != 0 ? new FluidState(this) : FluidState.EMPTY;
        Map<Property<?>, Comparable<?>> values = new LinkedHashMap<>();
        for (Property<?> p : stateProperties()) {
            values.put(p, p.getPossibleValues().get(0));
        }
        this.defaultState = new BlockState(this, values);
    }

    /** The state properties of this block's class (its default state takes each one's first value). */
    protected List<Property<?>> stateProperties() {
        return List.of();
    }

    /** defaultBlockState */
    public BlockState m_49966_() {
        return this.defaultState;
    }

    public boolean has(int flag) {
        return (this.flags & flag) != 0;
    }

    public float destroySpeed() {
        return this.destroySpeed;
    }

    public double collisionHeight() {
        return this.collisionHeight;
    }

    public FluidState fluid() {
        return this.fluid;
    }

    public boolean isIn(TagKey<Block> tag) {
        return this.tags.contains(tag);
    }

    @Override
    public String toString() {
        return "Block{" + BuiltInRegistries.BLOCK.m_7981_(this) + "}";
    }
}
