/*
 * Moves a server player to another dimension and lands them on a spot checked for footing, open
 * space and nearby hazards. teleportPlayerToRandomDimension drives the flow. It picks a target
 * dimension and derives a random search column with computeRandomSearchCenter, then clamps that
 * column inside the target world border. It then asks findOrCreateSafeLandingSpot for a feet
 * position before it moves the player and applies effects, particles, sound and a message. The
 * landing search tries up to 31 columns through findSafeSpotInColumn, isSafeStandingSpot and the
 * per-dimension Y limits; if every column fails, buildSafeArrivalIsland builds a small room at a
 * fixed height.
 */
package com.galridex.mechanics;

import com.galridex.config.GalriDexConfig;
import com.galridex.registry.ModSounds;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.SectionPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.FallingBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.border.WorldBorder;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.util.FakePlayer;

/**
 * Static-only holder with a private constructor; no method keeps state between calls.
 */
public final class SafeDimensionalTeleporter {
    private SafeDimensionalTeleporter() {
    }

    /**
     * With a rift theme, the theme's source dimension is returned and no random draw is made.
     * Otherwise one of three keys is picked uniformly, and the pick can be the dimension the
     * player is already in.
     */
    public static ResourceKey<Level> chooseTargetDimension(ResourceKey<Level> currentDimension, DimensionTheme riftTheme, RandomSource random) {
        if (riftTheme != null) {
            return riftTheme.getSourceDimension();
        }

        ResourceKey<Level>[] options = new ResourceKey[] {
                Level.f_46428_,
                Level.f_46429_,
                Level.f_46430_
        };

        return options[random.m_188503_(options.length)];
    }

