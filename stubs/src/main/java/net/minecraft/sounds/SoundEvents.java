// Stand-in for Minecraft's SoundEvents: the sounds the mod plays.
package net.minecraft.sounds;

/**
 * Six sounds, built as plain objects rather than registered as in Minecraft.
 */
public final class SoundEvents {
    public static final SoundEvent AMETHYST_BLOCK_CHIME = new SoundEvent("block.amethyst_block.chime");
    public static final SoundEvent BEACON_ACTIVATE = new SoundEvent("block.beacon.activate");
    public static final SoundEvent BEACON_DEACTIVATE = new SoundEvent("block.beacon.deactivate");
    public static final SoundEvent LIGHTNING_BOLT_THUNDER = new SoundEvent("entity.lightning_bolt.thunder");
    public static final SoundEvent TRIDENT_THUNDER = new SoundEvent("item.trident.thunder");
    public static final SoundEvent WARDEN_SONIC_BOOM = new SoundEvent("entity.warden.sonic_boom");

    private SoundEvents() {
    }
}
