// Stand-in for Forge's mod loader (FML): load() reads every META-INF/mods.toml on the classpath and
// every mods/*.toml in the run directory (pretend mods a user installs) into ModList and
// constructs each @Mod class found next to a mods.toml; start() posts the registry and client
// setup events on each mod bus.
package net.minecraftforge.fml.loading;

import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.FileSystemAlreadyExistsException;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;
import java.util.stream.Stream;

import com.moandjiezana.toml.Toml;
import net.minecraft.SharedConstants;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.ForgeRegistry;
import net.minecraftforge.registries.RegisterEvent;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.ModList;
import net.neoforged.fml.loading.moddiscovery.ModInfo;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.tree.AnnotationNode;
import org.objectweb.asm.tree.ClassNode;

public final class StandInLoader {
    public static final String VERSION = "47.1.3";
    private static final String MOD_ANNOTATION = "Lnet/minecraftforge/fml/common/Mod;";
    /** Mod entry class names by container, in load order. */
    private static final Map<ModContainer, String> ENTRY_CLASSES = new LinkedHashMap<>();

    private StandInLoader() {
    }

    /** Lists the loader, the game and every mod, then constructs each mod's @Mod class. */
    public static void load() throws Exception {
        ModList modList = ModList.get();
        modList.add(new ModContainer(new ModInfo("minecraft", "Minecraft", SharedConstants.getCurrentVersion().getName())));
        modList.add(new ModContainer(new ModInfo("neoforge", "NeoForge", VERSION)));
        for (URL url : Collections.list(StandInLoader.class.getClassLoader().getResources("META-INF/mods.toml"))) {
            Map<String, String> modClasses = scanModClasses(modRoot(url));
            try (InputStream in = url.openStream()) {
                for (ModInfo info : readMods(in)) {
                    ModContainer container = new ModContainer(info);
                    modList.add(container);
                    if (modClasses.containsKey(info.getModId())) {
                        ENTRY_CLASSES.put(container, modClasses.get(info.getModId()));
                    }
                }
            }
        }
        Path modsDir = FMLPaths.MODSDIR.get();
        if (Files.isDirectory(modsDir)) {
            try (Stream<Path> files = Files.list(modsDir)) {
                for (Path file : files.filter(f -> f.toString().endsWith(".toml")).sorted().toList()) {
                    try (InputStream in = Files.newInputStream(file)) {
                        // Mods from these files only get a ModList entry; unlike jars FML loads
                        // from the mods folder, no classes are scanned or constructed for them.
                        readMods(in).forEach(info -> modList.add(new ModContainer(info)));
                    }
                }
            }
        }
        // Constructs mods in classpath order; FML sorts mods by their declared dependencies first.
        for (Map.Entry<ModContainer, String> entry : ENTRY_CLASSES.entrySet()) {
            ModLoadingContext.get().setActiveContainer(entry.getKey());
            Class.forName(entry.getValue()).getDeclaredConstructor().newInstance();
        }
        ModLoadingContext.get().setActiveContainer(null);
    }

    /** Fires each registry's RegisterEvent, then FMLClientSetupEvent, on every constructed mod's bus. */
    public static void start() {
        // Only RegisterEvent and FMLClientSetupEvent are posted; FML also fires events such as
        // FMLCommonSetupEvent.
        for (ForgeRegistry<?> registry : ForgeRegistries.ALL) {
            postToMods(() -> new RegisterEvent(registry));
        }
        postToMods(FMLClientSetupEvent::new);
    }

    private static void postToMods(Supplier<Event> event) {
        for (ModContainer container : ENTRY_CLASSES.keySet()) {
            ModLoadingContext.get().setActiveContainer(container);
            container.getEventBus().post(event.get());
        }
        ModLoadingContext.get().setActiveContainer(null);
    }

    private static List<ModInfo> readMods(InputStream in) {
        List<ModInfo> mods = new ArrayList<>();
        for (Toml mod : new Toml().read(in).getTables("mods")) {
            // No check on the id; FML rejects a missing mod id or one not matching its lowercase
            // id pattern.
            String modId = mod.getString("modId");
            mods.add(new ModInfo(modId, mod.getString("displayName", modId), mod.getString("version", "1")));
        }
        return mods;
    }

    /** The directory or jar root holding META-INF/mods.toml. */
    private static Path modRoot(URL modsToml) throws IOException, URISyntaxException {
        URI uri = modsToml.toURI();
        if ("jar".equals(uri.getScheme())) {
            try {
                FileSystems.newFileSystem(uri, Map.of());
            } catch (FileSystemAlreadyExistsException ignored) {
                // Opened for an earlier lookup.
            }
        }
        return Path.of(uri).getParent().getParent();
    }

    /** Mod id -> class name of every class under root annotated with @Mod. */
    private static Map<String, String> scanModClasses(Path root) throws IOException {
        Map<String, String> classes = new HashMap<>();
        try (Stream<Path> files = Files.walk(root)) {
            for (Path file : files.filter(f -> f.toString().endsWith(".class")).toList()) {
                ClassNode node = new ClassNode();
                new ClassReader(Files.readAllBytes(file)).accept(node, ClassReader.SKIP_CODE | ClassReader.SKIP_DEBUG | ClassReader.SKIP_FRAMES);
                if (node.visibleAnnotations == null) {
                    continue;
                }
                for (AnnotationNode annotation : node.visibleAnnotations) {
                    if (MOD_ANNOTATION.equals(annotation.desc)) {
                        classes.put((String) annotation.values.get(1), node.name.replace('/', '.'));
                    }
                }
            }
        }
        return classes;
    }
}
