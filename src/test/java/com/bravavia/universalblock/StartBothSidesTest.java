/*
 * Checks that the mod starts on both sides of the test game. It checks the entrypoint list Game
 * reports after loading, and that each mixin listed in the four mixin configs has members merged
 * into every class its @Mixin annotation names. It also checks that a common mixin, a client mixin
 * and a creative-guard client mixin each visibly change a live player. ASM reads the targets from
 * each mixin's class bytes, and the test detects that a mixin was applied through the @MixinMerged
 * annotations on the target's declared members.
 */
package com.bravavia.universalblock;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Stream;

import com.bravavia.universalblock.api.GuardPlayerState;
import com.bravavia.universalblock.creativeguard.api.CreativeGuardState;
import com.bravavia.universalblock.creativeguard.core.CreativeGuardController;
import com.bravavia.universalblock.guard.GuardStackState;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import launcher.Game;
import net.minecraft.class_1268;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1934;
import net.minecraft.class_310;
import net.minecraft.class_746;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.Type;
import org.objectweb.asm.tree.AnnotationNode;
import org.objectweb.asm.tree.ClassNode;
import org.spongepowered.asm.mixin.transformer.meta.MixinMerged;

/** Start, both sides: every entrypoint ran and every mixin of the four configs was applied. */
class StartBothSidesTest {
    /**
     * Each test gets a fresh folder for its world.
     */
    @TempDir
    Path worldDir;

    @AfterEach
    void stop() {
        // Stopping the server after each test lets the next test start its own world.
        TestGame.stop();
    }

    @Test
    void allFourEntrypointsRan() {
        // TestGame loads the mod once per run and later calls reuse that load, so the order of the
        // tests does not matter.
        TestGame.load();
        assertEquals(List.of(
            "main com.bravavia.universalblock.UniversalBlock",
            "main com.bravavia.universalblock.creativeguard.CreativeGuardEntrypoint",
            "client com.bravavia.universalblock.client.UniversalBlockClient",
            "client com.bravavia.universalblock.creativeguard.client.CreativeGuardClientEntrypoint"),
            Game.ranEntrypoints());
    }

    @Test
    void everyMixinOfTheFourConfigsIsAppliedToItsTarget() throws Exception {
        TestGame.load();
        List<String> configs = Game.loadMod(worldDir).mixinConfigs();
        assertEquals(4, configs.size());
        int checked = 0;
        for (String config : configs) {
            JsonObject json = JsonParser.parseString(resource(config)).getAsJsonObject();
            String mixinPackage = json.get("package").getAsString();
            // The common "mixins" array and the "client" array are both checked; a config that
            // lacks one of them skips it.
            for (String side : List.of("mixins", "client")) {
                if (!json.has(side)) {
                    continue;
                }
                for (JsonElement name : json.getAsJsonArray(side)) {
                    String mixin = mixinPackage + "." + name.getAsString();
                    for (String target : targets(mixin)) {
                        // The target is loaded by its dotted name, and its members are checked for
                        // this mixin's name.
                        assertTrue(mergedMixins(Class.forName(target.replace('/', '.'))).contains(mixin),
                            mixin + " was not applied to " + target);
                        checked++;
                    }
                }
            }
        }
        // Each mixin-target pair adds one, so a mixin with two targets counts twice; a config that
        // lists fewer mixins, or targets that go unread, pull the total below the bound.
        assertTrue(checked >= 12 + 12 + 16 + 4, "checked " + checked);
    }

