/*
 * Places the extended armor row where the vanilla armor bar sits by repeating the health-row
 * stacking arithmetic from max health plus absorption, recomputed each frame. It draws nothing
 * without a player, when the HUD is hidden, in a game mode that cannot hurt the player, or at 20
 * armor or less. Diamond icons are painted first and netherite icons second over the same ten
 * positions.
 */
package org.ixlafen.cok_wings.client;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.resources.Identifier;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.player.Player;

/**
 * Client-side overlay for rendering an extended armor bar (more than 20 armor points).
 * Renders diamond armor icons for 21-40 armor points OVER the vanilla armor bar,
 * then netherite icons for 41+ armor points OVER the diamond icons.
 */
public class ExtendedArmorBarOverlay {

    private static final Identifier TEXTURE_DIAMOND_FULL =
            Identifier.fromNamespaceAndPath("cok_wings", "textures/gui/armor_full_diamond.png");
    private static final Identifier TEXTURE_DIAMOND_HALF =
            Identifier.fromNamespaceAndPath("cok_wings", "textures/gui/armor_half_diamond.png");
    private static final Identifier TEXTURE_NETHERITE_FULL =
            Identifier.fromNamespaceAndPath("cok_wings", "textures/gui/armor_full_netherite.png");
    private static final Identifier TEXTURE_NETHERITE_HALF =
            Identifier.fromNamespaceAndPath("cok_wings", "textures/gui/armor_half_netherite.png");

    private static final int VANILLA_MAX_ARMOR = 20;
    private static final int NETHERITE_THRESHOLD = 40;
    private static final int ICON_STRIDE = 8;
    private static final int ICON_SIZE = 9;

    public static void render(GuiGraphicsExtractor guiGraphics, DeltaTracker deltaTracker) {
        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null) return;

        if (mc.gui.hud.isHidden()) return;

        Player player = mc.player;
        if (!mc.gameMode.canHurtPlayer()) return;

        int totalArmor = player.getArmorValue();
        if (totalArmor <= VANILLA_MAX_ARMOR) return;

        int screenWidth = guiGraphics.guiWidth();
        int screenHeight = guiGraphics.guiHeight();

        // At 20 max health and no absorption, ceil(20 / 2 / 10) = 1 row. At 40 health plus 20
        // absorption there are 3 rows with spacing max(10 - 1, 3) = 9, so armorY = height - 39 - 2
        // * 9 - 10 = height - 67.
        int numHealthRows = Mth.ceil((player.getMaxHealth() + player.getAbsorptionAmount()) / 2.0F / 10.0F);
        int healthRowHeight = Math.max(10 - (numHealthRows - 2), 3);
        int armorY = screenHeight - 39 - (numHealthRows - 1) * healthRowHeight - 10;

        int startX = screenWidth / 2 - 91;

        // At 27 armor, diamondOverflow is 7: icons 0 to 2 are full (7 >= 2, 4, 6), icon 3 is half
        // (7 >= 7) and the rest are blank. netheriteOverflow is -13, so the second loop is
        // skipped.
        int diamondOverflow = totalArmor - VANILLA_MAX_ARMOR;
        int netheriteOverflow = totalArmor - NETHERITE_THRESHOLD;

        // Ten icons hold 20 points, so armor above 60 draws the same as 60.
        for (int i = 0; i < 10; i++) {
            int iconX = startX + i * ICON_STRIDE;
            if (diamondOverflow >= (i + 1) * 2) {
                guiGraphics.blit(RenderPipelines.GUI_TEXTURED,
                    TEXTURE_DIAMOND_FULL,
                    iconX, armorY,
                    0f, 0f, ICON_SIZE, ICON_SIZE,
                    ICON_SIZE, ICON_SIZE); 
            } else if (diamondOverflow >= (i + 1) * 2 - 1) {
                guiGraphics.blit(RenderPipelines.GUI_TEXTURED,
                    TEXTURE_DIAMOND_HALF,
                    iconX, armorY,
                    0f, 0f, ICON_SIZE, ICON_SIZE,
                    ICON_SIZE, ICON_SIZE);
            }
        }

        // Netherite is drawn after diamond so it covers the leading icons. At 45 armor, ten full
        // diamond icons appear, then an overflow of 5 makes icons 0 and 1 full netherite and icon
        // 2 half netherite.
        if (netheriteOverflow > 0) {
            for (int i = 0; i < 10; i++) {
                int iconX = startX + i * ICON_STRIDE;
                if (netheriteOverflow >= (i + 1) * 2) {
                    guiGraphics.blit(RenderPipelines.GUI_TEXTURED,
                        TEXTURE_NETHERITE_FULL,
                        iconX, armorY,
                        0f, 0f, ICON_SIZE, ICON_SIZE,
                        ICON_SIZE, ICON_SIZE);
                } else if (netheriteOverflow >= (i + 1) * 2 - 1) {
                    guiGraphics.blit(RenderPipelines.GUI_TEXTURED,
                        TEXTURE_NETHERITE_HALF,
                        iconX, armorY,
                        0f, 0f, ICON_SIZE, ICON_SIZE,
                        ICON_SIZE, ICON_SIZE);
                }
            }
        }
    }
}
