/*
 * Exercises the static client holders for slam charge and totem cooldown. The charge fraction is
 * current over max, capped at 1, and the cooldown progress is 1 minus remaining over max; a max of
 * 0 gives 0 in both.
 */
package org.ixlafen.cok_wings.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class ClientDataTest {
    @Test
    void slamChargeFractionIsCappedAndSafeWithoutMax() {
        SlamChargeClientData.setCharge(50, 100);
        assertEquals(0.5, SlamChargeClientData.getChargeFraction());
        assertFalse(SlamChargeClientData.isFullyCharged());
        // 150 over 100 would be 1.5; the fraction is capped at 1.0, which also counts as fully
        // charged.
        SlamChargeClientData.setCharge(150, 100);
        assertEquals(1.0, SlamChargeClientData.getChargeFraction());
        assertTrue(SlamChargeClientData.isFullyCharged());
        // A max of 0 yields 0.0 instead of a division by zero, and it does not count as charged.
        SlamChargeClientData.setCharge(10, 0);
        assertEquals(0.0, SlamChargeClientData.getChargeFraction());
        assertFalse(SlamChargeClientData.isFullyCharged());
        SlamChargeClientData.reset();
        assertFalse(SlamChargeClientData.isCharging());
    }

    @Test
    void totemCooldownCountsDownToZeroAndClampsMax() {
        TotemCooldownClientData.setCooldown(30, 120);
        // 30 ticks left of 120 gives 1 - 30/120 = 0.75.
        assertEquals(0.75, TotemCooldownClientData.getCooldownProgress());
        TotemCooldownClientData.setCooldown(1, 0);
        assertEquals(0.0, TotemCooldownClientData.getCooldownProgress());
        // The first tick takes the count from 1 to 0; the second finds it already at 0 and leaves
        // it there.
        TotemCooldownClientData.tick();
        TotemCooldownClientData.tick();
        assertEquals(0, TotemCooldownClientData.getRemainingTicks());
        assertFalse(TotemCooldownClientData.isOnCooldown());
        // With nothing left the progress reads 1.0, even though max is 0.
        assertEquals(1.0, TotemCooldownClientData.getCooldownProgress());
    }
}
