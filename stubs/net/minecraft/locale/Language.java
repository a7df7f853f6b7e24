// Plain stand-in for Minecraft's Language (net.minecraft.locale), written from the mod's calls.
package net.minecraft.locale;

import java.io.IOException;
import java.io.Reader;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.stream.Stream;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import net.minecraftforge.fml.ModLoader;

/** en_us text from every assets/<namespace>/lang/en_us.json on the classpath. */
public class Language {
    private static Language instance;
    private final Map<String, String> storage = new HashMap<>();

    /**
     * This always gives en_us text gathered from every namespace, whereas Minecraft's client
     * language follows the chosen language and resource packs.
     */
    public static synchronized Language getInstance() {
        if (instance == null) {
            instance = new Language();
            try {
                for (URL url : Collections.list(Language.class.getClassLoader().getResources("assets"))) {
                    try (Stream<Path> namespaces = Files.list(ModLoader.resourcePath(url))) {
                        for (Path ns : namespaces.toList()) {
                            instance.read(ns.resolve("lang").resolve("en_us.json"));
                        }
                    }
                }
            } catch (IOException | URISyntaxException e) {
                throw new IllegalStateException("Cannot read the language files", e);
            }
        }
        return instance;
    }

    private void read(Path file) throws IOException {
        if (Files.isRegularFile(file)) {
            try (Reader reader = Files.newBufferedReader(file)) {
                for (Map.Entry<String, JsonElement> e : JsonParser.parseReader(reader).getAsJsonObject().entrySet()) {
                    storage.put(e.getKey(), e.getValue().getAsString());
                }
            }
        }
    }

    public String getOrDefault(String key) {
        return storage.getOrDefault(key, key);
    }
}
