// Plain stand-in for Minecraft's MinecraftServer (net.minecraft.server), written from the mod's calls.
package net.minecraft.server;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;

/** The integrated server: the overworld, nether and end levels, ticked together. */
public class MinecraftServer {
    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();

    public MinecraftServer(long seed) {
        for (ResourceKey<Level> key : List.of(Level.f_46428_, Level.f_46429_, Level.f_46430_)) {
            this.levels.put(key, new ServerLevel(this, key, seed));
        }
    }

    /** overworld */
    public ServerLevel m_129783_() {
        return this.levels.get(Level.f_46428_);
    }

    /** getLevel */
    public ServerLevel m_129880_(ResourceKey<Level> key) {
        return this.levels.get(key);
    }

    /** getAllLevels */
    public Iterable<ServerLevel> m_129785_() {
        return this.levels.values();
    }

    /** host: one server tick of every level */
    public void tickServer() {
        for (ServerLevel level : this.levels.values()) {
            level.tick();
        }
    }
}
