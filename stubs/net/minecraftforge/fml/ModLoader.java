// Plain stand-in for Forge's ModLoader (net.minecraftforge.fml), written from the mod's calls.
package net.minecraftforge.fml;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileSystemAlreadyExistsException;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.toml.TomlParser;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.event.lifecycle.ParallelDispatchEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.loading.FMLEnvironment;
import net.minecraftforge.registries.RegisterEvent;

public class ModLoader {
    private static final String MOD_DESC = "Lnet/minecraftforge/fml/common/Mod;";
    private static final String SUBSCRIBER_DESC = "Lnet/minecraftforge/fml/common/Mod$EventBusSubscriber;";
    private static final Class<?>[] VANILLA = {Blocks.class, Items.class, EntityType.class, SoundEvents.class, CreativeModeTabs.class};
    private static ModLoader instance;

    private final Path gameDir;
    private final Dist dist;
    private final ClassLoader classLoader = Thread.currentThread().getContextClassLoader() != null
            ? Thread.currentThread().getContextClassLoader() : ModLoader.class.getClassLoader();
    private final List<FMLJavaModLoadingContext> mods = new ArrayList<>();

    private ModLoader(Path gameDir, Dist dist) {
        this.gameDir = gameDir;
        this.dist = dist;
    }

    /** Loads every mod that the context class loader sees into the game directory, as FML does at start-up. */
    public static ModLoader load(Path gameDir, Dist dist) {
        if (instance != null) {
            throw new IllegalStateException("Mods are loaded once per game: registries are static");
        }
        FMLEnvironment.dist = dist;
        instance = new ModLoader(gameDir, dist);
        try {
            instance.run();
        } catch (IOException | URISyntaxException | ReflectiveOperationException e) {
            throw new IllegalStateException("Loading mods failed", e);
        }
        return instance;
    }

    public static ModLoader get() {
        if (instance == null) {
            throw new IllegalStateException("No mods are loaded");
        }
        return instance;
    }

    /** Posts an event on every mod's bus. */
    public void postEvent(Event event) {
        for (FMLJavaModLoadingContext mod : mods) {
            mod.getModEventBus().post(event);
        }
    }

    /** The classes joined to the game bus and to each mod bus ("class -> bus"). */
    public List<String> subscribers() {
        List<EventBus> buses = new ArrayList<>();
        buses.add((EventBus) MinecraftForge.EVENT_BUS);
        mods.forEach(m -> buses.add((EventBus) m.getModEventBus()));
        List<String> out = new ArrayList<>();
        for (EventBus bus : buses) {
            bus.subscribers().forEach(s -> out.add(s + " -> " + bus));
        }
        return out;
    }

    private void run() throws IOException, URISyntaxException, ReflectiveOperationException {
        for (Class<?> vanilla : VANILLA) {
            Class.forName(vanilla.getName(), true, vanilla.getClassLoader()); // registers the game's own entries
        }
        for (URL url : Collections.list(classLoader.getResources("META-INF/mods.toml"))) {
            loadModFile(url);
        }
        for (Registry<?> registry : BuiltInRegistries.all()) {
            postEvent(new RegisterEvent(registry));
        }
        for (FMLJavaModLoadingContext mod : mods) {
            for (ModConfig config : mod.configs()) {
                // Every registered config is read from the config folder at start-up, whatever its
                // type, and no config loading event is posted. Forge loads server configs per
                // world and posts a loading event on the mod bus.
                config.getSpec().load(gameDir.resolve("config").resolve(config.getFileName()));
            }
        }
        dispatch(new FMLCommonSetupEvent());
        if (dist.isClient()) {
            dispatch(new FMLClientSetupEvent());
        }
        for (CreativeModeTab tab : BuiltInRegistries.CREATIVE_MODE_TAB) {
            tab.buildContents();
        }
    }

    private void dispatch(ParallelDispatchEvent event) {
        // The mod buses get the event one after another on this thread, where Forge dispatches it
        // to mods in parallel. The enqueued work then runs here, in the order it was added.
        postEvent(event);
        event.runEnqueuedWork();
    }

