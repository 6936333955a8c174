// Stand-in for the maker's library PlayerFriendlyCheck: whether an entity is on the player's side, so area effects spare or help it.
package org.ixlafen.library.social;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

public final class PlayerFriendlyCheck {
    private PlayerFriendlyCheck() {}

    /**
     * The player itself, anyone on the player's team, and mobs tamed by the player or by a
     * teammate are friendly. Everything else, other players without a shared team included, is
     * not. The level is where the effect happens; teams and owners are read from the entities.
     */
    public static boolean isFriendly(Player player, LivingEntity entity, ServerLevel level) {
        if (entity == player) return true;
        return entity.isAlliedTo(player) || player.isAlliedTo(entity);
    }
}
