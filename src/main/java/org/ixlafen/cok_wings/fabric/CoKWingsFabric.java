/*
 * Connects the mod's shared logic to Fabric's server-side events. onInitialize first registers
 * content, networking and loot changes, then adds lambdas that pass lifecycle, level-unload, tick,
 * item-use and player join/leave/respawn/level-change events on to the handler classes and
 * FabricWingSync. Two item-use listeners are added: the rocket handler's first and the equip
 * handler's second. Fabric's use-item event stops at the first result that is not PASS, so a
 * successful rocket use means no equip attempt is made on that click. The class holds no state of
 * its own.
 */
package org.ixlafen.cok_wings.fabric;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.entity.event.v1.ServerEntityLevelChangeEvents;
import net.fabricmc.fabric.api.entity.event.v1.ServerPlayerEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLevelEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.event.player.UseItemCallback;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;

import org.ixlafen.cok_wings.elytra.ArmorAttachmentHandler;
import org.ixlafen.cok_wings.elytra.HealingAttachmentHandler;
import org.ixlafen.cok_wings.elytra.LightningAttachmentHandler;
import org.ixlafen.cok_wings.elytra.UtilityAttachmentHandler;
import org.ixlafen.cok_wings.elytra.shared.AttachmentStateManager;
import org.ixlafen.cok_wings.elytra.shared.ElytraEquipPriorityHandler;
import org.ixlafen.cok_wings.elytra.shared.ElytraRocketHandler;
import org.ixlafen.cok_wings.elytra.shared.FallDamageReductionHandler;
import org.ixlafen.cok_wings.fabric.network.CoKWingsFabricNetwork;
import org.ixlafen.cok_wings.loot.LootPoolRegistry;
import org.ixlafen.cok_wings.registries.CoKAttributes;
import org.ixlafen.cok_wings.registries.CoKItems;
import org.ixlafen.cok_wings.registries.FabricCreativeTabs;

public final class CoKWingsFabric implements ModInitializer {
    @Override
    public void onInitialize() {
        CoKItems.register();
        CoKAttributes.register();
        FabricCreativeTabs.TABS.register();
        CoKWingsFabricNetwork.register();
        FabricWingLoot.register();

        // Registry access only reaches LootPoolRegistry here, once the server has fully started,
        // because this callback is the first point where a running server is handed in.
        ServerLifecycleEvents.SERVER_STARTED.register(server -> LootPoolRegistry.initRegistryAccess(server.registryAccess()));
        // Both cleanup hooks run, in this order, inside the single stopping callback.
        ServerLifecycleEvents.SERVER_STOPPING.register(server -> {
            AttachmentStateManager.onServerStopping();
            LightningAttachmentHandler.onServerStopping();
        });
        ServerLevelEvents.UNLOAD.register((server, world) -> LightningAttachmentHandler.onLevelUnload(world));

        // Runs at the end of every server tick. For each online player, all pre hooks run before
        // any post hook, and fall damage is handled last. After the player loop, the armor and
        // lightning server-wide hooks run once per tick, not once per player.
        ServerTickEvents.END_SERVER_TICK.register(server -> {
            for (ServerPlayer player : server.getPlayerList().getPlayers()) {
                ArmorAttachmentHandler.onPlayerTickPre(player);
                HealingAttachmentHandler.onPlayerTickPre(player);
                UtilityAttachmentHandler.onPlayerTickPre(player);
                ArmorAttachmentHandler.onPlayerTickPost(player);
                HealingAttachmentHandler.onPlayerTickPost(player);
                LightningAttachmentHandler.onPlayerTickPost(player);
                UtilityAttachmentHandler.onPlayerTickPost(player);
                FallDamageReductionHandler.onPlayerTick(player);
            }
            ArmorAttachmentHandler.onServerTick(server);
            LightningAttachmentHandler.onServerTick(server);
        });

        // use() returns boolean, not InteractionResult
        UseItemCallback.EVENT.register((player, world, hand) -> ElytraRocketHandler.use(player, hand)
                ? InteractionResult.SUCCESS
                : InteractionResult.PASS);

        // Elytra equip on item use
        UseItemCallback.EVENT.register((player, world, hand) ->
                ElytraEquipPriorityHandler.tryEquipFromUse(player, hand)
                        ? InteractionResult.SUCCESS
                        : InteractionResult.PASS);

        // A joining player first receives their own wing state, and so do the players tracking
        // them. Then the joining player is sent the state of every other online player, so their
        // client can draw everyone's wings at once.
        ServerPlayerEvents.JOIN.register(player -> {
            FabricWingSync.sync(player);
            FabricWingSync.syncWorldTo(player);
        });
        // Both per-player cleanups run when the player disconnects.
        ServerPlayerEvents.LEAVE.register(player -> {
            UtilityAttachmentHandler.onPlayerLogout(player);
            AttachmentStateManager.onPlayerLogout(player);
        });
        // Fabric fires COPY_FROM when a new player object replaces the old one. This happens after
        // death or on the non-death return from the End, and it fires before AFTER_RESPAWN, so
        // wing data is already copied when the respawn sync below reads it.
        ServerPlayerEvents.COPY_FROM.register(FabricWingSync::copyAfterDeath);
        // The alive flag is ignored here; the utility reset and the resync happen on both kinds of
        // respawn.
        ServerPlayerEvents.AFTER_RESPAWN.register((oldPlayer, newPlayer, alive) -> {
            UtilityAttachmentHandler.onPlayerRespawn(newPlayer);
            FabricWingSync.afterRespawn(newPlayer);
        });
        // Clients lose tracking of a player who changes level, so the player's state is sent again
        // once they are in the destination level.
        ServerEntityLevelChangeEvents.AFTER_PLAYER_CHANGE_LEVEL.register((player, origin, destination) -> {
            UtilityAttachmentHandler.onPlayerChangeDimension(player);
            FabricWingSync.sync(player);
        });
    }
}
