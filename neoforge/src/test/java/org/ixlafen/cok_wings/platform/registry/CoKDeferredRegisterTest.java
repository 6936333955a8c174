/*
 * Tests CoKDeferredRegister holders: a holder from register throws IllegalStateException from get
 * until bind supplies a value for its name. Registering a name twice keeps one supplier entry, and
 * bind then reaches only the newer holder.
 */
package org.ixlafen.cok_wings.platform.registry;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.List;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;

import org.junit.jupiter.api.Test;

class CoKDeferredRegisterTest {
    @Test
    void holderFailsBeforeBindAndResolvesAfter() {
        CoKDeferredRegister<Item> register = CoKDeferredRegister.create("cok_wings", Registries.ITEM);
        Item item = Items.ELYTRA;
        CoKRegistryObject<Item> holder = register.register("thing", () -> item);
        // The supplier is already known here, yet get still throws, because only bind makes the
        // holder resolvable.
        assertThrows(IllegalStateException.class, holder::get);
        register.bind("thing", () -> item);
        assertEquals(item, holder.get());
    }

    @Test
    void reusedNameReplacesTheEarlierHolderWhichStaysUnbound() {
        CoKDeferredRegister<Item> register = CoKDeferredRegister.create("cok_wings", Registries.ITEM);
        Item item = Items.ELYTRA;
        CoKRegistryObject<Item> first = register.register("thing", () -> item);
        CoKRegistryObject<Item> second = register.register("thing", () -> item);
        // The second register call replaced the entry rather than adding one, so the key set stays
        // at one name.
        assertEquals(List.of("thing"), List.copyOf(register.suppliers().keySet()));
        register.bind("thing", () -> item);
        assertEquals(item, second.get());
        // The first holder was dropped when the name was reused, so binding that name never
        // reaches it.
        assertThrows(IllegalStateException.class, first::get);
    }
}
