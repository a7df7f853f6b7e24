/*
 * Registers the client renderers for the mod's two entity types when Forge posts the renderer
 * registration event on the mod bus.
 */
package com.galridex.client;

import com.galridex.registry.ModEntities;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * With the MOD bus and Dist.CLIENT, Forge finds the static handler by itself and registers it only
 * on the client.
 */
@Mod.EventBusSubscriber(modid = "spatial_grenade", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public final class GalriDexEntityRenderers {

    private GalriDexEntityRenderers() {}

    @SubscribeEvent
    public static void onRegisterRenderers(EntityRenderersEvent.RegisterRenderers event) {
        // get() resolves the registered entity type, so it has to run after registration, which
        // this event does.
        event.registerEntityRenderer(ModEntities.SPATIAL_GRENADE_PROJECTILE.get(), GalriDexEntityRenderer::new);
        event.registerEntityRenderer(ModEntities.SPATIAL_RIFT.get(), SpatialRiftRenderer::new);
    }
}
