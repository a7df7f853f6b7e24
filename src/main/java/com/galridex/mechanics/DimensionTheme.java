/*
 * Defines eight visual themes, each tying a lowercase id and two packed RGB colors to one of three
 * vanilla dimensions. Themes are found by id through byId, which falls back to NETHER_CRIMSON, or
 * drawn at random by chooseForCurrentDimension using the grouped overworld and nether arrays.
 */
package com.galridex.mechanics;

import net.minecraft.resources.ResourceKey;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;

public enum DimensionTheme {
    NETHER_CRIMSON("nether_crimson", 0xFF3322, 0x00F5E5),
    NETHER_WARPED("nether_warped", 0x14B8A6, 0x9333EA),
    NETHER_BASALT("nether_basalt", 0xFF7A18, 0x38BDF8),
    THE_END("the_end", 0xC084FC, 0x2DD4BF),
    OVERWORLD_LUSH("overworld_lush", 0x4ADE80, 0x22D3EE),
    OVERWORLD_DEEP_DARK("overworld_deep_dark", 0x06B6D4, 0x0EA5E9),
    OVERWORLD_GLACIAL("overworld_glacial", 0x7DD3FC, 0x38BDF8),
    OVERWORLD_DESERT_MESA("overworld_desert_mesa", 0xF59E0B, 0x00E5FF);

    /**
     * values() returns a new array on each call, so it is cached once for byId's lookups.
     */
    private static final DimensionTheme[] VALUES = values();
    private static final DimensionTheme[] OVERWORLD_THEMES = new DimensionTheme[] {
            OVERWORLD_LUSH, OVERWORLD_DEEP_DARK, OVERWORLD_GLACIAL, OVERWORLD_DESERT_MESA
    };
    private static final DimensionTheme[] NETHER_THEMES = new DimensionTheme[] {
            NETHER_CRIMSON, NETHER_WARPED, NETHER_BASALT
    };

    private final String id;
    /**
     * Colors are packed 0xRRGGBB with no alpha byte, e.g. 0xFF3322 is red FF, green 33, blue 22.
     */
    private final int accentColorRgb;
    private final int coreColorRgb;

    DimensionTheme(String id, int accentColorRgb, int coreColorRgb) {
        this.id = id;
        this.accentColorRgb = accentColorRgb;
        this.coreColorRgb = coreColorRgb;
    }

    public String getId() {
        return this.id;
    }

    /**
     * Its grouping matches getSourceDimension; a new constant must be added to both switches, as
     * enum switch expressions must cover every constant to compile.
     */
    public String getSourceDimensionId() {
        return switch (this) {
            case NETHER_CRIMSON, NETHER_WARPED, NETHER_BASALT -> "minecraft:the_nether";
            case THE_END -> "minecraft:the_end";
            case OVERWORLD_LUSH, OVERWORLD_DEEP_DARK, OVERWORLD_GLACIAL, OVERWORLD_DESERT_MESA -> "minecraft:overworld";
        };
    }

    public ResourceKey<Level> getSourceDimension() {
        return switch (this) {
            case NETHER_CRIMSON, NETHER_WARPED, NETHER_BASALT -> Level.f_46429_;
            case THE_END -> Level.f_46430_;
            case OVERWORLD_LUSH, OVERWORLD_DEEP_DARK, OVERWORLD_GLACIAL, OVERWORLD_DESERT_MESA -> Level.f_46428_;
        };
    }

    public int getAccentColorRgb() {
        return this.accentColorRgb;
    }

    public int getCoreColorRgb() {
        return this.coreColorRgb;
    }

    /**
     * A null or unmatched id yields NETHER_CRIMSON, and matching ignores case, so "THE_END" finds
     * THE_END.
     */
    public static DimensionTheme byId(String id) {
        if (id == null) {
            return NETHER_CRIMSON;
        }
        for (DimensionTheme theme : VALUES) {
            if (theme.id.equalsIgnoreCase(id)) {
                return theme;
            }
        }
        return NETHER_CRIMSON;
    }

    public static DimensionTheme chooseForCurrentDimension(ResourceKey<Level> currentDimension, RandomSource random) {
        // A bucket of 0 draws from OVERWORLD_THEMES, 1 from NETHER_THEMES, and any other value
        // gives THE_END.
        int dimensionBucket = random.m_188503_(3);
        return switch (dimensionBucket) {
            // The index is drawn over the array's length, so a theme added to the array joins the
            // draw.
            case 0 -> OVERWORLD_THEMES[random.m_188503_(OVERWORLD_THEMES.length)];
            case 1 -> NETHER_THEMES[random.m_188503_(NETHER_THEMES.length)];
            default -> THE_END;
        };
    }
}