    /**
     * Returns true only after the player has been moved. Every early exit returns false before any
     * particle, sound or block change happens.
     */
    public static boolean teleportPlayerToRandomDimension(ServerPlayer player, DimensionTheme riftTheme) {
        // Null players, players failing any of the three state checks, and FakePlayer instances
        // are all rejected.
        if (player == null || !player.m_6084_() || player.m_21224_() || player.m_213877_() || player instanceof FakePlayer) {
            return false;
        }
        if (!GalriDexConfig.ENABLE_PLAYER_DIMENSIONAL_TELEPORT.get()) return false;

        MinecraftServer server = player.m_20194_();
        if (server == null) {
            return false;
        }

        ServerLevel currentLevel = player.m_284548_();
        RandomSource random = currentLevel.m_213780_();

        ResourceKey<Level> targetKey = chooseTargetDimension(currentLevel.m_46472_(), riftTheme, random);

        // A key with no level on this server, for example a theme's source dimension that doesn't
        // exist, falls back to the level from m_129783_.
        ServerLevel targetLevel = server.m_129880_(targetKey);
        if (targetLevel == null) {
            targetLevel = server.m_129783_();
        }
        if (targetLevel == null) {
            return false;
        }

        // 1. Warping FX at source
        currentLevel.m_8767_(ParticleTypes.f_123789_, player.m_20185_(), player.m_20186_() + 1.0, player.m_20189_(), 75, 0.5, 0.85, 0.5, 0.18);
        // Both departure effects use the player's position before the move, so they mark the point
        // they left from.
        currentLevel.m_5594_(null, player.m_20183_(), ModSounds.PLAYER_WARP.get(), SoundSource.PLAYERS, 1.3F, 0.95F);

        // 2. Compute safe spot at target
        int maxRadius = GalriDexConfig.TELEPORT_SEARCH_RADIUS.get();
        // Only the X and Z of this position are used; the column search chooses its own height.
        BlockPos originSearchPos = computeRandomSearchCenter(player.m_20183_(), targetLevel.m_46472_(), maxRadius, random);

        // The clamp uses the target level's border, keeping the column at least 8 blocks inside it
        // where the border is wide enough.
        WorldBorder border = targetLevel.m_6857_();
        int clampedSearchX = clampXToWorldBorder(border, originSearchPos.m_123341_());
        int clampedSearchZ = clampZToWorldBorder(border, originSearchPos.m_123343_());

        // The search may place blocks, so it runs before the player is moved. The result is the
        // block the feet will occupy.
        BlockPos safeFeetPos = findOrCreateSafeLandingSpot(targetLevel, clampedSearchX, clampedSearchZ, random);

        // 3. Reset player state before leaving
        player.m_8127_();
        player.m_20153_();
        player.m_20095_();
        // f_19789_ and the motion vector are zeroed both before and after the move.
        player.f_19789_ = 0F;
        player.m_20256_(Vec3.f_82478_);

        // 4. Teleport Player
        player.m_8999_(
                targetLevel,
                safeFeetPos.m_123341_() + 0.5,
                safeFeetPos.m_123342_(),
                safeFeetPos.m_123343_() + 0.5,
                player.m_146908_(),
                player.m_146909_()
        );

        // 5. Post-arrival soft landing & stability
        player.f_19789_ = 0F;
        player.m_20256_(Vec3.f_82478_);
        // Five effects are applied: amplifier 2 on the first and 0 on the rest. Only the last
        // passes a third false flag.
        player.m_7292_(new MobEffectInstance(MobEffects.f_19606_, 160, 2, false, true)); // 8s
        player.m_7292_(new MobEffectInstance(MobEffects.f_19607_, 320, 0, false, true)); // 16s
        player.m_7292_(new MobEffectInstance(MobEffects.f_19591_, 140, 0, false, true)); // 7s
        player.m_7292_(new MobEffectInstance(MobEffects.f_19617_, 240, 0, false, true)); // 12s
        player.m_7292_(new MobEffectInstance(MobEffects.f_19610_, 24, 0, false, false, false)); // 1.2s

        // 6. Arrival FX
        targetLevel.m_8767_(ParticleTypes.f_123760_, safeFeetPos.m_123341_() + 0.5, safeFeetPos.m_123342_() + 1.0, safeFeetPos.m_123343_() + 0.5, 90, 0.65, 0.95, 0.65, 0.25);
        targetLevel.m_8767_(ParticleTypes.f_123810_, safeFeetPos.m_123341_() + 0.5, safeFeetPos.m_123342_() + 1.0, safeFeetPos.m_123343_() + 0.5, 35, 0.55, 0.65, 0.55, 0.07);
        targetLevel.m_5594_(null, safeFeetPos, ModSounds.PLAYER_WARP.get(), SoundSource.PLAYERS, 1.3F, 1.05F);

        // 7. Notify player
        Component dimName = getDimensionDisplayName(targetLevel.m_46472_());
        // The coloured name from getDimensionDisplayName is passed as the argument of the
        // translation key inside the aqua message.
        player.m_5661_(Component.m_237110_("message.spatial_grenade.teleported", dimName).m_130940_(ChatFormatting.AQUA), true);

        return true;
    }

    /**
     * Any key other than the two checked, modded ones included, gets the overworld label.
     */
    private static Component getDimensionDisplayName(ResourceKey<Level> dimension) {
        if (dimension == Level.f_46429_) {
            return Component.m_237115_("dimension.spatial_grenade.the_nether").m_130940_(ChatFormatting.RED);
        } else if (dimension == Level.f_46430_) {
            return Component.m_237115_("dimension.spatial_grenade.the_end").m_130940_(ChatFormatting.LIGHT_PURPLE);
        } else {
            return Component.m_237115_("dimension.spatial_grenade.overworld").m_130940_(ChatFormatting.GREEN);
        }
    }

    /**
     * A null key, or one with a null location, is treated as "minecraft:overworld"; otherwise the
     * full namespaced id goes to the string overload.
     */
    public static BlockPos computeRandomSearchCenter(BlockPos currentPos, ResourceKey<Level> targetDimension, int maxOffset, RandomSource random) {
        String dimId = (targetDimension != null && targetDimension.m_135782_() != null)
                ? targetDimension.m_135782_().toString()
                : "minecraft:overworld";
        return computeRandomSearchCenter(currentPos, dimId, maxOffset, random);
    }

