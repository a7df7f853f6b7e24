// Plain stand-in for Minecraft's CreativeModeTab (net.minecraft.world.item), written from the mod's calls.
package net.minecraft.world.item;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraftforge.event.BuildCreativeModeTabContentsEvent;
import net.minecraftforge.fml.ModLoader;

public class CreativeModeTab {
    private final Component displayName;
    private final Supplier<ItemStack> iconGenerator;
    private final DisplayItemsGenerator displayItemsGenerator;
    private final List<ItemStack> displayItems = new ArrayList<>();

    private CreativeModeTab(Component displayName, Supplier<ItemStack> iconGenerator, DisplayItemsGenerator generator) {
        this.displayName = displayName;
        this.iconGenerator = iconGenerator;
        this.displayItemsGenerator = generator;
    }

    public static Builder builder() {
        return new Builder();
    }

    public List<ItemStack> getDisplayItems() {
        // A copy is returned; Forge's tab hands back its own collection.
        return List.copyOf(displayItems);
    }

    /** Host: the tab's own display items, then Forge's BuildCreativeModeTabContentsEvent on the mod buses. */
    public void buildContents() {
        displayItems.clear();
        // Entries go into a plain list keeping duplicates and any count; Minecraft throws on a
        // repeated stack or a count other than 1.
        displayItemsGenerator.accept(new ItemDisplayParameters(), displayItems::add);
        ResourceKey<CreativeModeTab> key = ResourceKey.create(Registries.f_279569_, BuiltInRegistries.CREATIVE_MODE_TAB.m_7981_(this));
        ModLoader.get().postEvent(new BuildCreativeModeTabContentsEvent(this, key));
    }

    /** Host: an entry added by the contents event. */
    public void addDisplayItem(ItemStack stack) {
        displayItems.add(stack);
    }

    public record ItemDisplayParameters() {
    }

    @FunctionalInterface
    public interface DisplayItemsGenerator {
        void accept(ItemDisplayParameters parameters, Output output);
    }

    @FunctionalInterface
    public interface Output {
        void accept(ItemStack stack);

        /** accept */
        default void m_246326_(Item item) {
            accept(new ItemStack(item));
        }
    }

    public static class Builder {
        private Component displayName = Component.m_237113_("");
        private Supplier<ItemStack> iconGenerator = () -> ItemStack.EMPTY;
        private DisplayItemsGenerator displayItemsGenerator = (parameters, output) -> {
        };

        /** title */
        public Builder m_257941_(Component title) {
            this.displayName = title;
            return this;
        }

        /** icon */
        public Builder m_257737_(Supplier<ItemStack> icon) {
            this.iconGenerator = icon;
            return this;
        }

        /** displayItems */
        public Builder m_257501_(DisplayItemsGenerator generator) {
            this.displayItemsGenerator = generator;
            return this;
        }

        /** build */
        public CreativeModeTab m_257652_() {
            return new CreativeModeTab(displayName, iconGenerator, displayItemsGenerator);
        }
    }
}
