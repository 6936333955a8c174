/*
 * Builds the hover tooltip for the utility attachment, which lists no charged ability, unlike the
 * other attachments. It names the keys currently bound to Creative Flight and to the wing display
 * toggle. It then adds either a detailed list of passive flight effects or a prompt, depending on
 * whether either of two polled key codes is down.
 */
package org.ixlafen.cok_wings.item;

import com.mojang.blaze3d.platform.InputConstants;

import java.util.function.Consumer;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.TooltipDisplay;

import org.ixlafen.cok_wings.client.CoKKeybinds;
import org.ixlafen.library.util.TooltipWrap;

/** Attachment that brings appended mobility. */
public class UtilityAttachmentItem extends Item {

    public UtilityAttachmentItem(Properties properties) {
        super(properties);
    }

    @Override
    public void appendHoverText(
            ItemStack stack,
            TooltipContext context,
            TooltipDisplay tooltipDisplay,
            Consumer<Component> tooltipAdder,
            TooltipFlag tooltipFlag
    ) {
        super.appendHoverText(stack, context, tooltipDisplay, tooltipAdder, tooltipFlag);
        // Read directly from the keyboard state at build time, so the tooltip switches between its
        // short and long forms only when it is rebuilt.
        boolean shiftHeld = InputConstants.isKeyDown(225) ||
                InputConstants.isKeyDown(229);

        // Both key names are fetched per call, so rebinding either toggle updates the hint text.
        String flightKey = CoKKeybinds.TOGGLE_CREATIVE_FLIGHT.getTranslatedKeyMessage().getString();
        String displayKey = CoKKeybinds.TOGGLE_DISPLAY_FLYING.getTranslatedKeyMessage().getString();

        TooltipWrap.append(tooltipAdder, Component.literal("§ePress " + flightKey + " to toggle Creative Flight."));
        TooltipWrap.append(tooltipAdder, Component.literal("§ePress " + displayKey + " to toggle wing Normal or Unfolded display."));

        if (shiftHeld) {
            TooltipWrap.append(tooltipAdder, Component.empty());
            TooltipWrap.append(tooltipAdder, Component.literal("§7Passive abilities:"));
            TooltipWrap.append(tooltipAdder, Component.literal("§7 • 20% Speed Boost: Horizontal speed multiplier while flying (capped at 2.5 blocks/tick)."));
            TooltipWrap.append(tooltipAdder, Component.literal("§7 • 10% Glide Efficiency: Reduces downward velocity per tick for longer flight."));
            TooltipWrap.append(tooltipAdder, Component.literal("§7 • 50% reduced Elytra consumption."));
            TooltipWrap.append(tooltipAdder, Component.literal("§7 • 80% Fall Damage Reduction: Shared across all attachments."));
        } else {
            // Grey prompt shown when neither key is held; the passive block above takes its place
            // otherwise.
            TooltipWrap.append(tooltipAdder, Component.literal("§8Hold Shift for more details."));
        }
    }
}
