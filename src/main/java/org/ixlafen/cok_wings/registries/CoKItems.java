/*
 * Declares four single-stack attachment items through CoKDeferredRegister and offers an identity
 * check against them. Each supplier is resolved by the registration backend after register is
 * called.
 */
package org.ixlafen.cok_wings.registries;

import java.util.function.Supplier;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.Item;

import org.ixlafen.cok_wings.item.ArmoredAttachmentItem;
import org.ixlafen.cok_wings.item.HealingAttachmentItem;
import org.ixlafen.cok_wings.item.LightningAttachmentItem;
import org.ixlafen.cok_wings.item.UtilityAttachmentItem;
import org.ixlafen.cok_wings.platform.registry.CoKDeferredRegister;

public class CoKItems {
    public static final CoKDeferredRegister<Item> ITEMS = CoKDeferredRegister.create("cok_wings", Registries.ITEM);

    /**
     * Each Item.Properties gets its id set before the item is constructed, and that id repeats the
     * name given to register, so the two strings must change together.
     */
    public static final Supplier<Item> ARMORED_ATTACHMENT = ITEMS.register("armored_attachment", () -> new ArmoredAttachmentItem(
        new Item.Properties()
                .stacksTo(1)
                .setId(ResourceKey.create(Registries.ITEM, Identifier.fromNamespaceAndPath("cok_wings", "armored_attachment")))
    ));
    public static final Supplier<Item> UTILITY_ATTACHMENT = ITEMS.register("utility_attachment", () -> new UtilityAttachmentItem(
        new Item.Properties()
                .stacksTo(1)
                .setId(ResourceKey.create(Registries.ITEM, Identifier.fromNamespaceAndPath("cok_wings", "utility_attachment")))
    ));
    /**
     * The registry name and the constructed class differ here, and lookups go by the name
     * damage_attachment.
     */
    public static final Supplier<Item> DAMAGE_ATTACHMENT = ITEMS.register("damage_attachment", () -> new LightningAttachmentItem(
        new Item.Properties()
                .stacksTo(1)
                .setId(ResourceKey.create(Registries.ITEM, Identifier.fromNamespaceAndPath("cok_wings", "damage_attachment")))
    ));
    public static final Supplier<Item> HEALING_ATTACHMENT = ITEMS.register("healing_attachment", () -> new HealingAttachmentItem(
        new Item.Properties()
                .stacksTo(1)
                .setId(ResourceKey.create(Registries.ITEM, Identifier.fromNamespaceAndPath("cok_wings", "healing_attachment")))
    ));

    /**
     * Compares by reference against the registered instances, so it only works after binding,
     * since each get throws before that. Once the items are bound, a null item simply returns
     * false.
     */
    public static boolean isElytraAttachment(Item item) {
        return item == ARMORED_ATTACHMENT.get() ||
               item == UTILITY_ATTACHMENT.get() ||
               item == DAMAGE_ATTACHMENT.get() ||
               item == HEALING_ATTACHMENT.get();
    }

    public static void register() {
        ITEMS.register();
    }
}
