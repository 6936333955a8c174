// Stand-in for Minecraft's TagKey: names a tag (a set of registry entries) by its id.
package net.minecraft.tags;

import net.minecraft.resources.Identifier;

public record TagKey<T>(Identifier location) {
    @Override
    public String toString() {
        return "#" + location;
    }
}
