// Plain stand-in for Minecraft's HumanoidArm (net.minecraft.world.entity.HumanoidArm), written from the mod's calls.
package net.minecraft.world.entity;

public enum HumanoidArm {
    LEFT,
    RIGHT;

    /** getOpposite */
    public HumanoidArm m_20828_() {
        return this == LEFT ? RIGHT : LEFT;
    }
}
