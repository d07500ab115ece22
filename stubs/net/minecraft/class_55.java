// Stand-in for Minecraft 1.20.1 (intermediary name), written for this project.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.random.RandomGenerator;

/** LootPool: for each roll, if every condition passes, one entry is picked by weight. */
public class class_55 {
    private final class_44 rolls;
    private final List<class_219> conditions;
    private final List<class_85> entries;

    private class_55(class_44 rolls, List<class_219> conditions, List<class_85> entries) {
        this.rolls = rolls;
        this.conditions = List.copyOf(conditions);
        this.entries = List.copyOf(entries);
    }

    public static class_56 method_347() {
        return new class_56();
    }

    public void generate(RandomGenerator random, List<class_1799> out) {
        int totalWeight = entries.stream().mapToInt(entry -> entry.weight).sum();
        for (int roll = Math.round(rolls.value()); roll > 0; roll--) {
            // Conditions are tested on every roll here; Minecraft tests them once per pool before
            // rolling, adds luck-scaled bonus rolls and applies pool functions.
            if (totalWeight <= 0 || !conditions.stream().allMatch(condition -> condition.test(random))) {
                continue;
            }
            int pick = random.nextInt(totalWeight);
            for (class_85 entry : entries) {
                pick -= entry.weight;
                if (pick < 0) {
                    out.add(entry.generate());
                    break;
                }
            }
        }
    }

    /** LootPool.Builder. */
    public static class class_56 {
        private class_44 rolls = class_44.method_32448(1.0F);
        private final List<class_219> conditions = new ArrayList<>();
        private final List<class_85> entries = new ArrayList<>();

        public class_56 method_352(class_44 rolls) {
            this.rolls = rolls;
            return this;
        }

        public class_56 method_356(class_219 condition) {
            conditions.add(condition);
            return this;
        }

        public class_56 method_351(class_85.class_86<?> entry) {
            entries.add(entry.method_419());
            return this;
        }

        public class_55 method_355() {
            return new class_55(rolls, conditions, entries);
        }
    }
}