    /**
     * Both namespaced and bare ids select the two special branches; any other id takes the
     * overworld branch. Y is fixed per branch at 68, 64 or 72.
     */
    public static BlockPos computeRandomSearchCenter(BlockPos currentPos, String dimensionId, int maxOffset, RandomSource random) {
        // One angle is drawn before the branch is chosen and is shared by all three.
        double angle = random.m_188500_() * Math.PI * 2.0D;
        
        if ("minecraft:the_end".equals(dimensionId) || "the_end".equals(dimensionId)) {
            // The End: half the time the outer islands (radius 1050-1500), otherwise the main island (radius 24-69)
            boolean outerIslands = random.m_188499_();
            double distance;
            if (outerIslands) {
                distance = 1050.0D + random.m_188500_() * 450.0D;
            } else {
                distance = 24.0D + random.m_188500_() * 45.0D;
            }
            // This branch is centred on 0,0, not on the player. For example, angle 0 with distance
            // 1200 gives X 1200, Z 0.
            int targetX = (int) Math.round(Math.cos(angle) * distance);
            int targetZ = (int) Math.round(Math.sin(angle) * distance);
            return new BlockPos(targetX, 68, targetZ);
        }

        if ("minecraft:the_nether".equals(dimensionId) || "the_nether".equals(dimensionId)) {
            // The Nether: offset from the current position scaled down by 8.
            double minSearchRadius = Math.min(96.0D, maxOffset * 0.25D);
            // For maxOffset 1000, the minimum is 96, the span is max(64, 404) = 404 and the
            // distance is 96–500. For maxOffset 100, the minimum is 25, the span is max(64, 25) =
            // 64 and the distance is 25–89.
            double distance = minSearchRadius + random.m_188500_() * Math.max(64.0D, maxOffset * 0.5D - minSearchRadius);

            // Integer division truncates toward zero, so X -15 becomes -1, not -2. The base is
            // clamped to ±20000 before the offset, so the final value can pass that limit by up to
            // the distance.
            int baseX = Mth.m_14045_(currentPos.m_123341_() / 8, -20000, 20000);
            int baseZ = Mth.m_14045_(currentPos.m_123343_() / 8, -20000, 20000);

            int targetX = baseX + (int) Math.round(Math.cos(angle) * distance);
            int targetZ = baseZ + (int) Math.round(Math.sin(angle) * distance);
            return new BlockPos(targetX, 64, targetZ);
        }

        // Overworld: minimum jump is 30% of maxOffset, capped at 220 blocks.
        double minSearchRadius = Math.min(220.0D, maxOffset * 0.3D);
        // For maxOffset 1000, the minimum is 220, the span is 780 and the distance is 220–1000.
        // For maxOffset 200, the minimum is 60 and the span is max(180, 140) = 180, so the
        // distance is 60–240 and can exceed maxOffset.
        double distance = minSearchRadius + (random.m_188500_() * Math.max(180.0D, maxOffset - minSearchRadius));

        // The offset is added to the player's own X/Z with no scaling, unlike the nether branch.
        int targetX = currentPos.m_123341_() + (int) Math.round(Math.cos(angle) * distance);
        int targetZ = currentPos.m_123343_() + (int) Math.round(Math.sin(angle) * distance);

        return new BlockPos(targetX, 72, targetZ);
    }

    /**
     * Bounds are floored and pulled in by 8. A min of -100.5 gives -101 + 8 = -93, and a max of
     * 100.5 gives 100 - 8 = 92. If the border is so narrow that the minimum passes the maximum,
     * the rounded m_6347_ value is returned instead.
     */
    private static int clampXToWorldBorder(WorldBorder border, int x) {
        int minX = Mth.m_14107_(border.m_61955_()) + 8;
        int maxX = Mth.m_14107_(border.m_61957_()) - 8;
        if (minX > maxX) {
            return (int) Math.round(border.m_6347_());
        }
        return Mth.m_14045_(x, minX, maxX);
    }

