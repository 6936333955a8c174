/*
 * Intercepts each call to LivingEntity.actuallyHurt and lets the lightning and healing handlers
 * adjust the damage held in one shared DamageContext. If the amount changed, it cancels the
 * original call and calls actuallyHurt again with the new amount. A per-entity flag marks that
 * second call, so the head injection lets it straight through.
 */
package org.ixlafen.cok_wings.fabric.mixin;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;

import org.ixlafen.cok_wings.elytra.HealingAttachmentHandler;
import org.ixlafen.cok_wings.elytra.LightningAttachmentHandler;
import org.ixlafen.cok_wings.elytra.shared.DamageContext;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(LivingEntity.class)
public abstract class LivingDamageMixin {
    @Unique
    private boolean cokWings$reapplyingDamage;

    @Shadow
    protected abstract void actuallyHurt(ServerLevel level, DamageSource source, float amount);

    @Inject(method = "actuallyHurt", at = @At("HEAD"), cancellable = true)
    private void cokWings$modifyDamage(ServerLevel level, DamageSource source, float amount, CallbackInfo ci) {
        // The flag is set only while the re-entrant call below runs; without this check, that call
        // would run the handlers again and keep recursing.
        if (this.cokWings$reapplyingDamage) {
            return;
        }

        LivingEntity entity = (LivingEntity) (Object) this;
        DamageContext context = new DamageContext(entity, source, amount);
        LightningAttachmentHandler.onLivingDamage(context);
        // Healing runs after lightning on the same context, so any change lightning made is
        // already in place when healing sees it.
        HealingAttachmentHandler.onLivingDamage(context);

        // Exact comparison: if 4.0 comes in and 4.0 comes out, vanilla runs untouched.
        if (Float.compare(context.damage(), amount) == 0) {
            return;
        }

        this.cokWings$reapplyingDamage = true;
        try {
            this.actuallyHurt(level, source, context.damage());
        } finally {
            // Cleared in finally so that if actuallyHurt throws, later hits on this entity still
            // reach the handlers.
            this.cokWings$reapplyingDamage = false;
        }
        ci.cancel();
    }
}
