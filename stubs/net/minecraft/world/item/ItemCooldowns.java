// Plain stand-in for Minecraft's ItemCooldowns (net.minecraft.world.item.ItemCooldowns), written from the mod's calls.
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.Map;

public class ItemCooldowns {
    private final Map<Item, Integer> endTicks = new HashMap<>();
    private int tickCount;

    /** addCooldown: the item can't be used for the given ticks */
    public void m_41524_(Item item, int ticks) {
        this.endTicks.put(item, this.tickCount + ticks);
    }

    public boolean isOnCooldown(Item item) {
        return this.remaining(item) > 0;
    }

    public int remaining(Item item) {
        return Math.max(0, this.endTicks.getOrDefault(item, this.tickCount) - this.tickCount);
    }

    public void tick() {
        this.tickCount++;
        this.endTicks.values().removeIf(end -> end <= this.tickCount);
    }
}
