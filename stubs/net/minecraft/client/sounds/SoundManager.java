// Plain stand-in for Minecraft's SoundManager (net.minecraft.client.sounds), written from the mod's calls.
package net.minecraft.client.sounds;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.google.gson.JsonParser;

import net.minecraft.resources.ResourceLocation;

/**
 * Knows the sound events that the assets/<ns>/sounds.json files on the classpath list; playing an unknown one is
 * reported as Minecraft reports it. The stand-in carries no vanilla sounds.json, so minecraft: events are taken as known.
 */
public class SoundManager {
    private final Map<String, Set<String>> known = new HashMap<>();
    /** Host: every sound event played on the client, and the warning lines. */
    public final List<ResourceLocation> played = new ArrayList<>();
    public final List<String> warnings = new ArrayList<>();

    public void play(ResourceLocation event) {
        String ns = event.m_135827_();
        if (ns.equals("minecraft") || known.computeIfAbsent(ns, SoundManager::load).contains(event.m_135815_())) {
            played.add(event);
        } else {
            String line = "[WARN] Unable to play unknown soundEvent: " + event;
            warnings.add(line);
            System.err.println(line);
        }
    }

    private static Set<String> load(String namespace) {
        Set<String> ids = new HashSet<>();
        try {
            for (URL url : Collections.list(SoundManager.class.getClassLoader().getResources("assets/" + namespace + "/sounds.json"))) {
                try (Reader r = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                    ids.addAll(JsonParser.parseReader(r).getAsJsonObject().keySet());
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return ids;
    }
}
