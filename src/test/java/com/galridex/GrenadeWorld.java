/*
 * Test helper that owns a server with seed 7 and its level, filled with Blocks.f_50222_ at y 63
 * over x and z -12..12, 625 positions. player adds named players with four grenades, tick advances
 * only the server, and all, grenade, played and lastMessage read entities, sounds and chat back.
 */
package com.galridex;

import java.util.List;

import com.galridex.entity.GalriDexEntity;
import com.galridex.registry.ModItems;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;

/** A loaded game for the grenade tests: a stone-brick floor at y 63 and players standing on it. */
public final class GrenadeWorld {
    /**
     * Field initialisers run before the constructor body, so level is set when the constructor
     * fills the floor.
     */
    public final MinecraftServer server = new MinecraftServer(7L);
    public final ServerLevel level = server.m_129783_();

    public GrenadeWorld() {
        for (int x = -12; x <= 12; x++) {
            for (int z = -12; z <= 12; z++) {
                level.m_46597_(new BlockPos(x, 63, z), Blocks.f_50222_.m_49966_());
            }
        }
    }

    /** A player at (x, 64, z) looking along yRot/xRot, holding 4 grenades. */
    public ServerPlayer player(String name, double x, double z, float yRot, float xRot) {
        ServerPlayer player = new ServerPlayer(server, level, name);
        player.m_7678_(x, 64.0D, z, yRot, xRot);
        level.m_7967_(player);
        player.m_150109_().add(new ItemStack(ModItems.SPATIAL_GRENADE.get(), 4));
        return player;
    }

    /**
     * Only the server ticks; no client is involved here.
     */
    public void tick(int n) {
        for (int i = 0; i < n; i++) {
            server.tickServer();
        }
    }

    public <T extends Entity> List<T> all(Class<T> type) {
        return level.allEntities().stream().filter(type::isInstance).map(type::cast).toList();
    }

    /**
     * Returns the last GalriDexEntity in allEntities order, or null when there is none.
     */
    public GalriDexEntity grenade() {
        List<GalriDexEntity> grenades = all(GalriDexEntity.class);
        return grenades.isEmpty() ? null : grenades.get(grenades.size() - 1);
    }

    /**
     * Compares the SoundEvent by identity and counts plays in this level only.
     */
    public long played(SoundEvent sound) {
        return level.playedSounds.stream().filter(s -> s.sound() == sound).count();
    }

    /**
     * Reads the newest client message; the list must not be empty, or get(-1) throws.
     */
    public static String lastMessage(ServerPlayer player) {
        return player.clientMessages.get(player.clientMessages.size() - 1).message().getString();
    }
}