    @Test
    void eachConfigHasItsEffect() {
        // startWorld loads the mod, starts a server and joins the player, so the client has a
        // local player.
        TestGame.startWorld(worldDir);
        class_746 player = class_310.method_1551().field_1724;
        assertNotNull(player);
        // Common and creative-guard common mixins add their state interfaces to the player.
        assertTrue(player instanceof GuardPlayerState);
        assertTrue(player instanceof CreativeGuardState);

        // Client (LocalPlayerMixin): a guarding sword walks at the guard's pace, not a fifth of it.
        class_1799 sword = new class_1799(class_1802.field_8371);
        player.method_6122(class_1268.field_5808, sword);
        player.method_6019(class_1268.field_5808);
        player.movementForward = 1.0F;
        // Setting the guard flag on the sword marks it as a guard; after one method_6007 step, the
        // velocity's length must equal method_6029's value within 1e-6.
        GuardStackState.setGuardActive(sword, true);
        player.method_6007();
        assertEquals(player.method_6029(), player.method_18798().method_1033(), 1.0E-6);

        // Creative-guard client (CreativeGuardBodyTurnMixin): a creative guard turns the body to the view.
        player.method_6075();
        // The controller is activated for the client player in mode field_9220, and isActive
        // confirms it before the turn is measured.
        class_310.method_1551().field_1761.setGameMode(class_1934.field_9220);
        CreativeGuardController.setActive(player, true, class_1268.field_5808);
        assertTrue(CreativeGuardController.isActive(player));
        player.method_36456(90.0F);
        // The body yaw starts at 0 while the view yaw is 90, so after one tick it must lie
        // strictly between 20 and 40: part of the way toward the view, neither unmoved nor at the
        // full 90.
        player.field_6283 = 0.0F;
        player.method_5773();
        assertTrue(player.field_6283 > 20.0F && player.field_6283 < 40.0F, "body yaw " + player.field_6283);
    }

    /** The mixins whose members were merged into the class (Mixin marks each with @MixinMerged). */
    private static Set<String> mergedMixins(Class<?> target) {
        Set<String> mixins = new HashSet<>();
        // Methods and fields are both scanned because a mixin may merge only one kind; members
        // without the annotation belong to the class itself.
        Stream.concat(Arrays.stream(target.getDeclaredMethods()), Arrays.stream(target.getDeclaredFields()))
            .map(member -> member.getAnnotation(MixinMerged.class))
            .filter(Objects::nonNull)
            .forEach(merged -> mixins.add(merged.mixin()));
        return mixins;
    }

    private static String resource(String name) throws IOException {
        // Configs are read from the classpath through the test's class loader, and a missing one
        // fails with its name.
        try (InputStream in = StartBothSidesTest.class.getClassLoader().getResourceAsStream(name)) {
            assertNotNull(in, name);
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** The internal names of the classes a mixin's @Mixin annotation names, read from its bytes. */
    private static List<String> targets(String mixin) throws IOException {
        ClassNode node = new ClassNode();
        try (InputStream in = StartBothSidesTest.class.getClassLoader()
                .getResourceAsStream(mixin.replace('.', '/') + ".class")) {
            assertNotNull(in, mixin);
            // Method bodies are skipped because only the class-level annotations are needed.
            new ClassReader(in).accept(node, ClassReader.SKIP_CODE);
        }
        List<String> targets = new ArrayList<>();
        // @Mixin is kept in the class file but not at runtime, so ASM lists it among the invisible
        // annotations.
        for (AnnotationNode annotation : node.invisibleAnnotations) {
            if (!annotation.desc.equals("Lorg/spongepowered/asm/mixin/Mixin;")) {
                continue;
            }
            // ASM stores annotation values as one flat list of alternating names and values, so
            // names sit at even indices with their value right after.
            for (int i = 0; i < annotation.values.size(); i += 2) {
                if (!List.of("value", "targets").contains(annotation.values.get(i))) {
                    continue;
                }
                List<?> values = (List<?>) annotation.values.get(i + 1);
                for (Object value : values) {
                    // value holds class literals, which ASM gives as Type; targets holds strings,
                    // which are turned from dots to the slash form.
                    targets.add(value instanceof Type type ? type.getInternalName() : ((String) value).replace('.', '/'));
                }
            }
        }
        // Without this, a mixin whose targets could not be read would pass the loop with nothing
        // checked.
        assertFalse(targets.isEmpty(), mixin);
        return targets;
    }
}
