/*
 * Picks terrain blocks inside a flattened ellipsoid around a rift centre, then refills positions
 * with blocks chosen for a target DimensionTheme and scatters decorations on top.
 * collectSuckableBlocks filters positions through canSuckBlock and orders them by jittered
 * distance. displaceBlocks takes AbsorbedBlockRecord entries, each holding a position and a
 * BlockCategory of the kind classifyBlock returns. It refills them bottom-up, moves records from a
 * pocket above the centre to a ring near the rim, converts part of a surrounding shell, and then
 * decorates over what it placed. Every replacement comes from mapBlockToDimension, which hands off
 * to one table per theme; no state is kept between calls.
 */
package com.galridex.mechanics;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.BlockTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.Container;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.EmptyBlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BedBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.DoorBlock;
import net.minecraft.world.level.block.DoublePlantBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.piston.MovingPistonBlock;
import net.minecraft.world.level.block.piston.PistonBaseBlock;
import net.minecraft.world.level.block.piston.PistonHeadBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraftforge.common.Tags;

/**
 * Absorbs terrain around a rift and rebuilds it with blocks themed after a target dimension.
 */
public final class DimensionalBiomeDisplacer {

    /**
     * Holds only static methods and nested types, so no instance is ever needed.
     */
    private DimensionalBiomeDisplacer() {}

    // -------------------------------------------------------------------------
    // Scored block-position (for absorption sort)
    // -------------------------------------------------------------------------

    private record ScoredBlockPos(BlockPos pos, double score) {}

    // -------------------------------------------------------------------------
    // Block absorption logic
    // -------------------------------------------------------------------------

    /**
     * Returns {@code true} if the block at {@code pos} may be absorbed by the rift.
     */
    public static boolean canSuckBlock(
            BlockGetter level,
            BlockPos pos,
            BlockState state) {

        // Outside the build height.
        if (level.m_151570_(pos))
            return false;

        // Never touch positions outside the world or in unloaded chunks.
        if (level instanceof Level realLevel) {
            // These in-world and loaded checks need a Level. For any other BlockGetter, only the
            // m_151570_ test above guards the position, and the later checks read straight from
            // the getter.
            if (!realLevel.m_46739_(pos) || !realLevel.m_46749_(pos))
                return false;
        }

        // Skip air and fluids.
        if (state.m_60795_() || !state.m_60819_().m_76178_())
            return false;

        // Skip multi-part blocks and piston parts.
        Block blk = state.m_60734_();
        // Each of these block types is rejected whatever its state; a piston base is handled
        // separately below and rejected only conditionally.
        if (blk instanceof DoorBlock ||
            blk instanceof BedBlock ||
            blk instanceof DoublePlantBlock ||
            blk instanceof PistonHeadBlock ||
            blk instanceof MovingPistonBlock)
            return false;
        // A piston base is rejected only when its state has BlockStateProperties.f_61432_ and that
        // value is true; the m_61138_ test guards the m_61143_ read of the same property.
        if (blk instanceof PistonBaseBlock &&
            state.m_61138_(BlockStateProperties.f_61432_) &&
            state.m_61143_(BlockStateProperties.f_61432_))
            return false;

        // Protected blocks, tags and states.
        if (state.m_60713_(Blocks.f_50752_) ||
            state.m_60713_(Blocks.f_50375_) ||
            state.m_60713_(Blocks.f_50257_) ||
            state.m_60713_(Blocks.f_50258_) ||
            state.m_60713_(Blocks.f_50142_) ||
            state.m_60713_(Blocks.f_50446_) ||
            state.m_60713_(Blocks.f_50272_) ||
            state.m_60713_(Blocks.f_50448_) ||
            state.m_60713_(Blocks.f_50447_) ||
            state.m_60713_(Blocks.f_50677_) ||
            state.m_60713_(Blocks.f_50678_) ||
            state.m_60713_(Blocks.f_50085_) ||
            state.m_60713_(Blocks.f_220863_) ||
            state.m_60713_(Blocks.f_50260_) ||
            state.m_60713_(Blocks.f_50729_) ||
            state.m_60713_(Blocks.f_50724_) ||
            state.m_204336_(BlockTags.f_13103_) ||
            state.m_204336_(BlockTags.f_13038_) ||
            state.m_61138_(BlockStateProperties.f_61401_) ||
            state.m_61138_(BlockStateProperties.f_61391_))
            return false;

        // The destroy speed must lie within 0.0 to 55.0 inclusive: 50.0 passes, while 60.0 and any
        // negative value are rejected.
        float destroySpeed = state.m_60800_(level, pos);
        if (destroySpeed < 0.0F || destroySpeed > 55.0F)
            return false;

        // Blocks with a block entity are skipped.
        if (state.m_155947_()) return false;

        // Skip anything that has a block entity at this position, containers included.
        BlockEntity blockEntity = level.m_7702_(pos);
        // Any non-null block entity stored at pos rejects the position, so the result depends on
        // world content, not only on the state argument.
        if (blockEntity instanceof Container || blockEntity != null) return false;

        // Reaching here means every rule passed. The same test picks what collectSuckableBlocks
        // gathers, which occupied cells canOverwriteAt lets the refill replace, and which shell
        // cells displaceBlocks converts, so changing it changes all three.
        return true;
    }

    // -------------------------------------------------------------------------
    // Block classification
    // -------------------------------------------------------------------------

