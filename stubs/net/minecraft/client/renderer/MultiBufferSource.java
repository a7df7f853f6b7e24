// Plain stand-in for Minecraft's MultiBufferSource (net.minecraft.client.renderer), written from the mod's calls.
package net.minecraft.client.renderer;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.mojang.blaze3d.vertex.VertexConsumer;

public interface MultiBufferSource {
    VertexConsumer m_6299_(RenderType renderType);

    /** One finished vertex, as the GPU would get it: transformed position, colour, uv, overlay, light, normal. */
    record Vertex(float x, float y, float z, int r, int g, int b, int a, float u, float v, int overlay, int light,
                  float nx, float ny, float nz) {
    }

    /** Records instead of drawing: vertices built per render type are "drawn" (kept) when their batch ends. */
    class BufferSource implements MultiBufferSource {
        private final Map<RenderType, Builder> building = new LinkedHashMap<>();
        private final Map<RenderType, List<Vertex>> drawn = new LinkedHashMap<>();

        @Override
        public VertexConsumer m_6299_(RenderType renderType) {
            // Each render type keeps its own builder until its batch is ended, whereas Minecraft's
            // BufferSource shares one fallback builder and ends the previous type's batch when a
            // different non-fixed render type is asked for.
            return building.computeIfAbsent(renderType, t -> new Builder());
        }

        public void m_109912_(RenderType renderType) {
            Builder b = building.remove(renderType);
            if (b != null) {
                if (b.open) {
                    throw new IllegalStateException("Vertex not ended in " + renderType);
                }
                drawn.computeIfAbsent(renderType, t -> new ArrayList<>()).addAll(b.vertices);
            }
        }

        public void endBatch() {
            for (RenderType t : new ArrayList<>(building.keySet())) {
                m_109912_(t);
            }
        }

        /** Host: what was drawn since the last call, per render type. */
        public Map<RenderType, List<Vertex>> takeDrawn() {
            Map<RenderType, List<Vertex>> out = new LinkedHashMap<>(drawn);
            drawn.clear();
            return out;
        }
    }

    final class Builder implements VertexConsumer {
        final List<Vertex> vertices = new ArrayList<>();
        boolean open;
        private float x, y, z, u, v, nx, ny, nz;
        private int r, g, b, a, overlay, light;

        @Override
        public VertexConsumer vertex(double x, double y, double z) {
            if (open) {
                throw new IllegalStateException("Vertex not ended");
            }
            open = true;
            this.x = (float) x;
            this.y = (float) y;
            this.z = (float) z;
            r = g = b = a = 255;
            u = v = nx = ny = nz = 0.0F;
            overlay = light = 0;
            return this;
        }

        @Override
        public VertexConsumer m_6122_(int r, int g, int b, int a) {
            this.r = r;
            this.g = g;
            this.b = b;
            this.a = a;
            return this;
        }

        @Override
        public VertexConsumer m_7421_(float u, float v) {
            this.u = u;
            this.v = v;
            return this;
        }

        @Override
        public VertexConsumer overlayCoords(int u, int v) {
            overlay = u | v << 16;
            return this;
        }

        @Override
        public VertexConsumer uv2(int u, int v) {
            light = u | v << 16;
            return this;
        }

        @Override
        public VertexConsumer normal(float x, float y, float z) {
            nx = x;
            ny = y;
            nz = z;
            return this;
        }

        @Override
        public void m_5752_() {
            if (!open) {
                throw new IllegalStateException("No vertex to end");
            }
            open = false;
            vertices.add(new Vertex(x, y, z, r, g, b, a, u, v, overlay, light, nx, ny, nz));
        }
    }
}
