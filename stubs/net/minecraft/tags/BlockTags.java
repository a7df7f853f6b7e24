// Plain stand-in for Minecraft's BlockTags (net.minecraft.tags), written from the mod's calls.
package net.minecraft.tags;

import net.minecraft.world.level.block.Block;

public final class BlockTags {
    private BlockTags() {}

    /**
     * These keys carry only a location with no registry, unlike Minecraft's TagKey, so same-named
     * keys of different registries compare equal here.
     */
    public static final TagKey<Block> f_13029_ = TagKey.of("minecraft", "sand");
    public static final TagKey<Block> f_13035_ = TagKey.of("minecraft", "leaves");
    public static final TagKey<Block> f_13038_ = TagKey.of("minecraft", "beds");
    public static final TagKey<Block> f_13039_ = TagKey.of("minecraft", "fences");
    public static final TagKey<Block> f_13041_ = TagKey.of("minecraft", "flowers");
    public static final TagKey<Block> f_13073_ = TagKey.of("minecraft", "crops");
    public static final TagKey<Block> f_13077_ = TagKey.of("minecraft", "nylium");
    public static final TagKey<Block> f_13078_ = TagKey.of("minecraft", "wart_blocks");
    public static final TagKey<Block> f_13089_ = TagKey.of("minecraft", "wool");
    public static final TagKey<Block> f_13090_ = TagKey.of("minecraft", "planks");
    public static final TagKey<Block> f_13103_ = TagKey.of("minecraft", "doors");
    public static final TagKey<Block> f_13104_ = TagKey.of("minecraft", "saplings");
    public static final TagKey<Block> f_13106_ = TagKey.of("minecraft", "logs");
    public static final TagKey<Block> f_144274_ = TagKey.of("minecraft", "dirt");
    public static final TagKey<Block> f_278411_ = TagKey.of("minecraft", "replaceable_by_trees");
}
