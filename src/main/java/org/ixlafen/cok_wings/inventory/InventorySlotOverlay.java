/*
 * Draws two extra slots onto the player inventory, an artifact slot above an elytra slot, and
 * shows the stacks the client holds for them. It also provides the slots' screen-space rectangles
 * for hit tests. Slot positions are offsets from the container's left and top edges, which are
 * read through the screen accessor. renderForeground draws in a pose translated to the container
 * origin, so its coordinates are relative, while the hover and bounds code adds the origin back to
 * compare with absolute mouse positions. Tooltips are split across two calls that share static
 * hover flags: updateTooltipHover sets them and renderTooltip only reads them, so the update must
 * run first in a frame.
 */
package org.ixlafen.cok_wings.inventory;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.ItemStack;

import org.ixlafen.cok_wings.data.WingData;
import org.ixlafen.cok_wings.mixin.AbstractContainerScreenAccess;

public class InventorySlotOverlay {
    private static final Identifier ELYTRA_ARTIFACT_SLOT_TEXTURE =
        Identifier.fromNamespaceAndPath("cok_wings", "textures/gui/elytra_artifact_slot.png");
    private static final Identifier ELYTRA_ARTIFACT_SLOT_HOVERED_TEXTURE =
        Identifier.fromNamespaceAndPath("cok_wings", "textures/gui/elytra_artifact_slot_hovered.png");
    private static final Identifier ELYTRA_SLOT_TEXTURE =
        Identifier.fromNamespaceAndPath("cok_wings", "textures/gui/elytra_slot.png");
    private static final Identifier ELYTRA_SLOT_HOVERED_TEXTURE =
        Identifier.fromNamespaceAndPath("cok_wings", "textures/gui/elytra_slot_hovered.png");

    /**
     * Offsets inside the container in GUI pixels; the artifact slot at y 7 sits exactly one 18px
     * slot above the elytra slot at y 25, so the two never overlap.
     */
    private static final int ARTIFACT_SLOT_X = 76;
    private static final int ARTIFACT_SLOT_Y = 7;
    private static final int ELYTRA_SLOT_X = 76;
    private static final int ELYTRA_SLOT_Y = 25;

    /**
     * The artifact texture is 72 by 72 and is scaled down to SLOT_DISPLAY_SIZE, while the elytra
     * textures are blitted at 18 by 18 directly.
     */
    private static final int ARTIFACT_TEXTURE_SIZE = 72;
    private static final int SLOT_DISPLAY_SIZE = 18;

