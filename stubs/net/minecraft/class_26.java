// Stand-in for Minecraft 1.20.1 (intermediary name), written for this project.
package net.minecraft;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Supplier;

/** PersistentStateManager: saved data by id, in <world>/data/<id>.dat as {data: ...}. */
public class class_26 {
    private final Path directory;
    private final Map<String, class_18> loaded = new HashMap<>();

    public class_26(Path directory) {
        this.directory = directory;
    }

    @SuppressWarnings("unchecked")
    public <T extends class_18> T method_17924(Function<class_2487, T> load, Supplier<T> create, String id) {
        class_18 state = loaded.get(id);
        if (state == null) {
            Path file = file(id);
            if (Files.exists(file)) {
                try {
                    state = load.apply(class_2507.read(file).method_10562("data"));
                } catch (Exception e) {
                    // A file that fails to load throws here, while Minecraft logs the error and
                    // creates a fresh state instead.
                    throw new IllegalStateException("cannot read saved data " + file, e);
                }
            } else {
                state = create.get();
            }
            loaded.put(id, state);
        }
        return (T) state;
    }

    public void save() {
        loaded.forEach((id, state) -> {
            if (!state.method_79()) {
                return;
            }
            class_2487 root = new class_2487();
            // Only data is written to the root here; Minecraft also puts a DataVersion beside it.
            root.method_10566("data", state.method_75(new class_2487()));
            try {
                Files.createDirectories(directory);
                class_2507.write(root, file(id));
            } catch (Exception e) {
                throw new IllegalStateException("cannot write saved data " + id, e);
            }
            state.method_78(false);
        });
    }

    private Path file(String id) {
        return directory.resolve(id + ".dat");
    }
}
