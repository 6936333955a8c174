// Stand-in for Minecraft's ItemStack: count, damage and components of one stack of an item,
// with the JSON codec used for saving and the stream codec used in packets.
package net.minecraft.world.item;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.mojang.serialization.Codec;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.Identifier;

public final class ItemStack {
    /** The one empty stack; changing its count or damage does nothing. */
    public static final ItemStack EMPTY = new ItemStack(null, 0, 0);

    /**
     * {"id": "ns:path", "count": n, "damage": d, "components": {"ns:type": value}}; count, damage
     * and components are left out at their defaults. Empty stacks, air and unknown ids are rejected.
     */
    public static final Codec<ItemStack> CODEC = Codec.of(ItemStack::toJson, ItemStack::fromJson);

    /**
     * Count as a VarInt (0 for an empty stack, then nothing else), the item id, the damage, and
     * each component as its type id and its JSON text.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, ItemStack> OPTIONAL_STREAM_CODEC =
            StreamCodec.of(ItemStack::write, ItemStack::read);

    private final Item item;
    private int count;
    /**
     * Damage is a field here, so it never appears among the components. Minecraft keeps damage as
     * a data component, and its codec writes it under "components" rather than as a top-level
     * "damage" key.
     */
    private int damage;
    private final Map<DataComponentType<?>, Object> components = new LinkedHashMap<>();

    public ItemStack(Item item) {
        this(item, 1);
    }

    public ItemStack(Item item, int count) {
        this(item, count, 0);
    }

    private ItemStack(Item item, int count, int damage) {
        this.item = item;
        this.count = count;
        this.damage = damage;
    }

    public boolean isEmpty() {
        return item == null || item == Items.AIR || count <= 0;
    }

    public Item getItem() {
        return isEmpty() ? Items.AIR : item;
    }

    public boolean is(Item other) {
        return getItem() == other;
    }

    public int getCount() {
        return isEmpty() ? 0 : count;
    }

    public void setCount(int count) {
        if (this != EMPTY) {
            this.count = count;
        }
    }

    public void grow(int amount) {
        setCount(count + amount);
    }

    public void shrink(int amount) {
        setCount(count - amount);
    }

    /**
     * Always the item's default here. In Minecraft a stack's own max-stack-size component can
     * change this value.
     */
    public int getMaxStackSize() {
        return getItem().getDefaultMaxStackSize();
    }

    public int getDamageValue() {
        return damage;
    }

    /** Kept between 0 and the max damage. */
    public void setDamageValue(int damage) {
        if (this != EMPTY) {
            this.damage = Math.max(0, Math.min(damage, getMaxDamage()));
        }
    }

    /** 0 for items that take no damage. */
    public int getMaxDamage() {
        return getItem().getDefaultMaxDamage();
    }

    @SuppressWarnings("unchecked")
    public <T> T get(DataComponentType<T> type) {
        return (T) components.get(type);
    }

    /** Sets a component and returns the old value; a null value removes it. */
    @SuppressWarnings("unchecked")
    public <T> T set(DataComponentType<T> type, T value) {
        if (this == EMPTY) {
            throw new IllegalStateException("Cannot set " + type + " on the empty stack");
        }
        return (T) (value == null ? components.remove(type) : components.put(type, value));
    }

    public ItemStack copy() {
        if (isEmpty()) {
            return EMPTY;
        }
        ItemStack copy = new ItemStack(item, count, damage);
        copy.components.putAll(components);
        return copy;
    }

    public ItemStack copyWithCount(int count) {
        ItemStack copy = copy();
        copy.setCount(count);
        return copy;
    }

    /** Same item, damage and components; the counts may differ. */
    public static boolean isSameItemSameComponents(ItemStack a, ItemStack b) {
        if (a.isEmpty() || b.isEmpty()) {
            return a.isEmpty() && b.isEmpty();
        }
        return a.item == b.item && a.damage == b.damage && a.components.equals(b.components);
    }

    /** The item's name from the language files (item.<namespace>.<path>), the first line of its tooltip. */
    public Component getHoverName() {
        // Built only from the registry id here, so components are never consulted. Minecraft shows
        // a stack's custom name or item-name component first, when the stack has one.
        Identifier id = BuiltInRegistries.ITEM.getKey(getItem());
        return Component.translatable("item." + id.getNamespace() + "." + id.getPath());
    }

    @Override
    public String toString() {
        String text = getCount() + " " + getItem();
        if (damage > 0) {
            text += " (damage " + damage + "/" + getMaxDamage() + ")";
        }
        return components.isEmpty() ? text : text + " " + components;
    }

    // ---- codecs ----

