// Plain stand-in for Minecraft's ItemRenderer (net.minecraft.client.renderer.entity), written from the mod's calls.
package net.minecraft.client.renderer.entity;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;

import org.joml.Quaternionf;

/**
 * Draws an item from its model, assets/<ns>/models/item/<id>.json (and its parents): builtin/entity goes to the
 * item's custom renderer; any other item (the stand-in carries no vanilla models) is the missing-model cube.
 */
public class ItemRenderer {
    public static final ResourceLocation MISSING = ResourceLocation.fromNamespaceAndPath("minecraft", "missingno");
    private final Map<ResourceLocation, Model> models = new HashMap<>();

    /** builtin: the chain reaches builtin/entity; display: the first "display" object found, or null. */
    record Model(boolean builtin, JsonObject display) {
    }

    public void renderStatic(ItemStack stack, ItemDisplayContext context, int light, int overlay, PoseStack poseStack,
                             MultiBufferSource buffers) {
        if (stack.isEmpty()) {
            return;
        }
        Model model = models.computeIfAbsent(BuiltInRegistries.ITEM.m_7981_(stack.m_41720_()), ItemRenderer::load);
        boolean left = context == ItemDisplayContext.FIRST_PERSON_LEFT_HAND || context == ItemDisplayContext.THIRD_PERSON_LEFT_HAND;
        poseStack.m_85836_();
        JsonObject t = model.display == null ? null : model.display.getAsJsonObject(displayKey(context));
        if (t != null) {
            // The values are used as read, whereas Minecraft clamps translation to 5 blocks and
            // scale to 4 on each axis.
            float[] tr = vec(t, "translation", 0.0F), rot = vec(t, "rotation", 0.0F), sc = vec(t, "scale", 1.0F);
            float s = left ? -1.0F : 1.0F;
            poseStack.m_252880_(s * tr[0] / 16.0F, tr[1] / 16.0F, tr[2] / 16.0F);
            float r = (float) Math.PI / 180.0F;
            poseStack.m_252781_(new Quaternionf().rotationXYZ(rot[0] * r, s * rot[1] * r, s * rot[2] * r));
            poseStack.m_85841_(sc[0], sc[1], sc[2]);
        }
        poseStack.m_252880_(-0.5F, -0.5F, -0.5F);
        if (model.builtin) {
            IClientItemExtensions.of(stack).getCustomRenderer().m_108829_(stack, context, poseStack, buffers, light, overlay);
        } else {
            ModelPart.box(poseStack.m_85850_(), buffers.m_6299_(RenderType.m_110458_(MISSING)), 0.0F, 0.0F, 0.0F,
                    1.0F, 1.0F, 1.0F, ModelPart.fullUv(), light, overlay);
        }
        poseStack.m_85849_();
    }

    private static String displayKey(ItemDisplayContext context) {
        return context.name().toLowerCase().replace("third_person_", "thirdperson_")
                .replace("first_person_", "firstperson_").replace("_hand", "hand");
    }

    private static float[] vec(JsonObject o, String key, float dflt) {
        JsonArray a = o.getAsJsonArray(key);
        return a == null ? new float[]{dflt, dflt, dflt}
                : new float[]{a.get(0).getAsFloat(), a.get(1).getAsFloat(), a.get(2).getAsFloat()};
    }

    private static Model load(ResourceLocation itemId) {
        JsonObject display = null;
        String path = "assets/" + itemId.m_135827_() + "/models/item/" + itemId.m_135815_() + ".json";
        for (int depth = 0; depth < 16; depth++) {
            JsonObject json = readJson(path);
            if (json == null) {
                if (depth == 0) {
                    System.err.println("[WARN] Unable to load model: '" + itemId + "#inventory' referenced from: "
                            + itemId + "#inventory: java.io.FileNotFoundException: " + path);
                }
                return new Model(false, display);
            }
            // The nearest model's whole display object is kept, whereas Minecraft falls back to a
            // parent's transform for each context that the child model leaves out.
            if (display == null && json.has("display")) {
                display = json.getAsJsonObject("display");
            }
            if (!json.has("parent")) {
                break;
            }
            String parent = json.get("parent").getAsString();
            String ns = parent.contains(":") ? parent.substring(0, parent.indexOf(':')) : "minecraft";
            String p = parent.substring(parent.indexOf(':') + 1);
            if (ns.equals("minecraft") && p.equals("builtin/entity")) {
                return new Model(true, display);
            }
            path = "assets/" + ns + "/models/" + p + ".json";
        }
        return new Model(false, display);
    }

    private static JsonObject readJson(String path) {
        try (InputStream in = ItemRenderer.class.getClassLoader().getResourceAsStream(path)) {
            return in == null ? null : JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (java.io.IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
    }
}
