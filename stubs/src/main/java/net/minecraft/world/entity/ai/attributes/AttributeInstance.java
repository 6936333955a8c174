// Stand-in for Minecraft's AttributeInstance: one entity's base value and modifiers for an attribute.
// The stand-in does not save attributes, so a permanent modifier lasts as long as the entity object.
package net.minecraft.world.entity.ai.attributes;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.Holder;
import net.minecraft.resources.Identifier;

public class AttributeInstance {
    private final Holder<Attribute> attribute;
    private final double baseValue;
    private final Map<Identifier, AttributeModifier> modifiers = new LinkedHashMap<>();

    public AttributeInstance(Holder<Attribute> attribute) {
        this.attribute = attribute;
        this.baseValue = attribute.value().getDefaultValue();
    }

    public boolean hasModifier(Identifier id) {
        return modifiers.containsKey(id);
    }

    /** Adds a modifier that stays until removed; a second one with the same id is refused. */
    public void addPermanentModifier(AttributeModifier modifier) {
        if (modifiers.containsKey(modifier.id())) {
            throw new IllegalArgumentException("Modifier is already applied on this attribute: " + modifier.id());
        }
        modifiers.put(modifier.id(), modifier);
    }

    /** Adds the modifier, or replaces the one with the same id; not kept past the entity object. */
    public void addOrUpdateTransientModifier(AttributeModifier modifier) {
        modifiers.put(modifier.id(), modifier);
    }

    public boolean removeModifier(Identifier id) {
        return modifiers.remove(id) != null;
    }

    /** Takes the other instance's modifiers in place of its own. */
    public void replaceFrom(AttributeInstance other) {
        modifiers.clear();
        modifiers.putAll(other.modifiers);
    }

    /** Base plus every ADD_VALUE, then times (1 + amount) for each ADD_MULTIPLIED_TOTAL, clamped by the attribute. */
    public double getValue() {
        double value = baseValue;
        for (AttributeModifier modifier : modifiers.values()) {
            if (modifier.operation() == AttributeModifier.Operation.ADD_VALUE) {
                value += modifier.amount();
            }
        }
        for (AttributeModifier modifier : modifiers.values()) {
            if (modifier.operation() == AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL) {
                value *= 1.0 + modifier.amount();
            }
        }
        return attribute.value().sanitizeValue(value);
    }

    @Override
    public String toString() {
        return attribute.value() + "=" + getValue() + " (base " + baseValue + ", modifiers " + modifiers.values() + ")";
    }
}
