// Stand-in for the NeoForge loader and an integrated server: reads every neoforge.mods.toml on the
// classpath into ModList, constructs each @Mod class with its mod bus and container, puts the
// @EventBusSubscriber classes on the game bus, fires the mod-bus events, then runs a server with an
// overworld, a nether and an end, delivering payloads both ways through their stream codecs, whose
// chest loot the global loot modifiers of the data packs change. With --data: a data run instead.
// Run it under the mixin agent: java -javaagent:<stubs jar>=neoforge -cp ... standin.neoforge.NeoForgeHost
package standin.neoforge;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.net.JarURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CompletableFuture;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.serialization.MapCodec;
import it.unimi.dsi.fastutil.objects.ObjectArrayList;
import net.minecraft.core.RegistryAccess;
import net.minecraft.data.PackOutput;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.LoaderHooks;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.storage.loot.LootContext;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.ModList;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.RegisterGuiLayersEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.common.NeoForgeMod;
import net.neoforged.neoforge.common.loot.IGlobalLootModifier;
import net.neoforged.neoforge.data.event.GatherDataEvent;
import net.neoforged.neoforge.event.entity.EntityAttributeModificationEvent;
import net.neoforged.neoforge.event.entity.living.LivingDamageEvent;
import net.neoforged.neoforge.event.entity.living.LivingFallEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.event.level.LevelEvent;
import net.neoforged.neoforge.event.server.ServerStartedEvent;
import net.neoforged.neoforge.event.server.ServerStoppingEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.handling.IPayloadHandler;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;
import net.neoforged.neoforge.registries.NeoForgeRegistries;
import net.neoforged.neoforge.registries.RegisterEvent;
import org.ixlafen.library.util.ModPlatform;
import org.objectweb.asm.AnnotationVisitor;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.Opcodes;
import standin.IntegratedServer;

public final class NeoForgeHost extends IntegratedServer {
    /** The maker's other mods the code checks for, whose stand-ins live in stubs and are listed as loaded. */
    public static final List<String> STAND_IN_MODS = List.of("coktools", "cok_artifacts");

    private static final Pattern MOD_ID = Pattern.compile("modId\\s*=\\s*\"([^\"]+)\"");
    private static final Pattern VERSION = Pattern.compile("version\\s*=\\s*\"([^\"]+)\"");
    private static final String MOD = "Lnet/neoforged/fml/common/Mod;";
    private static final String SUBSCRIBER = "Lnet/neoforged/fml/common/EventBusSubscriber;";

    private static NeoForgeHost instance;

    /** The client beside the server, with the client flag; null without it. */
    public final NeoForgeClient clientSide;
    public final Map<String, IEventBus> modBuses = new LinkedHashMap<>();
    public final RegisterPayloadHandlersEvent payloads = new RegisterPayloadHandlersEvent();
    public final EntityAttributeModificationEvent attributes = new EntityAttributeModificationEvent();
    public final RegisterCapabilitiesEvent capabilities = new RegisterCapabilitiesEvent();
    public final RegisterKeyMappingsEvent keyMappings = new RegisterKeyMappingsEvent();
    /** The global loot modifiers the running server loaded from the data packs, in list order. */
    public final List<IGlobalLootModifier> lootModifiers = new ArrayList<>();

    private NeoForgeHost(boolean client) {
        this.clientSide = client ? new NeoForgeClient(this) : null;
    }

    /** Loads the mods once per process; later calls return the same host. */
    public static synchronized NeoForgeHost boot(boolean client) throws IOException {
        if (instance == null) {
            instance = new NeoForgeHost(client);
            instance.load();
        }
        return instance;
    }

