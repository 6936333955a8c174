// Stand-in for Minecraft's integrated server as the loader stand-ins drive it: an overworld, a
// nether and an end, players joining, ticking, using items, changing dimension and respawning, and
// payloads carried both ways through their stream codecs. Each loader fires its own events at the
// points marked by the abstract methods.
package standin;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Consumer;

import net.minecraft.core.RegistryAccess;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.loot.LootContext;

public abstract class IntegratedServer {
    /** Each player's client-bound payloads as its client decoded them, oldest first. */
    public final Map<ServerPlayer, List<CustomPacketPayload>> received = new LinkedHashMap<>();
    public MinecraftServer server;
    /** The client beside this server, once one has connected. */
    public IntegratedClient client;

    protected abstract void serverStarted();

    protected abstract void serverStopping();

    protected abstract void levelUnloaded(ServerLevel level);

    protected abstract void joined(ServerPlayer player);

    /** The tracker starts seeing the tracked player. */
    protected abstract void startedTracking(ServerPlayer tracker, ServerPlayer tracked);

    protected abstract void left(ServerPlayer player);

    /** After the levels ticked their entities. */
    protected abstract void serverTicked();

    /** Returns whether a listener took the use over. */
    protected abstract boolean itemUsed(ServerPlayer player, InteractionHand hand);

    protected abstract void changedDimension(ServerPlayer player, ServerLevel origin);

    /** The new player object exists but is not yet in the player list. */
    protected abstract void cloned(ServerPlayer original, ServerPlayer player, boolean wasDeath);

    protected abstract void respawned(ServerPlayer original, ServerPlayer player, boolean wasDeath);

    /** The codec the loader registered for this payload type in that direction; throws if none. */
    protected abstract StreamCodec<? super RegistryFriendlyByteBuf, ? extends CustomPacketPayload> codec(
            CustomPacketPayload.Type<?> type, boolean toClient);

    /** Hands a payload decoded on the server to the handler the mod registered. */
    protected abstract void handleOnServer(ServerPlayer sender, CustomPacketPayload payload);

    /** A loot table has rolled these drops: the loader's loot hooks change them; returns the final drops. */
    protected abstract List<ItemStack> lootRolled(Identifier table, LootContext context, List<ItemStack> drops);

    /**
     * A chest's loot table rolls in a level with the level's random source: rolled is what the
     * table itself gave, and the loader's loot hooks then act on it. Returns the chest's contents.
     */
    public List<ItemStack> rollChest(ServerLevel level, Identifier table, List<ItemStack> rolled) {
        return lootRolled(table, new LootContext(level, level.getRandom(), table), new ArrayList<>(rolled));
    }

    /** A fresh server with its three levels. */
    public MinecraftServer startServer() {
        server = new MinecraftServer(new RegistryAccess());
        serverStarted();
        return server;
    }

    public void stopServer() {
        serverStopping();
        for (ServerLevel level : server.getAllLevels()) levelUnloaded(level);
        server = null;
        client = null;
        received.clear();
    }

    /** A player logs in to the overworld; it and the players already there start tracking each other. */
    public ServerPlayer join(String name) {
        ServerPlayer player = new ServerPlayer(server.overworld(), UUID.nameUUIDFromBytes(name.getBytes(StandardCharsets.UTF_8)), name);
        received.put(player, new ArrayList<>());
        server.getPlayerList().placeNewPlayer(player);
        if (client != null) client.playerJoined(player);
        joined(player);
        for (ServerPlayer other : server.getPlayerList().getPlayers()) {
            if (other != player && other.level() == player.level()) {
                startedTracking(player, other);
                startedTracking(other, player);
            }
        }
        deliver();
        return player;
    }

    public void leave(ServerPlayer player) {
        left(player);
        server.getPlayerList().remove(player);
        deliver();
    }

    /** One server tick: the levels tick their entities, then the loader's end-of-tick event. */
    public void tick() {
        server.tickServer();
        serverTicked();
        deliver();
    }

    /** A right-click with the item in hand; returns whether a listener took it over. */
    public boolean useItem(ServerPlayer player, InteractionHand hand) {
        boolean taken = itemUsed(player, hand);
        deliver();
        return taken;
    }

    public void changeDimension(ServerPlayer player, ResourceKey<Level> dimension) {
        ServerLevel origin = player.level();
        origin.removeEntity(player);
        player.setServerLevel(server.getLevel(dimension));
        player.level().addFreshEntity(player);
        changedDimension(player, origin);
        deliver();
    }

    /** The player comes back as a new object with the same identity, as after death or returning from the end. */
    public ServerPlayer respawn(ServerPlayer original, boolean wasDeath) {
        ServerPlayer player = new ServerPlayer(server.overworld(), original.getUUID(), original.getName().getString());
        server.getPlayerList().remove(original);
        cloned(original, player, wasDeath);
        received.put(player, received.remove(original));
        if (client != null) client.respawned(original, player);
        server.getPlayerList().placeNewPlayer(player);
        respawned(original, player, wasDeath);
        deliver();
        return player;
    }

    /** A payload from the player's client, through its stream codec, to the handler the mod registered. */
    public void sendToServer(ServerPlayer sender, CustomPacketPayload payload) {
        handleOnServer(sender, roundTrip(codec(payload.type(), false), payload));
        deliver();
    }

    /** A packet as a client writes it on the wire: its bytes are read with the codec registered for the type. */
    public void sendToServer(ServerPlayer sender, Identifier type, Consumer<RegistryFriendlyByteBuf> bytes) {
        RegistryFriendlyByteBuf buffer = new RegistryFriendlyByteBuf(server.registryAccess());
        bytes.accept(buffer);
        handleOnServer(sender, codec(new CustomPacketPayload.Type<>(type), false).decode(buffer));
        deliver();
    }

    /** Drains every player's connection and decodes what it carried on that player's client. */
    public void deliver() {
        for (ServerPlayer player : server.getPlayerList().getPlayers()) {
            for (CustomPacketPayload payload : player.connection.drainOutbox()) {
                CustomPacketPayload decoded = roundTrip(codec(payload.type(), true), payload);
                received.computeIfAbsent(player, p -> new ArrayList<>()).add(decoded);
                if (client != null) client.receive(player, decoded);
            }
        }
    }

    /** Writes the payload as a connection would and reads a fresh copy back. */
    @SuppressWarnings("unchecked")
    private <T extends CustomPacketPayload> T roundTrip(StreamCodec<? super RegistryFriendlyByteBuf, T> codec, CustomPacketPayload payload) {
        RegistryFriendlyByteBuf buffer = new RegistryFriendlyByteBuf(server.registryAccess());
        codec.encode(buffer, (T) payload);
        return codec.decode(buffer);
    }
}
