// Plain stand-in for Minecraft's ClipContext (net.minecraft.world.level), written from the mod's calls.
package net.minecraft.world.level;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

public class ClipContext {
    private final Vec3 from;
    private final Vec3 to;
    private final Fluid fluid;

    public ClipContext(Vec3 from, Vec3 to, Block block, Fluid fluid, Entity entity) {
        this.from = from;
        this.to = to;
        this.fluid = fluid;
    }

    /** getFrom */
    public Vec3 m_45702_() { return this.from; }

    /** getTo */
    public Vec3 m_45693_() { return this.to; }

    public Fluid fluid() { return this.fluid; }

    /** Which shape of a block the ray meets: collision shapes here. */
    public enum Block {
        COLLIDER
    }

    /** Whether fluids stop the ray. */
    public enum Fluid {
        NONE, ANY
    }
}
