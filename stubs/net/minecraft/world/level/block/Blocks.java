// Plain stand-in for Minecraft's Blocks (net.minecraft.world.level.block), written from the mod's calls.
package net.minecraft.world.level.block;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.piston.MovingPistonBlock;
import net.minecraft.world.level.block.piston.PistonBaseBlock;
import net.minecraft.world.level.block.piston.PistonHeadBlock;
import net.minecraftforge.common.Tags;

/**
 * Every block the mod names, with the destroy speed, collision, survival rule, block entity and tags of the real
 * block; the plain-named ones (stone, sand, water, chest, a door, a bed, tall grass, piston parts) are the
 * host's, for terrain and multi-part blocks.
 */
public final class Blocks {
    private Blocks() {}

    private static final TagKey<Block> REPLACEABLE_BY_TREES = BlockTags.f_278411_;

    public static final Block f_50016_ = reg("air", new Block(0, 0, Block.AIR));
    /**
     * Lava and water are plain Blocks with the FLUID flag here, with no level property, where
     * Minecraft uses liquid blocks that carry one.
     */
    public static final Block f_49991_ = reg("lava", new Block(100, 0, Block.FLUID));
    public static final Block WATER = reg("water", new Block(100, 0, Block.FLUID));
    public static final Block f_49994_ = reg("gravel", new FallingBlock(0.6F, 1, 0));
    public static final Block SAND = reg("sand", new FallingBlock(0.5F, 1, 0, BlockTags.f_13029_));
    public static final Block f_50260_ = reg("dragon_egg", new FallingBlock(3, 1, Block.THIN));
    public static final Block f_50135_ = reg("soul_sand", new Block(0.5F, 0.875, 0));
    public static final Block f_50093_ = reg("farmland", new Block(0.6F, 0.9375, 0));
    public static final Block f_152481_ = reg("dirt_path", new Block(0.65F, 0.9375, 0));
    public static final Block f_50142_ = reg("nether_portal", new Block(-1, 0, 0));
    public static final Block f_50257_ = reg("end_portal", new Block(-1, 0, Block.ENTITY));
    public static final Block f_50258_ = reg("end_portal_frame", new Block(-1, 0.8125, 0));
    public static final Block f_50446_ = reg("end_gateway", new Block(-1, 0, Block.ENTITY));
    public static final Block f_50272_ = reg("command_block", new Block(-1, 1, Block.ENTITY));
    public static final Block f_50447_ = reg("repeating_command_block", new Block(-1, 1, Block.ENTITY));
    public static final Block f_50448_ = reg("chain_command_block", new Block(-1, 1, Block.ENTITY));
    public static final Block f_50677_ = reg("structure_block", new Block(-1, 1, Block.ENTITY));
    public static final Block f_50678_ = reg("jigsaw", new Block(-1, 1, Block.ENTITY));
    public static final Block f_50085_ = reg("spawner", new Block(5, 1, Block.ENTITY));
    /**
     * This chest, the campfires and the sculk blocks are plain Blocks with no state properties,
     * where Minecraft's have properties such as facing, lit or waterlogged.
     */
    public static final Block CHEST = reg("chest", new Block(2.5F, 0.875, Block.ENTITY | Block.THIN));
    public static final Block f_220857_ = reg("sculk_catalyst", new Block(3, 1, Block.ENTITY));
    public static final Block f_152500_ = reg("sculk_sensor", new Block(1.5F, 0.5, Block.ENTITY));
    public static final Block f_50683_ = reg("campfire", new Block(2, 0.4375, Block.ENTITY));
    public static final Block f_50684_ = reg("soul_campfire", new Block(2, 0.4375, Block.ENTITY));
    public static final Block f_50036_ = reg("dead_bush", new Block(0, 0, Block.PLANT, REPLACEABLE_BY_TREES));
    public static final Block f_50070_ = reg("wither_rose", new Block(0, 0, Block.PLANT, BlockTags.f_13041_));
    public static final Block f_50654_ = reg("crimson_roots", new Block(0, 0, Block.PLANT, REPLACEABLE_BY_TREES));
    public static final Block f_50693_ = reg("warped_roots", new Block(0, 0, Block.PLANT, REPLACEABLE_BY_TREES));
    public static final Block f_50694_ = reg("nether_sprouts", new Block(0, 0, Block.PLANT, REPLACEABLE_BY_TREES));
    public static final Block f_50700_ = reg("crimson_fungus", new Block(0, 0, Block.PLANT));
    public static final Block f_50691_ = reg("warped_fungus", new Block(0, 0, Block.PLANT));
    public static final Block f_50685_ = reg("sweet_berry_bush", new Block(0, 0, Block.PLANT));
    public static final Block f_152541_ = reg("azalea", new Block(0, 1, Block.PLANT | Block.THIN, BlockTags.f_13104_));
    public static final Block f_152542_ = reg("flowering_azalea", new Block(0, 1, Block.PLANT | Block.THIN, BlockTags.f_13104_, BlockTags.f_13041_));
    public static final Block f_152543_ = reg("moss_carpet", new Block(0.1F, 0.0625, Block.PLANT));
    /**
     * One snow layer, fixed at collision 0; Minecraft's snow has a layers property and its
     * collision grows with it.
     */
    public static final Block f_50125_ = reg("snow", new Block(0.1F, 0, Block.PLANT));
    public static final Block f_50033_ = reg("cobweb", new Block(4, 0, 0));
    public static final Block f_50083_ = reg("fire", new Block(0, 0, Block.PLANT));
    public static final Block f_50084_ = reg("soul_fire", new Block(0, 0, Block.PLANT));
    public static final Block f_50128_ = reg("cactus", new Block(0.4F, 0.9375, Block.PLANT | Block.THIN));
    /**
     * Powder snow never collides here, whereas in Minecraft its collision depends on the entity,
     * for example one wearing leather boots can stand on it.
     */
    public static final Block f_152499_ = reg("powder_snow", new Block(0.25F, 0, 0));
    public static final Block f_152588_ = reg("pointed_dripstone", new Block(1.5F, 1, Block.THIN));
    public static final Block f_50489_ = reg("end_rod", new Block(0, 1, Block.THIN));
    public static final Block f_50490_ = reg("chorus_plant", new Block(0.4F, 1, Block.THIN));
    public static final Block f_50491_ = reg("chorus_flower", new Block(0.4F, 1, Block.THIN, BlockTags.f_13041_));
    public static final Block OAK_DOOR = reg("oak_door", new DoorBlock(3, 1, Block.THIN, BlockTags.f_13103_));
    public static final Block RED_BED = reg("red_bed", new BedBlock(0.2F, 0.5625, Block.ENTITY, BlockTags.f_13038_));
    public static final Block TALL_GRASS = reg("tall_grass", new DoublePlantBlock(0, 0, Block.PLANT, REPLACEABLE_BY_TREES));
    public static final Block PISTON = reg("piston", new PistonBaseBlock(1.5F, 1, 0));
    public static final Block PISTON_HEAD = reg("piston_head", new PistonHeadBlock(1.5F, 1, Block.THIN));
    public static final Block MOVING_PISTON = reg("moving_piston", new MovingPistonBlock(-1, 0, Block.ENTITY));
    public static final Block f_152598_ = full("raw_iron_block", 5);
    public static final Block f_152599_ = full("raw_copper_block", 5);
    public static final Block f_152600_ = full("raw_gold_block", 5);
    public static final Block f_49995_ = full("gold_ore", 3, Tags.Blocks.ORES);
    public static final Block f_49998_ = full("nether_gold_ore", 3, Tags.Blocks.ORES);
    public static final Block f_50089_ = full("diamond_ore", 3, Tags.Blocks.ORES);
    public static final Block f_50264_ = full("emerald_ore", 3, Tags.Blocks.ORES);
    public static final Block f_50331_ = full("nether_quartz_ore", 3, Tags.Blocks.ORES);
    public static final Block f_152474_ = full("deepslate_diamond_ore", 4.5F, Tags.Blocks.ORES);
    public static final Block f_50000_ = full("spruce_log", 2, BlockTags.f_13106_);
    public static final Block f_50002_ = full("jungle_log", 2, BlockTags.f_13106_);
    public static final Block f_50003_ = full("acacia_log", 2, BlockTags.f_13106_);
    public static final Block f_50695_ = full("crimson_stem", 2, BlockTags.f_13106_);
    public static final Block f_50686_ = full("warped_stem", 2, BlockTags.f_13106_);
    public static final Block f_50051_ = full("spruce_leaves", 0.2F, BlockTags.f_13035_, REPLACEABLE_BY_TREES);
    public static final Block f_152470_ = full("azalea_leaves", 0.2F, BlockTags.f_13035_, REPLACEABLE_BY_TREES);
    public static final Block f_152471_ = full("flowering_azalea_leaves", 0.2F, BlockTags.f_13035_, REPLACEABLE_BY_TREES, BlockTags.f_13041_);
    public static final Block f_50079_ = full("mossy_cobblestone", 2);
    public static final Block f_50080_ = full("obsidian", 50);
    public static final Block f_50127_ = full("snow_block", 0.2F);
    public static final Block f_50129_ = full("clay", 0.6F);
    public static final Block f_50134_ = full("netherrack", 0.4F);
    public static final Block f_50136_ = full("soul_soil", 0.5F);
    public static final Block f_50137_ = full("basalt", 1.25F);
    public static final Block f_50138_ = full("polished_basalt", 1.25F);
    public static final Block f_50141_ = full("glowstone", 0.3F);
    public static final Block f_50195_ = full("mycelium", 0.6F, BlockTags.f_144274_);
    public static final Block f_50197_ = full("nether_bricks", 2);
    public static final Block f_50259_ = full("end_stone", 3);
    public static final Block f_50352_ = full("terracotta", 1.25F);
    public static final Block f_50288_ = full("orange_terracotta", 1.25F);
    public static final Block f_50291_ = full("yellow_terracotta", 1.25F);
    public static final Block f_50301_ = full("red_terracotta", 1.25F);
    public static final Block f_50354_ = full("packed_ice", 0.5F);
    public static final Block f_50377_ = full("prismarine", 1.5F);
    public static final Block f_50386_ = full("sea_lantern", 0.3F);
    public static final Block f_50394_ = full("red_sandstone", 0.8F);
    public static final Block f_50440_ = full("grass_block", 0.6F, BlockTags.f_144274_);
    public static final Block f_50441_ = full("purpur_pillar", 1.5F);
    public static final Block f_50443_ = full("end_stone_bricks", 3);
    public static final Block f_50450_ = full("magma_block", 0.5F);
    public static final Block f_50451_ = full("nether_wart_block", 1, BlockTags.f_13078_);
    public static final Block f_50452_ = full("red_nether_bricks", 2);
    public static final Block f_50453_ = full("bone_block", 2);
    public static final Block f_50473_ = full("smooth_red_sandstone", 2);
    public static final Block f_50492_ = full("purpur_block", 1.5F);
    public static final Block f_50568_ = full("blue_ice", 2.8F);
    public static final Block f_50599_ = full("podzol", 0.5F, BlockTags.f_144274_);
    public static final Block f_50699_ = full("crimson_nylium", 0.4F, BlockTags.f_13077_);
    public static final Block f_50690_ = full("warped_nylium", 0.4F, BlockTags.f_13077_);
    public static final Block f_50692_ = full("warped_wart_block", 1, BlockTags.f_13078_);
    public static final Block f_50701_ = full("shroomlight", 1);
    public static final Block f_50706_ = full("gilded_blackstone", 1.5F);
    public static final Block f_50723_ = full("crying_obsidian", 50);
    public static final Block f_50729_ = full("lodestone", 3.5F);
    public static final Block f_50730_ = full("blackstone", 1.5F);
    public static final Block f_50735_ = full("polished_blackstone_bricks", 1.5F);
    public static final Block f_50222_ = full("stone_bricks", 1.5F);
    public static final Block f_50077_ = full("tnt", 0);
    public static final Block f_152490_ = full("amethyst_block", 1.5F);
    public static final Block f_152491_ = full("budding_amethyst", 1.5F);
    public static final Block f_152497_ = full("calcite", 0.75F);
    public static final Block f_152537_ = full("dripstone_block", 1.5F);
    public static final Block f_152544_ = full("moss_block", 0.1F, BlockTags.f_144274_);
    public static final Block f_152549_ = full("rooted_dirt", 0.5F, BlockTags.f_144274_);
    public static final Block f_152550_ = full("deepslate", 3);
    public static final Block f_152555_ = full("polished_deepslate", 3.5F);
    public static final Block f_152559_ = full("deepslate_tiles", 3.5F);
    public static final Block f_152589_ = full("deepslate_bricks", 3.5F);
    public static final Block f_152597_ = full("smooth_basalt", 1.25F);
    public static final Block f_220855_ = full("sculk", 0.2F);
    public static final Block f_220863_ = full("reinforced_deepslate", 55);
    public static final Block f_50724_ = full("respawn_anchor", 50);
    public static final Block f_50752_ = full("bedrock", -1);
    public static final Block f_50375_ = full("barrier", -1);
    public static final Block STONE = full("stone", 1.5F);

    private static <B extends Block> B reg(String name, B block) {
        BuiltInRegistries.BLOCK.register(ResourceLocation.fromNamespaceAndPath("minecraft", name), block);
        return block;
    }

    @SafeVarargs
    private static Block full(String name, float destroySpeed, TagKey<Block>... tags) {
        // A full block here has collision height 1 and no flags, and carries only the tags passed,
        // while Minecraft's blocks also sit in further tags such as the mineable ones.
        return reg(name, new Block(destroySpeed, 1, 0, tags));
    }
}
