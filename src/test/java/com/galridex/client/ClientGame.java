package com.galridex.client;

import java.util.List;
import java.util.Map;

import com.galridex.entity.SpatialRiftEntity;
import com.galridex.registry.ModItems;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;

/** A server with a grass floor at y 63 (x -16..16, z -16..64), a player on it facing south (+z) holding grenades, and its client. */
final class ClientGame {
    /**
     * The same seed as GrenadeWorld.
     */
    final MinecraftServer server = new MinecraftServer(7L);
    final ServerLevel level = server.m_129783_();
    final ServerPlayer player = new ServerPlayer(server, level, "Dev");
    final Minecraft mc;

    ClientGame() {
        // The floor runs to z 64 so the rift at z 30.5 and every position the tests move to have
        // ground beneath.
        for (int x = -16; x <= 16; x++) {
            for (int z = -16; z <= 64; z++) {
                level.m_46597_(new BlockPos(x, 63, z), Blocks.f_50440_.m_49966_());
            }
        }
        // Yaw 0 faces +z.
        player.m_7678_(0.5D, 64.0D, 0.5D, 0.0F, 0.0F);
        level.m_7967_(player);
        player.m_150109_().add(new ItemStack(ModItems.SPATIAL_GRENADE.get(), 8));
        mc = new Minecraft(server, player);
    }

    /**
     * The server goes first, so the client sees that tick's server state.
     */
    void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            server.tickServer();
            mc.tick();
        }
    }

    /** A rift opened by the mod's own entity 30 blocks away, so its pull leaves the player be while it ages. */
    SpatialRiftEntity rift(int ticks) {
        // Built directly rather than by a thrown grenade.
        SpatialRiftEntity rift = new SpatialRiftEntity(level, 0.5D, 64.0D, 30.5D);
        level.m_7967_(rift);
        tick(ticks);
        return rift;
    }

    /** Puts the player at z (facing south) and lets the client take it, without a server tick. */
    void moveTo(double z) {
        player.m_7678_(0.5D, 64.0D, z, 0.0F, 0.0F);
        // The rift does not age during a move, because the server does not tick.
        mc.tick();
    }

    Minecraft.Frame frame() {
        // Every frame is drawn at partial tick 0.5.
        return mc.renderFrame(0.5F);
    }

    static int count(Map<RenderType, List<MultiBufferSource.Vertex>> pass, String name) {
        return Minecraft.Frame.count(pass, name);
    }
}
