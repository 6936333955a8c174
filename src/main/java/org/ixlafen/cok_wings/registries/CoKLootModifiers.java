/*
 * Registers the codec of the wing attachment global loot modifier with NeoForge's loot modifier
 * serializer registry.
 */
package org.ixlafen.cok_wings.registries;

import com.mojang.serialization.MapCodec;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.common.loot.IGlobalLootModifier;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

import org.ixlafen.cok_wings.loot.WingAttachmentLootModifier;

public class CoKLootModifiers {

    public static final DeferredRegister<MapCodec<? extends IGlobalLootModifier>> LOOT_MODIFIERS =
            DeferredRegister.create(NeoForgeRegistries.Keys.GLOBAL_LOOT_MODIFIER_SERIALIZERS, "cok_wings");

    /**
     * The supplier returns the existing static CODEC, so the registry holds that same instance.
     */
    public static final DeferredHolder<MapCodec<? extends IGlobalLootModifier>, MapCodec<WingAttachmentLootModifier>> WING_ATTACHMENT = LOOT_MODIFIERS.register("wing_attachment", () -> WingAttachmentLootModifier.CODEC);

    /**
     * Entries join the registry only after this call is made on the mod event bus.
     */
    public static void register(IEventBus bus) {
        LOOT_MODIFIERS.register(bus);
    }
}
