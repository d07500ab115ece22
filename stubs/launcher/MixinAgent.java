// Stand-in launcher (does what Fabric Loader does for this mod): applies the mod's mixins.
package launcher;

import java.lang.instrument.ClassFileTransformer;
import java.lang.instrument.Instrumentation;
import java.security.ProtectionDomain;

import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;

/**
 * Java agent: bootstraps Mixin, adds every mixin config that fabric.mod.json names, and runs each
 * class of the game and of the mod through Mixin's transformer as it loads. It loads no game or
 * mod class itself.
 */
public final class MixinAgent {
    /**
     * Only classes under these prefixes are mixed; Fabric Loader runs every class its own loader
     * defines through Mixin.
     */
    private static final String[] TRANSFORMED = {"net/minecraft/", "com/mojang/", "net/fabricmc/", "com/bravavia/"};

    private MixinAgent() {
    }

    public static void premain(String arguments, Instrumentation instrumentation) {
        ModMetadata metadata = ModMetadata.read();
        MixinBootstrap.init();
        for (String config : metadata.mixinConfigs()) {
            Mixins.addConfiguration(config);
        }
        MixinService service = (MixinService) org.spongepowered.asm.service.MixinService.getService();
        service.enterDefaultPhase();
        IMixinTransformer transformer = service.createTransformer();
        instrumentation.addTransformer(new ClassFileTransformer() {
            @Override
            public byte[] transform(ClassLoader loader, String className, Class<?> redefined,
                    ProtectionDomain domain, byte[] bytes) {
                if (loader == null || className == null || !isTransformed(className)) {
                    return null;
                }
                try {
                    String name = className.replace('/', '.');
                    service.markLoaded(name);
                    byte[] result = transformer.transformClassBytes(name, name, bytes);
                    return result == bytes ? null : result;
                } catch (Throwable failure) {
                    // The JVM ignores a transformer that throws and loads the class unmixed.
                    System.err.println("Mixin failed on " + className);
                    failure.printStackTrace();
                    Runtime.getRuntime().halt(1);
                    return null;
                }
            }
        });
    }

    private static boolean isTransformed(String className) {
        for (String prefix : TRANSFORMED) {
            if (className.startsWith(prefix)) {
                return true;
            }
        }
        return false;
    }
}
