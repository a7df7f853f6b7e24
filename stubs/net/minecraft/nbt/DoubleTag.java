// Plain stand-in for Minecraft's DoubleTag (net.minecraft.nbt), written from the mod's calls.
package net.minecraft.nbt;

public record DoubleTag(double value) implements NumericTag {
    @Override
    public byte getId() {
        return TAG_DOUBLE;
    }

    @Override
    public Number getAsNumber() {
        return value;
    }
}