    private void loadModFile(URL modsToml) throws IOException, URISyntaxException, ReflectiveOperationException {
        List<String> declared = new ArrayList<>();
        try (InputStream in = modsToml.openStream()) {
            Config toml = new TomlParser().parse(in);
            List<Config> entries = toml.get("mods");
            for (Config entry : entries == null ? List.<Config>of() : entries) {
                declared.add(entry.get("modId"));
            }
        }
        Path root = resourcePath(modsToml).getParent().getParent();
        List<String> modClasses = new ArrayList<>();
        List<String> subscriberClasses = new ArrayList<>();
        try (Stream<Path> files = Files.walk(root)) {
            for (Path file : (Iterable<Path>) files.filter(p -> p.toString().endsWith(".class"))::iterator) {
                // Decoding as ISO-8859-1 maps each byte to one char, so an annotation's ASCII type
                // descriptor in the class file shows up as a plain substring. Forge's scan parses
                // the class structure instead.
                String bytes = new String(Files.readAllBytes(file), StandardCharsets.ISO_8859_1);
                String rel = root.relativize(file).toString();
                String name = rel.substring(0, rel.length() - 6).replace('/', '.').replace('\\', '.');
                if (bytes.contains(MOD_DESC)) {
                    modClasses.add(name);
                }
                if (bytes.contains(SUBSCRIBER_DESC)) {
                    subscriberClasses.add(name);
                }
            }
        }
        List<FMLJavaModLoadingContext> fileMods = new ArrayList<>();
        for (String name : modClasses) {
            Class<?> cls = Class.forName(name, false, classLoader);
            Mod mod = cls.getAnnotation(Mod.class);
            if (mod == null) {
                continue;
            }
            if (!declared.contains(mod.value())) {
                throw new IllegalStateException("@Mod class " + name + " has id '" + mod.value()
                        + "' which " + modsToml + " does not declare " + declared);
            }
            FMLJavaModLoadingContext context = new FMLJavaModLoadingContext(mod.value());
            mods.add(context);
            fileMods.add(context);
            construct(cls, context);
        }
        Peek peek = new Peek(root, classLoader);
        for (String name : subscriberClasses) {
            // The class is defined in a throwaway loader whose parent is the game's loader, and
            // reading annotations does not initialise it. Its static initialisers therefore do not
            // run here, and the annotation type still resolves to the game's copy.
            Mod.EventBusSubscriber sub = peek.peek(name).getAnnotation(Mod.EventBusSubscriber.class);
            if (sub == null || !Arrays.asList(sub.value()).contains(dist)) {
                continue;
            }
            for (FMLJavaModLoadingContext context : fileMods) {
                if (sub.modid().isEmpty() ? fileMods.size() == 1 : sub.modid().equals(context.modId())) {
                    Class<?> cls = Class.forName(name, true, classLoader);
                    (sub.bus() == Mod.EventBusSubscriber.Bus.MOD ? context.getModEventBus() : MinecraftForge.EVENT_BUS).register(cls);
                }
            }
        }
    }

    private static void construct(Class<?> cls, FMLJavaModLoadingContext context) throws ReflectiveOperationException {
        try {
            Constructor<?> constructor = cls.getDeclaredConstructor(FMLJavaModLoadingContext.class);
            constructor.setAccessible(true);
            constructor.newInstance(context);
        } catch (InvocationTargetException e) {
            if (e.getCause() instanceof RuntimeException re) {
                throw re;
            }
            throw e;
        }
    }

    /** A classpath resource as a path (a folder's file, or inside its jar). */
    public static Path resourcePath(URL url) throws IOException, URISyntaxException {
        URI uri = url.toURI();
        if ("jar".equals(uri.getScheme())) {
            try {
                FileSystems.newFileSystem(uri, Map.of());
            } catch (FileSystemAlreadyExistsException open) {
                // opened before
            }
        }
        return Path.of(uri);
    }

    /** Reads a class's annotations from its file without loading it into the game (as FML's scan does). */
    private static final class Peek extends ClassLoader {
        private final Path root;

        Peek(Path root, ClassLoader parent) {
            super(parent);
            this.root = root;
        }

        Class<?> peek(String name) {
            try {
                byte[] b = Files.readAllBytes(root.resolve(name.replace('.', '/') + ".class"));
                return defineClass(name, b, 0, b.length);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
    }
}
