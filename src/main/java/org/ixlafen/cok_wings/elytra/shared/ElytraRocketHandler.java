/*
 * Launches a firework rocket when a gliding player uses one while wearing an elytra in the custom
 * wings slot. It returns false, doing nothing, in every other case.
 */
package org.ixlafen.cok_wings.elytra.shared;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.FireworkRocketEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.component.SwingAnimation;

import org.ixlafen.cok_wings.data.WingData;

public class ElytraRocketHandler {
    public static boolean use(Player player, InteractionHand hand) {
        ItemStack itemStack = player.getItemInHand(hand);

        if (!itemStack.is(Items.FIREWORK_ROCKET)) return false;
        if (!player.isFallFlying()) return false;

        ItemStack custom = WingData.getElytra(player);
        ItemStack vanilla = player.getItemBySlot(EquipmentSlot.CHEST);

        if (custom.isEmpty() || !custom.is(Items.ELYTRA)) return false;
        // If the chest slot holds an elytra, the rocket is left to that elytra's own handling.
        if (vanilla.is(Items.ELYTRA)) return false;

        // This constructor ties the rocket to the player, so it boosts the player's flight.
        FireworkRocketEntity rocket =
                new FireworkRocketEntity(player.level(), itemStack, player);
        player.level().addFreshEntity(rocket);

        // Creative players keep the rocket.
        if (!player.getAbilities().instabuild) {
            itemStack.shrink(1);
        }

        player.swing(hand, SwingAnimation.DEFAULT, true);

        return true;
    }
}
