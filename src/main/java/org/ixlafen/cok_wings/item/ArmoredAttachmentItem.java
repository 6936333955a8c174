/*
 * Builds the hover tooltip for the armored wing attachment. After the inherited lines it always
 * adds the charged-ability line and a hint that names the key currently bound to the wing display
 * toggle. It then adds either a detailed list of passive and active effects or a one-line prompt,
 * depending on whether a watched key is down while the tooltip is built. The method only emits
 * text and computes none of the listed effects.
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

/** Attachment that adds heavy-handed character to the setup: notably increases armor and can charge a Guardian Slam. */
public class ArmoredAttachmentItem extends Item {

    public ArmoredAttachmentItem(Properties properties) {
        super(properties);
    }

    /**
     * Runs each time the tooltip is rebuilt, so the key check and the key name are read fresh on
     * every hover rather than cached.
     */
    @Override
    public void appendHoverText(
            ItemStack stack,
            TooltipContext context,
            TooltipDisplay tooltipDisplay,
            Consumer<Component> tooltipAdder,
            TooltipFlag tooltipFlag
    ) {
        super.appendHoverText(stack, context, tooltipDisplay, tooltipAdder, tooltipFlag);
        // Polls the raw keyboard state for two fixed key codes; either one being down counts, so
        // the detail block appears as soon as one is pressed.
        boolean shiftHeld = InputConstants.isKeyDown(225) ||
                InputConstants.isKeyDown(229);

        // Resolved per call, so after the player rebinds the display toggle the tooltip names the
        // new key.
        String displayKey = CoKKeybinds.TOGGLE_DISPLAY_FLYING.getTranslatedKeyMessage().getString();

        // The § prefixes are Minecraft formatting codes that colour each line; all lines pass
        // through TooltipWrap.append instead of going straight to tooltipAdder.
        TooltipWrap.append(tooltipAdder, Component.literal("§6Guardian Slam §7(Hold sprint key down to charge)"));
        TooltipWrap.append(tooltipAdder, Component.literal("§ePress " + displayKey + " to toggle wing Normal or Unfolded display."));

        // Blank components act as spacers between the header lines and each section of the
        // detailed list.
        if (shiftHeld) {
            TooltipWrap.append(tooltipAdder, Component.empty());
            TooltipWrap.append(tooltipAdder, Component.literal("§7Passive abilities:"));
            TooltipWrap.append(tooltipAdder, Component.literal("§7 • 20% Armor Boost: Attribute modifier applied to current armor count while equipped."));
            TooltipWrap.append(tooltipAdder, Component.literal("§7 • 80% Fall Damage Reduction: Shared across all attachments."));
            TooltipWrap.append(tooltipAdder, Component.literal("§7 • Flying Collision Mechanic: Deals 3 hearts of damage and strong knockback"));
            TooltipWrap.append(tooltipAdder, Component.literal("§7   (1.5x strength) when flying through mobs (2s cooldown per entity)."));
            TooltipWrap.append(tooltipAdder, Component.empty());
            TooltipWrap.append(tooltipAdder, Component.literal("§6Active ability (Guardian Slam):"));
            TooltipWrap.append(tooltipAdder, Component.literal("§7 • Absorption: 0-10 hearts depending on charge."));
            TooltipWrap.append(tooltipAdder, Component.literal("§7 • Fire Resistance: 0-20s depending on charge."));
            TooltipWrap.append(tooltipAdder, Component.literal("§7 • Blindness and Slowness: 0-5s depending on charge."));
            TooltipWrap.append(tooltipAdder, Component.literal("§7 • Gravity Well: 1-5s depending on charge."));
        } else {
            // Shown only when neither watched key is held, so the prompt and the detailed list
            // never appear together.
            TooltipWrap.append(tooltipAdder, Component.literal("§8Hold Shift for more details."));
        }
    }
}
