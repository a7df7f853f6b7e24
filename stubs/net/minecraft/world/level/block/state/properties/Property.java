// Plain stand-in for Minecraft's Property (net.minecraft.world.level.block.state.properties), written from the mod's calls.
package net.minecraft.world.level.block.state.properties;

import java.util.List;
import java.util.Locale;
import java.util.Optional;

public class Property<T extends Comparable<T>> {
    private final String name;
    private final List<T> values;

    public Property(String name, List<T> values) {
        this.name = name;
        this.values = values;
    }

    public String getName() {
        return this.name;
    }

    public List<T> getPossibleValues() {
        return this.values;
    }

    public String getName(T value) {
        return value instanceof Enum<?> e ? e.name().toLowerCase(Locale.ROOT) : value.toString();
    }

    public Optional<T> getValue(String text) {
        return this.values.stream().filter(v -> getName(v).equals(text)).findFirst();
    }

    @Override
    public String toString() {
        return this.name;
    }
}
