/*
 * Draws a slam-charge gauge as two arcs of small squares to the left and right of the screen
 * centre, plus a pulsing message once the charge is full. render reads the charge state from
 * SlamChargeClientData and returns early when not charging, with no player, or when the HUD
 * reports hidden. It turns the charge fraction into a count of filled segments and calls drawArc
 * once per side with a shared alpha. drawArc places forty squares along a 140-degree arc and
 * colours the filled ones with getGradientColor, which blends green to yellow to red through lerp.
 */
package org.ixlafen.cok_wings.client;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;

/**
 * 下落衝撃チャージのSlamチャージオーバーレイ。
 * 画面中央の左右に円弧状のゲージを描画する。
 */
public class SlamChargeOverlay {

    /** 円弧ゲージの半径 */
    private static final int ARC_RADIUS = 28;
    /** 円弧1本あたりのセグメント数 */
    private static final int SEGMENT_COUNT = 40;
    /** 円弧の開き角度（度数法） */
    private static final double ARC_SPAN_DEGREES = 140.0;
    /** 各セグメント矩形のサイズ（px） */
    private static final int SEGMENT_SIZE = 4;

    /** チャージ開始色（緑: #55FF55） */
    private static final int GREEN_R = 0x55, GREEN_G = 0xFF, GREEN_B = 0x55;
    /** チャージ中間色（黄: #FFFF55） */
    private static final int YELLOW_R = 0xFF, YELLOW_G = 0xFF, YELLOW_B = 0x55;
    /** チャージ最大色（赤: #FF5555） */
    private static final int RED_R = 0xFF, RED_G = 0x55, RED_B = 0x55;

    /** 未充填部分の色（ARGB: 0x60808080） */
    private static final int UNFILLED_COLOR = (0x60 << 24) | (0x80 << 16) | (0x80 << 8) | 0x80;
    /** 充填済み部分のアルファ（80%） */
    private static final int FILLED_ALPHA = 204;
    /** 充填完了テキストの色（金: #FFAA00） */
    private static final int CHARGED_TEXT_COLOR_RGB = 0xFFAA00;

    /**
     * オーバーレイを描画する。
     */
    public static void render(GuiGraphicsExtractor guiGraphics, DeltaTracker deltaTracker) {
        Minecraft mc = Minecraft.getInstance();
        if (!SlamChargeClientData.isCharging()) return;
        if (mc.player == null) return;
        if (mc.gui.hud.isHidden()) return;

        double chargeFraction = SlamChargeClientData.getChargeFraction();
        // Truncates, so a segment lights only once its whole share is reached: a fraction of 0.5
        // gives 20 of 40 segments, 0.99 gives 39, and only 1.0 gives all 40.
        int filledSegments = (int) (chargeFraction * SEGMENT_COUNT);

        int centerX = guiGraphics.guiWidth() / 2;
        int centerY = guiGraphics.guiHeight() / 2;

        // Half of 140 degrees, which is 70 degrees in radians; each arc runs from its centre angle
        // plus this to its centre angle minus this.
        double halfSpanRad = Math.toRadians(ARC_SPAN_DEGREES / 2.0);

        int currentFillAlpha = FILLED_ALPHA;
        boolean fullyCharged = SlamChargeClientData.isFullyCharged();
        if (fullyCharged) {
            float gameTime = mc.player.tickCount
                    + deltaTracker.getGameTimeDeltaPartialTick(true);
            // Maps sine's range of -1..1 to 0..1; at 0.15 radians per tick, one pulse lasts about
            // 42 ticks.
            double pulse = (Math.sin(gameTime * 0.15) + 1.0) / 2.0;
            // Alpha swings from 136 to 255 (136 + 119), staying inside the 0..255 byte that
            // drawArc shifts into the top of the colour.
            currentFillAlpha = (int) (136 + pulse * 119);
        }

        // A centre angle of pi puts this arc on the left and 0 puts the next one on the right;
        // both get the same filled count, so they fill together.
        drawArc(guiGraphics, centerX, centerY, Math.PI, halfSpanRad, filledSegments, currentFillAlpha);
        drawArc(guiGraphics, centerX, centerY, 0.0, halfSpanRad, filledSegments, currentFillAlpha);

        // 充填完了テキスト
        if (fullyCharged) {
            float gameTime = mc.player.tickCount + deltaTracker.getGameTimeDeltaPartialTick(true);
            // Slower than the arc pulse: at 0.12 radians per tick, one cycle lasts about 52 ticks;
            // the alpha range is 128..255.
            double textPulse = (Math.sin(gameTime * 0.12) + 1.0) / 2.0;
            int textAlpha = (int) (128 + textPulse * 127);
            int textColor = (textAlpha << 24) | CHARGED_TEXT_COLOR_RGB;

            int textY = (int) (guiGraphics.guiHeight() * 0.15);
            guiGraphics.centeredText(mc.font, Component.translatable("hud.cok_wings.slam_fully_charged"), centerX, textY, textColor);
        }
    }

