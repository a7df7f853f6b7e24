/*
 * Checks that the language file and sounds.json cover what the loaded mod uses. One test scans the
 * main sources for translation-key literals, adds item and entity keys built from registry ids,
 * and requires every key in the spatial_grenade namespace to translate to something other than
 * itself. Another ties each registered sound to a sounds.json entry and each listed name to an
 * .ogg resource. The last renders two messages that take arguments.
 */
package com.galridex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The language file, sounds.json and its sound files, as the loaded mod uses them. */
class ModResourcesTest {
    @BeforeAll
    static void load() {
        TestGame.load(false);
    }

    @Test
    void everyKeyTheCodeUsesAndEveryNameResolvesToText() throws Exception {
        List<String> keys = new ArrayList<>();
        // Only quoted literals of the form prefix.spatial_grenade.name match, where the prefix is
        // message, tooltip, dimension or itemGroup and the name is lower-case letters and
        // underscores. Keys built by concatenation or containing digits are not found.
        Pattern literal = Pattern.compile("\"((?:message|tooltip|dimension|itemGroup)\\.spatial_grenade\\.[a-z_]+)\"");
        // The path is relative, so the test must run with the project root as the working
        // directory.
        try (Stream<Path> files = Files.walk(Path.of("src/main/java"))) {
            for (Path file : files.filter(p -> p.toString().endsWith(".java")).toList()) {
                Matcher m = literal.matcher(Files.readString(file));
                while (m.find()) {
                    keys.add(m.group(1));
                }
            }
        }
        // Every match is added, duplicates included, so 13 pins the number of such literals in the
        // sources; adding or removing one means changing this number.
        assertEquals(13, keys.size(), keys.toString());
        // Keys of every namespace are built here; the filter below keeps those containing
        // .spatial_grenade., such as item.spatial_grenade.spatial_grenade.
        for (ResourceLocation id : BuiltInRegistries.ITEM.keySet()) {
            keys.add("item." + id.m_135827_() + "." + id.m_135815_());
        }
        for (ResourceLocation id : BuiltInRegistries.f_256780_.keySet()) {
            keys.add("entity." + id.m_135827_() + "." + id.m_135815_());
        }
        for (String key : keys.stream().filter(k -> k.contains(".spatial_grenade.")).toList()) {
            // Text equal to the key itself counts as untranslated.
            assertNotEquals(key, Component.m_237115_(key).getString(), key);
        }
    }

    @Test
    void everyRegisteredSoundHasASoundsJsonEntryWhoseFileExists() throws Exception {
        JsonObject sounds;
        // Read from the test classpath, so the assets must be on it.
        try (Reader r = new InputStreamReader(getClass().getResourceAsStream("/assets/spatial_grenade/sounds.json"), StandardCharsets.UTF_8)) {
            sounds = JsonParser.parseReader(r).getAsJsonObject();
        }
        List<ResourceLocation> registered = BuiltInRegistries.SOUND_EVENT.keySet().stream().filter(k -> k.m_135827_().equals("spatial_grenade")).toList();
        assertEquals(8, registered.size());
        for (ResourceLocation id : registered) {
            assertTrue(sounds.has(id.m_135815_()), id.toString());
            // Each element of the sounds array is read with getAsString, so an element written as
            // a JSON object would throw. A value ns:a/b is looked up as /assets/ns/sounds/a/b.ogg.
            for (JsonElement sound : sounds.getAsJsonObject(id.m_135815_()).getAsJsonArray("sounds")) {
                ResourceLocation file = ResourceLocation.m_135820_(sound.getAsString());
                assertNotNull(getClass().getResource("/assets/" + file.m_135827_() + "/sounds/" + file.m_135815_() + ".ogg"), file.toString());
            }
        }
    }

    @Test
    void aTeleportMessageReadsAsText() {
        // The dimension name is itself translated and passed as the argument, so both keys must
        // resolve for the exact sentence to appear.
        Component message = Component.m_237110_("message.spatial_grenade.teleported", Component.m_237115_("dimension.spatial_grenade.the_end"));
        assertEquals("The Spatial Rift flung you into the End!", message.getString());
        // No % may remain once "2.5" is passed to armed_status.
        assertFalse(Component.m_237110_("message.spatial_grenade.armed_status", "2.5").getString().contains("%"));
    }
}
