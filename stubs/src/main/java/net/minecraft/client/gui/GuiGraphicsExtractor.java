// Stand-in for Minecraft's GuiGraphicsExtractor: collects one frame's GUI draw calls. Each call is
// recorded with its rectangle in screen coordinates (after the 2D pose); nothing becomes pixels. A
// blit of a texture that is not on the classpath fails at once.
package net.minecraft.client.gui;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import com.mojang.blaze3d.pipeline.RenderPipeline;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.TooltipDisplay;
import org.joml.Matrix3x2fStack;
import org.joml.Vector2f;

public class GuiGraphicsExtractor {

    public enum Kind {
        BLIT, FILL, TEXT, ITEM, TOOLTIP
    }

    /**
     * One recorded draw. subject is the texture id, the text, or the item stack; the colour is
     * ARGB (0xFFFFFFFF where the call has none).
     */
    public record Draw(Kind kind, String subject, float x0, float y0, float x1, float y1, int color) {
    }

    private static final int WHITE = 0xFFFFFFFF;
    private static final int ITEM_SIZE = 16;

    private final int guiWidth;
    private final int guiHeight;
    private final Matrix3x2fStack pose = new Matrix3x2fStack(16);
    private final List<Draw> draws = new ArrayList<>();

    public GuiGraphicsExtractor(int guiWidth, int guiHeight) {
        this.guiWidth = guiWidth;
        this.guiHeight = guiHeight;
    }

    public int guiWidth() {
        return guiWidth;
    }

    public int guiHeight() {
        return guiHeight;
    }

    public Matrix3x2fStack pose() {
        return pose;
    }

    public List<Draw> draws() {
        return Collections.unmodifiableList(draws);
    }

    /**
     * Draws the region (u, v, width, height) of a texture of the given size at (x, y).
     */
    public void blit(RenderPipeline pipeline, Identifier texture, int x, int y, float u, float v,
                     int width, int height, int textureWidth, int textureHeight) {
        requireTexture(texture);
        if (u < 0 || v < 0 || u + width > textureWidth || v + height > textureHeight) {
            throw new IllegalArgumentException("Blit region " + u + "," + v + " " + width + "x" + height
                    + " lies outside the " + textureWidth + "x" + textureHeight + " texture " + texture);
        }
        record(Kind.BLIT, texture.toString(), x, y, x + width, y + height, WHITE);
    }

    public void fill(int x0, int y0, int x1, int y1, int color) {
        record(Kind.FILL, "", Math.min(x0, x1), Math.min(y0, y1), Math.max(x0, x1), Math.max(y0, y1), color);
    }

    /**
     * Text centred on x, its top at y.
     */
    public void centeredText(Font font, Component text, int x, int y, int color) {
        String string = text.getString();
        int left = x - font.width(string) / 2;
        record(Kind.TEXT, string, left, y, left + font.width(string), y + font.lineHeight, color);
    }

    public void item(ItemStack stack, int x, int y) {
        if (stack.isEmpty()) {
            return;
        }
        record(Kind.ITEM, String.valueOf(stack), x, y, x + ITEM_SIZE, y + ITEM_SIZE, WHITE);
    }

    /**
     * The stack count in the slot's bottom-right corner (when not 1) and the durability bar (when
     * damaged).
     */
    public void itemDecorations(Font font, ItemStack stack, int x, int y) {
        if (stack.isEmpty()) {
            return;
        }
        if (stack.getCount() != 1) {
            String count = String.valueOf(stack.getCount());
            int right = x + ITEM_SIZE + 1;
            record(Kind.TEXT, count, right - font.width(count), y + 9, right, y + 9 + font.lineHeight, WHITE);
        }
        int damage = stack.getDamageValue();
        int maxDamage = stack.getMaxDamage();
        if (damage > 0 && maxDamage > 0) {
            float left = 1.0F - Math.min(1.0F, (float) damage / maxDamage);
            int barWidth = Math.round(13.0F * left);
            // Green at full durability through yellow to red when nearly broken.
            int barColor = 0xFF000000 | (Color.HSBtoRGB(left / 3.0F, 1.0F, 1.0F) & 0xFFFFFF);
            fill(x + 2, y + 13, x + 15, y + 15, 0xFF000000);
            fill(x + 2, y + 13, x + 2 + barWidth, y + 14, barColor);
        }
    }

    /**
     * Queues the stack's tooltip at the mouse position, recorded like any other draw: its lines as
     * the game builds them, the name and then the item's hover text, joined by newlines.
     */
    public void setTooltipForNextFrame(Font font, ItemStack stack, int mouseX, int mouseY) {
        if (stack.isEmpty()) {
            return;
        }
        List<String> lines = new ArrayList<>(List.of(stack.getHoverName().getString()));
        stack.getItem().appendHoverText(stack, Item.TooltipContext.EMPTY, TooltipDisplay.DEFAULT,
                line -> lines.add(line.getString()), TooltipFlag.NORMAL);
        int width = lines.stream().mapToInt(font::width).max().orElse(0);
        record(Kind.TOOLTIP, String.join("\n", lines), mouseX + 12, mouseY - 12,
                mouseX + 12 + width, mouseY - 12 + lines.size() * font.lineHeight, WHITE);
    }

    private void record(Kind kind, String subject, float x0, float y0, float x1, float y1, int color) {
        Vector2f min = pose.transformPosition(x0, y0, new Vector2f());
        Vector2f max = pose.transformPosition(x1, y1, new Vector2f());
        draws.add(new Draw(kind, subject,
                Math.min(min.x, max.x), Math.min(min.y, max.y),
                Math.max(min.x, max.x), Math.max(min.y, max.y), color));
    }

    /**
     * A texture named "ns:path" is the resource assets/ns/path.
     */
    private static void requireTexture(Identifier texture) {
        String resource = "assets/" + texture.getNamespace() + "/" + texture.getPath();
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        if (loader == null) {
            loader = GuiGraphicsExtractor.class.getClassLoader();
        }
        if (loader.getResource(resource) == null) {
            throw new IllegalStateException("Texture " + texture + " not found: no " + resource + " on the classpath");
        }
    }
}
