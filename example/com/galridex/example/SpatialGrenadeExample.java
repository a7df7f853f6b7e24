/*
 * Runs one scripted round of the grenade from start to finish and prints what it sees. It loads
 * the mod into a game directory and lists the spatial_grenade ids in four registries, plus the
 * items of every creative tab. It then builds a server level with a block pad, three mobs and a
 * player holding four grenades, and a Minecraft client bound to that player. Input goes through
 * mc.pressUse, mc.setSneaking and mc.releaseUse, and each step is advanced by tick, which runs the
 * server and then the client. Once the rift is removed it prints counts, remaining mobs, the
 * player's level keys, messages and a tally of sounds.
 */
package com.galridex.example;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import com.galridex.entity.GalriDexEntity;
import com.galridex.entity.SpatialRiftEntity;
import com.galridex.registry.ModItems;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.ModLoader;

/** One round of the Spatial Grenade in the stand-in host: load, arm, throw, let the rift run, render a frame. */
public final class SpatialGrenadeExample {
    private SpatialGrenadeExample() {
    }

    public static void main(String[] args) throws Exception {
        // The first argument, when given, names the game directory to use; otherwise a fresh
        // temporary directory is created, so that run starts with no config in it.
        Path gameDir = args.length > 0 ? Path.of(args[0]) : Files.createTempDirectory("spatial-grenade-example");
        ModLoader loader = ModLoader.load(gameDir, Dist.CLIENT);

        System.out.println("== Registered by spatial_grenade");
        print("items", BuiltInRegistries.ITEM.keySet());
        print("entity types", BuiltInRegistries.f_256780_.keySet());
        print("sound events", BuiltInRegistries.SOUND_EVENT.keySet());
        print("creative tabs", BuiltInRegistries.CREATIVE_MODE_TAB.keySet());
        // Walks every registered tab, not only the mod's, and prints each tab's id with the ids of
        // the items it displays.
        for (CreativeModeTab tab : BuiltInRegistries.CREATIVE_MODE_TAB) {
            System.out.println("tab " + BuiltInRegistries.CREATIVE_MODE_TAB.m_7981_(tab) + ": "
                    + tab.getDisplayItems().stream().map(s -> BuiltInRegistries.ITEM.m_7981_(s.m_41720_())).toList());
        }
        System.out.println("subscribers: " + loader.subscribers());
        // Only prints the path where the common config is expected; the file is not read here.
        System.out.println("config: " + gameDir.resolve("config/spatial_grenade-common.toml"));

        MinecraftServer server = new MinecraftServer(42L);
        ServerLevel level = server.m_129783_();
        // Covers x -12..12, z -8..24 and y 58..63, which is 25 × 33 × 6 = 4950 positions:
        // Blocks.f_50440_ on the y 63 layer and STONE below it. The area contains every spawn
        // position used below.
        for (int x = -12; x <= 12; x++) {
            for (int z = -8; z <= 24; z++) {
                for (int y = 58; y <= 63; y++) {
                    level.m_46597_(new BlockPos(x, y, z), (y == 63 ? Blocks.f_50440_ : Blocks.STONE).m_49966_());
                }
            }
        }
        // The x values come from -2.5 + 2i, giving -2.5, -0.5 and 1.5, all at y 64 and z 11.5, one
        // above the top layer at 63.
        for (int i = 0; i < 3; i++) {
            Mob zombie = EntityType.f_20501_.m_20615_(level);
            zombie.m_7678_(-2.5D + 2 * i, 64.0D, 11.5D, 0.0F, 0.0F);
            level.m_7967_(zombie);
        }
        ServerPlayer player = new ServerPlayer(server, level, "Dev");
        player.m_7678_(0.5D, 64.0D, 0.5D, 0.0F, 35.0F);
        level.m_7967_(player);
        // Four grenades, so the throw below leaves a count the printf can show.
        player.m_150109_().add(new ItemStack(ModItems.SPATIAL_GRENADE.get(), 4));
        Minecraft mc = new Minecraft(server, player);
        // Captured before the round so the final line can compare the key of this level with the
        // player's level afterwards.
        Level playerLevelBefore = player.m_9236_();

        System.out.println("== Round");
        // Use starts here and stays pressed through the 30 ticks below.
        mc.pressUse(InteractionHand.MAIN_HAND);
        String lastMessage = "";
        // Prints the latest client message only when it differs from the last printed one, so a
        // message repeated over ticks shows once. An empty list reads as "", which equals the
        // starting lastMessage and prints nothing.
        for (int t = 0; t < 30; t++) {
            tick(server, mc);
            String message = player.clientMessages.isEmpty() ? ""
                    : player.clientMessages.get(player.clientMessages.size() - 1).message().getString();
            if (!message.equals(lastMessage)) {
                System.out.println("tick " + t + " action bar: " + message);
                lastMessage = message;
            }
        }
        // Sneaking is set only around releaseUse and cleared before the next tick, so only the
        // release happens with sneak held.
        mc.setSneaking(true);
        mc.releaseUse();
        mc.setSneaking(false);
        // One tick after release gives the thrown entity a chance to appear before first looks it
        // up.
        tick(server, mc);
        GalriDexEntity grenade = first(level, GalriDexEntity.class);
        System.out.printf("thrown: fuse %d, grenades left %d%n", grenade.getFuse(), player.m_150109_().count(ModItems.SPATIAL_GRENADE.get()));
        SpatialRiftEntity rift = null;
        // Repeats until a rift exists. Each pass prints the grenade while grenade.m_213877_() is
        // false, then runs up to five ticks and stops early as soon as first finds a
        // SpatialRiftEntity.
        while (rift == null) {
            if (!grenade.m_213877_()) {
                System.out.printf("grenade at %.2f %.2f %.2f, fuse %d%n", grenade.m_20185_(), grenade.m_20186_(), grenade.m_20189_(), grenade.getFuse());
            }
            for (int i = 0; i < 5 && rift == null; i++) {
                tick(server, mc);
                rift = first(level, SpatialRiftEntity.class);
            }
        }
        System.out.printf("rift opened at %.2f %.2f %.2f, theme %s%n", rift.m_20185_(), rift.m_20186_(), rift.m_20189_(), rift.getDimensionTheme());

        // Three more ticks before rendering; renderFrame(0.5F) passes 0.5 as the partial tick.
        for (int i = 0; i < 3; i++) {
            tick(server, mc);
        }
        Minecraft.Frame frame = mc.renderFrame(0.5F);
        System.out.printf("== Frame during implosion: yaw %.2f pitch %.2f roll %.2f, fov %.2f (modifier %.3f)%n",
                frame.yaw(), frame.pitch(), frame.roll(), frame.fov(), frame.fovModifier());
        printVertices("level", frame.level());
        printVertices("hands", frame.hands());
        printVertices("gui", frame.gui());

        // Read before each tick while the rift lives, so absorbedMobs holds the count from the
        // last tick before rift.m_213877_() turned true, not a value read afterwards.
        int absorbedMobs = 0;
        while (!rift.m_213877_()) {
            absorbedMobs = rift.getAbsorbedMobsCount();
            tick(server, mc);
        }
        System.out.println("== After the rift");
        System.out.println("blocks absorbed: " + rift.getAbsorbedBlocksCount() + ", blocks placed: " + rift.getLastPlacedBlocksCount());
        System.out.println("mobs absorbed: " + absorbedMobs + ", mobs spawned: " + rift.getLastSpawnedMobsCount());
        // Lists every Mob left in the level with its type id and position, whether it was placed
        // above or spawned during the round.
        for (Mob mob : level.allEntities().stream().filter(Mob.class::isInstance).map(Mob.class::cast).toList()) {
            System.out.printf("  %s at %.1f %.1f %.1f%n", BuiltInRegistries.f_256780_.m_7981_(mob.m_6095_()), mob.m_20185_(), mob.m_20186_(), mob.m_20189_());
        }
        System.out.printf("player: %s -> %s at %.1f %.1f %.1f%n", playerLevelBefore.m_46472_().m_135782_(),
                player.m_9236_().m_46472_().m_135782_(), player.m_20185_(), player.m_20186_(), player.m_20189_());
        System.out.println("messages:");
        player.clientMessages.stream().map(m -> m.message().getString()).distinct()
                .filter(m -> !m.startsWith("ARMED")).forEach(m -> System.out.println("  " + m));
        // TreeMap keeps sound ids sorted; merge with Integer::sum counts plays per id over every
        // level of the server, not just the starting one.
        Map<String, Integer> sounds = new TreeMap<>();
        for (ServerLevel l : server.m_129785_()) {
            l.playedSounds.forEach(s -> sounds.merge(s.sound().toString(), 1, Integer::sum));
        }
        System.out.println("sounds played: " + sounds);
    }

