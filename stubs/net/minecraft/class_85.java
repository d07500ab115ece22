// Stand-in for Minecraft 1.20.1 (intermediary name), written for this project.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

/** LeafEntry: a weighted loot pool entry whose items pass through its loot functions. */
public abstract class class_85 {
    final int weight;
    private final List<class_5642> functions;

    protected class_85(int weight, List<class_5642> functions) {
        this.weight = weight;
        this.functions = List.copyOf(functions);
    }

    protected abstract class_1799 createItem();

    /**
     * Unlike Minecraft, this stub checks no conditions and passes the functions no loot context.
     */
    public class_1799 generate() {
        class_1799 stack = createItem();
        for (class_5642 function : functions) {
            stack = function.apply(stack);
        }
        return stack;
    }

    /** LeafEntry.Builder. */
    public static abstract class class_86<T extends class_86<T>> {
        protected int weight = 1;
        protected final List<class_5642> functions = new ArrayList<>();

        @SuppressWarnings("unchecked")
        public T method_437(int weight) {
            this.weight = weight;
            return (T) this;
        }

        @SuppressWarnings("unchecked")
        public T method_438(class_5642.class_6158 function) {
            functions.add(function.build());
            return (T) this;
        }

        public abstract class_85 method_419();
    }
}
