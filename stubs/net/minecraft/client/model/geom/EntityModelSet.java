// Plain stand-in for Minecraft's EntityModelSet (net.minecraft.client.model.geom), written from the mod's calls.
package net.minecraft.client.model.geom;

/** Handed to item renderers; the mod bakes no model layers of its own. */
public class EntityModelSet {
}
