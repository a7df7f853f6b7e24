// Plain stand-in for Minecraft's FluidState (net.minecraft.world.level.material), written from the mod's calls.
package net.minecraft.world.level.material;

public final class FluidState {
    public static final FluidState EMPTY = new FluidState(null);

    private final Object fluid;

    public FluidState(Object fluid) {
        this.fluid = fluid;
    }

    /** isEmpty */
    public boolean m_76178_() {
        // Only EMPTY is empty here; Minecraft asks the fluid.
        return this == EMPTY;
    }

    @Override
    public String toString() {
        return this == EMPTY ? "Fluid{empty}" : "Fluid{" + this.fluid + "}";
    }
}