    private void load() throws IOException {
        FMLEnvironment.setDist(clientSide != null ? Dist.CLIENT : Dist.DEDICATED_SERVER);
        List<String> modClasses = new ArrayList<>();
        List<String> subscribers = new ArrayList<>();
        for (URL toml : Collections.list(ClassLoader.getSystemClassLoader().getResources("META-INF/neoforge.mods.toml"))) {
            String text;
            try (InputStream in = toml.openStream()) {
                text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
            // The mods.toml is read with regexes, not parsed as TOML. Each modId takes the first
            // version = "..." written after it anywhere in the text, or "0" when there is none, so
            // a version placed before its modId is not seen.
            Matcher id = MOD_ID.matcher(text);
            Matcher version = VERSION.matcher(text);
            // The same mod twice on the classpath (its jar and its classes): the first one wins.
            if (id.find() && ModList.get().isLoaded(id.group(1))) continue;
            // The duplicate check already advanced id, so it is reset before every modId in the
            // file is added.
            for (id.reset(); id.find(); ) {
                addMod(id.group(1), version.find(id.end()) ? version.group(1) : "0");
            }
            scan(toml, modClasses, subscribers);
        }
        for (String modId : STAND_IN_MODS) addMod(modId, "stand-in");

        LoaderHooks.install(new Hooks());
        for (String name : modClasses) {
            try {
                Class<?> type = Class.forName(name);
                String modId = type.getAnnotation(net.neoforged.fml.common.Mod.class).value();
                IEventBus bus = modBuses.get(modId);
                // Only a public (IEventBus, ModContainer) constructor is looked up, whereas
                // NeoForge also accepts other parameter sets such as none or the container alone.
                // Any other shape ends in IllegalStateException.
                type.getConstructor(IEventBus.class, ModContainer.class)
                        .newInstance(bus, ModList.get().getModContainerById(modId).orElseThrow());
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Cannot construct mod class " + name, e);
            }
        }
        for (String name : subscribers) {
            try {
                Class<?> type = Class.forName(name);
                Dist[] sides = type.getAnnotation(net.neoforged.fml.common.EventBusSubscriber.class).value();
                // Subscribers go on the game bus alone, so a listener they hold for a mod-bus
                // event gets nothing from postToMods. A class whose value() lacks the current Dist
                // is skipped.
                if (List.of(sides).contains(FMLEnvironment.getDist())) NeoForge.EVENT_BUS.register(type);
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
        // These events go out in this fixed order, each one to every mod bus in load order. The
        // client-only ones follow only when the host was booted with the client flag.
        RegisterEvent registration = new RegisterEvent();
        postToMods(registration);
        postToMods(payloads);
        postToMods(attributes);
        postToMods(capabilities);
        if (clientSide != null) {
            postToMods(new FMLClientSetupEvent());
            postToMods(keyMappings);
            RegisterGuiLayersEvent guiLayers = new RegisterGuiLayersEvent(NeoForgeClient.vanillaLayers());
            postToMods(guiLayers);
            clientSide.guiLayers = guiLayers.getLayers();
            postToMods(new EntityRenderersEvent.AddLayers(clientSide.renderers));
        }
        System.out.println("[neoforge] loaded " + modBuses.keySet() + "; registered " + registration.getRegistered().size()
                + " entries, " + payloads.getRegistrations().size() + " payload types");
    }

    private void addMod(String modId, String version) {
        IEventBus bus = BusBuilder.builder().build();
        modBuses.put(modId, bus);
        ModList.get().add(new ModContainer(modId, version, bus));
        ModPlatform.INSTANCE.addLoadedMod(modId);
    }

    public void postToMods(Event event) {
        modBuses.values().forEach(bus -> bus.post(event));
    }

    /** Finds the @Mod and @EventBusSubscriber classes beside a mods.toml, without loading them. */
    private static void scan(URL toml, List<String> modClasses, List<String> subscribers) throws IOException {
        List<byte[]> classes = new ArrayList<>();
        if (toml.getProtocol().equals("jar")) {
            try (JarFile jar = ((JarURLConnection) toml.openConnection()).getJarFile()) {
                for (JarEntry entry : Collections.list(jar.entries())) {
                    if (entry.getName().endsWith(".class")) {
                        try (InputStream in = jar.getInputStream(entry)) {
                            classes.add(in.readAllBytes());
                        }
                    }
                }
            }
        } else {
            Path root;
            try {
                // Two parents up from META-INF/neoforge.mods.toml is the folder that holds
                // META-INF, and every .class file anywhere under it is scanned.
                root = Path.of(toml.toURI()).getParent().getParent();
            } catch (URISyntaxException e) {
                throw new IOException(e);
            }
            try (var files = Files.walk(root)) {
                for (Path file : files.filter(p -> p.toString().endsWith(".class")).toList()) {
                    classes.add(Files.readAllBytes(file));
                }
            }
        }
        for (byte[] bytes : classes) {
            ClassReader reader = new ClassReader(bytes);
            reader.accept(new ClassVisitor(Opcodes.ASM9) {
                @Override
                public AnnotationVisitor visitAnnotation(String descriptor, boolean visible) {
                    String name = reader.getClassName().replace('/', '.');
                    // Only class-level annotations are visited, the visible flag is not checked,
                    // and SKIP_CODE keeps method bodies out of the read.
                    if (descriptor.equals(MOD)) modClasses.add(name);
                    if (descriptor.equals(SUBSCRIBER)) subscribers.add(name);
                    return null;
                }
            }, ClassReader.SKIP_CODE);
        }
    }

    // The integrated server's events.

    /** The data packs' global loot modifiers load, then the registry access is handed to the mods by ServerStartedEvent. */
    @Override
    protected void serverStarted() {
        try {
            loadLootModifiers();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        NeoForge.EVENT_BUS.post(new ServerStartedEvent(server));
    }

    /**
     * As NeoForge loads them from the data packs: every data/neoforge/loot_modifiers/global_loot_modifiers.json
     * on the classpath names modifiers ("replace": true drops the ones named before it); each named
     * data/<ns>/loot_modifiers/<path>.json is decoded by the codec registered under its "type".
     */
    private void loadLootModifiers() throws IOException {
        ClassLoader loader = ClassLoader.getSystemClassLoader();
        Set<String> names = new LinkedHashSet<>();
        for (URL list : Collections.list(loader.getResources("data/neoforge/loot_modifiers/global_loot_modifiers.json"))) {
            JsonObject json = readJson(list);
            // Files are taken in classpath order. One with "replace": true empties the names
            // gathered so far, and a name listed twice keeps its first position.
            if (json.has("replace") && json.get("replace").getAsBoolean()) names.clear();
            json.getAsJsonArray("entries").forEach(entry -> names.add(entry.getAsString()));
        }
        lootModifiers.clear();
        for (String name : names) {
            Identifier id = Identifier.parse(name);
            URL file = loader.getResource("data/" + id.getNamespace() + "/loot_modifiers/" + id.getPath() + ".json");
            if (file == null) throw new IllegalStateException("Missing global loot modifier file for " + id);
            JsonObject json = readJson(file);
            if (json.has("neoforge:conditions")) throw new IllegalStateException("The stand-in reads no load conditions: " + id);
            MapCodec<? extends IGlobalLootModifier> codec =
                    NeoForgeRegistries.GLOBAL_LOOT_MODIFIER_SERIALIZERS.getValue(Identifier.parse(json.get("type").getAsString()));
            if (codec == null) throw new IllegalStateException("Unknown global loot modifier type " + json.get("type") + " in " + id);
            lootModifiers.add(codec.decode(json));
        }
    }

    private static JsonObject readJson(URL url) throws IOException {
        try (InputStream in = url.openStream()) {
            return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    /** The global loot modifiers act on every roll in list order; each one's conditions decide whether it applies. */
    @Override
    protected List<ItemStack> lootRolled(Identifier table, LootContext context, List<ItemStack> drops) {
        ObjectArrayList<ItemStack> loot = new ObjectArrayList<>(drops);
        // Each modifier gets the list the previous one returned, and with no modifiers the drops
        // come back as an unchanged copy.
        for (IGlobalLootModifier modifier : lootModifiers) loot = modifier.apply(loot, context);
        return loot;
    }

    /**
     * A data run: GatherDataEvent.Server on every mod bus with a pack output at output, then the
     * generator runs the providers the mods added. Returns the files written.
     */
    public List<Path> runData(Path output) {
        GatherDataEvent.Server event = new GatherDataEvent.Server(new PackOutput(output), CompletableFuture.completedFuture(new RegistryAccess()));
        postToMods(event);
        return event.getGenerator().run();
    }

    @Override
    protected void serverStopping() {
        NeoForge.EVENT_BUS.post(new ServerStoppingEvent(server));
    }

    @Override
    protected void levelUnloaded(ServerLevel level) {
        NeoForge.EVENT_BUS.post(new LevelEvent.Unload(level));
    }

    @Override
    protected void joined(ServerPlayer player) {
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
    }

    @Override
    protected void startedTracking(ServerPlayer tracker, ServerPlayer tracked) {
        NeoForge.EVENT_BUS.post(new PlayerEvent.StartTracking(tracker, tracked));
    }

    @Override
    protected void left(ServerPlayer player) {
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(player));
    }

    @Override
    protected void serverTicked() {
        NeoForge.EVENT_BUS.post(new ServerTickEvent.Post(server));
    }

    @Override
    protected boolean itemUsed(ServerPlayer player, InteractionHand hand) {
        return NeoForge.EVENT_BUS.post(new PlayerInteractEvent.RightClickItem(player, hand)).isCanceled();
    }

    @Override
    protected void changedDimension(ServerPlayer player, ServerLevel origin) {
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerChangedDimensionEvent(player));
    }

    /** A clone that is no death (the return from the End) first takes every saved attachment over, as NeoForge does. */
    @Override
    protected void cloned(ServerPlayer original, ServerPlayer player, boolean wasDeath) {
        if (!wasDeath) player.deserializeAttachments(original.serializeAttachments());
        NeoForge.EVENT_BUS.post(new PlayerEvent.Clone(player, original, wasDeath));
    }

    @Override
    protected void respawned(ServerPlayer original, ServerPlayer player, boolean wasDeath) {
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerRespawnEvent(player));
    }

    @Override
    protected StreamCodec<? super RegistryFriendlyByteBuf, ? extends CustomPacketPayload> codec(
            CustomPacketPayload.Type<?> type, boolean toClient) {
        return registration(type, toClient).codec();
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void handleOnServer(ServerPlayer sender, CustomPacketPayload payload) {
        ((IPayloadHandler<CustomPacketPayload>) registration(payload.type(), false).handler()).handle(payload, context(sender));
    }

    PayloadRegistrar.Registration<?> registration(CustomPacketPayload.Type<?> type, boolean toClient) {
        PayloadRegistrar.Direction direction = toClient ? PayloadRegistrar.Direction.TO_CLIENT : PayloadRegistrar.Direction.TO_SERVER;
        PayloadRegistrar.Registration<?> registration = payloads.getRegistrations().get(type.id());
        if (registration == null || registration.direction() != direction) {
            throw new IllegalStateException("Payload " + type.id() + " is not registered " + direction);
        }
        return registration;
    }

    /** The stand-in runs server and client on the calling thread, so queued work runs at once. */
    static IPayloadContext context(Player player) {
        return new IPayloadContext() {
            @Override
            public Player player() {
                return player;
            }

            @Override
            public CompletableFuture<Void> enqueueWork(Runnable task) {
                return CompletableFuture.runAsync(task, Runnable::run);
            }
        };
    }

    /** Where NeoForge's patches join the game code: the living and player events. */
    private static final class Hooks extends LoaderHooks {
        @Override
        public float onLivingDamage(LivingEntity entity, DamageSource source, float damage) {
            return NeoForge.EVENT_BUS.post(new LivingDamageEvent.Pre(entity, source, damage)).getNewDamage();
        }

        @Override
        public void onLivingFall(LivingEntity entity, Fall fall) {
            LivingFallEvent event = NeoForge.EVENT_BUS.post(new LivingFallEvent(entity, fall.distance, fall.multiplier));
            fall.distance = event.getDistance();
            fall.multiplier = event.getDamageMultiplier();
        }

        @Override
        public void onPlayerTickPre(Player player) {
            NeoForge.EVENT_BUS.post(new PlayerTickEvent.Pre(player));
        }

        @Override
        public void onPlayerTickPost(Player player) {
            NeoForge.EVENT_BUS.post(new PlayerTickEvent.Post(player));
        }

        @Override
        public boolean grantsFlight(Player player) {
            return player.getAttributeValue(NeoForgeMod.CREATIVE_FLIGHT) > 0;
        }
    }

    /** A short fixed session: a player joins, equips an elytra from the hand and glides on it. */
    public static void main(String[] args) throws IOException {
        if (List.of(args).contains("--data")) {
            // The data run writes the generated data beside the sources (run from the neoforge module).
            List<Path> files = boot(false).runData(Path.of("../src/generated/resources"));
            System.out.println("[data] wrote " + files.size() + " files under ../src/generated/resources");
            return;
        }
        NeoForgeHost host = boot(List.of(args).contains("--client"));
        host.startServer();
        ServerPlayer steve = host.join("Steve");
        steve.getInventory().setItem(steve.getInventory().getSelectedSlot(), new ItemStack(Items.ELYTRA));
        boolean equipped = host.useItem(steve, InteractionHand.MAIN_HAND);
        System.out.println("[server] Steve right-clicks an elytra: cancelled=" + equipped
                + ", hand=" + steve.getItemInHand(InteractionHand.MAIN_HAND) + ", sent " + host.received.get(steve));
        steve.setOnGround(false);
        steve.setPos(0, 100, 0);
        host.tick();
        System.out.println("[server] Steve in the air: tryToStartFallFlying=" + steve.tryToStartFallFlying());
        for (int i = 0; i < 20; i++) host.tick();
        System.out.println("[server] after 20 ticks: fallFlying=" + steve.isFallFlying() + ", y=" + steve.getY()
                + ", health=" + steve.getHealth());
        host.server.overworld().getRandom().setSeed(79);
        System.out.println("[server] a simple_dungeon chest in the overworld (seed 79) holds " + host.rollChest(host.server.overworld(),
                Identifier.withDefaultNamespace("chests/simple_dungeon"), List.of(new ItemStack(Items.BREAD, 3))));
        if (host.clientSide != null) host.clientSide.session(steve, "cok_wings:utility_attachment");
        host.stopServer();
    }
}
