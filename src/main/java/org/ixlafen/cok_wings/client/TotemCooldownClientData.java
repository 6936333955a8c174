/*
 * Keeps the totem cooldown for the client HUD in static fields. setCooldown stores values received
 * from the server, tick lowers the remaining count by one per call down to zero, and the getters
 * derive state from that count.
 */
package org.ixlafen.cok_wings.client;

/**
 * クライアント側のトーテムクールダウンデータ（サーバーから同期）。
 * HUDオーバーレイ描画用にクールダウン残りtick数を保持する。
 */
public class TotemCooldownClientData {

    private static int remainingTicks = 0;
    private static int maxTicks = 1;

    /**
     * サーバーから受信したクールダウンデータを設定する。
     *
     * @param remaining 残りクールダウンtick数
     * @param max 最大クールダウンtick数
     */
    public static void setCooldown(int remaining, int max) {
        remainingTicks = remaining;
        // Clamped to at least 1 so that the progress division never divides by zero.
        maxTicks = Math.max(1, max);
    }

    /**
     * 毎tick呼び出し。クールダウンをカウントダウン。
     */
    public static void tick() {
        if (remainingTicks > 0) remainingTicks--;
    }

    /**
     * クールダウン進行度を取得（0.0=発動直後、1.0=使用可能）。
     *
     * @return クールダウン進行度
     */
    public static double getCooldownProgress() {
        if (maxTicks <= 0) return 1.0;
        // Example: with 30 of 120 ticks left, the result is 1 - 0.25 = 0.75.
        return 1.0 - (double) remainingTicks / maxTicks;
    }

    /**
     * クールダウン中かどうか。
     *
     * @return クールダウン中ならtrue
     */
    public static boolean isOnCooldown() {
        return remainingTicks > 0;
    }

    /**
     * 残りクールダウンtick数を取得。
     *
     * @return 残りtick数
     */
    public static int getRemainingTicks() {
        return remainingTicks;
    }

    /**
     * クライアントデータをリセット。
     */
    public static void reset() {
        // Only the remaining count is cleared; maxTicks keeps its last value.
        remainingTicks = 0;
    }
}