    /**
     * Same rule as clampXToWorldBorder on the Z bounds, falling back to the rounded m_6345_ value.
     */
    private static int clampZToWorldBorder(WorldBorder border, int z) {
        int minZ = Mth.m_14107_(border.m_61956_()) + 8;
        int maxZ = Mth.m_14107_(border.m_61958_()) - 8;
        if (minZ > maxZ) {
            return (int) Math.round(border.m_6345_());
        }
        return Mth.m_14045_(z, minZ, maxZ);
    }

    /**
     * The Y limits come from the target level's dimension key and apply to every column tried. The
     * fallback room is built at the clamped centre column.
     */
    public static BlockPos findOrCreateSafeLandingSpot(ServerLevel targetLevel, int centerX, int centerZ, RandomSource random) {
        ResourceKey<Level> dim = targetLevel.m_46472_();
        int minSafeY = getMinSafeY(targetLevel, dim);
        int maxSafeY = getMaxSafeY(targetLevel, dim);

        WorldBorder border = targetLevel.m_6857_();
        int clampedCenterX = clampXToWorldBorder(border, centerX);
        int clampedCenterZ = clampZToWorldBorder(border, centerZ);

        // 1. Scan rings of sample columns, 12 blocks apart, up to 60 blocks from the center
        int maxRings = 5;
        // Ring 0 is the centre column alone, and rings 1 to 5 hold six columns each at radius ring
        // × 12, for 31 columns in all. They are tried nearest first, and the first safe spot found
        // is returned.
        for (int ring = 0; ring <= maxRings; ring++) {
            int samples = ring == 0 ? 1 : 6;
            for (int s = 0; s < samples; s++) {
                // Adding ring × 0.5 radians turns each ring so that its columns are not on the
                // same six spokes. For ring 1, s = 1, that gives about 60° + 28.6°, landing near X
                // +0, Z +12.
                double angle = (2.0 * Math.PI * s / samples) + (ring * 0.5);
                // Each sample is clamped again, so near the border several samples can fall on the
                // same column.
                int x = clampXToWorldBorder(border, clampedCenterX + (int) Math.round(Math.cos(angle) * ring * 12.0));
                int z = clampZToWorldBorder(border, clampedCenterZ + (int) Math.round(Math.sin(angle) * ring * 12.0));
                
                // The column's chunk is requested through m_6325_ before any of its blocks are
                // read.
                targetLevel.m_6325_(SectionPos.m_123171_(x), SectionPos.m_123171_(z));
                BlockPos found = findSafeSpotInColumn(targetLevel, x, z, minSafeY, maxSafeY);
                if (found != null) {
                    return found;
                }
            }
        }

        // 2. If no safe spot found after all rings, build the arrival island
        int fallbackY = getDefaultPlatformY(dim);
        // The room goes at the fixed height from getDefaultPlatformY whatever the terrain is
        // there. The returned position is the room's central feet cell.
        BlockPos platformCenterFeet = new BlockPos(clampedCenterX, fallbackY, clampedCenterZ);
        
        // Ensure chunks are loaded for the entire arrival island area
        int minChunkX = SectionPos.m_123171_(platformCenterFeet.m_123341_() - 3);
        int maxChunkX = SectionPos.m_123171_(platformCenterFeet.m_123341_() + 3);
        int minChunkZ = SectionPos.m_123171_(platformCenterFeet.m_123343_() - 3);
        int maxChunkZ = SectionPos.m_123171_(platformCenterFeet.m_123343_() + 3);
        // The range x ± 3 crosses at most one chunk boundary per axis, so one to four chunks are
        // requested. buildSafeArrivalIsland repeats the same requests.
        for (int cx = minChunkX; cx <= maxChunkX; cx++) {
            for (int cz = minChunkZ; cz <= maxChunkZ; cz++) {
                targetLevel.m_6325_(cx, cz);
            }
        }
        
        buildSafeArrivalIsland(targetLevel, platformCenterFeet);
        return platformCenterFeet;
    }

