// Plain stand-in for Minecraft's VoxelShape (net.minecraft.world.phys.shapes), written from the mod's calls.
package net.minecraft.world.phys.shapes;

import net.minecraft.world.phys.AABB;

/** One box within the unit block (or none): enough for the full cubes and partial blocks here. */
public final class VoxelShape {
    public static final VoxelShape EMPTY = new VoxelShape(null);
    public static final VoxelShape BLOCK = new VoxelShape(new AABB(0, 0, 0, 1, 1, 1));

    private final AABB box;

    private VoxelShape(AABB box) {
        this.box = box;
    }

    /** A box from the floor up to the given height (in blocks, 0..1). */
    public static VoxelShape upTo(double height) {
        return height <= 0 ? EMPTY : height >= 1 ? BLOCK : new VoxelShape(new AABB(0, 0, 0, 1, height, 1));
    }

    /** isEmpty */
    public boolean m_83281_() {
        return this.box == null;
    }

    /** The box in block-local coordinates (null when empty). */
    public AABB box() {
        return this.box;
    }
}
