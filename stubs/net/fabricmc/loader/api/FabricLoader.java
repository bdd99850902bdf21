// Stand-in for Fabric Loader: knows the game directory, and loads the mods on the classpath: their languages,
// their client entrypoints, and the @Inject(at = @At("HEAD")) handlers of their mixins, which the stand-in
// game's classes run at the head of the targeted methods through injectHead.
package net.fabricmc.loader.api;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import net.fabricmc.api.ClientModInitializer;
import net.minecraft.class_2477;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.Type;
import org.objectweb.asm.tree.AnnotationNode;
import org.objectweb.asm.tree.ClassNode;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

public final class FabricLoader {
    private record Injection(String target, String method, Object mixin, Method handler, boolean cancellable) {
    }

    private static FabricLoader instance;
    private static final List<Injection> INJECTIONS = new ArrayList<>();

    private final Path gameDir;

    private FabricLoader(Path gameDir) {
        this.gameDir = gameDir;
    }

    public static FabricLoader getInstance() {
        return instance;
    }

    public Path getGameDir() {
        return this.gameDir;
    }

    /** Loads every mod whose fabric.mod.json is on the classpath. */
    public static void load(Path gameDir) throws Exception {
        instance = new FabricLoader(gameDir);
        ClassLoader classLoader = FabricLoader.class.getClassLoader();
        List<JsonObject> mods = new ArrayList<>();
        for (Enumeration<URL> urls = classLoader.getResources("fabric.mod.json"); urls.hasMoreElements(); ) {
            try (InputStream in = urls.nextElement().openStream()) {
                mods.add(JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject());
            }
        }
        for (JsonObject mod : mods) {
            try (InputStream lang = classLoader.getResourceAsStream("assets/" + mod.get("id").getAsString() + "/lang/en_us.json")) {
                if (lang != null) {
                    class_2477.load(lang);
                }
            }
            for (JsonElement config : array(mod, "mixins")) {
                applyMixins(classLoader, config.getAsString());
            }
        }
        for (JsonObject mod : mods) {
            JsonObject entrypoints = mod.getAsJsonObject("entrypoints");
            // Only client entrypoints run here; Fabric Loader also runs main entrypoints before
            // them.
            for (JsonElement entrypoint : entrypoints == null ? List.<JsonElement>of() : array(entrypoints, "client")) {
                ((ClientModInitializer) Class.forName(entrypoint.getAsString()).getConstructor().newInstance()).onInitializeClient();
            }
        }
    }

    private static Iterable<JsonElement> array(JsonObject object, String name) {
        return object.has(name) ? object.getAsJsonArray(name) : List.of();
    }

    private static void applyMixins(ClassLoader classLoader, String configName) throws Exception {
        JsonObject config;
        try (InputStream in = classLoader.getResourceAsStream(configName)) {
            config = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
        String pkg = config.get("package").getAsString();
        // Only the client list of a mixin config is read; Mixin also applies the common mixins
        // list.
        for (JsonElement name : array(config, "client")) {
            Class<?> mixinClass = Class.forName(pkg + "." + name.getAsString());
            List<String> targets = mixinTargets(classLoader, mixinClass);
            var constructor = mixinClass.getDeclaredConstructor();
            constructor.setAccessible(true);
            Object mixin = constructor.newInstance();
            for (Method handler : mixinClass.getDeclaredMethods()) {
                Inject inject = handler.getAnnotation(Inject.class);
                // A handler whose first @At is not HEAD is skipped without error, whereas Mixin
                // applies every injection point it supports.
                if (inject == null || !"HEAD".equals(inject.at()[0].value())) {
                    continue;
                }
                handler.setAccessible(true);
                // Only the first selector is used, and its descriptor is cut off, so every method
                // of that name matches, unlike Mixin, which honours the descriptor.
                String method = inject.method()[0].split("\\(")[0];
                for (String target : targets) {
                    INJECTIONS.add(new Injection(target, method, mixin, handler, inject.cancellable()));
                }
            }
        }
    }

    /** @Mixin has CLASS retention, so its targets are read from the class file. */
    private static List<String> mixinTargets(ClassLoader classLoader, Class<?> mixinClass) throws IOException {
        ClassNode node = new ClassNode();
        try (InputStream in = classLoader.getResourceAsStream(mixinClass.getName().replace('.', '/') + ".class")) {
            new ClassReader(in).accept(node, ClassReader.SKIP_CODE);
        }
        List<String> targets = new ArrayList<>();
        String mixinDescriptor = Type.getDescriptor(Mixin.class);
        for (AnnotationNode annotation : node.invisibleAnnotations == null ? List.<AnnotationNode>of() : node.invisibleAnnotations) {
            for (int i = 0; annotation.desc.equals(mixinDescriptor) && i < annotation.values.size(); i += 2) {
                if ("value".equals(annotation.values.get(i))) {
                    for (Object type : (List<?>) annotation.values.get(i + 1)) {
                        targets.add(((Type) type).getClassName());
                    }
                }
            }
        }
        return targets;
    }

    /** Runs the handlers injected at the head of the target's method; true when one cancelled it. */
    public static boolean injectHead(Object target, String method, Object... args) {
        for (Injection injection : INJECTIONS) {
            if (!injection.method().equals(method) || !injection.target().equals(target.getClass().getName())) {
                continue;
            }
            CallbackInfo callbackInfo = new CallbackInfo(method, injection.cancellable());
            Object[] handlerArgs = new Object[args.length + 1];
            System.arraycopy(args, 0, handlerArgs, 0, args.length);
            handlerArgs[args.length] = callbackInfo;
            try {
                injection.handler().invoke(injection.mixin(), handlerArgs);
            } catch (ReflectiveOperationException exception) {
                throw new IllegalStateException(exception);
            }
            if (callbackInfo.isCancelled()) {
                return true;
            }
        }
        return false;
    }
}
