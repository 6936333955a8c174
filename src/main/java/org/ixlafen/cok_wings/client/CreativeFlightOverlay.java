/*
 * Draws one 16-pixel HUD icon above the hotbar for the equipped attachment, and for the utility
 * attachment flashes on/off text when the synced creative-flight state changes. clientTick must
 * run each client tick: it advances the totem cooldown data and counts flashTimer down. render
 * runs each frame, reads WingData, compares against previousFlightState and restarts the timer.
 * The static fields are shared by these two calls, and hasInitialized makes the first observed
 * state a baseline so that equipping or joining does not flash. For the healing attachment on
 * cooldown, a gray icon is drawn and the colored one is revealed from the bottom in proportion to
 * progress.
 */
package org.ixlafen.cok_wings.client;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

import org.ixlafen.cok_wings.data.WingData;
import org.ixlafen.cok_wings.registries.CoKItems;

public class CreativeFlightOverlay {

    private static final Identifier TEXTURE_CREATIVE_ON = Identifier.fromNamespaceAndPath("cok_wings", "textures/gui/creative_on.png");
    private static final Identifier TEXTURE_CREATIVE_OFF = Identifier.fromNamespaceAndPath("cok_wings", "textures/gui/creative_off.png");
    private static final Identifier TEXTURE_SHIELD = Identifier.fromNamespaceAndPath("cok_wings", "textures/gui/protection.png");
    private static final Identifier TEXTURE_LIGHTNING = Identifier.fromNamespaceAndPath("cok_wings", "textures/gui/lightning.png");
    private static final Identifier TEXTURE_HEALING = Identifier.fromNamespaceAndPath("cok_wings", "textures/gui/healing.png");
    private static final Identifier TEXTURE_HEALING_GRAY = Identifier.fromNamespaceAndPath("cok_wings", "textures/gui/healing_gray.png");

    /**
     * Textures are 64x64 and are drawn at 16x16 by scaling the pose, not by shrinking the blit
     * region.
     */
    private static final int SPRITE_SIZE = 64;
    private static final int DISPLAY_SIZE = 16;
    /**
     * Texture rows holding the healing artwork; the cooldown fill spans only these 47 rows, so it
     * moves across the drawn shape rather than the empty padding.
     */
    private static final int HEALING_CONTENT_TOP = 10;
    private static final int HEALING_CONTENT_BOTTOM = 57;

    /**
     * flashTimer is decremented once per client tick. The text stays opaque until the counter
     * drops below FLASH_DURATION - FADE_START (20), then fades out.
     */
    private static final int FLASH_DURATION = 60; // 3 seconds at 20 TPS
    private static final int FADE_START = 40;     // Start fading at 2 seconds

    /**
     * Shared between clientTick and render; reset whenever no supported attachment is shown, so
     * the next appearance starts without a flash.
     */
    private static boolean previousFlightState = false;
    private static boolean hasInitialized = false;
    private static int flashTimer = 0;
    private static boolean flashIsOn = false;

    public static void clientTick() {
        // Cooldown data is advanced from this hook once per tick, alongside the flash countdown.
        TotemCooldownClientData.tick();
        if (flashTimer > 0) {
            flashTimer--;
        }
    }

    public static void render(GuiGraphicsExtractor guiGraphics, DeltaTracker deltaTracker) {
        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null) return;

        if (mc.gui.hud.isHidden()) return;

        ItemStack artifactStack = WingData.getArtifact(mc.player);
        ItemStack elytraStack = WingData.getElytra(mc.player);

        // Check if player has a valid elytra and attachment
        if (artifactStack.isEmpty() || elytraStack.isEmpty()) {
            // Clearing the baseline means the first frame after the gear returns records the
            // flight state again instead of comparing it with a stale value.
            hasInitialized = false;
            flashTimer = 0;
            return;
        }

        Item attachmentItem = artifactStack.getItem();
        Identifier texture;
        boolean isCreativeFlightIcon = false;

        if (attachmentItem == CoKItems.UTILITY_ATTACHMENT.get()) {
            isCreativeFlightIcon = true;
            boolean flightEnabled = WingData.isCreativeFlightEnabled(mc.player);

            if (flightEnabled) {
                texture = TEXTURE_CREATIVE_ON;
            } else {
                texture = TEXTURE_CREATIVE_OFF;
            }

            // On the first frame with the attachment, only the baseline is taken. Later, a change
            // from false to true sets flashTimer to 60 and flashIsOn to true.
            if (!hasInitialized) {
                previousFlightState = flightEnabled;
                hasInitialized = true;
            } else if (flightEnabled != previousFlightState) {
                flashTimer = FLASH_DURATION;
                flashIsOn = flightEnabled;
                previousFlightState = flightEnabled;
            }

        } else if (attachmentItem == CoKItems.ARMORED_ATTACHMENT.get()) {
            texture = TEXTURE_SHIELD;
        } else if (attachmentItem == CoKItems.DAMAGE_ATTACHMENT.get()) {
            texture = TEXTURE_LIGHTNING;
        } else if (attachmentItem == CoKItems.HEALING_ATTACHMENT.get()) {
            texture = TEXTURE_HEALING;
        } else {
            // Any other artifact item shows nothing and resets the flash state, just like an empty
            // slot.
            hasInitialized = false;
            flashTimer = 0;
            return;
        }

