// Stand-in for Minecraft's net.minecraft.locale.Language: English translations from every
// assets/<namespace>/lang/en_us.json on the classpath, over the game's own few keys.
package net.minecraft.locale;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.net.JarURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.jar.JarFile;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

/**
 * Only en_us files found on the classpath are read, whatever language is chosen; Minecraft loads
 * the selected language through its resource manager.
 */
public final class Language {
    private static final Pattern LANG_ENTRY = Pattern.compile("assets/[^/]+/lang/en_us\\.json");
    private static Language instance;

    /**
     * Starts with three game keys; each loaded file overwrites any key it repeats, so the
     * classpath order decides which text wins.
     */
    private final Map<String, String> translations = new HashMap<>(Map.of("options.on", "ON", "options.off", "OFF", "container.inventory", "Inventory"));

    private Language() {
        try {
            Enumeration<URL> roots = Language.class.getClassLoader().getResources("assets");
            while (roots.hasMoreElements()) {
                URL root = roots.nextElement();
                if (root.openConnection() instanceof JarURLConnection connection) {
                    JarFile jar = connection.getJarFile();
                    for (var entry : jar.stream().filter(e -> LANG_ENTRY.matcher(e.getName()).matches()).toList()) {
                        load(jar.getInputStream(entry));
                    }
                } else if ("file".equals(root.getProtocol())) {
                    List<Path> files;
                    try (Stream<Path> namespaces = Files.list(Path.of(root.toURI()))) {
                        files = namespaces.map(ns -> ns.resolve("lang/en_us.json")).filter(Files::isRegularFile).toList();
                    }
                    for (Path file : files) {
                        load(Files.newInputStream(file));
                    }
                }
            }
        } catch (IOException exception) {
            throw new UncheckedIOException(exception);
        } catch (URISyntaxException exception) {
            throw new IllegalStateException(exception);
        }
    }

    private void load(InputStream stream) throws IOException {
        try (var reader = new InputStreamReader(stream, StandardCharsets.UTF_8)) {
            for (Map.Entry<String, JsonElement> entry : JsonParser.parseReader(reader).getAsJsonObject().entrySet()) {
                this.translations.put(entry.getKey(), entry.getValue().getAsString());
            }
        }
    }

    public static synchronized Language getInstance() {
        if (instance == null) {
            instance = new Language();
        }
        return instance;
    }

    /** The translation, or the key itself when none is known. */
    public String getOrDefault(String key) {
        return this.translations.getOrDefault(key, key);
    }
}
