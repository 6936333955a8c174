/*
 * Holds the last values given to setCharge in static fields for client code to read as a fraction
 * or as flags; reset clears the charge but keeps the maximum.
 */
package org.ixlafen.cok_wings.client;

/**
 * Client-side data store for slam charge state.
 */
public class SlamChargeClientData {
    private static int chargeTicks = 0;
    private static int maxChargeTicks = 100;

    public static void setCharge(int charge, int max) {
        chargeTicks = charge;
        maxChargeTicks = max;
    }

    public static double getChargeFraction() {
        // A maximum of zero or below yields 0 instead of dividing by it, and any excess is capped,
        // so a charge of 150 out of 100 gives 1.0.
        if (maxChargeTicks <= 0) return 0.0;
        return Math.min(1.0, (double) chargeTicks / maxChargeTicks);
    }

    public static boolean isCharging() {
        return chargeTicks > 0;
    }

    public static boolean isFullyCharged() {
        return chargeTicks >= maxChargeTicks && maxChargeTicks > 0;
    }

    public static void reset() {
        chargeTicks = 0;
    }
}
