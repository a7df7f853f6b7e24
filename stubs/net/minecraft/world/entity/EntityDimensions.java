// Plain stand-in for Minecraft's EntityDimensions (net.minecraft.world.entity.EntityDimensions), written from the mod's calls.
package net.minecraft.world.entity;

import net.minecraft.world.phys.AABB;

public class EntityDimensions {
    public final float f_20377_;
    public final float f_20378_;

    public EntityDimensions(float width, float height) {
        this.f_20377_ = width;
        this.f_20378_ = height;
    }

    public static EntityDimensions scalable(float width, float height) {
        return new EntityDimensions(width, height);
    }

    /** makeBoundingBox: the box standing on (x, y, z) */
    public AABB m_20384_(double x, double y, double z) {
        double half = this.f_20377_ / 2.0D;
        return new AABB(x - half, y, z - half, x + half, y + this.f_20378_, z + half);
    }
}