    private static JsonElement toJson(ItemStack stack) {
        if (stack.isEmpty()) {
            throw new IllegalArgumentException("Empty ItemStack not allowed");
        }
        JsonObject json = new JsonObject();
        json.addProperty("id", itemId(stack.item).toString());
        if (stack.count != 1) {
            json.addProperty("count", stack.count);
        }
        if (stack.damage != 0) {
            json.addProperty("damage", stack.damage);
        }
        if (!stack.components.isEmpty()) {
            JsonObject components = new JsonObject();
            stack.components.forEach((type, value) -> components.add(typeId(type).toString(), encodeComponent(type, value)));
            json.add("components", components);
        }
        return json;
    }

    private static ItemStack fromJson(JsonElement element) {
        if (!element.isJsonObject()) {
            throw new IllegalArgumentException("Not an item stack: " + element);
        }
        JsonObject json = element.getAsJsonObject();
        if (!json.has("id")) {
            throw new IllegalArgumentException("No key id in " + json);
        }
        Item item = BuiltInRegistries.ITEM.byNameCodec().decode(json.get("id"));
        if (item == Items.AIR) {
            throw new IllegalArgumentException("Item must not be minecraft:air");
        }
        int count = json.has("count") ? Codec.INT.decode(json.get("count")) : 1;
        if (count < 1 || count > 99) {
            throw new IllegalArgumentException("Count out of range [1, 99]: " + count);
        }
        ItemStack stack = new ItemStack(item, count);
        if (json.has("damage")) {
            int damage = Codec.INT.decode(json.get("damage"));
            if (damage < 0) {
                throw new IllegalArgumentException("Negative damage: " + damage);
            }
            stack.damage = damage;
        }
        if (json.has("components")) {
            if (!json.get("components").isJsonObject()) {
                throw new IllegalArgumentException("Components are not an object: " + json.get("components"));
            }
            json.getAsJsonObject("components").entrySet().forEach(entry -> {
                DataComponentType<?> type = componentType(entry.getKey());
                stack.components.put(type, type.codec().decode(entry.getValue()));
            });
        }
        return stack;
    }

    private static void write(RegistryFriendlyByteBuf buffer, ItemStack stack) {
        if (stack.isEmpty()) {
            buffer.writeVarInt(0);
            return;
        }
        buffer.writeVarInt(stack.count);
        // The item goes out as its id string, and each component as JSON text. Minecraft's stream
        // codec sends the item as a registry number and the components as a binary patch.
        buffer.writeUtf(itemId(stack.item).toString());
        buffer.writeVarInt(stack.damage);
        buffer.writeVarInt(stack.components.size());
        stack.components.forEach((type, value) -> {
            buffer.writeUtf(typeId(type).toString());
            buffer.writeUtf(encodeComponent(type, value).toString());
        });
    }

    private static ItemStack read(RegistryFriendlyByteBuf buffer) {
        int count = buffer.readVarInt();
        if (count < 0) {
            throw new IllegalArgumentException("Negative item count: " + count);
        }
        if (count == 0) {
            return EMPTY;
        }
        Item item = BuiltInRegistries.ITEM.byNameCodec().decode(new JsonPrimitive(buffer.readUtf()));
        ItemStack stack = new ItemStack(item, count);
        stack.damage = buffer.readVarInt();
        if (stack.damage < 0) {
            throw new IllegalArgumentException("Negative damage: " + stack.damage);
        }
        int componentCount = buffer.readVarInt();
        for (int i = 0; i < componentCount; i++) {
            DataComponentType<?> type = componentType(buffer.readUtf());
            stack.components.put(type, type.codec().decode(JsonParser.parseString(buffer.readUtf())));
        }
        return stack;
    }

    private static Identifier itemId(Item item) {
        Identifier id = BuiltInRegistries.ITEM.getKey(item);
        if (id == null) {
            throw new IllegalArgumentException("Item is not registered: " + item);
        }
        return id;
    }

    private static Identifier typeId(DataComponentType<?> type) {
        Identifier id = BuiltInRegistries.DATA_COMPONENT_TYPE.getKey(type);
        if (id == null) {
            throw new IllegalArgumentException("Component type is not registered: " + type);
        }
        return id;
    }

    private static DataComponentType<?> componentType(String id) {
        DataComponentType<?> type = BuiltInRegistries.DATA_COMPONENT_TYPE.getValue(Identifier.parse(id));
        if (type == null) {
            throw new IllegalArgumentException("Unknown component type: " + id);
        }
        return type;
    }

    @SuppressWarnings("unchecked")
    private static <T> JsonElement encodeComponent(DataComponentType<T> type, Object value) {
        return type.codec().encode((T) value);
    }
}