    public static void renderForeground(
            AbstractContainerScreen<?> inventoryScreen,
            GuiGraphicsExtractor guiGraphics,
            double mouseX,
            double mouseY) {
        Minecraft minecraft = Minecraft.getInstance();
        if (minecraft.player == null) return;

        int screenX = ((AbstractContainerScreenAccess) inventoryScreen).cokWings$getLeftPos();
        int screenY = ((AbstractContainerScreenAccess) inventoryScreen).cokWings$getTopPos();

        // Hover tests compare absolute mouse coordinates with origin plus offset and are
        // half-open; with screenX 100 the artifact slot covers mouseX from 176 up to, but not
        // including, 194.
        boolean hoveringArtifact = mouseX >= screenX + ARTIFACT_SLOT_X && mouseX < screenX + ARTIFACT_SLOT_X + SLOT_DISPLAY_SIZE &&
                                   mouseY >= screenY + ARTIFACT_SLOT_Y && mouseY < screenY + ARTIFACT_SLOT_Y + SLOT_DISPLAY_SIZE;
        boolean hoveringElytra = mouseX >= screenX + ELYTRA_SLOT_X && mouseX < screenX + ELYTRA_SLOT_X + SLOT_DISPLAY_SIZE &&
                                 mouseY >= screenY + ELYTRA_SLOT_Y && mouseY < screenY + ELYTRA_SLOT_Y + SLOT_DISPLAY_SIZE;

        Identifier artifactTexture = hoveringArtifact ? ELYTRA_ARTIFACT_SLOT_HOVERED_TEXTURE : ELYTRA_ARTIFACT_SLOT_TEXTURE;
        Identifier elytraTexture = hoveringElytra ? ELYTRA_SLOT_HOVERED_TEXTURE : ELYTRA_SLOT_TEXTURE;

        // The outer push translates by the container origin and is undone in the finally block, so
        // the pose stack stays balanced even if drawing throws.
        guiGraphics.pose().pushMatrix();
        guiGraphics.pose().translate(screenX, screenY);

        try {
            // The artifact slot texture is drawn at 72px and scaled down to the 18px slot size
            float artifactScale = SLOT_DISPLAY_SIZE / (float) ARTIFACT_TEXTURE_SIZE;
            // The inner push confines the scale to the artifact texture: at 18/72 = 0.25 the 72px
            // blit at 0,0 covers 18px at offset 76,7, and the pop restores unit scale before the
            // elytra blit.
            guiGraphics.pose().pushMatrix();
            guiGraphics.pose().translate(ARTIFACT_SLOT_X, ARTIFACT_SLOT_Y);
            guiGraphics.pose().scale(artifactScale, artifactScale);
            guiGraphics.blit(
                RenderPipelines.GUI_TEXTURED,
                artifactTexture,
                0,
                0,
                0.0F,
                0.0F,
                ARTIFACT_TEXTURE_SIZE,
                ARTIFACT_TEXTURE_SIZE,
                ARTIFACT_TEXTURE_SIZE,
                ARTIFACT_TEXTURE_SIZE
            );
            guiGraphics.pose().popMatrix();

            guiGraphics.blit(
                RenderPipelines.GUI_TEXTURED,
                elytraTexture,
                ELYTRA_SLOT_X,
                ELYTRA_SLOT_Y,
                0.0F,
                0.0F,
                SLOT_DISPLAY_SIZE,
                SLOT_DISPLAY_SIZE,
                SLOT_DISPLAY_SIZE,
                SLOT_DISPLAY_SIZE
            );

            // Copies are drawn so rendering works on its own stacks rather than the ones WingData
            // returns.
            ItemStack artifactStack = WingData.getArtifact(minecraft.player).copy();
            ItemStack elytraStack = WingData.getElytra(minecraft.player).copy();

            if (!artifactStack.isEmpty()) {
                // Items are inset by one pixel so the 16px icon sits inside the 18px slot frame;
                // itemDecorations adds the count and durability overlays on top.
                guiGraphics.item(artifactStack, ARTIFACT_SLOT_X + 1, ARTIFACT_SLOT_Y + 1);
                guiGraphics.itemDecorations(minecraft.font, artifactStack, ARTIFACT_SLOT_X + 1, ARTIFACT_SLOT_Y + 1);
            }

            if (!elytraStack.isEmpty()) {
                guiGraphics.item(elytraStack, ELYTRA_SLOT_X + 1, ELYTRA_SLOT_Y + 1);
                guiGraphics.itemDecorations(minecraft.font, elytraStack, ELYTRA_SLOT_X + 1, ELYTRA_SLOT_Y + 1);
            }
        } finally {
            guiGraphics.pose().popMatrix();
        }
    }

    /**
     * Written by updateTooltipHover and read by renderTooltip; after an update at most one is
     * true, and both stay false when the hovered slot holds nothing.
     */
    private static boolean isHoveringElytraSlot = false;
    private static boolean isHoveringArtifactSlot = false;

