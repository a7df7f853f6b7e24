/*
 * Wires the mod into Forge. The constructor attaches sound, item, entity and creative-tab
 * registration and the common config to the mod bus, then hooks two listeners. During common setup
 * it registers a dispenser behaviour for the grenade item. That behaviour spawns a GalriDexEntity
 * from the dispensed stack, with a fuse read from config, and plays the throw sound. A game-bus
 * death listener acts only on entities whose current use item is a GalriDexItem.
 */
package com.galridex;

import com.galridex.config.GalriDexConfig;
import com.galridex.entity.GalriDexEntity;
import com.galridex.item.GalriDexItem;
import com.galridex.registry.ModCreativeTabs;
import com.galridex.registry.ModEntities;
import com.galridex.registry.ModItems;
import com.galridex.registry.ModSounds;

import net.minecraft.core.BlockSource;
import net.minecraft.core.Position;
import net.minecraft.core.dispenser.AbstractProjectileDispenseBehavior;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.DispenserBlock;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

@Mod(GalriDexMod.MOD_ID)
public class GalriDexMod {
    public static final String MOD_ID = "spatial_grenade";

    public GalriDexMod(FMLJavaModLoadingContext context) {
        IEventBus modEventBus = context.getModEventBus();

        ModSounds.register(modEventBus);
        ModItems.register(modEventBus);
        ModEntities.register(modEventBus);
        ModCreativeTabs.register(modEventBus);

        // Setup is a lifecycle event, so it listens on the mod bus; death is a game event, so it
        // listens on the global Forge bus.
        modEventBus.addListener(this::commonSetup);
        MinecraftForge.EVENT_BUS.addListener(this::onLivingDeath);

        // The common config is registered at construction, so THROWN_FUSE_TICKS is loaded before
        // any dispenser reads it.
        context.registerConfig(ModConfig.Type.COMMON, GalriDexConfig.COMMON_SPEC);
    }

    private void commonSetup(FMLCommonSetupEvent event) {
        // enqueueWork defers the dispenser map update to the main thread, because common setup
        // runs in parallel across mods.
        event.enqueueWork(() -> DispenserBlock.m_52672_(ModItems.SPATIAL_GRENADE.get(), new AbstractProjectileDispenseBehavior() {
            @Override
            protected Projectile m_6895_(Level level, Position position, ItemStack stack) {
                // The fuse is read once per dispense, so the constructor and setFuse get the same
                // tick count, and a config edit applies to later shots.
                int fuse = GalriDexConfig.THROWN_FUSE_TICKS.get();
                GalriDexEntity grenade = new GalriDexEntity(
                        level,
                        position.m_7096_(),
                        position.m_7098_(),
                        position.m_7094_(),
                        fuse
                );
                // The entity gets a one-item copy of the dispensed stack.
                grenade.m_37446_(stack.m_255036_(1));
                grenade.setFuse(fuse);
                return grenade;
            }

            @Override
            protected void m_6823_(BlockSource source) {
                // A null player means nearby players hear the throw sound, played at the
                // dispenser's block position.
                source.m_7727_().m_5594_(
                        null,
                        source.m_7961_(),
                        ModSounds.GRENADE_THROW.get(),
                        SoundSource.BLOCKS,
                        1.0F,
                        1.0F
                );
            }
        }));
    }

    private void onLivingDeath(LivingDeathEvent event) {
        LivingEntity entity = event.getEntity();
        // An empty or non-grenade use item fails the instanceof check, so ordinary deaths are left
        // alone.
        if (entity.m_6117_() && entity.m_21211_().m_41720_() instanceof GalriDexItem) {
            entity.m_5810_();
        }
    }
}