    public static BlockCategory classifyBlock(BlockState state) {

        // --- Ores
        if (state.m_204336_(Tags.Blocks.ORES) ||
            state.m_60713_(Blocks.f_50080_) ||
            state.m_60713_(Blocks.f_50723_) ||
            state.m_60713_(Blocks.f_50141_) ||
            state.m_60713_(Blocks.f_152490_) ||
            state.m_60713_(Blocks.f_152491_) ||
            state.m_60713_(Blocks.f_50706_) ||
            state.m_60713_(Blocks.f_152598_) ||
            state.m_60713_(Blocks.f_152600_) ||
            state.m_60713_(Blocks.f_152599_)) {
            // Groups are tested in source order and the first match wins. A state that matches the
            // ore group and also a later tag is classed ORE_CRYSTAL, so reordering these blocks
            // changes results for such overlaps.
            return BlockCategory.ORE_CRYSTAL;
        }

        // --- Wood / Stems
        if (state.m_204336_(BlockTags.f_13106_) ||
            state.m_204336_(BlockTags.f_13090_) ||
            state.m_204336_(BlockTags.f_13039_) ||
            state.m_60713_(Blocks.f_50453_) ||
            state.m_60713_(Blocks.f_50441_) ||
            state.m_60713_(Blocks.f_50137_) ||
            state.m_60713_(Blocks.f_50138_)) {
            return BlockCategory.WOOD_STEM;
        }

        // --- Foliage / Nether Wart
        if (state.m_204336_(BlockTags.f_13035_) ||
            state.m_204336_(BlockTags.f_13078_) ||
            state.m_60713_(Blocks.f_50701_) ||
            state.m_60713_(Blocks.f_50490_) ||
            state.m_60713_(Blocks.f_50491_) ||
            state.m_204336_(BlockTags.f_13089_)) {
            return BlockCategory.FOLIAGE_WART;
        }

        // --- Sand / Soul
        if (state.m_204336_(BlockTags.f_13029_) ||
            state.m_60713_(Blocks.f_49994_) ||
            state.m_60713_(Blocks.f_50129_) ||
            state.m_60713_(Blocks.f_50135_) ||
            state.m_60713_(Blocks.f_50136_)) {
            return BlockCategory.SAND_SOUL;
        }

        // --- Surface soil
        if (state.m_60713_(Blocks.f_50440_) ||
            state.m_60713_(Blocks.f_50599_) ||
            state.m_60713_(Blocks.f_50195_) ||
            state.m_60713_(Blocks.f_152481_) ||
            state.m_60713_(Blocks.f_50093_) ||
            state.m_204336_(BlockTags.f_144274_) ||
            state.m_204336_(BlockTags.f_13077_) ||
            state.m_60713_(Blocks.f_152544_) ||
            state.m_60713_(Blocks.f_220855_)) {
            return BlockCategory.SURFACE_SOIL;
        }

        // --- Decorative plants
        if (state.m_204336_(BlockTags.f_13041_) ||
            state.m_204336_(BlockTags.f_278411_) ||
            state.m_204336_(BlockTags.f_13104_) ||
            state.m_204336_(BlockTags.f_13073_)) {
            // A state that gets past this point matched none of the explicit lists or tags.
            return BlockCategory.DECORATION_PLANT;
        }

        // --- Default: stone & terrain
        // Fallback is determined by collision to separate decor-like and structural blocks.
        boolean hasNoCollision;
        // Collision is taken against EmptyBlockGetter at BlockPos.f_121853_, so the answer depends
        // on the state alone and not on neighbours. If that lookup throws, the negated m_280555_
        // result is used instead.
        try {
            hasNoCollision = state.m_60812_(EmptyBlockGetter.INSTANCE, BlockPos.f_121853_).m_83281_();
        } catch (Exception ignored) {
            hasNoCollision = !state.m_280555_();
        }

        // States with no collision join DECORATION_PLANT. displaceBlocks then leaves them out of
        // its solid set and requires their replacement to pass m_60710_ at the target.
        if (hasNoCollision) {
            return BlockCategory.DECORATION_PLANT;
        }

        // Every remaining state, including unrecognised solid blocks, falls to STONE_TERRAIN.
        return BlockCategory.STONE_TERRAIN;
    }

    /**
     * Collects absorbable blocks inside a vertically flattened ellipsoid around {@code center}.
     *
     * <p>Blocks are ranked by their squared distance to the centre plus a small random
     * jitter, so the absorption order has a slightly ragged edge.
     *
     * @param center rift centre
     * @param level  server world
     * @param radius nominal horizontal radius
     * @param random jitter source
     * @return list of block positions sorted by absorption priority
     */

