/*
 * Game-bus subscriber that forwards player ticks, falls, damage, item use, logout, respawn,
 * dimension change, server ticks, server stop and level unload to the attachment handlers. Fall
 * and damage events are wrapped in a context object that every handler in the chain receives in
 * turn, and the context's final values are then written back to the event. The order of the calls
 * therefore decides how the handlers' effects stack. Two right-click listeners share one event,
 * and the higher-priority elytra equip listener runs before the rocket listener.
 */
package org.ixlafen.cok_wings;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.LivingDamageEvent;
import net.neoforged.neoforge.event.entity.living.LivingFallEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.event.level.LevelEvent;
import net.neoforged.neoforge.event.server.ServerStoppingEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

import org.ixlafen.cok_wings.elytra.ArmorAttachmentHandler;
import org.ixlafen.cok_wings.elytra.HealingAttachmentHandler;
import org.ixlafen.cok_wings.elytra.LightningAttachmentHandler;
import org.ixlafen.cok_wings.elytra.UtilityAttachmentHandler;
import org.ixlafen.cok_wings.elytra.shared.AttachmentStateManager;
import org.ixlafen.cok_wings.elytra.shared.DamageContext;
import org.ixlafen.cok_wings.elytra.shared.ElytraEquipPriorityHandler;
import org.ixlafen.cok_wings.elytra.shared.ElytraRocketHandler;
import org.ixlafen.cok_wings.elytra.shared.FallContext;
import org.ixlafen.cok_wings.elytra.shared.FallDamageReductionHandler;

@EventBusSubscriber(modid = CoK_Wings.MOD_ID)
public final class NeoForgeWingEvents {

    private NeoForgeWingEvents() {}

    @SubscribeEvent
    public static void onPlayerTickPre(PlayerTickEvent.Pre event) {
        // Armor, healing and utility handlers run before the player tick; the lightning handler
        // has no pre-tick step.
        ArmorAttachmentHandler.onPlayerTickPre(event.getEntity());
        HealingAttachmentHandler.onPlayerTickPre(event.getEntity());
        UtilityAttachmentHandler.onPlayerTickPre(event.getEntity());
    }

    @SubscribeEvent
    public static void onPlayerTickPost(PlayerTickEvent.Post event) {
        ArmorAttachmentHandler.onPlayerTickPost(event.getEntity());
        HealingAttachmentHandler.onPlayerTickPost(event.getEntity());
        LightningAttachmentHandler.onPlayerTickPost(event.getEntity());
        UtilityAttachmentHandler.onPlayerTickPost(event.getEntity());
        // General fall damage reduction ticks after every attachment post-tick handler.
        FallDamageReductionHandler.onPlayerTick(event.getEntity());
    }

    @SubscribeEvent
    @SuppressWarnings("deprecation")
    public static void onPlayerFall(LivingFallEvent event) {
        // Only players are handled; for any other falling entity the event is left unchanged.
        if (!(event.getEntity() instanceof Player player)) return;
        // Distance is narrowed to float for the context. The distance and multiplier written back
        // below are whatever the chain leaves: armor, healing, lightning, then general fall
        // reduction.
        FallContext ctx = new FallContext(player, (float) event.getDistance(), event.getDamageMultiplier());
        ArmorAttachmentHandler.onPlayerFall(ctx);
        HealingAttachmentHandler.onPlayerFall(ctx);
        LightningAttachmentHandler.onPlayerFall(ctx);
        FallDamageReductionHandler.onPlayerFall(ctx);
        event.setDistance(ctx.distance());
        event.setDamageMultiplier(ctx.damageMultiplier());
    }

    @SubscribeEvent
    public static void onLivingDamage(LivingDamageEvent.Pre event) {
        // Covers every living entity, not only players, and starts from the damage the event
        // currently holds. Lightning sees the value before healing does, and whatever remains in
        // the context replaces the event's new damage.
        DamageContext ctx = new DamageContext(event.getEntity(), event.getSource(), event.getNewDamage());
        LightningAttachmentHandler.onLivingDamage(ctx);
        HealingAttachmentHandler.onLivingDamage(ctx);
        event.setNewDamage(ctx.damage());
    }

    @SubscribeEvent
    public static void onUseRocket(PlayerInteractEvent.RightClickItem event) {
        // When the rocket handler reports it used the item, the event is cancelled so the use goes
        // no further; at normal priority this runs after onUseElytra.
        if (ElytraRocketHandler.use(event.getEntity(), event.getHand())) {
            event.setCanceled(true);
        }
    }

    /**
     * HIGH priority lets the elytra equip attempt run first; once it cancels the event, listeners
     * that don't receive cancelled events, such as onUseRocket, are skipped by default.
     */
    @SubscribeEvent(priority = EventPriority.HIGH)
    public static void onUseElytra(PlayerInteractEvent.RightClickItem event) {
        if (ElytraEquipPriorityHandler.tryEquipFromUse(event.getEntity(), event.getHand())) {
            event.setCanceled(true);
        }
    }

    @SubscribeEvent
    public static void onServerTick(ServerTickEvent.Post event) {
        // Runs once per server tick, after the tick, with armor handled before lightning.
        ArmorAttachmentHandler.onServerTick(event.getServer());
        LightningAttachmentHandler.onServerTick(event.getServer());
    }

    @SubscribeEvent
    public static void onLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        // The utility handler gets the logout before the shared attachment state manager does.
        UtilityAttachmentHandler.onPlayerLogout(event.getEntity());
        AttachmentStateManager.onPlayerLogout(event.getEntity());
    }

    @SubscribeEvent
    public static void onRespawn(PlayerEvent.PlayerRespawnEvent event) {
        UtilityAttachmentHandler.onPlayerRespawn(event.getEntity());
    }

    @SubscribeEvent
    public static void onDimensionChange(PlayerEvent.PlayerChangedDimensionEvent event) {
        UtilityAttachmentHandler.onPlayerChangeDimension(event.getEntity());
    }

    @SubscribeEvent
    public static void onServerStopping(ServerStoppingEvent event) {
        // Shared attachment state is handled before the lightning handler when the server stops.
        AttachmentStateManager.onServerStopping();
        LightningAttachmentHandler.onServerStopping();
    }

    @SubscribeEvent
    public static void onLevelUnload(LevelEvent.Unload event) {
        // The unload event carries a level accessor, so only actual Level instances reach the
        // lightning handler.
        if (event.getLevel() instanceof Level level) {
            LightningAttachmentHandler.onLevelUnload(level);
        }
    }
}