    public static BlockPos findSafeSpotInColumn(ServerLevel level, int x, int z, int minSafeY, int maxSafeY) {
        ResourceKey<Level> dim = level.m_46472_();
        int surfaceY = 120;

        // Dimension f_46429_ skips the heightmap candidate and relies only on the downward scan
        // from 112.
        if (dim != Level.f_46429_) {
            surfaceY = level.m_6924_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, x, z);
            if (surfaceY >= minSafeY && surfaceY <= maxSafeY) {
                BlockPos surfaceCandidate = new BlockPos(x, surfaceY, z);
                if (isSafeStandingSpot(level, surfaceCandidate, minSafeY, maxSafeY)) {
                    return surfaceCandidate;
                }
            }
        }

        // Outside f_46429_, a surface of 64 scans from 120 down, and a surface of 200 scans from
        // 200 down. Either start is capped at maxSafeY, so the surface candidate may be tested
        // again.
        int fallbackTop = dim == Level.f_46429_ ? 112 : Math.max(surfaceY, 120);
        fallbackTop = Math.min(maxSafeY, fallbackTop);
        // The scan runs top-down, so the highest safe spot wins. A null result tells the caller to
        // try the next column.
        for (int y = fallbackTop; y >= minSafeY; y--) {
            BlockPos candidate = new BlockPos(x, y, z);
            if (isSafeStandingSpot(level, candidate, minSafeY, maxSafeY)) {
                return candidate;
            }
        }

