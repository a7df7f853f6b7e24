// Plain stand-in for Minecraft's FloatTag (net.minecraft.nbt), written from the mod's calls.
package net.minecraft.nbt;

public record FloatTag(float value) implements NumericTag {
    @Override
    public byte getId() {
        return TAG_FLOAT;
    }

    @Override
    public Number getAsNumber() {
        return value;
    }
}
