/*
 * Mod entry point, built by the mod loader with the mod event bus: it runs the item, attribute and
 * creative tab register calls, then binds the registration platform and hooks attachments,
 * networking and loot modifiers onto that bus. The remaining listeners are wired here as well.
 * Loot pools get the server's registry access only after a server has started. The extra-slots
 * capability is registered only when coktools is loaded, and client listeners are attached only on
 * the client distribution.
 */
package org.ixlafen.cok_wings;

import java.util.concurrent.CompletableFuture;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.data.PackOutput;
import net.minecraft.world.entity.EntityTypes;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.ModList;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.data.event.GatherDataEvent;
import net.neoforged.neoforge.event.entity.EntityAttributeModificationEvent;
import net.neoforged.neoforge.event.server.ServerStartedEvent;

import org.ixlafen.cok_wings.capability.PlayerExtraSlotsHandler;
import org.ixlafen.cok_wings.datagen.CoKGlobalLootModifierProvider;
import org.ixlafen.cok_wings.loot.LootPoolRegistry;
import org.ixlafen.cok_wings.network.CoKNetwork;
import org.ixlafen.cok_wings.platform.NeoForgeRegistrationPlatform;
import org.ixlafen.cok_wings.registries.CoKAttachments;
import org.ixlafen.cok_wings.registries.CoKAttributes;
import org.ixlafen.cok_wings.registries.CoKCreativeTabs;
import org.ixlafen.cok_wings.registries.CoKItems;
import org.ixlafen.cok_wings.registries.CoKLootModifiers;
import org.ixlafen.coktools.util.CoKToolsCapabilities;

@Mod(CoK_Wings.MOD_ID)
public class CoKWingsNeoForge {

    public CoKWingsNeoForge(IEventBus modEventBus, ModContainer container) {
        CoKItems.register();
        CoKAttributes.register();
        CoKCreativeTabs.register();
        NeoForgeRegistrationPlatform.bindEventBus(modEventBus);
        CoKAttachments.register(modEventBus);
        CoKNetwork.register(modEventBus);
        CoKLootModifiers.register(modEventBus);
        // Added to the game bus, not the mod bus, because ServerStartedEvent is a game event; each
        // server start hands that server's registry access to the loot pool registry.
        NeoForge.EVENT_BUS.addListener((ServerStartedEvent e) ->
                LootPoolRegistry.initRegistryAccess(e.getServer().registryAccess()));

        // Registering the instance lets its @SubscribeEvent methods, here gatherData, receive mod
        // bus events.
        modEventBus.register(this);

        // The capability listener refers to CoKToolsCapabilities, so it is added only when the
        // coktools mod is present.
        if (ModList.get().isLoaded("coktools")) modEventBus.addListener(this::onRegisterCapabilities);
        modEventBus.addListener(this::onEntityAttributeModification);

        // Dedicated servers skip these, so renderer, key mapping and GUI hooks are bound only on
        // the client.
        if (FMLEnvironment.getDist() == Dist.CLIENT) {
            modEventBus.addListener(CoK_WingsClient::onClientSetup);
            modEventBus.addListener(CoK_WingsClient::onRegisterKeyMappings);
            modEventBus.addListener(CoK_WingsClient::addLayers);
            modEventBus.addListener(CoK_WingsClient::onRegisterGuiLayers);
        }
    }

    /**
     * Each call of the provider builds a new PlayerExtraSlotsHandler around the player; the second
     * lambda argument, the capability context, is ignored.
     */
    private void onRegisterCapabilities(RegisterCapabilitiesEvent event) {
        event.registerEntity(CoKToolsCapabilities.PLAYER_EXTRA_SLOTS, EntityTypes.PLAYER,
                (entity, ignored) -> new PlayerExtraSlotsHandler(entity));
    }

    /**
     * Adds the fall-flying attribute to the player's attribute set, wrapping the registered
     * attribute as the holder the event takes.
     */
    private void onEntityAttributeModification(EntityAttributeModificationEvent event) {
        event.add(EntityTypes.PLAYER, BuiltInRegistries.ATTRIBUTE.wrapAsHolder(CoKAttributes.FALL_FLYING.get()));
    }

    /**
     * Runs for server data generation and adds the global loot modifier provider, passing it the
     * pack output and the world lookup future.
     */
    @SubscribeEvent
    public void gatherData(GatherDataEvent.Server event) {
        PackOutput packOutput = event.getGenerator().getPackOutput();
        CompletableFuture<HolderLookup.Provider> lookupProvider = event.getWorldLookupProvider();
        event.addProvider(new CoKGlobalLootModifierProvider(packOutput, lookupProvider));
    }
}
