package com.galridex.client;

import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.galridex.TestGame;
import com.galridex.registry.ModItems;

import net.minecraftforge.fml.ModLoader;
import org.junit.jupiter.api.Test;

/** Issue 6 without a client: no client-side subscriber is joined and the item gets no client extensions. */
class NoClientTest {
    @Test
    void nothingClientSideIsLoaded() {
        ModLoader loader = TestGame.load(false);
        assertTrue(loader.subscribers().stream().noneMatch(s -> s.startsWith("com.galridex.client.")), loader.subscribers().toString());
        assertNull(ModItems.SPATIAL_GRENADE.get().getRenderPropertiesInternal());
    }
}