        float scale = (float) DISPLAY_SIZE / SPRITE_SIZE; // 0.25 for 16x16 from 64x64

        // Position at bottom-center, above hotbar with some padding
        int screenWidth = guiGraphics.guiWidth();
        int screenHeight = guiGraphics.guiHeight();
        // The icon is centered horizontally. For a 480x270 GUI, x = (480 - 16) / 2 = 232 and y =
        // 270 - 36 - 16 - 2 = 216.
        int spriteX = (screenWidth - DISPLAY_SIZE) / 2;
        int spriteY = screenHeight - 36 - DISPLAY_SIZE - 2;

        boolean isHealingOnCooldown = !isCreativeFlightIcon &&
                attachmentItem == CoKItems.HEALING_ATTACHMENT.get() &&
                TotemCooldownClientData.isOnCooldown();

        if (isHealingOnCooldown) {
            guiGraphics.pose().pushMatrix();
            guiGraphics.pose().translate(spriteX, spriteY);
            guiGraphics.pose().scale(scale, scale);
            guiGraphics.blit(RenderPipelines.GUI_TEXTURED, TEXTURE_HEALING_GRAY, 0, 0, 0, 0, SPRITE_SIZE, SPRITE_SIZE, SPRITE_SIZE, SPRITE_SIZE);
            guiGraphics.pose().popMatrix();

            double progress = TotemCooldownClientData.getCooldownProgress();
            int contentHeight = HEALING_CONTENT_BOTTOM - HEALING_CONTENT_TOP;
            // With progress 0.5, (int)(47 * 0.5) = 23 rows are colored and yOffset = 57 - 23 = 34,
            // so rows 34 to 56 are drawn over the gray copy, and the fill rises as progress grows.
            int coloredHeight = (int) (contentHeight * progress);

            if (coloredHeight > 0) {
                int yOffset = HEALING_CONTENT_BOTTOM - coloredHeight;

                guiGraphics.pose().pushMatrix();
                guiGraphics.pose().translate(spriteX, spriteY);
                guiGraphics.pose().scale(scale, scale);
                // The destination and texture offsets are both yOffset in unscaled sprite pixels,
                // so the colored strip lines up exactly with the gray icon beneath it.
                guiGraphics.blit(RenderPipelines.GUI_TEXTURED,
                        TEXTURE_HEALING,
                        0, yOffset,
                        0, yOffset,
                        SPRITE_SIZE, coloredHeight,
                        SPRITE_SIZE, SPRITE_SIZE
                );
                guiGraphics.pose().popMatrix();
            }
        } else {
            guiGraphics.pose().pushMatrix();
            guiGraphics.pose().translate(spriteX, spriteY);
            guiGraphics.pose().scale(scale, scale);
            guiGraphics.blit(RenderPipelines.GUI_TEXTURED, texture, 0, 0, 0, 0, SPRITE_SIZE, SPRITE_SIZE, SPRITE_SIZE, SPRITE_SIZE);
            guiGraphics.pose().popMatrix();
        }

        // The flash text is only drawn while the utility icon is shown.
        if (isCreativeFlightIcon && flashTimer > 0) {
            int alpha = 255;
            // Alpha stays 255 while the timer runs from 60 down to 20, then falls linearly; a
            // timer of 10 gives 255 * 10 / 20 = 127.
            if (flashTimer < (FLASH_DURATION - FADE_START)) {
                alpha = (int) (255.0 * (flashTimer / (double) (FLASH_DURATION - FADE_START)));
            }
            alpha = Math.max(0, Math.min(255, alpha));

            if (alpha > 4) {
                String langKey = flashIsOn ? "hud.cok_wings.flight_on" : "hud.cok_wings.flight_off";
                int baseColor = flashIsOn ? 0x55FF55 : 0xFF5555; // Green / Red

                // Alpha fills the top byte of the ARGB color, and baseColor uses only the low 24
                // bits, so the OR keeps both intact.
                int flashColor = (alpha << 24) | baseColor;

                int textX = screenWidth / 2;
                int textY = spriteY - 12; // Just above the icon

                guiGraphics.centeredText(mc.font, Component.translatable(langKey), textX, textY, flashColor);
            }
        }
    }
}
