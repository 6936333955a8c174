/*
 * Builds the hover tooltip for the healing attachment with the same layout as the other
 * attachments, plus one extra line. When TotemCooldownClientData reports a cooldown, a red
 * countdown line comes first, formatted from the remaining ticks. After it come the Arcane Blast
 * line and the display-toggle key hint. Last comes either the detailed ability list or a prompt,
 * chosen by whether either watched key is down.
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
import org.ixlafen.cok_wings.client.TotemCooldownClientData;
import org.ixlafen.library.util.TooltipWrap;

/** Attachment that unlocks gratuitous healing powers.. and perhaps a clutch save or two. */
public class HealingAttachmentItem extends Item {

    public HealingAttachmentItem(Properties properties) {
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
        // The inherited lines are added first, so they sit above all attachment text, including
        // the cooldown line.
        super.appendHoverText(stack, context, tooltipDisplay, tooltipAdder, tooltipFlag);
        boolean shiftHeld = InputConstants.isKeyDown(225) ||
                InputConstants.isKeyDown(229);

        // Only the client-side cooldown state is read here; with no cooldown the line is left out
        // entirely rather than showing a zero time.
        if (TotemCooldownClientData.isOnCooldown()) {
            int ticks = TotemCooldownClientData.getRemainingTicks();
            // Ticks become whole seconds at 20 per second with truncating division. For example,
            // 3725 ticks gives 186 s, which splits into 3 minutes and 6 seconds and prints as
            // "3:06". Fewer than 20 ticks left shows "0:00".
            int totalSeconds = ticks / 20;
            int minutes = totalSeconds / 60;
            int seconds = totalSeconds % 60;
            // Only seconds are zero-padded, so minutes print unpadded at any size, such as "5:00"
            // or "12:30".
            String timeStr = minutes + ":" + String.format("%02d", seconds);
            TooltipWrap.append(tooltipAdder, Component.literal("§cUndying Revival on cooldown: " + timeStr));
        }

        String displayKey = CoKKeybinds.TOGGLE_DISPLAY_FLYING.getTranslatedKeyMessage().getString();

        TooltipWrap.append(tooltipAdder, Component.literal("§6Arcane Blast §7(Hold sprint key down to charge)"));
        TooltipWrap.append(tooltipAdder, Component.literal("§ePress " + displayKey + " to toggle wing Normal or Unfolded display."));

        // Either of the two polled key codes selects the full list; otherwise only the grey prompt
        // follows.
        if (shiftHeld) {
            TooltipWrap.append(tooltipAdder, Component.empty());
            TooltipWrap.append(tooltipAdder, Component.literal("§7Passive abilities:"));
            TooltipWrap.append(tooltipAdder, Component.literal("§7 • Healing Over Time: Restores 1 heart every 3s when below max health."));
            TooltipWrap.append(tooltipAdder, Component.literal("§7 • Undying Revival: Prevents death (Regen II, Absorption II, and Fire Res I)."));
            TooltipWrap.append(tooltipAdder, Component.literal("§8      5 min cooldown"));
            TooltipWrap.append(tooltipAdder, Component.literal("§7 • 80% Fall Damage Reduction: Shared across all attachments."));
            TooltipWrap.append(tooltipAdder, Component.empty());
            TooltipWrap.append(tooltipAdder, Component.literal("§6Active ability (Arcane Blast):"));
            TooltipWrap.append(tooltipAdder, Component.literal("§7 • Healing (Allies): 2-10 hearts + Absorption & Regen depending on charge."));
            TooltipWrap.append(tooltipAdder, Component.literal("§7 • Pushback (Hostiles): 0.4–1.8 strength knockback depending on charge."));
            TooltipWrap.append(tooltipAdder, Component.literal("§7 • Debuffs (Hostiles): 2-5s of Slowness and Levitation depending on charge."));
        } else {
            TooltipWrap.append(tooltipAdder, Component.literal("§8Hold Shift for more details."));
        }
    }
}
