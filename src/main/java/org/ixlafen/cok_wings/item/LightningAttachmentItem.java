/*
 * Builds the hover tooltip for the lightning attachment, following the same pattern as the other
 * attachments. It adds the inherited lines, the Thunder Strike line, a hint naming the current
 * display-toggle key, then either the detailed effect list or a short prompt. Which of the last
 * two appears depends only on whether either of two polled key codes is down when the tooltip is
 * built. The figures shown are fixed text and are not read from game state.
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

/** Attachment that sends the user into the skies.. and smites their foes. */
public class LightningAttachmentItem extends Item {

    public LightningAttachmentItem(Properties properties) {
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
        // Raw key polling does not go through key bindings, so these two codes stay the same even
        // if the player remaps keys.
        boolean shiftHeld = InputConstants.isKeyDown(225) ||
                InputConstants.isKeyDown(229);

        // The key name is looked up on every call, so a rebound toggle key is reflected the next
        // time the tooltip is shown.
        String displayKey = CoKKeybinds.TOGGLE_DISPLAY_FLYING.getTranslatedKeyMessage().getString();

        TooltipWrap.append(tooltipAdder, Component.literal("§6Thunder Strike §7(Hold sprint key down to charge)"));
        TooltipWrap.append(tooltipAdder, Component.literal("§ePress " + displayKey + " to toggle wing Normal or Unfolded display."));

        if (shiftHeld) {
            TooltipWrap.append(tooltipAdder, Component.empty());
            TooltipWrap.append(tooltipAdder, Component.literal("§7Passive abilities:"));
            TooltipWrap.append(tooltipAdder, Component.literal("§7 • 10% Damage Boost: Increase to all outgoing damage while equipped."));
            TooltipWrap.append(tooltipAdder, Component.literal("§7 • 80% Fall Damage Reduction: Shared across all attachments."));
            // The collision line is split over two components, the second indented with spaces to
            // read as a continuation; keep them adjacent and in this order.
            TooltipWrap.append(tooltipAdder, Component.literal("§7 • Flying Collision Mechanic: Deals 3 hearts of “Slice” damage when flying"));
            TooltipWrap.append(tooltipAdder, Component.literal("§7   through mobs (no knockback; 2s cooldown)."));
            TooltipWrap.append(tooltipAdder, Component.empty());
            TooltipWrap.append(tooltipAdder, Component.literal("§6Active ability (Thunder Strike):"));
            TooltipWrap.append(tooltipAdder, Component.literal("§7 • Slam Damage: 0-10 hearts depending on charge."));
            TooltipWrap.append(tooltipAdder, Component.literal("§7 • Lightning Bolts: 0-10 bolts (2.5 hearts each) depending on charge."));
            TooltipWrap.append(tooltipAdder, Component.literal("§7 • Weakness: 0-5s inflicted on targets depending on charge."));
            TooltipWrap.append(tooltipAdder, Component.literal("§7 • Self Protection: Grants 7s Fire Res and 1s Lightning Immunity on impact."));
        } else {
            TooltipWrap.append(tooltipAdder, Component.literal("§8Hold Shift for more details."));
        }
    }
}
