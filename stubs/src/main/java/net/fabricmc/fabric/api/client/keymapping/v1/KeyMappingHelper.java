// Stand-in for Fabric API's KeyMappingHelper: adds the mod's key mappings to the client's controls.
package net.fabricmc.fabric.api.client.keymapping.v1;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.KeyMapping;

public final class KeyMappingHelper {
    private static final List<KeyMapping> REGISTERED = new ArrayList<>();

    private KeyMappingHelper() {}

    /** A mapping is registered once; registering the same one again is a mistake and fails. */
    public static synchronized KeyMapping registerKeyMapping(KeyMapping keyMapping) {
        for (KeyMapping existing : REGISTERED) {
            if (existing == keyMapping) {
                throw new IllegalArgumentException("Key mapping is already registered");
            }
        }
        REGISTERED.add(keyMapping);
        return keyMapping;
    }

    /** The registered mappings in registration order, for the client's controls and for a run to print. */
    public static synchronized List<KeyMapping> registered() {
        return List.copyOf(REGISTERED);
    }
}