    /**
     * The server ticks first so the client's tick sees that step's server state.
     */
    private static void tick(MinecraftServer server, Minecraft mc) {
        server.tickServer();
        mc.tick();
    }

    /**
     * Returns the first match in allEntities order, or null when none exists.
     */
    private static <T> T first(Level level, Class<T> type) {
        return level.allEntities().stream().filter(type::isInstance).map(type::cast).findFirst().orElse(null);
    }

    /**
     * Keeps only ids whose text starts with spatial_grenade:, so vanilla entries are dropped; with
     * no match, only the label and colon are printed.
     */
    private static void print(String what, Iterable<?> ids) {
        StringBuilder line = new StringBuilder(what + ":");
        for (Object id : ids) {
            if (id.toString().startsWith("spatial_grenade:")) {
                line.append(' ').append(id);
            }
        }
        System.out.println(line);
    }

    /**
     * Sums vertex list sizes by the render type's toString, so types with equal names merge into
     * one count; TreeMap sorts the names.
     */
    private static void printVertices(String pass, Map<RenderType, List<MultiBufferSource.Vertex>> vertices) {
        Map<String, Integer> counts = new TreeMap<>();
        vertices.forEach((type, list) -> counts.merge(type.toString(), list.size(), Integer::sum));
        System.out.println(pass + " vertices per render type: " + counts);
    }
}
