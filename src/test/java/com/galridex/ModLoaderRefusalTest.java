package com.galridex;

import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.InputStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraftforge.fml.common.Mod;
import org.junit.jupiter.api.Test;

/** The loader refuses a @Mod class whose id the mods.toml beside it does not declare. */
class ModLoaderRefusalTest {
    @Mod("not_declared")
    static class Undeclared {
    }

    @Test
    void refusesAnUndeclaredModId() throws Exception {
        Path modFile = Files.createTempDirectory("other-mod");
        Files.createDirectories(modFile.resolve("META-INF"));
        Files.writeString(modFile.resolve("META-INF/mods.toml"), "modLoader=\"javafml\"\n[[mods]]\nmodId=\"other_mod\"\n");
        String cls = Undeclared.class.getName().replace('.', '/') + ".class";
        Files.createDirectories(modFile.resolve(cls).getParent());
        try (InputStream in = getClass().getClassLoader().getResourceAsStream(cls)) {
            Files.copy(in, modFile.resolve(cls));
        }
        ClassLoader before = Thread.currentThread().getContextClassLoader();
        try (URLClassLoader withOtherMod = new URLClassLoader(new URL[] {modFile.toUri().toURL()}, before)) {
            Thread.currentThread().setContextClassLoader(withOtherMod);
            IllegalStateException e = assertThrows(IllegalStateException.class, () -> TestGame.load(false));
            assertTrue(e.getMessage().contains("'not_declared'"), e.getMessage());
        } finally {
            Thread.currentThread().setContextClassLoader(before);
        }
    }
}