    public static List<BlockPos> collectSuckableBlocks(
            ServerLevel level, BlockPos center, double radius, RandomSource random) {

        List<ScoredBlockPos> candidates = new ArrayList<>();
        // The loop cube spans r = ceil(radius) each way. For radius 4.3, r is 5, so 11 offsets per
        // axis are tried and the ellipsoid test trims the corners.
        int r = (int) Math.ceil(radius);
        int cx = center.m_123341_(), cy = center.m_123342_(), cz = center.m_123343_();
        BlockPos.MutableBlockPos mutable = new BlockPos.MutableBlockPos();

        for (int dx = -r; dx <= r; dx++) {
            for (int dy = -r; dy <= r; dy++) {
                for (int dz = -r; dz <= r; dz++) {
                    // Ellipsoid whose vertical semi-axis is 0.85 of the radius
                    double normDistSq = dx * dx / (radius * radius)
                            + dy * dy / (radius * 0.85 * (radius * 0.85))
                            + dz * dz / (radius * radius);
                    // Worked case for radius 4: the vertical semi-axis is 3.4. dy = 4 gives 16 /
                    // 11.56 ≈ 1.38, so it is excluded even on the axis. dy = 3 gives about 0.78,
                    // leaving room only for dx² + dz² up to about 3.5, for example (1, 1).
                    if (normDistSq > 1.0) continue;

                    mutable.m_122178_(cx + dx, cy + dy, cz + dz);
                    // The in-world and loaded checks run before m_8055_, so no state is read for
                    // positions that fail them.
                    if (!level.m_46739_(mutable) || !level.m_46749_(mutable)) continue;
                    BlockState state = level.m_8055_(mutable);
                    if (!canSuckBlock(level, mutable, state)) continue;

                    // Priority score: squared distance + small random jitter
                    double score = mutable.m_123331_(center) + (random.m_188500_() - 0.5) * 1.5;
                    // mutable is reset on every iteration, so the entry stores the m_7949_ result.
                    // Storing mutable itself would leave every entry holding the same object.
                    candidates.add(new ScoredBlockPos(mutable.m_7949_(), score));
                }
            }
        }

        // Sort ascending by score (closest to centre first)
        candidates.sort(Comparator.comparingDouble(ScoredBlockPos::score));

        // The jitter lies in [-0.75, 0.75), so two positions whose base scores differ by less than
        // 1.5 can come out in either order. List.sort is stable, so exact ties keep loop order.
        // The result is empty when nothing inside the ellipsoid passes canSuckBlock.
        List<BlockPos> result = new ArrayList<>(candidates.size());
        for (ScoredBlockPos c : candidates) {
            result.add(c.pos());
        }
        return result;
    }

    // -------------------------------------------------------------------------
    // Displacement (re-terraforming)
    // -------------------------------------------------------------------------

    /**
     * Repopulates the vacated crater with blocks derived from the recorded originals,
     * mapped into the target {@link DimensionTheme}.
     *
     * <p>A small surface-decoration pass runs after to place surface-feature blocks.
     *
     * @param level           server world
     * @param riftCenter      rift centre
     * @param theme           target dimension theme for block replacement
     * @param absorbedBlocks  records of the absorbed blocks
     * @param radius          radius used for the rim placement and the surrounding shell
     * @param random          RNG
     * @return                number of blocks placed, decorations not counted
     */