    /**
     * 円弧を描画（セグメント矩形で近似）。
     */
    private static void drawArc(GuiGraphicsExtractor guiGraphics, int centerX, int centerY,
                                double centerAngle, double halfSpanRad,
                                int filledSegments, int alphaOverride) {
        for (int i = 0; i < SEGMENT_COUNT; i++) {
            // Dividing by 39 rather than 40 makes t run from exactly 0 at the first segment to
            // exactly 1 at the last.
            double t = (double) i / (SEGMENT_COUNT - 1);
            // center + half → center - half
            double angle = centerAngle + halfSpanRad - t * 2 * halfSpanRad;

            // Screen y grows downward, so sine is subtracted. On the left arc, segment 0 sits at
            // pi plus 70 degrees, below centre, so that arc fills upward. On the right arc,
            // segment 0 sits at 70 degrees, above centre, so that arc fills downward.
            int x = centerX + (int) (Math.cos(angle) * ARC_RADIUS);
            int y = centerY - (int) (Math.sin(angle) * ARC_RADIUS);
            int halfSize = SEGMENT_SIZE / 2;

            int color;
            // Filled segments are the lowest indices, so the fill advances from segment 0.
            if (i < filledSegments) {
                // セグメント順にグラデーション
                // alphaOverride is shifted into the top byte, so it must lie within 0..255.
                color = (alphaOverride << 24) | getGradientColor(t);
            } else {
                color = UNFILLED_COLOR;
            }

            guiGraphics.fill(
                x - halfSize, y - halfSize,
                x - halfSize + SEGMENT_SIZE, y - halfSize + SEGMENT_SIZE,
                color
            );
        }
    }

    /**
     * グラデーション色を計算（緑 → 黄 → 赤）。
     *
     * @param t グラデーション位置（0.0～1.0）
     * @return RGB色（0xRRGGBB形式）
     */
    private static int getGradientColor(double t) {
        int r, g, b;
        // Each half of 0..1 is rescaled to its own 0..1. For t = 0.25, localT is 0.5 and red is
        // 0x55 + (0xFF - 0x55) * 0.5 = 170, giving 0xAAFF55; t = 0.5 takes the else branch and
        // gives pure yellow.
        if (t < 0.5) {
            // 緑 → 黄
            double localT = t / 0.5;
            r = lerp(GREEN_R, YELLOW_R, localT);
            g = lerp(GREEN_G, YELLOW_G, localT);
            b = lerp(GREEN_B, YELLOW_B, localT);
        } else {
            // 黄 → 赤
            double localT = (t - 0.5) / 0.5;
            r = lerp(YELLOW_R, RED_R, localT);
            g = lerp(YELLOW_G, RED_G, localT);
            b = lerp(YELLOW_B, RED_B, localT);
        }
        return (r << 16) | (g << 8) | b;
    }

    /**
     * 線形補間。
     */
    private static int lerp(int a, int b, double t) {
        // Truncates toward zero, so in-between channel values round down.
        return (int) (a + (b - a) * t);
    }
}
