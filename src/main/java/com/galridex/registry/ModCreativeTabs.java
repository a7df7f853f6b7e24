/*
 * Creates one creative-mode tab in the spatial_grenade namespace holding the grenade item, and
 * adds that item to two built-in tabs while tab contents are built; register must receive the mod
 * event bus for either to happen.
 */
package com.galridex.registry;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.BuildCreativeModeTabContentsEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.RegistryObject;

public final class ModCreativeTabs {
    public static final DeferredRegister<CreativeModeTab> CREATIVE_MODE_TABS = DeferredRegister.create(
            Registries.f_279569_,
            "spatial_grenade");

    public static final RegistryObject<CreativeModeTab> SPATIAL_ARSENAL_TAB = CREATIVE_MODE_TABS.register(
            "spatial_arsenal",
            () -> CreativeModeTab.builder()
                    .m_257941_(Component.m_237115_("itemGroup.spatial_grenade.spatial_arsenal"))
                    .m_257737_(() -> new ItemStack(ModItems.SPATIAL_GRENADE.get()))
                    .m_257501_((parameters, output) ->
                            output.m_246326_(ModItems.SPATIAL_GRENADE.get()))
                    .m_257652_());

    private ModCreativeTabs() {
    }

    public static void register(IEventBus modEventBus) {
        CREATIVE_MODE_TABS.register(modEventBus);
        modEventBus.addListener(ModCreativeTabs::addCreativeTabItems);
    }

    private static void addCreativeTabItems(BuildCreativeModeTabContentsEvent event) {
        // Tab keys are compared by reference; every other tab, this mod's own included, gets
        // nothing from this listener.
        if (event.getTabKey() == CreativeModeTabs.f_256797_ || event.getTabKey() == CreativeModeTabs.f_256869_) {
            event.accept(ModItems.SPATIAL_GRENADE);
        }
    }
}
