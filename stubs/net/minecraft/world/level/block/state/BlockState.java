// Plain stand-in for Minecraft's BlockState (net.minecraft.world.level.block.state), written from the mod's calls.
package net.minecraft.world.level.block.state;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.shapes.VoxelShape;

public class BlockState {
    private final Block block;
    private final Map<Property<?>, Comparable<?>> values;

    public BlockState(Block block, Map<Property<?>, Comparable<?>> values) {
        this.block = block;
        this.values = Collections.unmodifiableMap(values);
    }

    /** getBlock */
    public Block m_60734_() { return this.block; }

    /** isAir */
    public boolean m_60795_() { return this.block.has(Block.AIR); }

    /** getFluidState */
    public FluidState m_60819_() { return this.block.fluid(); }

    /** getCollisionShape */
    public VoxelShape m_60812_(BlockGetter level, BlockPos pos) {
        return VoxelShape.upTo(this.block.collisionHeight());
    }

    /** isFaceSturdy: the face is a full square of the collision shape. */
    public boolean m_60783_(BlockGetter level, BlockPos pos, Direction face) {
        double h = this.block.collisionHeight();
        if (this.block.has(Block.THIN) || h <= 0) return false;
        return face == Direction.DOWN || h >= 1.0D;
    }

    /** canSurvive: plants need a sturdy block below them. */
    public boolean m_60710_(BlockGetter level, BlockPos pos) {
        if (!this.block.has(Block.PLANT)) return true;
        BlockPos below = pos.m_7495_();
        return level.m_8055_(below).m_60783_(level, below, Direction.UP);
    }

    /** blocksMotion: a collision box solid enough (Minecraft's isSolid: not one as thin as a carpet) */
    public boolean m_280555_() { return this.block.collisionHeight() >= 0.1875; }

    /** hasBlockEntity */
    public boolean m_155947_() { return this.block.has(Block.ENTITY); }

    /** getDestroySpeed */
    public float m_60800_(BlockGetter level, BlockPos pos) { return this.block.destroySpeed(); }

    /** is(Block) */
    public boolean m_60713_(Block other) { return this.block == other; }

    /** is(TagKey) */
    public boolean m_204336_(TagKey<Block> tag) { return this.block.isIn(tag); }

    /** hasProperty */
    public boolean m_61138_(Property<?> property) { return this.values.containsKey(property); }

    /** getValue */
    @SuppressWarnings("unchecked")
    public <T extends Comparable<T>> T m_61143_(Property<T> property) {
        Comparable<?> v = this.values.get(property);
        if (v == null) throw new IllegalArgumentException("Cannot get property " + property + " as it does not exist in " + this);
        return (T) v;
    }

    /** setValue */
    public <T extends Comparable<T>, V extends T> BlockState m_61124_(Property<T> property, V value) {
        if (!m_61138_(property)) throw new IllegalArgumentException("Cannot set property " + property + " on " + this);
        Map<Property<?>, Comparable<?>> copy = new LinkedHashMap<>(this.values);
        // Any value is accepted, unlike Minecraft, which throws for a value not among the
        // property's possible values.
        copy.put(property, value);
        // Each call builds a new object, even for an unchanged value, whereas Minecraft hands back
        // one shared instance per value combination; compare states here with equals, not ==.
        return new BlockState(this.block, copy);
    }

    public Map<Property<?>, Comparable<?>> getValues() {
        return this.values;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof BlockState s && s.block == this.block && s.values.equals(this.values);
    }

    @Override
    public int hashCode() {
        return this.block.hashCode() * 31 + this.values.hashCode();
    }

    @Override
    public String toString() {
        return this.block + (this.values.isEmpty() ? "" : this.values.toString());
    }
}
