// Plain stand-in for Minecraft's BlockStateProperties (net.minecraft.world.level.block.state.properties), written from the mod's calls.
package net.minecraft.world.level.block.state.properties;

import java.util.List;

public final class BlockStateProperties {
    private BlockStateProperties() {}

    /** BED_PART */
    public static final Property<BedPart> f_61391_ = new Property<>("part", List.of(BedPart.FOOT, BedPart.HEAD));
    /** DOUBLE_BLOCK_HALF */
    public static final Property<DoubleBlockHalf> f_61401_ =
            new Property<>("half", List.of(DoubleBlockHalf.LOWER, DoubleBlockHalf.UPPER));
    /** EXTENDED */
    public static final Property<Boolean> f_61432_ = new Property<>("extended", List.of(false, true));
}
