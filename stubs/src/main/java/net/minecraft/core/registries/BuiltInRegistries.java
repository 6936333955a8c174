// Stand-in for Minecraft's BuiltInRegistries: the game's static registries, filled with the vanilla entries on load.
package net.minecraft.core.registries;

import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.alchemy.Potion;
import net.minecraft.world.item.enchantment.Enchantment;

public final class BuiltInRegistries {
    /** The registry of registries; its entries share their keys with the Registries constants. */
    public static final MappedRegistry<Registry<?>> REGISTRY =
            new MappedRegistry<>(ResourceKey.createRegistryKey(Identifier.withDefaultNamespace("root")));

    /** Unknown ids read from here come back as air. */
    public static final Registry<Item> ITEM = create(Registries.ITEM, Identifier.withDefaultNamespace("air"));
    public static final Registry<Attribute> ATTRIBUTE = create(Registries.ATTRIBUTE, null);
    public static final Registry<CreativeModeTab> CREATIVE_MODE_TAB = create(Registries.CREATIVE_MODE_TAB, null);
    public static final Registry<Potion> POTION = create(Registries.POTION, null);
    public static final Registry<DataComponentType<?>> DATA_COMPONENT_TYPE = create(Registries.DATA_COMPONENT_TYPE, null);
    /**
     * In the game enchantments come from data packs. The stand-in keeps the vanilla ones in this one
     * registry, which RegistryAccess hands out and the item codecs read.
     */
    public static final Registry<Enchantment> ENCHANTMENT = create(Registries.ENCHANTMENT, null);

    static {
        // The vanilla entries register themselves when their classes load.
        load("net.minecraft.world.item.Items");
        load("net.minecraft.core.component.DataComponents");
        load("net.minecraft.world.item.alchemy.Potions");
        load("net.minecraft.world.item.enchantment.Enchantments");
    }

    private BuiltInRegistries() {
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static <T> Registry<T> create(ResourceKey<Registry<T>> key, Identifier defaultId) {
        MappedRegistry<T> registry = new MappedRegistry<>(key, defaultId);
        REGISTRY.register((ResourceKey) key, registry);
        return registry;
    }

    private static void load(String className) {
        try {
            Class.forName(className, true, BuiltInRegistries.class.getClassLoader());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException("Missing vanilla bootstrap class " + className, e);
        }
    }
}
