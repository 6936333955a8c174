// Stand-in for the Fabric loader and an integrated server: reads every fabric.mod.json on the
// classpath, calls the main entrypoints (and the client ones with the client flag), then runs a
// server whose lifecycle, tick, item-use, player and loot-table events are the Fabric API's. The mixins the
// metadata lists are applied by the agent.
// Run it under the mixin agent: java -javaagent:<stubs jar>=fabric -cp ... standin.fabric.FabricHost
package standin.fabric;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Optional;
import java.util.Set;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.entity.event.v1.ServerEntityLevelChangeEvents;
import net.fabricmc.fabric.api.entity.event.v1.ServerPlayerEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLevelEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.event.player.UseItemCallback;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.fabricmc.fabric.api.loot.v3.LootTableEvents;
import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.storage.loot.LootContext;
import org.ixlafen.library.util.ModPlatform;
import standin.IntegratedServer;
import standin.neoforge.NeoForgeHost;

public final class FabricHost extends IntegratedServer {
    private static FabricHost instance;

    /** The client beside the server, with the client flag; null without it. */
    public final FabricClient clientSide;
    public final Set<String> mods = new LinkedHashSet<>();

    private FabricHost(boolean client) {
        this.clientSide = client ? new FabricClient(this) : null;
    }

    /** Loads the mods once per process; later calls return the same host. */
    public static synchronized FabricHost boot(boolean client) throws IOException {
        if (instance == null) {
            instance = new FabricHost(client);
            instance.load();
        }
        return instance;
    }

    private void load() throws IOException {
        List<String> main = new ArrayList<>();
        List<String> clientEntrypoints = new ArrayList<>();
        for (URL url : Collections.list(ClassLoader.getSystemClassLoader().getResources("fabric.mod.json"))) {
            JsonObject metadata;
            try (InputStream in = url.openStream()) {
                metadata = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
            }
            // The same mod twice on the classpath (its jar and its classes): the first one wins.
            if (!mods.add(metadata.get("id").getAsString())) continue;
            JsonObject entrypoints = metadata.getAsJsonObject("entrypoints");
            if (entrypoints == null) continue;
            if (entrypoints.has("main")) entrypoints.getAsJsonArray("main").forEach(e -> main.add(e.getAsString()));
            if (entrypoints.has("client")) entrypoints.getAsJsonArray("client").forEach(e -> clientEntrypoints.add(e.getAsString()));
        }
        mods.addAll(NeoForgeHost.STAND_IN_MODS);
        mods.forEach(ModPlatform.INSTANCE::addLoadedMod);
        for (String name : main) ((ModInitializer) construct(name)).onInitialize();
        if (clientSide != null) {
            for (String name : clientEntrypoints) ((ClientModInitializer) construct(name)).onInitializeClient();
            clientSide.buildRenderers();
        }
        System.out.println("[fabric] loaded " + mods + "; entrypoints " + main + (clientSide != null ? " " + clientEntrypoints : ""));
    }

    private static Object construct(String name) {
        try {
            return Class.forName(name).getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot construct entrypoint " + name, e);
        }
    }

    // The integrated server's events.

    @Override
    protected void serverStarted() {
        ServerLifecycleEvents.SERVER_STARTED.invoker().onServerStarted(server);
    }

    @Override
    protected void serverStopping() {
        ServerLifecycleEvents.SERVER_STOPPING.invoker().onServerStopping(server);
    }

    @Override
    protected void levelUnloaded(ServerLevel level) {
        ServerLevelEvents.UNLOAD.invoker().onLevelUnload(server, level);
    }

    @Override
    protected void joined(ServerPlayer player) {
        ServerPlayerEvents.JOIN.invoker().onJoin(player);
    }

    /** Fabric reports tracking through JOIN alone here: the mod syncs every other player from there. */
    @Override
    protected void startedTracking(ServerPlayer tracker, ServerPlayer tracked) {
    }

    @Override
    protected void left(ServerPlayer player) {
        ServerPlayerEvents.LEAVE.invoker().onLeave(player);
    }

    @Override
    protected void serverTicked() {
        ServerTickEvents.END_SERVER_TICK.invoker().onEndTick(server);
    }

    @Override
    protected boolean itemUsed(ServerPlayer player, InteractionHand hand) {
        return UseItemCallback.EVENT.invoker().interact(player, player.level(), hand) != InteractionResult.PASS;
    }

    @Override
    protected void changedDimension(ServerPlayer player, ServerLevel origin) {
        ServerEntityLevelChangeEvents.AFTER_PLAYER_CHANGE_LEVEL.invoker().afterChangeLevel(player, origin, player.level());
    }

