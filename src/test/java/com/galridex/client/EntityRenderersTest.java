/*
 * Loads with a client and builds a bare server, level, player and Minecraft. It checks that
 * mc.m_91290_().m_114382_ gives GalriDexEntityRenderer for a GalriDexEntity and
 * SpatialRiftRenderer for a SpatialRiftEntity.
 */
package com.galridex.client;

import static org.junit.jupiter.api.Assertions.assertInstanceOf;

import com.galridex.TestGame;
import com.galridex.entity.GalriDexEntity;
import com.galridex.entity.SpatialRiftEntity;

import net.minecraft.client.Minecraft;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import org.junit.jupiter.api.Test;

/** With a client, the mod's registration gives both entity types their renderers. */
class EntityRenderersTest {
    @Test
    void dispatcherGivesTheModsRenderers() {
        // Loading comes first, so the mod's registration is in place before the Minecraft instance
        // is built.
        TestGame.load(true);
        MinecraftServer server = new MinecraftServer(1L);
        ServerLevel level = server.m_129783_();
        ServerPlayer player = new ServerPlayer(server, level, "Dev");
        level.m_7967_(player);
        Minecraft mc = new Minecraft(server, player);
        // Both entities are built at y 70 and passed straight to m_114382_ without being added to
        // the level.
        assertInstanceOf(GalriDexEntityRenderer.class, mc.m_91290_().m_114382_(new GalriDexEntity(level, 0, 70, 0)));
        assertInstanceOf(SpatialRiftRenderer.class, mc.m_91290_().m_114382_(new SpatialRiftEntity(level, 0, 70, 0)));
    }
}