    public static int displaceBlocks(
            ServerLevel level,
            BlockPos riftCenter,
            DimensionTheme theme,
            List<AbsorbedBlockRecord> absorbedBlocks,
            double radius,
            RandomSource random) {

        // Holds every cell this call fills. The rim search and shell pass use it to skip cells
        // already filled, and the decoration pass only looks above these cells.
        Set<BlockPos> placedPositions = new HashSet<>();
        // Pocket records wait here until the main pass ends, so the rim search runs against
        // refilled terrain and the filled-cell set.
        List<AbsorbedBlockRecord> deferredCoreRecords = new ArrayList<>();
        int placedCount = 0;

        // Place displaced blocks from bottom to top so terrain-adjacent fills are stable.
        List<AbsorbedBlockRecord> sortedRecords = new ArrayList<>(absorbedBlocks);
        // Sorting a copy leaves the caller's list untouched; records at equal height keep their
        // given order because the sort is stable.
        sortedRecords.sort(Comparator.comparingInt(r -> r.pos().m_123342_()));

        // Records are refilled upward, so the cell above a record has not been refilled yet when
        // that record is handled. This set of non-plant absorbed positions stands in for what will
        // land there; without it, nearly every block would be mapped as a top surface. Plant
        // records are excluded, so a block under a former plant still counts as surface.
        Set<BlockPos> solidAbsorbedPositions = new HashSet<>(sortedRecords.size());
        for (AbsorbedBlockRecord rec : sortedRecords) {
            if (rec.category() != BlockCategory.DECORATION_PLANT) {
                solidAbsorbedPositions.add(rec.pos());
            }
        }

        for (AbsorbedBlockRecord record : sortedRecords) {
            BlockPos pos = record.pos();
            // Squared horizontal offset from the centre, ignoring height: an offset of (2, 1)
            // gives 5.
            double horizontalDistSq =
                    (pos.m_123341_() - riftCenter.m_123341_()) * (pos.m_123341_() - riftCenter.m_123341_()) +
                    (pos.m_123343_() - riftCenter.m_123343_()) * (pos.m_123343_() - riftCenter.m_123343_());

            // Blocks in the small pocket just above the centre are moved to the rim instead.
            boolean nearTopCorePocket = pos.m_123342_() >= riftCenter.m_123342_()
                    && pos.m_123342_() <= riftCenter.m_123342_() + 2
                    && horizontalDistSq <= 4.0;

            // The pocket covers heights from the centre up to two above it and columns with
            // squared offset up to 4. That is 13 columns, such as (2, 0) and (1, 1) but not (2,
            // 1), so at most 39 cells. Their records are refilled near the rim instead of in
            // place.
            if (nearTopCorePocket) {
                deferredCoreRecords.add(record);
                continue;
            }

            // If the cell now holds something that neither satisfies m_60795_ nor passes
            // canSuckBlock, the record is dropped and not counted.
            if (!canOverwriteAt(level, pos)) continue;

            boolean exposedAbove = isExposedAbove(level, pos, solidAbsorbedPositions);
            BlockState replacement = mapBlockToDimension(record.category(), theme, exposedAbove, random);

            // When the replacement satisfies m_60795_, nothing is placed. For plant records, the
            // replacement must also pass m_60710_ at the target, which is why the block below must
            // have been refilled first.
            if (replacement.m_60795_()) continue;
            if (record.category() == BlockCategory.DECORATION_PLANT && !replacement.m_60710_(level, pos)) continue;

            level.m_7731_(pos, replacement, 3);
            placedPositions.add(pos);
            placedCount++;
        }

        // For radius 5 the rim radius is round(3.6) = 4. For radius 2 it would be round(1.44) = 1,
        // which is raised to the minimum of 2.
        int rimRadius = Math.max(2, (int) Math.round(radius * 0.72));
        for (AbsorbedBlockRecord coreRecord : deferredCoreRecords) {
            // Each deferred record runs its own search, and the record is dropped if no spot is
            // found. Each filled rim cell goes into placedPositions, so later searches cannot
            // return it again.
            BlockPos rimPos = findRimPlacementPos(level, riftCenter, rimRadius, placedPositions, random);
            if (rimPos == null || !canOverwriteAt(level, rimPos)) continue;

            // Rim cells are always mapped as top surfaces, whatever lies above them.
            BlockState replacement = mapBlockToDimension(coreRecord.category(), theme, true, random);
            if (replacement.m_60795_()) continue;
            if (coreRecord.category() == BlockCategory.DECORATION_PLANT && !replacement.m_60710_(level, rimPos)) continue;

            level.m_7731_(rimPos, replacement, 3);
            placedPositions.add(rimPos);
            placedCount++;
        }

        // Convert a random part of the shell around the carved area.
        int r = (int) Math.ceil(radius) + 1;
        // For radius 4 the cube spans r = 5 and the shell keeps distances from 2.6 to 5.1. This
        // sphere differs from the flattened ellipsoid used for collection, so some inner cells
        // filled earlier are met again and skipped through placedPositions.
        for (int dx = -r; dx <= r; dx++) {
            for (int dy = -r; dy <= r; dy++) {
                for (int dz = -r; dz <= r; dz++) {
                    double dist = Math.sqrt(dx * dx + dy * dy + dz * dz);
                    if (dist < radius * 0.65 || dist > radius + 1.1) continue;
                    // A cell that passes the distance test is kept only when the draw is below
                    // 0.52, and the draw happens before any world read.
                    if (random.m_188501_() >= 0.52f) continue;

                    BlockPos crustPos = riftCenter.m_7918_(dx, dy, dz);
                    if (!level.m_46739_(crustPos) || !level.m_46749_(crustPos)) continue;

                    BlockState currentState = level.m_8055_(crustPos);
                    // Cells filled earlier in this call are skipped, and so is anything
                    // canSuckBlock rejects, including cells where m_60795_ holds. The shell
                    // therefore converts existing blocks and never fills gaps.
                    if (placedPositions.contains(crustPos) || !canSuckBlock(level, crustPos, currentState)) continue;

                    // Unlike the refill, the category here comes from the block currently in
                    // place. Exposure depends only on m_60795_ for the cell above, without the
                    // absorbed-position set.
                    BlockCategory cat = classifyBlock(currentState);
                    boolean exposed = level.m_8055_(crustPos.m_7494_()).m_60795_();
                    BlockState replacement = mapBlockToDimension(cat, theme, exposed, random);

                    if (replacement.m_60795_()) continue;
                    if (cat == BlockCategory.DECORATION_PLANT && !replacement.m_60710_(level, crustPos)) continue;

                    level.m_7731_(crustPos, replacement, 3);
                    placedPositions.add(crustPos);
                    placedCount++;
                }
            }
        }

        // Re-populate surface features on top of placed blocks
        for (BlockPos placedPos : placedPositions) {
            // Iteration follows HashSet order, and the random draws follow that order. Decorations
            // are not added to placedPositions, which also keeps the set unchanged while it is
            // iterated.
            BlockPos abovePos = placedPos.m_7494_();
            if (!level.m_46739_(abovePos) || !level.m_46749_(abovePos)) continue;
            if (!level.m_8055_(abovePos).m_60795_()) continue;
            if (placedPositions.contains(abovePos)) continue;                     // already placed
            if (abovePos.m_123331_(riftCenter) <= 2.25) continue;                 // keep dead-centre air pocket

            BlockState belowState = level.m_8055_(placedPos);
            // The block below is read back from the level and must pass m_60783_ on its UP face.
            if (!belowState.m_60783_(level, placedPos, Direction.UP)) continue;

            // Sparse decoration: roughly a quarter of the eligible surface blocks
            if (random.m_188501_() >= 0.26f) continue;

            BlockState decoration = pickSurfaceDecoration(theme, random);
            // The pick must be non-null, must fail m_60795_ and must pass m_60710_ at its spot;
            // otherwise this position is left bare.
            if (decoration == null || decoration.m_60795_() || !decoration.m_60710_(level, abovePos)) continue;

            level.m_7731_(abovePos, decoration, 3);
        }
        return placedCount;
    }

