// Plain stand-in for Minecraft's Component (net.minecraft.network.chat), written from the mod's calls.
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.List;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import net.minecraft.ChatFormatting;

public interface Component {
    /** The text as shown: translations resolved from the language files. */
    String getString();

    /** translatable */
    static MutableComponent m_237115_(String key) {
        return new MutableComponent(null, key, new Object[0]);
    }

    /** translatable with arguments for its %s */
    static MutableComponent m_237110_(String key, Object... args) {
        return new MutableComponent(null, key, args);
    }

    /** literal */
    static MutableComponent m_237113_(String text) {
        return new MutableComponent(text, null, new Object[0]);
    }

    class Serializer {
        /** fromJson */
        public static MutableComponent m_130701_(String json) {
            return read(JsonParser.parseString(json));
        }

        /** toJson */
        public static String m_130703_(Component component) {
            return write(component).toString();
        }

        private static JsonElement write(Component component) {
            MutableComponent c = (MutableComponent) component;
            JsonObject o = new JsonObject();
            if (c.key() == null) {
                o.addProperty("text", c.literal());
            } else {
                o.addProperty("translate", c.key());
                if (c.args().length > 0) {
                    JsonArray with = new JsonArray();
                    for (Object arg : c.args()) {
                        with.add(arg instanceof Component a ? write(a) : new JsonPrimitive(String.valueOf(arg)));
                    }
                    o.add("with", with);
                }
            }
            for (ChatFormatting f : c.formats()) {
                if (f.isColor()) {
                    o.addProperty("color", f.getName());
                } else {
                    o.addProperty(f.getName(), true);
                }
            }
            return o;
        }

        private static MutableComponent read(JsonElement json) {
            if (json.isJsonPrimitive()) {
                return m_237113_(json.getAsString());
            }
            // A JSON array fails here in getAsJsonObject, whereas Minecraft reads an array as its
            // first component with the rest as siblings.
            JsonObject o = json.getAsJsonObject();
            MutableComponent c;
            if (o.has("translate")) {
                List<Object> args = new ArrayList<>();
                if (o.has("with")) {
                    for (JsonElement arg : o.getAsJsonArray("with")) {
                        args.add(arg.isJsonPrimitive() ? arg.getAsString() : read(arg));
                    }
                }
                c = m_237110_(o.get("translate").getAsString(), args.toArray());
            } else {
                // An object with neither translate nor text fails here, whereas Minecraft also
                // reads keybind, score, selector and nbt components.
                c = m_237113_(o.get("text").getAsString());
            }
            if (o.has("color")) {
                // Only named colours parse here; a hex colour such as #FF0000 makes valueOf throw,
                // while Minecraft accepts it.
                c.m_130940_(ChatFormatting.valueOf(o.get("color").getAsString().toUpperCase()));
            }
            for (ChatFormatting f : ChatFormatting.values()) {
                if (!f.isColor() && o.has(f.getName()) && o.get(f.getName()).getAsBoolean()) {
                    c.m_130940_(f);
                }
            }
            return c;
        }
    }
}
