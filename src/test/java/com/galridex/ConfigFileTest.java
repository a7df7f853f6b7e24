/*
 * Checks that the mod reads the values written to its common config before loading, and that an
 * out-of-range value is put back to its default in the file itself. The file must be written
 * before TestGame.load runs, which is why both steps sit in one @BeforeAll.
 */
package com.galridex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import com.galridex.config.GalriDexConfig;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Values edited in the file before loading are what the mod reads; out-of-range ones go back to default. */
class ConfigFileTest {
    private static Path file;

    @BeforeAll
    static void writeConfigThenLoad() throws Exception {
        file = TestGame.gameDir().resolve("config/spatial_grenade-common.toml");
        Files.createDirectories(file.getParent());
        // armingPinPullTicks = 5 should be kept; maxHoldFuseTicks = 5000 is expected to come back
        // as 90.
        Files.writeString(file, "[arming_and_throw]\narmingPinPullTicks = 5\nmaxHoldFuseTicks = 5000\n");
        TestGame.load(false);
    }

    @Test
    void anEditedValueIsWhatTheModReads() {
        assertEquals(5, GalriDexConfig.getPinPullTicks());
        // With the pin pull at 5, a total of 13 means the other arming steps add 8 ticks.
        assertEquals(13, GalriDexConfig.getTotalArmingTicks());
    }

    @Test
    void anOutOfRangeValueIsCorrectedToItsDefaultInTheFile() throws Exception {
        assertEquals(90, GalriDexConfig.MAX_HOLD_FUSE_TICKS.get());
        String text = Files.readString(file);
        // Both the corrected value and the untouched edited one must now be in the file; the full
        // text is the failure message.
        assertTrue(text.contains("maxHoldFuseTicks = 90") && text.contains("armingPinPullTicks = 5"), text);
    }
}