    /**
     * Shared guard for the main and rim passes. Positions outside the world or in unloaded chunks
     * are refused before any state is read; then m_60795_ or canSuckBlock decides.
     */
    private static boolean canOverwriteAt(ServerLevel level, BlockPos pos) {
        if (!level.m_46739_(pos) || !level.m_46749_(pos)) return false;
        BlockState state = level.m_8055_(pos);
        // Only air or blocks that could themselves be absorbed.
        return state.m_60795_() || canSuckBlock(level, pos, state);
    }

    /**
     * A cell counts as exposed only when the cell above is in the world, is loaded, satisfies
     * m_60795_ now, and is not a solid absorbed position that the upward refill will fill later.
     * An unloaded cell above counts as covered.
     */
    private static boolean isExposedAbove(ServerLevel level, BlockPos pos, Set<BlockPos> solidAbsorbedPositions) {
        BlockPos above = pos.m_7494_();
        if (!level.m_46739_(above) || !level.m_46749_(above)) return false;
        if (!level.m_8055_(above).m_60795_()) return false;
        return !solidAbsorbedPositions.contains(above);
    }

    /**
     * Makes up to 18 random tries around a ring of rimRadius. For rimRadius 4 the distance falls
     * in [3.46, 5.26), leaning outward because the draw is offset by 0.3 rather than 0.5. Each try
     * scans heights from two below the centre to two above, lowest first. It returns the first
     * cell that satisfies m_60795_, is not already filled, and has a block below that does not
     * satisfy m_60795_. If every try fails, it returns null.
     */
    private static BlockPos findRimPlacementPos(ServerLevel level, BlockPos center, int rimRadius,
                                                Set<BlockPos> placedPositions, RandomSource random) {
        for (int attempt = 0; attempt < 18; attempt++) {
            double angle = random.m_188500_() * Math.PI * 2.0;
            double dist = rimRadius + ((random.m_188500_() - 0.3) * 1.8);
            // Rounding puts the offset on whole cells, so close angles can land on a column
            // already rejected, and that column simply fails again.
            int dx = (int) Math.round(Math.cos(angle) * dist);
            int dz = (int) Math.round(Math.sin(angle) * dist);

            for (int dy = -2; dy <= 2; dy++) {
                BlockPos candidate = center.m_7918_(dx, dy, dz);
                BlockPos below = candidate.m_7495_();
                if (!level.m_8055_(candidate).m_60795_()) continue;
                if (placedPositions.contains(candidate)) continue;
                // Small structural support requirement keeps floating debris clusters minimal.
                if (level.m_8055_(below).m_60795_()) continue;
                return candidate;
            }
        }
        return null;
    }

    // -------------------------------------------------------------------------
    // Dimension block-mapping tables
    // -------------------------------------------------------------------------

    /**
     * Maps a {@link BlockCategory} to the appropriate vanilla {@link BlockState} for the
     * target dimension, handling all 8 {@link DimensionTheme} variants and
     * multiple random sub-variants for visual variety.
     *
     * @param category  the category of the original absorbed block
     * @param theme     target dimension theme
     * @param isTopSurface true when the target position has open air above it
     * @param random    RNG for intra-category variant selection
     * @return          the {@link BlockState} to place at the target position
     */

    public static BlockState mapBlockToDimension(BlockCategory category, DimensionTheme theme, boolean isTopSurface, RandomSource random) {
        // This switch expression over an enum has no default, so it must name every DimensionTheme
        // constant. A new theme will not compile until it gets a branch here and in
        // pickSurfaceDecoration.
        return switch (theme) {
            case NETHER_CRIMSON  -> mapCrimsonTheme(category, isTopSurface, random);
            case NETHER_WARPED   -> mapWarpedTheme(category, isTopSurface, random);
            case NETHER_BASALT   -> mapBasaltTheme(category, isTopSurface, random);
            case THE_END         -> mapEndTheme(category, isTopSurface, random);
            case OVERWORLD_LUSH         -> mapOverworldLushTheme(category, isTopSurface, random);
            case OVERWORLD_DEEP_DARK    -> mapDeepDarkTheme(category, isTopSurface, random);
            case OVERWORLD_GLACIAL      -> mapGlacialTheme(category, isTopSurface, random);
            case OVERWORLD_DESERT_MESA  -> mapDesertMesaTheme(category, isTopSurface, random);
        };
    }

    // ---- Crimson Forest ----
    private static BlockState mapCrimsonTheme(BlockCategory cat, boolean surface, RandomSource r) {
        // Crimson: plant records choose between two blocks on a boolean draw. Soil and stone under
        // open air use a draw from m_188503_(100) split into below 72, 72 to 87, and 88 or more.
        // Every other case goes to the category switch.
        if (cat == BlockCategory.DECORATION_PLANT) {
            return r.m_188499_() ? Blocks.f_50654_.m_49966_() : Blocks.f_50700_.m_49966_();
        }

        if (surface && (cat == BlockCategory.SURFACE_SOIL || cat == BlockCategory.STONE_TERRAIN)) {
            int pick = r.m_188503_(100);
            if (pick < 72) return Blocks.f_50699_.m_49966_();
            if (pick < 88) return Blocks.f_50451_.m_49966_();
            return Blocks.f_50134_.m_49966_();
        }

        return switch (cat) {
            case SURFACE_SOIL  -> r.m_188501_() < 0.7f
                    ? Blocks.f_50699_.m_49966_()
                    : Blocks.f_50136_.m_49966_();
            case STONE_TERRAIN -> {
                int p = r.m_188503_(100);
                // Thresholds 62, 82 and 94 split the draw into four bands: below 62, 62 to 81, 82
                // to 93, and 94 or more.
                yield p < 62 ? Blocks.f_50134_.m_49966_()
                    : p < 82 ? Blocks.f_50730_.m_49966_()
                    : p < 94 ? Blocks.f_50197_.m_49966_()
                    : Blocks.f_50452_.m_49966_();
            }
            case FOLIAGE_WART  -> r.m_188501_() < 0.8f
                    ? Blocks.f_50451_.m_49966_()
                    : Blocks.f_50701_.m_49966_();
            case ORE_CRYSTAL   -> {
                int p = r.m_188503_(100);
                yield p < 45 ? Blocks.f_49998_.m_49966_()
                    : p < 75 ? Blocks.f_50331_.m_49966_()
                    : p < 92 ? Blocks.f_50141_.m_49966_()
                    : Blocks.f_50706_.m_49966_();
            }
            case WOOD_STEM     -> Blocks.f_50695_.m_49966_();
            case SAND_SOUL     -> r.m_188499_() ? Blocks.f_50135_.m_49966_() : Blocks.f_50136_.m_49966_();
            case DECORATION_PLANT -> Blocks.f_50654_.m_49966_();
        };
    }

