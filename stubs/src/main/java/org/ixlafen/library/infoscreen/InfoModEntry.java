// Stand-in for the maker's library InfoModEntry: one mod's line in the shared info screen.
package org.ixlafen.library.infoscreen;

import java.util.function.Supplier;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

/** The icon is a supplier, read only when the screen draws it. */
public record InfoModEntry(String modId, Component displayName, Supplier<ItemStack> icon, InfoPage page) {}
