// Stand-in launcher (does what Fabric Loader does for this mod): reads fabric.mod.json.
package launcher;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/** What the launcher needs from the mod's fabric.mod.json. */
public record ModMetadata(String id, String version, List<String> mainEntrypoints,
        List<String> clientEntrypoints, List<String> mixinConfigs) {

    public static ModMetadata read() {
        try (InputStream in = ClassLoader.getSystemResourceAsStream("fabric.mod.json")) {
            if (in == null) {
                throw new IllegalStateException("fabric.mod.json is not on the classpath");
            }
            try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
                JsonObject json = JsonParser.parseReader(reader).getAsJsonObject();
                JsonObject entrypoints = json.has("entrypoints") ? json.getAsJsonObject("entrypoints") : new JsonObject();
                return new ModMetadata(json.get("id").getAsString(), json.get("version").getAsString(),
                        strings(entrypoints.getAsJsonArray("main")), strings(entrypoints.getAsJsonArray("client")),
                        strings(json.getAsJsonArray("mixins")));
            }
        } catch (IOException exception) {
            throw new IllegalStateException("Cannot read fabric.mod.json", exception);
        }
    }

    private static List<String> strings(JsonArray array) {
        List<String> result = new ArrayList<>();
        if (array != null) {
            for (JsonElement element : array) {
                // An entrypoint written as an object gives its value string; its adapter field,
                // which Fabric Loader uses to choose a language adapter, is ignored here.
                result.add(element.isJsonObject() ? element.getAsJsonObject().get("value").getAsString() : element.getAsString());
            }
        }
        return result;
    }
}
