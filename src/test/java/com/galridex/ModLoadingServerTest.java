/*
 * Loads for a dedicated server into a game directory with no config yet. It checks that no
 * com.galridex.client. subscriber was joined and that the item's getRenderPropertiesInternal is
 * null. It also checks that the common config now exists, holding the default sections, values,
 * comments and ranges.
 */
package com.galridex;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import com.galridex.registry.ModItems;

import net.minecraftforge.fml.ModLoader;
import org.junit.jupiter.api.Test;

/** Loading without a client: nothing client-side is joined or given to the item; a missing config is written with defaults. */
class ModLoadingServerTest {
    @Test
    void loadsWithoutTheClientHandlerAndWritesTheMissingConfig() throws Exception {
        Path file = TestGame.gameDir().resolve("config/spatial_grenade-common.toml");
        // TestGame shares one directory per JVM, so this holds only if no earlier test in the same
        // JVM wrote or loaded the config. It also makes the test pass only when the load below
        // creates the file.
        assertFalse(Files.exists(file));
        ModLoader loader = TestGame.load(false);
        assertTrue(loader.subscribers().stream().noneMatch(s -> s.startsWith("com.galridex.client.")), loader.subscribers().toString());
        assertNull(ModItems.SPATIAL_GRENADE.get().getRenderPropertiesInternal());

        String text = Files.readString(file);
        // Checks substrings, so order and other content are free; 11 and 45 are the values
        // expected when nothing was edited, with 2 ~ 40 as the stated range.
        for (String expected : new String[] {"[arming_and_throw]", "armingPinPullTicks = 11", "thrownFuseTicks = 45",
                "#Ticks required to pull the safety pin when holding right-click.", "#Range: 2 ~ 40", "[spatial_rift]",
                "blockSuctionRadius = 6.5", "enablePlayerDimensionalTeleport = true", "teleportSearchRadius = 1000"}) {
            assertTrue(text.contains(expected), expected + " in\n" + text);
        }
    }
}
