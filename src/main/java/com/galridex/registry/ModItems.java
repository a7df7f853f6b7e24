/*
 * Registers the single grenade item, a GalriDexItem with RARE rarity, in a deferred register for
 * the spatial_grenade namespace; register hooks it onto the mod event bus.
 */
package com.galridex.registry;

import com.galridex.item.GalriDexItem;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.Rarity;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class ModItems {
    public static final DeferredRegister<Item> ITEMS = DeferredRegister.create(ForgeRegistries.ITEMS,
            "spatial_grenade");

    /**
     * The supplier runs at registration time, so the GalriDexItem is only constructed once the
     * item registry event fires.
     */
    public static final RegistryObject<Item> SPATIAL_GRENADE = ITEMS.register(
            "spatial_grenade",
            () -> new GalriDexItem(new Item.Properties()
                    .m_41487_(16)
                    .m_41497_(Rarity.RARE)
                    .m_41486_()));

    private ModItems() {
    }

    public static void register(IEventBus modEventBus) {
        ITEMS.register(modEventBus);
    }
}