    @Override
    protected void cloned(ServerPlayer original, ServerPlayer player, boolean wasDeath) {
        ServerPlayerEvents.COPY_FROM.invoker().copyFromPlayer(original, player, !wasDeath);
    }

    @Override
    protected void respawned(ServerPlayer original, ServerPlayer player, boolean wasDeath) {
        ServerPlayerEvents.AFTER_RESPAWN.invoker().afterRespawn(original, player, !wasDeath);
    }

    @Override
    protected StreamCodec<? super RegistryFriendlyByteBuf, ? extends CustomPacketPayload> codec(
            CustomPacketPayload.Type<?> type, boolean toClient) {
        PayloadTypeRegistry<RegistryFriendlyByteBuf> registry = toClient ? PayloadTypeRegistry.clientboundPlay() : PayloadTypeRegistry.serverboundPlay();
        StreamCodec<? super RegistryFriendlyByteBuf, ? extends CustomPacketPayload> codec = registry.get(type);
        if (codec == null) throw new IllegalStateException("Payload " + type + " is not registered " + registry);
        return codec;
    }

    @Override
    protected void handleOnServer(ServerPlayer sender, CustomPacketPayload payload) {
        if (!ServerPlayNetworking.receive(payload, sender)) {
            throw new IllegalStateException("No server receiver for " + payload.type());
        }
    }

    /** The loot tables' registry; a rolled table's holder carries its key there. */
    private static final ResourceKey<Registry<Identifier>> LOOT_TABLE = ResourceKey.createRegistryKey(Identifier.withDefaultNamespace("loot_table"));

    /** MODIFY_DROPS gets the table's registry entry (its value stands as the table's id), the context and the drops. */
    @Override
    protected List<ItemStack> lootRolled(Identifier table, LootContext context, List<ItemStack> drops) {
        Holder<Identifier> holder = new Holder<>() {
            @Override
            public Identifier value() {
                return table;
            }

            @Override
            public Optional<ResourceKey<Identifier>> unwrapKey() {
                return Optional.of(ResourceKey.create(LOOT_TABLE, table));
            }
        };
        LootTableEvents.MODIFY_DROPS.invoker().modifyLootTableDrops(holder, context, drops);
        return drops;
    }

    /** A short fixed session: a player joins, equips an elytra from the hand, glides and lands. */
    public static void main(String[] args) throws IOException {
        FabricHost host = boot(List.of(args).contains("--client"));
        host.startServer();
        ServerPlayer alex = host.join("Alex");
        alex.getInventory().setItem(alex.getInventory().getSelectedSlot(), new ItemStack(Items.ELYTRA));
        boolean equipped = host.useItem(alex, InteractionHand.MAIN_HAND);
        System.out.println("[server] Alex right-clicks an elytra: taken=" + equipped
                + ", hand=" + alex.getItemInHand(InteractionHand.MAIN_HAND) + ", sent " + host.received.get(alex));
        // The armored attachment goes on the cursor and into the attachment slot with a left click,
        // written as the client writes it: click type LEFT (0), slot type ARTIFACT (1), no source slot.
        alex.containerMenu.setCarried(new ItemStack(BuiltInRegistries.ITEM.getValue(Identifier.parse("cok_wings:armored_attachment"))));
        host.sendToServer(alex, Identifier.parse("cok_wings:equipment_slot_click"), buffer -> {
            buffer.writeUtf("0");
            buffer.writeUtf("1");
            buffer.writeInt(-1);
        });
        System.out.println("[server] Alex clicks the attachment slot: cursor=" + alex.containerMenu.getCarried()
                + ", sent " + host.received.get(alex).get(host.received.get(alex).size() - 1));
        alex.setOnGround(false);
        alex.setPos(0, 40, 0);
        host.tick();
        System.out.println("[server] Alex in the air: tryToStartFallFlying=" + alex.tryToStartFallFlying());
        for (int i = 0; i < 20; i++) host.tick();
        System.out.println("[server] after 20 ticks: fallFlying=" + alex.isFallFlying() + ", y=" + alex.getY());
        // Alex folds the wings high above the ground and drops the rest of the way.
        alex.stopFallFlying();
        for (int i = 0; i < 400 && !alex.onGround(); i++) host.tick();
        System.out.println("[server] Alex landed: onGround=" + alex.onGround() + ", health=" + alex.getHealth()
                + ", damage taken " + alex.getDamageTaken());
        host.server.overworld().getRandom().setSeed(79);
        System.out.println("[server] a simple_dungeon chest in the overworld (seed 79) holds " + host.rollChest(host.server.overworld(),
                Identifier.withDefaultNamespace("chests/simple_dungeon"), List.of(new ItemStack(Items.BREAD, 3))));
        if (host.clientSide != null) host.clientSide.session(alex, "cok_wings:utility_attachment");
        host.stopServer();
    }
}
