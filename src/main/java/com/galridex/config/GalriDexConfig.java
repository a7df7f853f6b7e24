/*
 * Defines the mod's common Forge config spec in two sections, arming and throw timings and spatial
 * rift parameters, with every numeric value clamped to a declared range. All values are created
 * once in the static initializer, and the spec is built after both sections are closed. The arming
 * getters return the configured value once the spec is loaded and the declared default before
 * that, so they can be called at any time. The total arming time is derived from the pin pull and
 * button press durations.
 */
package com.galridex.config;

import net.minecraftforge.common.ForgeConfigSpec;

public final class GalriDexConfig {

    /**
     * Holds every value defined below; it is assigned last in the static block, after both
     * sections are popped.
     */
    public static final ForgeConfigSpec COMMON_SPEC;

    public static final ForgeConfigSpec.IntValue ARMING_PIN_PULL_TICKS;
    public static final ForgeConfigSpec.IntValue ARMING_BUTTON_PRESS_TICKS;
    public static final ForgeConfigSpec.IntValue MAX_HOLD_FUSE_TICKS;
    public static final ForgeConfigSpec.IntValue THROWN_FUSE_TICKS;

    public static final ForgeConfigSpec.IntValue RIFT_IMPLOSION_TICKS;
    public static final ForgeConfigSpec.IntValue RIFT_AFTERMATH_TICKS;
    public static final ForgeConfigSpec.DoubleValue BLOCK_SUCTION_RADIUS;
    public static final ForgeConfigSpec.DoubleValue ENTITY_PULL_RADIUS;
    public static final ForgeConfigSpec.DoubleValue ENTITY_CAPTURE_RADIUS;
    public static final ForgeConfigSpec.DoubleValue MOB_REPLACEMENT_CHANCE;
    public static final ForgeConfigSpec.BooleanValue ENABLE_PLAYER_DIMENSIONAL_TELEPORT;
    public static final ForgeConfigSpec.IntValue TELEPORT_SEARCH_RADIUS;

    static {
        ForgeConfigSpec.Builder builder = new ForgeConfigSpec.Builder();

        // Each push opens a named section for the keys that follow, and the matching pop closes
        // it; a missing pop would nest the next section inside this one.
        builder.push("arming_and_throw");
        ARMING_PIN_PULL_TICKS = builder.comment("Ticks required to pull the safety pin when holding right-click.")
                .defineInRange("armingPinPullTicks", 11, 2, 40);
        ARMING_BUTTON_PRESS_TICKS = builder.comment("Additional ticks required after pulling the pin to press the activation button.")
                .defineInRange("armingButtonPressTicks", 8, 2, 40);
        MAX_HOLD_FUSE_TICKS = builder.comment("Maximum ticks the armed grenade can be held in hand before detonating right in hand.")
                .defineInRange("maxHoldFuseTicks", 90, 20, 400);
        THROWN_FUSE_TICKS = builder.comment("Default fuse ticks in flight/on ground after throwing.")
                .defineInRange("thrownFuseTicks", 45, 10, 200);
        builder.pop();

        builder.push("spatial_rift");
        RIFT_IMPLOSION_TICKS = builder.comment("Duration in ticks of the suction/implosion phase before dimensional eruption.")
                .defineInRange("riftImplosionTicks", 55, 15, 200);
        RIFT_AFTERMATH_TICKS = builder.comment("Duration in ticks of the visual aftermath stabilization phase.")
                .defineInRange("riftAftermathTicks", 28, 5, 100);
        BLOCK_SUCTION_RADIUS = builder.comment("Radius in blocks within which blocks are sucked into the Spatial Rift and replaced.")
                .defineInRange("blockSuctionRadius", 6.5D, 2.0D, 14.0D);
        ENTITY_PULL_RADIUS = builder.comment("Radius in blocks within which entities and mobs are pulled toward the Spatial Rift.")
                .defineInRange("entityPullRadius", 16.0D, 4.0D, 32.0D);
        ENTITY_CAPTURE_RADIUS = builder.comment("Inner event-horizon radius where mobs are absorbed and players are teleported.")
                .defineInRange("entityCaptureRadius", 3.4D, 1.0D, 8.0D);
        // Read as a probability, so 0.0 never replaces an absorbed mob and 1.0 always does.
        MOB_REPLACEMENT_CHANCE = builder.comment("Chance (0.0 - 1.0) per absorbed mob to teleport in a replacement mob from another dimension.")
                .defineInRange("mobReplacementChance", 0.95D, 0.0D, 1.0D);
        ENABLE_PLAYER_DIMENSIONAL_TELEPORT = builder.comment("If true, players sucked into the Spatial Rift are teleported to a random safe spot in any dimension.")
                .define("enablePlayerDimensionalTeleport", true);
        TELEPORT_SEARCH_RADIUS = builder.comment("Maximum random horizontal offset when teleporting a player.")
                .defineInRange("teleportSearchRadius", 1000, 100, 10000);
        builder.pop();

        // build() runs after both pops, so the spec holds exactly these two top-level sections.
        COMMON_SPEC = builder.build();
    }

    /**
     * Private so the class is used only through its static members.
     */
    private GalriDexConfig() {}

    public static int getPinPullTicks() {
        // Before the spec loads, get() has no stored value to read, so this falls back to the
        // default of 11.
        return COMMON_SPEC.isLoaded() ? ARMING_PIN_PULL_TICKS.get() : ARMING_PIN_PULL_TICKS.getDefault();
    }

    public static int getButtonPressTicks() {
        return COMMON_SPEC.isLoaded() ? ARMING_BUTTON_PRESS_TICKS.get() : ARMING_BUTTON_PRESS_TICKS.getDefault();
    }

    /**
     * With defaults this is 11 + 8 = 19 ticks; at the range limits it spans 4 to 80 ticks.
     */
    public static int getTotalArmingTicks() {
        return getPinPullTicks() + getButtonPressTicks();
    }
}
