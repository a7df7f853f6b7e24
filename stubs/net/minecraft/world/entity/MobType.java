// Plain stand-in for Minecraft's MobType (net.minecraft.world.entity.MobType), written from the mod's calls.
package net.minecraft.world.entity;

public class MobType {
    public static final MobType UNDEFINED = new MobType("undefined");
    public static final MobType f_21641_ = new MobType("undead");
    public static final MobType f_21642_ = new MobType("arthropod");
    public static final MobType ILLAGER = new MobType("illager");
    public static final MobType WATER = new MobType("water");

    private final String name;

    private MobType(String name) {
        this.name = name;
    }

    /**
     * Minecraft's MobType has no name and keeps Object's toString.
     */
    @Override
    public String toString() {
        return this.name;
    }
}
