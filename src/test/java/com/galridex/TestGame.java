/*
 * Gives every test one game directory per JVM, created on first use, and loads the mod into it for
 * either the client or the dedicated-server side.
 */
package com.galridex;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.ModLoader;

/** Shared fixture: loads the mod once per test JVM (registries are static, as in Forge). */
public final class TestGame {
    /**
     * Static and never reset, so every test class in the JVM sees the same directory and any
     * config written there.
     */
    private static Path gameDir;

    private TestGame() {
    }

    public static ModLoader load(boolean client) {
        return ModLoader.load(gameDir(), client ? Dist.CLIENT : Dist.DEDICATED_SERVER);
    }

    public static Path gameDir() {
        if (gameDir == null) {
            try {
                gameDir = Files.createTempDirectory("spatial-grenade-game");
            } catch (IOException e) {
                // The checked IOException is wrapped so callers need no throws clause.
                throw new UncheckedIOException(e);
            }
        }
        return gameDir;
    }
}