    public static void updateTooltipHover(
            AbstractContainerScreen<?> inventoryScreen,
            double mouseX,
            double mouseY) {
        Minecraft minecraft = Minecraft.getInstance();
        if (minecraft.player == null) return;

        int screenX = ((AbstractContainerScreenAccess) inventoryScreen).cokWings$getLeftPos();
        int screenY = ((AbstractContainerScreenAccess) inventoryScreen).cokWings$getTopPos();

        // Clearing both flags first keeps a hover from an earlier frame from leaving a tooltip
        // showing.
        isHoveringElytraSlot = false;
        isHoveringArtifactSlot = false;

        ItemStack elytraStack = WingData.getElytra(minecraft.player);
        if (!elytraStack.isEmpty() && 
            mouseX >= screenX + ELYTRA_SLOT_X && mouseX < screenX + ELYTRA_SLOT_X + SLOT_DISPLAY_SIZE &&
            mouseY >= screenY + ELYTRA_SLOT_Y && mouseY < screenY + ELYTRA_SLOT_Y + SLOT_DISPLAY_SIZE) {
            isHoveringElytraSlot = true;
            // The slots do not overlap, so returning here only skips an artifact check that could
            // not match.
            return;
        }

        ItemStack artifactStack = WingData.getArtifact(minecraft.player);
        if (!artifactStack.isEmpty() &&
            mouseX >= screenX + ARTIFACT_SLOT_X && mouseX < screenX + ARTIFACT_SLOT_X + SLOT_DISPLAY_SIZE &&
            mouseY >= screenY + ARTIFACT_SLOT_Y && mouseY < screenY + ARTIFACT_SLOT_Y + SLOT_DISPLAY_SIZE) {
            isHoveringArtifactSlot = true;
        }
    }

    /**
     * Chooses the stack marked by the flags from this frame and queues it as a tooltip; with
     * neither flag set the stack stays EMPTY and nothing is queued.
     */
    public static void renderTooltip(GuiGraphicsExtractor guiGraphics, int mouseX, int mouseY) {
        Minecraft minecraft = Minecraft.getInstance();
        if (minecraft.player == null) return;

        ItemStack stackToRender = ItemStack.EMPTY;
        
        if (isHoveringElytraSlot) {
            stackToRender = WingData.getElytra(minecraft.player);
        } else if (isHoveringArtifactSlot) {
            stackToRender = WingData.getArtifact(minecraft.player);
        }

        if (stackToRender.isEmpty()) return;

        guiGraphics.setTooltipForNextFrame(minecraft.font, stackToRender, mouseX, mouseY);
    }

    /**
     * Absolute rectangle of the elytra slot for click tests; leftPos 100 and topPos 50 give x 176,
     * y 75, 18 by 18.
     */
    public static SlotBounds getElytraSlotBounds(AbstractContainerScreen<?> screen) {
        int screenX = ((AbstractContainerScreenAccess) screen).cokWings$getLeftPos();
        int screenY = ((AbstractContainerScreenAccess) screen).cokWings$getTopPos();
        return new SlotBounds(screenX + ELYTRA_SLOT_X, screenY + ELYTRA_SLOT_Y, SLOT_DISPLAY_SIZE, SLOT_DISPLAY_SIZE);
    }

    public static SlotBounds getArtifactSlotBounds(AbstractContainerScreen<?> screen) {
        int screenX = ((AbstractContainerScreenAccess) screen).cokWings$getLeftPos();
        int screenY = ((AbstractContainerScreenAccess) screen).cokWings$getTopPos();
        return new SlotBounds(screenX + ARTIFACT_SLOT_X, screenY + ARTIFACT_SLOT_Y, SLOT_DISPLAY_SIZE, SLOT_DISPLAY_SIZE);
    }

    /**
     * Alias that returns the elytra slot bounds.
     */
    @Deprecated
    public static SlotBounds getSlotBounds(AbstractContainerScreen<?> screen) {
        return getElytraSlotBounds(screen);
    }

    public record SlotBounds(int x, int y, int width, int height) {
        /**
         * Uses the same half-open rule as the hover tests in this class, so the clickable area
         * matches the highlighted area pixel for pixel.
         */
        public boolean contains(double mouseX, double mouseY) {
            return mouseX >= x && mouseX < x + width && mouseY >= y && mouseY < y + height;
        }
    }
}
