// Plain stand-in for Minecraft's Stats (net.minecraft.stats.Stats), written from the mod's calls.
package net.minecraft.stats;

import net.minecraft.world.item.Item;

public final class Stats {
    public static final StatType<Item> f_12982_ = new StatType<>("used");

    private Stats() {
    }
}
