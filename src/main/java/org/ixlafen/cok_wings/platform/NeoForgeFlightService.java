/*
 * Turns flight on or off by adding or removing a fixed-id modifier on NeoForge's creative flight
 * attribute, and then refreshes the player's abilities.
 */
package org.ixlafen.cok_wings.platform;

import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.neoforged.neoforge.common.NeoForgeMod;

public final class NeoForgeFlightService implements FlightService {
    /**
     * A fixed id lets the same modifier be found and removed later.
     */
    private static final Identifier MODIFIER_ID = Identifier.fromNamespaceAndPath("cok_wings", "utility_attachment_creative_flight");

    @Override
    public void setEnabled(ServerPlayer player, boolean enabled) {
        AttributeInstance creativeFlight = player.getAttribute(NeoForgeMod.CREATIVE_FLIGHT);
        if (creativeFlight != null) {
            // The hasModifier check stops a second copy from being added when flight is already
            // enabled.
            if (enabled && !creativeFlight.hasModifier(MODIFIER_ID)) {
                creativeFlight.addPermanentModifier(new AttributeModifier(MODIFIER_ID, 1.0, AttributeModifier.Operation.ADD_VALUE));
            } else if (!enabled) {
                creativeFlight.removeModifier(MODIFIER_ID);
            }
        }

        // Creative and spectator players keep flying. Any other player who is flying stops when
        // flight is disabled.
        if (!enabled && !player.isCreative() && !player.isSpectator()) {
            player.getAbilities().flying = false;
        }
        // This runs in both cases, so the changed abilities are pushed to the client.
        player.onUpdateAbilities();
    }
}
