package org.ixlafen.cok_wings.elytra;

import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.LightningBolt;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.ixlafen.cok_wings.data.WingData;
import org.ixlafen.cok_wings.network.SlamChargeInputPayload;

/** The NeoForge start for the slam tests: a fresh server per test, gliders with an attachment, mobs around. */
abstract class GlideSlamBase extends WingHostTest {

    /** A player gliding high up, an intact elytra in the wing slot and the attachment beside it. */
    static ServerPlayer glider(String name, Item attachment) {
        ServerPlayer player = host.join(name);
        WingData.setElytra(player, new ItemStack(Items.ELYTRA));
        WingData.setArtifact(player, new ItemStack(attachment));
        player.setOnGround(false);
        player.setPos(0, 100, 0);
        assertTrue(player.tryToStartFallFlying());
        return player;
    }

    /** Holds sprint on the client for that many server ticks. */
    static void charge(ServerPlayer player, int ticks) {
        host.sendToServer(player, new SlamChargeInputPayload(true));
        for (int i = 0; i < ticks; i++) host.tick();
    }

    /** A mob standing at an offset from the player's feet. */
    static Mob mob(ServerPlayer player, boolean zombie, double dx, double dz) {
        return mob(zombie ? EntityTypes.ZOMBIE : EntityTypes.WOLF, player, dx, dz);
    }

    /** A lightning bolt on the player's feet; it strikes on the next tick. */
    static LightningBolt strike(ServerPlayer at) {
        LightningBolt bolt = new LightningBolt(EntityTypes.LIGHTNING_BOLT, at.level());
        bolt.setPos(at.position());
        at.level().addFreshEntity(bolt);
        return bolt;
    }

    static MobEffectInstance effect(LivingEntity entity, MobEffect effect) {
        return entity.getActiveEffects().stream().filter(e -> e.getEffect() == effect).findFirst().orElse(null);
    }

    /** Total damage that got through to the entity. */
    static double taken(LivingEntity entity) {
        return entity.getDamageTaken().stream().mapToDouble(LivingEntity.DamageTaken::amount).sum();
    }
}