        return null;
    }

    /**
     * Both limits are inclusive bounds on the feet Y, and isSafeStandingSpot checks them first.
     */
    public static int getMinSafeY(Level level, ResourceKey<Level> dim) {
        if (dim == Level.f_46429_) return 34;
        if (dim == Level.f_46430_) return 48;
        // Other dimensions use 12 above the level's m_141937_ value.
        return level.m_141937_() + 12;
    }

    public static int getMaxSafeY(Level level, ResourceKey<Level> dim) {
        if (dim == Level.f_46429_) return 116;
        if (dim == Level.f_46430_) return 120;
        // Other dimensions use 16 below the level's m_151558_ value.
        return level.m_151558_() - 16;
    }

    /**
     * The room heights 66 and 68 lie inside the safe ranges for their dimensions (34–116 and
     * 48–120).
     */
    private static int getDefaultPlatformY(ResourceKey<Level> dim) {
        if (dim == Level.f_46429_) return 66;
        if (dim == Level.f_46430_) return 68;
        return 74;
    }

    public static boolean isSafeStandingSpot(BlockGetter level, BlockPos feetPos, int minSafeY, int maxSafeY) {
        int y = feetPos.m_123342_();
        if (y < minSafeY || y > maxSafeY) {
            return false;
        }

        BlockPos floorPos = feetPos.m_7495_();
        BlockState floorState = level.m_8055_(floorPos);
        // The floor must pass the m_60795_ check, the fluid test and the upward-face check below,
        // and must not be on the hazard list.
        if (floorState.m_60795_() || !floorState.m_60819_().m_76178_()) {
            return false;
        }

        if (!floorState.m_60783_(level, floorPos, Direction.UP)) {
            return false;
        }

        if (isHazardousBlock(floorState)) {
            return false;
        }

        BlockState feetState = level.m_8055_(feetPos);
        BlockPos headPos = feetPos.m_7494_();
        BlockState headState = level.m_8055_(headPos);
        BlockPos aboveHeadPos = feetPos.m_6630_(2);
        BlockState aboveHeadState = level.m_8055_(aboveHeadPos);

        // Feet and head cells must each pass isPassableAndBreathable.
        if (!isPassableAndBreathable(level, feetPos, feetState) || !isPassableAndBreathable(level, headPos, headState)) {
            return false;
        }

        // The block two above the feet only has to pass the fluid test, stay off the hazard list
        // and not be a FallingBlock. A solid block there is therefore accepted.
        if (!aboveHeadState.m_60819_().m_76178_() || isHazardousBlock(aboveHeadState) || aboveHeadState.m_60734_() instanceof FallingBlock) {
            return false;
        }

        // Checks the four horizontal neighbours at floor, feet and head level, 12 block reads in
        // all.
        for (Direction dir : Direction.Plane.HORIZONTAL) {
            BlockState neighborFeet = level.m_8055_(feetPos.m_121945_(dir));
            BlockState neighborHead = level.m_8055_(headPos.m_121945_(dir));
            BlockState neighborFloor = level.m_8055_(floorPos.m_121945_(dir));
            if (isHazardousFluidOrFire(neighborFeet) || isHazardousFluidOrFire(neighborHead) || isHazardousFluidOrFire(neighborFloor)) {
                return false;
            }
        }

        return true;
    }

    /**
     * A cell passes only if it meets all three conditions: it passes the fluid test, it is not on
     * the hazard list and its m_60812_ shape satisfies m_83281_.
     */
    private static boolean isPassableAndBreathable(BlockGetter level, BlockPos pos, BlockState state) {
        if (!state.m_60819_().m_76178_()) {
            return false;
        }
        if (isHazardousBlock(state)) {
            return false;
        }
        return state.m_60812_(level, pos).m_83281_();
    }

    /**
     * Sixteen block types; a state counts as hazardous when its block is any of them.
     */
    public static boolean isHazardousBlock(BlockState state) {
        return state.m_60713_(Blocks.f_49991_)
                || state.m_60713_(Blocks.f_50450_)
                || state.m_60713_(Blocks.f_50083_)
                || state.m_60713_(Blocks.f_50084_)
                || state.m_60713_(Blocks.f_50683_)
                || state.m_60713_(Blocks.f_50684_)
                || state.m_60713_(Blocks.f_50128_)
                || state.m_60713_(Blocks.f_50685_)
                || state.m_60713_(Blocks.f_50070_)
                || state.m_60713_(Blocks.f_152499_)
                || state.m_60713_(Blocks.f_50033_)
                || state.m_60713_(Blocks.f_50142_)
                || state.m_60713_(Blocks.f_50257_)
                || state.m_60713_(Blocks.f_50446_)
                || state.m_60713_(Blocks.f_152588_)
                || state.m_60713_(Blocks.f_50077_);
    }

    /**
     * Stricter on fluids than isHazardousBlock: any state failing the m_76178_ test counts. The
     * four listed blocks also appear in the hazard list.
     */
    private static boolean isHazardousFluidOrFire(BlockState state) {
        if (!state.m_60819_().m_76178_()) {
            return true;
        }
        return state.m_60713_(Blocks.f_50083_)
                || state.m_60713_(Blocks.f_50084_)
                || state.m_60713_(Blocks.f_49991_)
                || state.m_60713_(Blocks.f_50450_);
    }

    /**
     * Does its own chunk requests, so it can be called directly as well as from
     * findOrCreateSafeLandingSpot.
     */
    public static void buildSafeArrivalIsland(ServerLevel level, BlockPos centerFeetPos) {
        // Ensure chunks are loaded around center
        int minChunkX = SectionPos.m_123171_(centerFeetPos.m_123341_() - 3);
        int maxChunkX = SectionPos.m_123171_(centerFeetPos.m_123341_() + 3);
        int minChunkZ = SectionPos.m_123171_(centerFeetPos.m_123343_() - 3);
        int maxChunkZ = SectionPos.m_123171_(centerFeetPos.m_123343_() + 3);
        for (int cx = minChunkX; cx <= maxChunkX; cx++) {
            for (int cz = minChunkZ; cz <= maxChunkZ; cz++) {
                level.m_6325_(cx, cz);
            }
        }

        ResourceKey<Level> dim = level.m_46472_();
        BlockState primaryFloor;
        BlockState trimFloor;
        BlockState cornerLight;

        // The palette depends only on the dimension key. Block f_50386_ is the corner block for
        // both f_46430_ and the default branch.
        if (dim == Level.f_46430_) { // The End
            primaryFloor = Blocks.f_50443_.m_49966_();
            trimFloor = Blocks.f_50492_.m_49966_();
            cornerLight = Blocks.f_50386_.m_49966_();
        } else if (dim == Level.f_46429_) { // The Nether
            primaryFloor = Blocks.f_50735_.m_49966_();
            trimFloor = Blocks.f_50137_.m_49966_();
            cornerLight = Blocks.f_50701_.m_49966_();
        } else { // Overworld
            primaryFloor = Blocks.f_50222_.m_49966_();
            trimFloor = Blocks.f_50723_.m_49966_();
            cornerLight = Blocks.f_50386_.m_49966_();
        }

        // 1. Shell: 7x7 Room, Interior 5x5 (x/z from -3 to +3, y from -2 to +4)
        for (int dx = -3; dx <= 3; dx++) {
            for (int dy = -2; dy <= 4; dy++) {
                for (int dz = -3; dz <= 3; dz++) {
                    BlockPos pos = centerFeetPos.m_7918_(dx, dy, dz);
                    // A cell is on the boundary if it lies on the ±3 walls, the dy 4 top or the dy
                    // -2 bottom of the 7×7×7 box. Boundary blocks that pass both tests, air
                    // included, are left as they are, so walls or roof can stay open.
                    boolean isOuterBoundary = Math.abs(dx) == 3 || Math.abs(dz) == 3 || dy == 4 || dy == -2;
                    if (isOuterBoundary) {
                        // Replace only fluids and falling blocks
                        BlockState existing = level.m_8055_(pos);
                        if (!existing.m_60819_().m_76178_() || existing.m_60734_() instanceof FallingBlock) {
                            level.m_7731_(pos, Blocks.f_50080_.m_49966_(), 3);
                        }
                    }
                }
            }
        }

        // 2. Clear interior & Place floor
        for (int dx = -2; dx <= 2; dx++) {
            for (int dz = -2; dz <= 2; dz++) {
                // Place floor at y = -1
                BlockPos floorPos = centerFeetPos.m_7918_(dx, -1, dz);
                boolean isCorner = Math.abs(dx) == 2 && Math.abs(dz) == 2;
                boolean isEdge = Math.abs(dx) == 2 || Math.abs(dz) == 2;

                // Of the 25 floor cells, the 4 corners get cornerLight, the other 12 edge cells
                // get trimFloor and the central 3×3 gets primaryFloor.
                BlockState toPlace = isCorner ? cornerLight : (isEdge ? trimFloor : primaryFloor);
                level.m_7731_(floorPos, toPlace, 3);

                // Add below floor (y = -2) for stability, center only
                if (Math.abs(dx) <= 1 && Math.abs(dz) <= 1) {
                    BlockPos underPos = centerFeetPos.m_7918_(dx, -2, dz);
                    level.m_7731_(underPos, trimFloor, 3);
                }

                // Clear the interior from feet level (y = 0) up to y = 3
                for (int dy = 0; dy <= 3; dy++) {
                    BlockPos airPos = centerFeetPos.m_7918_(dx, dy, dz);
                    BlockState cur = level.m_8055_(airPos);
                    // Replace every non-air block except bedrock with air
                    if (!cur.m_60795_() && !cur.m_60713_(Blocks.f_50752_)) {
                        level.m_7731_(airPos, Blocks.f_50016_.m_49966_(), 3);
                    }
                }
            }
        }
    }
}