    // ---- Warped Forest ----
    private static BlockState mapWarpedTheme(BlockCategory cat, boolean surface, RandomSource r) {
        // Warped: plant records choose among three blocks from a draw of m_188503_(3). Soil and
        // stone under open air use bands split at 75 and 90.
        if (cat == BlockCategory.DECORATION_PLANT) {
            int pick = r.m_188503_(3);
            if (pick == 0) return Blocks.f_50691_.m_49966_();
            if (pick == 1) return Blocks.f_50693_.m_49966_();
            return Blocks.f_50694_.m_49966_();
        }

        if (surface && (cat == BlockCategory.SURFACE_SOIL || cat == BlockCategory.STONE_TERRAIN)) {
            int pick = r.m_188503_(100);
            if (pick < 75) return Blocks.f_50690_.m_49966_();
            if (pick < 90) return Blocks.f_50692_.m_49966_();
            return Blocks.f_50134_.m_49966_();
        }

        return switch (cat) {
            case SURFACE_SOIL  -> Blocks.f_50690_.m_49966_();
            case STONE_TERRAIN -> {
                int p = r.m_188503_(100);
                yield p < 60 ? Blocks.f_50134_.m_49966_()
                    : p < 85 ? Blocks.f_50730_.m_49966_()
                    : Blocks.f_50723_.m_49966_();
            }
            case FOLIAGE_WART  -> r.m_188501_() < 0.78f
                    ? Blocks.f_50692_.m_49966_()
                    : Blocks.f_50701_.m_49966_();
            case ORE_CRYSTAL   -> {
                int p = r.m_188503_(100);
                yield p < 50 ? Blocks.f_50331_.m_49966_()
                    : p < 80 ? Blocks.f_50141_.m_49966_()
                    : Blocks.f_50723_.m_49966_();
            }
            case WOOD_STEM     -> Blocks.f_50686_.m_49966_();
            case SAND_SOUL     -> Blocks.f_50136_.m_49966_();
            case DECORATION_PLANT -> Blocks.f_50693_.m_49966_();
        };
    }

    // ---- Basalt Delta ----
    private static BlockState mapBasaltTheme(BlockCategory cat, boolean surface, RandomSource r) {
        // Basalt: plant records map to Blocks.f_50016_. If that state satisfies m_60795_,
        // displaceBlocks places nothing for them.
        if (cat == BlockCategory.DECORATION_PLANT) return Blocks.f_50016_.m_49966_();

        return switch (cat) {
            // Soil and sand share one table here, with bands split at 45 and 80.
            case SURFACE_SOIL, SAND_SOUL -> {
                int p = r.m_188503_(100);
                yield p < 45 ? Blocks.f_50730_.m_49966_()
                    : p < 80 ? Blocks.f_50136_.m_49966_()
                    : Blocks.f_50137_.m_49966_();
            }
            case STONE_TERRAIN -> {
                int p = r.m_188503_(100);
                yield p < 45 ? Blocks.f_50137_.m_49966_()
                    : p < 75 ? Blocks.f_152597_.m_49966_()
                    : p < 93 ? Blocks.f_50730_.m_49966_()
                    : Blocks.f_50735_.m_49966_();
            }
            case ORE_CRYSTAL   -> {
                int p = r.m_188503_(100);
                yield p < 45 ? Blocks.f_50706_.m_49966_()
                    : p < 80 ? Blocks.f_50141_.m_49966_()
                    : Blocks.f_50723_.m_49966_();
            }
            case WOOD_STEM     -> r.m_188501_() < 0.75f
                    ? Blocks.f_50138_.m_49966_()
                    : Blocks.f_50453_.m_49966_();
            case FOLIAGE_WART  -> Blocks.f_152597_.m_49966_();
            case DECORATION_PLANT -> Blocks.f_50016_.m_49966_();
        };
    }

