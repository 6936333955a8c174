// Stand-in for CoK Tools' CoKToolsCapabilities: the capabilities that mod defines for others to fill.
package org.ixlafen.coktools.util;

import net.minecraft.resources.Identifier;
import net.neoforged.neoforge.capabilities.EntityCapability;
import net.neoforged.neoforge.transfer.ResourceHandler;
import net.neoforged.neoforge.transfer.item.ItemResource;

public final class CoKToolsCapabilities {
    private CoKToolsCapabilities() {}

    /**
     * A player's extra equipment slots, as an item handler; asked for without a context. CoK
     * Tools reads and fills them through this, whichever mod provides the slots.
     */
    @SuppressWarnings("unchecked")
    public static final EntityCapability<ResourceHandler<ItemResource>, Void> PLAYER_EXTRA_SLOTS =
            EntityCapability.create(Identifier.fromNamespaceAndPath("coktools", "player_extra_slots"),
                    (Class<ResourceHandler<ItemResource>>) (Class<?>) ResourceHandler.class, Void.class);
}
