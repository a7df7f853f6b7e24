/*
 * Loads the mod for the client side once and checks what it registered. The grenade item and both
 * entity types must be the very objects ModItems and ModEntities return. Eight sound events must
 * sit in the spatial_grenade namespace, three creative tabs must list the grenade, and the client
 * distortion handler must be subscribed to the FORGE bus. A dispenser behaviour must also exist
 * for the item.
 */
package com.galridex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.galridex.item.GalriDexItem;
import com.galridex.registry.ModEntities;
import com.galridex.registry.ModItems;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.level.block.DispenserBlock;
import net.minecraftforge.fml.ModLoader;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Loading with a client: what the mod registers, the tabs it fills, the client handler on the game bus, the dispenser behaviour. */
class ModLoadingClientTest {
    private static ModLoader loader;

    @BeforeAll
    static void load() {
        loader = TestGame.load(true);
    }

    private static ResourceLocation id(String path) {
        return ResourceLocation.fromNamespaceAndPath("spatial_grenade", path);
    }

    @Test
    void registersTheModsContentAndFillsTheTabs() {
        // assertInstanceOf checks the class, and assertSame then requires the registry entry and
        // ModItems.SPATIAL_GRENADE.get() to be one object.
        assertInstanceOf(GalriDexItem.class, BuiltInRegistries.ITEM.m_7745_(id("spatial_grenade")));
        assertSame(ModItems.SPATIAL_GRENADE.get(), BuiltInRegistries.ITEM.m_7745_(id("spatial_grenade")));
        assertSame(ModEntities.SPATIAL_GRENADE_PROJECTILE.get(), BuiltInRegistries.f_256780_.m_7745_(id("spatial_grenade_projectile")));
        assertSame(ModEntities.SPATIAL_RIFT.get(), BuiltInRegistries.f_256780_.m_7745_(id("spatial_rift")));
        // Counts all sound keys in the namespace, so eight is the mod's total, not just the ones
        // named in this test.
        assertEquals(8, BuiltInRegistries.SOUND_EVENT.keySet().stream().filter(k -> k.m_135827_().equals("spatial_grenade")).count());
        // One mod tab and two minecraft tabs must each exist and display the grenade; the tab id
        // is the message, so a failure names the tab.
        for (String tab : new String[] {"spatial_grenade:spatial_arsenal", "minecraft:combat", "minecraft:tools_and_utilities"}) {
            CreativeModeTab creativeTab = BuiltInRegistries.CREATIVE_MODE_TAB.m_7745_(ResourceLocation.m_135820_(tab));
            assertNotNull(creativeTab, tab);
            assertTrue(creativeTab.getDisplayItems().stream().anyMatch(s -> s.m_41720_() == ModItems.SPATIAL_GRENADE.get()), tab);
        }
        // Matches the exact "class -> bus" text from subscribers(); the whole list is printed on
        // failure.
        assertTrue(loader.subscribers().contains("com.galridex.client.ClientSpatialDistortionHandler -> FORGE"), loader.subscribers().toString());
        assertNotNull(DispenserBlock.behaviors().get(ModItems.SPATIAL_GRENADE.get()));
    }
}