    // ---- The End ----
    private static BlockState mapEndTheme(BlockCategory cat, boolean surface, RandomSource r) {
        // End: plant records take the first block for draws below 0.4. Every other category goes
        // straight to the switch, where soil and sand share one table.
        if (cat == BlockCategory.DECORATION_PLANT) {
            return r.m_188501_() < 0.4f
                    ? Blocks.f_50489_.m_49966_()
                    : Blocks.f_50491_.m_49966_();
        }

        return switch (cat) {
            case SURFACE_SOIL, SAND_SOUL -> {
                int p = r.m_188503_(100);
                yield p < 78 ? Blocks.f_50259_.m_49966_()
                    : p < 92 ? Blocks.f_50443_.m_49966_()
                    : Blocks.f_50492_.m_49966_();
            }
            case STONE_TERRAIN -> {
                int p = r.m_188503_(100);
                yield p < 65 ? Blocks.f_50259_.m_49966_()
                    : p < 84 ? Blocks.f_50443_.m_49966_()
                    : p < 95 ? Blocks.f_50492_.m_49966_()
                    : Blocks.f_50080_.m_49966_();
            }
            case WOOD_STEM     -> r.m_188501_() < 0.65f
                    ? Blocks.f_50441_.m_49966_()
                    : Blocks.f_50080_.m_49966_();
            case FOLIAGE_WART  -> r.m_188501_() < 0.7f
                    ? Blocks.f_50492_.m_49966_()
                    : Blocks.f_152490_.m_49966_();
            case ORE_CRYSTAL   -> {
                int p = r.m_188503_(100);
                yield p < 45 ? Blocks.f_50723_.m_49966_()
                    : p < 80 ? Blocks.f_152490_.m_49966_()
                    : Blocks.f_50386_.m_49966_();
            }
            case DECORATION_PLANT -> Blocks.f_50489_.m_49966_();
        };
    }

    // ---- Overworld Lush Caves ----
    private static BlockState mapOverworldLushTheme(BlockCategory cat, boolean surface, RandomSource r) {
        // Lush: only soil and stone respond to an open top, taking the first block for draws below
        // 0.75.
        if (cat == BlockCategory.DECORATION_PLANT)
            return r.m_188499_() ? Blocks.f_152541_.m_49966_() : Blocks.f_152542_.m_49966_();

        if (surface && (cat == BlockCategory.SURFACE_SOIL || cat == BlockCategory.STONE_TERRAIN)) {
            return r.m_188501_() < 0.75f ? Blocks.f_152544_.m_49966_() : Blocks.f_50599_.m_49966_();
        }

        return switch (cat) {
            case SURFACE_SOIL   -> r.m_188499_()
                    ? Blocks.f_152544_.m_49966_()
                    : Blocks.f_152549_.m_49966_();
            case STONE_TERRAIN  -> {
                int p = r.m_188503_(100);
                yield p < 45 ? Blocks.f_50079_.m_49966_()
                    : p < 72 ? Blocks.f_50129_.m_49966_()
                    : p < 88 ? Blocks.f_152497_.m_49966_()
                    : Blocks.f_152537_.m_49966_();
            }
            case ORE_CRYSTAL    -> {
                int p = r.m_188503_(100);
                yield p < 45 ? Blocks.f_50264_.m_49966_()
                    : p < 80 ? Blocks.f_152490_.m_49966_()
                    : Blocks.f_50089_.m_49966_();
            }
            case WOOD_STEM      -> Blocks.f_50002_.m_49966_();
            case FOLIAGE_WART   -> r.m_188499_()
                    ? Blocks.f_152471_.m_49966_()
                    : Blocks.f_152470_.m_49966_();
            case SAND_SOUL      -> Blocks.f_50129_.m_49966_();
            case DECORATION_PLANT -> Blocks.f_152543_.m_49966_();
        };
    }

    // ---- Overworld Deep Dark ----
    private static BlockState mapDeepDarkTheme(BlockCategory cat, boolean surface, RandomSource r) {
        // Deep dark: once a position counts as a top surface, every non-plant category gets the
        // same choice split at 0.82. The category only matters for covered positions.
        if (cat == BlockCategory.DECORATION_PLANT) return Blocks.f_152500_.m_49966_();

        if (surface) {
            return r.m_188501_() < 0.82f ? Blocks.f_220855_.m_49966_() : Blocks.f_152559_.m_49966_();
        }

        return switch (cat) {
            case SURFACE_SOIL, SAND_SOUL   -> Blocks.f_220855_.m_49966_();
            case FOLIAGE_WART              -> Blocks.f_220855_.m_49966_();
            case STONE_TERRAIN             -> {
                int p = r.m_188503_(100);
                yield p < 55 ? Blocks.f_220855_.m_49966_()
                    : p < 85 ? Blocks.f_152550_.m_49966_() : Blocks.f_152555_.m_49966_();
            }
            case ORE_CRYSTAL               -> r.m_188501_() < 0.60f
                    ? Blocks.f_220857_.m_49966_()
                    : Blocks.f_152474_.m_49966_();
            case WOOD_STEM                 -> Blocks.f_152589_.m_49966_();
            case DECORATION_PLANT          -> Blocks.f_152500_.m_49966_();
        };
    }

    // ---- Overworld Glacial / Ice ----
    private static BlockState mapGlacialTheme(BlockCategory cat, boolean surface, RandomSource r) {
        // Glacial: as in deep dark, a top surface overrides the category, here with a split at
        // 0.65.
        if (cat == BlockCategory.DECORATION_PLANT) return Blocks.f_50125_.m_49966_();

        if (surface) {
            return r.m_188501_() < 0.65f ? Blocks.f_50127_.m_49966_() : Blocks.f_50354_.m_49966_();
        }

        return switch (cat) {
            case SURFACE_SOIL, SAND_SOUL   -> Blocks.f_50127_.m_49966_();
            case STONE_TERRAIN             -> {
                int p = r.m_188503_(100);
                yield p < 55 ? Blocks.f_50354_.m_49966_()
                    : p < 82 ? Blocks.f_50568_.m_49966_() : Blocks.f_50377_.m_49966_();
            }
            case ORE_CRYSTAL               -> r.m_188499_() ? Blocks.f_50386_.m_49966_() : Blocks.f_50568_.m_49966_();
            case WOOD_STEM                 -> Blocks.f_50000_.m_49966_();
            case FOLIAGE_WART              -> Blocks.f_50051_.m_49966_();
            case DECORATION_PLANT          -> Blocks.f_50125_.m_49966_();
        };
    }

