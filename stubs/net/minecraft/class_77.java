// Stand-in for Minecraft 1.20.1 (intermediary name), written for this project.
package net.minecraft;

import java.util.List;

/** ItemEntry: yields one stack of its item. */
public class class_77 extends class_85 {
    private final class_1792 item;

    private class_77(class_1792 item, int weight, List<class_5642> functions) {
        super(weight, functions);
        this.item = item;
    }

    @Override
    protected class_1799 createItem() {
        return new class_1799(item);
    }

    public static class_85.class_86<?> method_411(class_1935 item) {
        return new Builder(item.method_8389());
    }

    static final class Builder extends class_85.class_86<Builder> {
        private final class_1792 item;

        Builder(class_1792 item) {
            this.item = item;
        }

        /**
         * Unlike Minecraft's entry, the built entry here keeps no quality or conditions.
         */
        @Override
        public class_85 method_419() {
            return new class_77(item, weight, functions);
        }
    }
}
