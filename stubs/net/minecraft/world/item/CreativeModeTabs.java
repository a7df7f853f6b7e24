// Plain stand-in for Minecraft's CreativeModeTabs (net.minecraft.world.item), written from the mod's calls.
package net.minecraft.world.item;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

/** The vanilla tabs the mod names (their vanilla items are not part of the stand-in). */
public class CreativeModeTabs {
    /** COMBAT */
    public static final ResourceKey<CreativeModeTab> f_256797_ = register("combat");
    /** TOOLS_AND_UTILITIES */
    public static final ResourceKey<CreativeModeTab> f_256869_ = register("tools_and_utilities");

    private static ResourceKey<CreativeModeTab> register(String name) {
        ResourceLocation id = ResourceLocation.fromNamespaceAndPath("minecraft", name);
        BuiltInRegistries.CREATIVE_MODE_TAB.register(id, CreativeModeTab.builder()
                .m_257941_(Component.m_237115_("itemGroup." + name)).m_257652_());
        return ResourceKey.create(Registries.f_279569_, id);
    }
}
