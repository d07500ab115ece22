// Stand-in for Minecraft 1.20.1's Language (intermediary name), written for this project.
package net.minecraft;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.google.gson.JsonParser;

/** The language in use, en_us: the translations of assets/<namespace>/lang/en_us.json on the classpath. */
public final class class_2477 {
    /**
     * Empty until load; Minecraft's starts with its English strings.
     */
    private static class_2477 instance = new class_2477(Map.of());
    private final Map<String, String> translations;

    private class_2477(Map<String, String> translations) {
        this.translations = translations;
    }

    /** Reads en_us of each namespace, as the client does when it loads its resources. */
    public static void load(List<String> namespaces) {
        Map<String, String> translations = new HashMap<>();
        try {
            for (String namespace : namespaces) {
                for (URL url : Collections.list(ClassLoader.getSystemResources("assets/" + namespace + "/lang/en_us.json"))) {
                    try (Reader reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                        // Kept verbatim; Minecraft rewrites %d and %f to %s.
                        JsonParser.parseReader(reader).getAsJsonObject().entrySet()
                                .forEach(entry -> translations.put(entry.getKey(), entry.getValue().getAsString()));
                    }
                }
            }
        } catch (IOException exception) {
            throw new UncheckedIOException(exception);
        }
        instance = new class_2477(translations);
    }

    /** getInstance */
    public static class_2477 method_10517() {
        return instance;
    }

    /** get: the translation, or the key itself when there is none. */
    public String method_4679(String key) {
        return translations.getOrDefault(key, key);
    }
}