    // ---- Overworld Desert Mesa ----
    private static BlockState mapDesertMesaTheme(BlockCategory cat, boolean surface, RandomSource r) {
        // Mesa: a top surface overrides the category with bands split at 50 and 80, whatever the
        // original block was.
        if (cat == BlockCategory.DECORATION_PLANT) return Blocks.f_50036_.m_49966_();

        if (surface) {
            int p = r.m_188503_(100);
            return p < 50 ? Blocks.f_50394_.m_49966_()
                : p < 80 ? Blocks.f_50288_.m_49966_() : Blocks.f_50291_.m_49966_();
        }

        return switch (cat) {
            case SURFACE_SOIL, SAND_SOUL   -> Blocks.f_50394_.m_49966_();
            case STONE_TERRAIN             -> {
                int p = r.m_188503_(100);
                yield p < 35 ? Blocks.f_50352_.m_49966_()
                    : p < 65 ? Blocks.f_50288_.m_49966_()
                    : p < 85 ? Blocks.f_50301_.m_49966_() : Blocks.f_50473_.m_49966_();
            }
            case ORE_CRYSTAL               -> r.m_188499_() ? Blocks.f_49995_.m_49966_() : Blocks.f_152600_.m_49966_();
            case WOOD_STEM                 -> Blocks.f_50003_.m_49966_();
            case FOLIAGE_WART              -> Blocks.f_50291_.m_49966_();
            case DECORATION_PLANT          -> Blocks.f_50036_.m_49966_();
        };
    }

    // -------------------------------------------------------------------------
    // Surface decoration pass
    // -------------------------------------------------------------------------

    /**
     * Picks a single plausible surface-decoration block for the given dimension.
     */
    private static BlockState pickSurfaceDecoration(DimensionTheme theme, RandomSource random) {
        // Chooses one decoration per call from the theme alone. The caller still tests m_60795_
        // and m_60710_ at the target, so a pick that cannot stay there is skipped.
        return switch (theme) {
            case NETHER_CRIMSON -> {
                int p = random.m_188503_(100);
                yield p < 55 ? Blocks.f_50654_.m_49966_()
                    : p < 88 ? Blocks.f_50700_.m_49966_()
                    : Blocks.f_50701_.m_49966_();
            }
            case NETHER_WARPED -> {
                int p = random.m_188503_(100);
                yield p < 45 ? Blocks.f_50693_.m_49966_()
                    : p < 75 ? Blocks.f_50694_.m_49966_()
                    : p < 92 ? Blocks.f_50691_.m_49966_()
                    : Blocks.f_50701_.m_49966_();
            }
            case NETHER_BASALT -> random.m_188501_() < 0.65f
                    ? Blocks.f_50138_.m_49966_()
                    : Blocks.f_50723_.m_49966_();
            case THE_END -> {
                int p = random.m_188503_(100);
                yield p < 45 ? Blocks.f_50489_.m_49966_()
                    : p < 85 ? Blocks.f_50491_.m_49966_()
                    : Blocks.f_50441_.m_49966_();
            }
            case OVERWORLD_LUSH -> {
                int p = random.m_188503_(100);
                yield p < 50 ? Blocks.f_152543_.m_49966_()
                    : p < 80 ? Blocks.f_152541_.m_49966_()
                    : Blocks.f_152542_.m_49966_();
            }
            case OVERWORLD_DEEP_DARK -> random.m_188501_() < 0.5f
                    ? Blocks.f_220857_.m_49966_()
                    : Blocks.f_152500_.m_49966_();
            case OVERWORLD_GLACIAL -> random.m_188501_() < 0.7f
                    ? Blocks.f_50125_.m_49966_()
                    : Blocks.f_50568_.m_49966_();
            case OVERWORLD_DESERT_MESA -> Blocks.f_50036_.m_49966_();
        };
    }

    // -------------------------------------------------------------------------
    // Sub-types and helpers
    // -------------------------------------------------------------------------

    /** Broad semantic category used for block substitution. */
    public enum BlockCategory {
        /**
         * Each theme mapper switches over these constants with no default, so a new constant needs
         * a branch in every mapper. classifyBlock assigns them, with STONE_TERRAIN and
         * DECORATION_PLANT as its fallbacks.
         */
        SURFACE_SOIL,
        STONE_TERRAIN,
        WOOD_STEM,
        FOLIAGE_WART,
        ORE_CRYSTAL,
        SAND_SOUL,
        /**
         * Records in this category are kept out of the solid set in displaceBlocks, and their
         * replacement must pass m_60710_ at the target.
         */
        DECORATION_PLANT
    }

    /** Immutable snapshot of an absorbed block, used to rebuild the crater. */
    public record AbsorbedBlockRecord(
            BlockPos pos,
            BlockState originalState,
            BlockCategory category,
            double distanceToCenter) {}
}
