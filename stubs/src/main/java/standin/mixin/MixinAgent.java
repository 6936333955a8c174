// Stand-in for the loaders' Mixin bootstrap: a Java agent that boots the real sponge-mixin, adds
// the mixin configs the given loader's metadata lists, and passes every net/minecraft/ class
// through Mixin's transformer as it loads. Run with -javaagent:<stubs jar>=neoforge|fabric.
package standin.mixin;

import java.io.IOException;
import java.io.InputStream;
import java.lang.instrument.ClassFileTransformer;
import java.lang.instrument.Instrumentation;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.ProtectionDomain;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;
import org.spongepowered.asm.service.MixinService;

public final class MixinAgent {
    private static final Pattern TOML_CONFIG = Pattern.compile("config\\s*=\\s*\"([^\"]+)\"");
    private static final Pattern SYNTHETIC = Pattern.compile("org/spongepowered/asm/synthetic/[\\w/$]+");

    private MixinAgent() {}

    public static void premain(String loader, Instrumentation instrumentation) throws Exception {
        MixinBootstrap.init();
        // With no agent argument the NeoForge metadata is read, and any argument other than
        // "fabric" reads META-INF/neoforge.mods.toml as well.
        for (String config : mixinConfigs(loader == null ? "neoforge" : loader)) {
            Mixins.addConfiguration(config);
        }
        // One JVM runs the integrated server and the client, so the client mixins apply too.
        MixinEnvironment.getDefaultEnvironment().setSide(MixinEnvironment.Side.CLIENT);
        Method gotoPhase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", MixinEnvironment.Phase.class);
        gotoPhase.setAccessible(true);
        gotoPhase.invoke(null, MixinEnvironment.Phase.INIT);
        gotoPhase.invoke(null, MixinEnvironment.Phase.DEFAULT);

        IMixinTransformer transformer = ((StandInMixinService) MixinService.getService()).createTransformer();
        // Mixin generates classes of its own (the Args of @ModifyArgs); they are defined in the
        // system class loader, which the agent may reach once java.lang is opened to it.
        instrumentation.redefineModule(Object.class.getModule(), Set.of(), Map.of(),
                Map.of("java.lang", Set.of(MixinAgent.class.getModule())), Set.of(), Map.of());
        Method defineClass = ClassLoader.class.getDeclaredMethod("defineClass", String.class, byte[].class, int.class, int.class);
        defineClass.setAccessible(true);
        Set<String> defined = new HashSet<>();
        instrumentation.addTransformer(new ClassFileTransformer() {
            @Override
            public byte[] transform(ClassLoader classLoader, String name, Class<?> redefined,
                                    ProtectionDomain domain, byte[] bytes) {
                // Only classes under net/minecraft/ pass through Mixin. The class loader and
                // redefined-class arguments are ignored, so generated synthetic classes always go
                // to the system class loader.
                if (name == null || !name.startsWith("net/minecraft/")) return null;
                String className = name.replace('/', '.');
                byte[] result = transformer.transformClassBytes(className, className, bytes);
                Matcher synthetic = SYNTHETIC.matcher(new String(result, StandardCharsets.ISO_8859_1));
                while (synthetic.find()) {
                    String generated = synthetic.group().replace('/', '.');
                    if (!defined.add(generated)) continue;
                    byte[] code = transformer.generateClass(MixinEnvironment.getCurrentEnvironment(), generated);
                    try {
                        defineClass.invoke(ClassLoader.getSystemClassLoader(), generated, code, 0, code.length);
                    } catch (ReflectiveOperationException e) {
                        throw new IllegalStateException("Cannot define " + generated, e);
                    }
                }
                return result;
            }
        });
    }

    /** The mixin configs named by every metadata file of the loader on the classpath. */
    static List<String> mixinConfigs(String loader) throws IOException {
        List<String> configs = new ArrayList<>();
        String metadata = loader.equals("fabric") ? "fabric.mod.json" : "META-INF/neoforge.mods.toml";
        for (URL url : Collections.list(ClassLoader.getSystemClassLoader().getResources(metadata))) {
            try (InputStream in = url.openStream()) {
                String text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
                if (loader.equals("fabric")) {
                    JsonElement mixins = JsonParser.parseString(text).getAsJsonObject().get("mixins");
                    if (mixins == null) continue;
                    for (JsonElement entry : mixins.getAsJsonArray()) {
                        // An object entry's "environment" is not read, so every config loads on
                        // both sides, unlike Fabric Loader, which skips a config whose environment
                        // does not match the running side.
                        configs.add(entry.isJsonObject()
                                ? entry.getAsJsonObject().get("config").getAsString() : entry.getAsString());
                    }
                } else {
                    Matcher matcher = TOML_CONFIG.matcher(text);
                    while (matcher.find()) configs.add(matcher.group(1));
                }
            }
        }
        return configs;
    }
}
