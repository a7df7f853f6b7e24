// Plain stand-in for Forge's FMLJavaModLoadingContext (net.minecraftforge.fml.javafmlmod), written from the mod's calls.
package net.minecraftforge.fml.javafmlmod;

import java.util.ArrayList;
import java.util.List;

import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.config.ModConfig;

public class FMLJavaModLoadingContext {
    private final String modId;
    private final EventBus modEventBus;
    private final List<ModConfig> configs = new ArrayList<>();

    public FMLJavaModLoadingContext(String modId) {
        this.modId = modId;
        this.modEventBus = new EventBus("MOD " + modId);
    }

    public IEventBus getModEventBus() {
        return modEventBus;
    }

    public void registerConfig(ModConfig.Type type, ForgeConfigSpec spec) {
        // Only stores the config in a list; Forge also tracks it so its file gets loaded.
        configs.add(new ModConfig(type, spec, modId));
    }

    /** Host: the mod's id and the configs it registered. */
    public String modId() {
        return modId;
    }

    public List<ModConfig> configs() {
        return configs;
    }
}
