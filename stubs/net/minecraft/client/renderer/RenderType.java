// Plain stand-in for Minecraft's RenderType (net.minecraft.client.renderer), written from the mod's calls.
package net.minecraft.client.renderer;

import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.resources.ResourceLocation;

/** A named way of drawing, with its texture (null when it has none). One instance per name and texture. */
public final class RenderType {
    private static final Map<String, RenderType> TYPES = new ConcurrentHashMap<>();
    /** Host: textures a render type named that the classpath does not hold. */
    public static final Set<ResourceLocation> MISSING_TEXTURES = new LinkedHashSet<>();
    private final String name;
    private final ResourceLocation texture;

    private RenderType(String name, ResourceLocation texture) {
        this.name = name;
        this.texture = texture;
    }

    private static RenderType of(String name, ResourceLocation texture) {
        return TYPES.computeIfAbsent(texture == null ? name : name + "[" + texture + "]", k -> {
            if (texture != null && RenderType.class.getClassLoader().getResource(
                    "assets/" + texture.m_135827_() + "/" + texture.m_135815_()) == null) {
                synchronized (MISSING_TEXTURES) {
                    if (MISSING_TEXTURES.add(texture)) {
                        System.err.println("[WARN] Failed to load texture: " + texture);
                    }
                }
            }
            return new RenderType(name, texture);
        });
    }

    public static RenderType m_110458_(ResourceLocation texture) {
        return of("entity_cutout_no_cull", texture);
    }

    public static RenderType m_110473_(ResourceLocation texture) {
        return of("entity_translucent", texture);
    }

    public static RenderType m_173239_() {
        return of("end_portal", ResourceLocation.fromNamespaceAndPath("minecraft", "textures/entity/end_portal.png"));
    }

    public static RenderType m_286086_() {
        return of("gui_overlay", null);
    }

    public static RenderType gui() {
        return of("gui", null);
    }

    /** Blocks drawn from the block atlas (the atlas is stitched at run time, not a file). */
    public static RenderType solid() {
        return of("solid", null);
    }

    public String name() {
        return name;
    }

    public ResourceLocation texture() {
        return texture;
    }

    @Override
    public String toString() {
        return texture == null ? name : name + "[" + texture + "]";
    }
}
