// Stand-in for Minecraft's ServerPlayer: the server's player, with its connection to the client and
// the ability updates sent over it.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.world.entity.player.Player;

public class ServerPlayer extends Player {
    /** One abilities packet, as sent to the client. */
    public record AbilitiesUpdate(boolean flying, boolean mayfly, boolean instabuild) {
    }

    /**
     * The player's network connection. Sent payloads wait in an outbox until the host delivers them
     * to the player's client.
     */
    public static final class Connection {
        private final List<CustomPacketPayload> outbox = new ArrayList<>();

        public synchronized void send(CustomPacketPayload payload) {
            outbox.add(payload);
        }

        /** Everything sent since the last drain, oldest first; the outbox is empty afterwards. */
        public synchronized List<CustomPacketPayload> drainOutbox() {
            List<CustomPacketPayload> sent = List.copyOf(outbox);
            outbox.clear();
            return sent;
        }
    }

    public final Connection connection = new Connection();
    private final List<AbilitiesUpdate> abilityUpdates = new ArrayList<>();

    public ServerPlayer(ServerLevel level, UUID uuid, String name) {
        super(level, uuid, name);
    }

    @Override
    public ServerLevel level() {
        return (ServerLevel) super.level();
    }

    /** The player now plays in this level (after a dimension change); the levels' entity lists are the caller's. */
    public void setServerLevel(ServerLevel level) {
        setLevel(level);
    }

    /** Applies the loader's flight grant and sends the abilities to the client. */
    public void onUpdateAbilities() {
        updateLoaderFlight();
        abilityUpdates.add(new AbilitiesUpdate(getAbilities().flying, getAbilities().mayfly, getAbilities().instabuild));
    }

    /** Every abilities packet sent so far, oldest first. */
    public List<AbilitiesUpdate> getAbilityUpdates() {
        return Collections.unmodifiableList(abilityUpdates);
    }
}
