/*
 * Draws the player's equipped LightningAttachmentItem as a 3D item model fixed to the body part of
 * a humanoid model. submit draws nothing in these cases: the state is flagged invisible to the
 * player, there is no player behind the state, the WingData artifact is not this item, the
 * WingData elytra slot holds no elytra, or that elytra is at or past one below its max damage.
 * Otherwise it picks a model variant ("flying" while fall flying, else "unfolded" when unfolded
 * display is on, else the default) and submits the item under a pose that is pushed and then
 * popped.
 */
package org.ixlafen.cok_wings.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.entity.state.HumanoidRenderState;
import net.minecraft.client.renderer.item.ItemStackRenderState;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.core.component.DataComponents;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.component.CustomModelData;

import org.ixlafen.cok_wings.client.DisplayModeKeyHandler;
import org.ixlafen.cok_wings.client.PlayerRenderStateAccess;
import org.ixlafen.cok_wings.data.WingData;
import org.ixlafen.cok_wings.item.LightningAttachmentItem;
import org.joml.Matrix4f;

/**
 * LightningAttachmentItem 装着時に 3D アイテムモデルを body bone 追従で描画するレイヤー。
 * Elytraを持っていない場合やElytraが壊れている場合は描画しない。
 * 未開封/開封モードのモデルデータに対応し、飛行中は特別なモデルで描画。
 */
public class DamageAttachmentLayer<S extends HumanoidRenderState, M extends HumanoidModel<S>>
        extends RenderLayer<S, M> {

    // 体装着位置（body bone相対座標）
    private static final float POSITION_X = 0.0F;  // 体の中心
    /**
     * Offsets are in body-bone space and are applied before the scale, so the scale does not
     * shrink them.
     */
    private static final float POSITION_Y = -0.22F; // 体の上部
    private static final float POSITION_Z = 0.54F;  // 体の前面
    private static final float SCALE = 0.52F;       // 一貫したスケール

    public DamageAttachmentLayer(RenderLayerParent<S, M> renderer) {
        super(renderer);
    }

    @Override
    public void submit(
            PoseStack poseStack,
            SubmitNodeCollector collector,
            int packedLight,
            S renderState,
            float yRot,
            float xRot
    ) {
        if (renderState.isInvisibleToPlayer) {
            return;
        }

        // renderState から実際のプレイヤー Entity を取得
        Player player = null;
        // Only render states implementing PlayerRenderStateAccess can hand back a player; for any
        // other humanoid state, player stays null and nothing is drawn.
        if (renderState instanceof PlayerRenderStateAccess access) {
            player = access.cok_wings$getRenderedPlayer();
        }

        if (player == null) {
            return;
        }

        // アタッチメントを持っているかチェック
        ItemStack attachment = WingData.getArtifact(player);
        if (attachment.isEmpty() || !(attachment.getItem() instanceof LightningAttachmentItem)) {
            return;
        }

        // Elytraを持っているかチェック → なければ描画しない
        ItemStack elytra = WingData.getElytra(player);
        // An empty stack or any item other than an elytra in WingData's slot stops drawing.
        if (elytra.isEmpty() || !elytra.is(Items.ELYTRA)) {
            return;
        }

        // Elytraが壊れている場合は描画しない
        if (elytra.getDamageValue() >= elytra.getMaxDamage() - 1) {
            // An elytra stops wearing one point short of its max damage, where it can no longer
            // glide; from there it counts as broken, and nothing is drawn.
            return;
        }

        // 飛行中かどうかを判定（Elytra使用中の状態をチェック）
        boolean isFlying = renderState.isFallFlying;

        // ローカルプレイヤーか他のプレイヤーかを判定
        boolean isLocalPlayer = player == Minecraft.getInstance().player;

        // モデルデータを決定（ローカルプレイヤーはキー操作の状態から、他はWingDataから取得）
        boolean isUnfolded = isLocalPlayer
            ? DisplayModeKeyHandler.showUnfolded
            : WingData.isShowUnfolded(player);

        // Every early return comes before this push, so the stack is pushed only when the pop at
        // the end will also run.
        poseStack.pushPose();

        // Body bone の変換を適用
        this.getParentModel().body.translateAndRotate(poseStack);

        // 体の位置に移動
        poseStack.translate(POSITION_X, POSITION_Y, POSITION_Z);

        // スケールを適用
        poseStack.scale(SCALE, SCALE, SCALE);

        // X軸周りに180度回転（上下反転）
        poseStack.mulPose(new Matrix4f().rotation(Axis.XP.rotationDegrees(180.0F)));

        // A copy is drawn so that setting model data below never touches the player's real
        // artifact. Flying is checked first, so it wins over unfolded.
        ItemStack renderStack = attachment.copy();

        // モデルデータを設定
        if (isFlying) {
            // 飛行中: 専用モデル（flying）
            renderStack.set(DataComponents.CUSTOM_MODEL_DATA,
                new CustomModelData(List.of(), List.of(), List.of("flying"), List.of()));
        } else if (isUnfolded) {
            // 開封モード: unfolded モデル
            renderStack.set(DataComponents.CUSTOM_MODEL_DATA,
                new CustomModelData(List.of(), List.of(), List.of("unfolded"), List.of()));
        }
        // 未開封モード: デフォルトモデルはmodelDataを設定しない

        ItemStackRenderState itemState = new ItemStackRenderState();
        // Resolves the model for the copied stack in the HEAD display context, with the player as
        // the holder, and fills itemState with what will be drawn.
        Minecraft.getInstance().getItemModelResolver().updateForLiving(
                itemState,
                renderStack,
                ItemDisplayContext.HEAD,
                player
        );

        // Submitted under the pose built above (body transform, offset, scale and flip), with
        // light from the caller and the outline colour from the render state.
        itemState.submit(
                poseStack,
                collector,
                packedLight,
                OverlayTexture.NO_OVERLAY,
                renderState.outlineColor
        );

        // Restores the pose pushed above, so later layers see the caller's pose.
        poseStack.popPose();
    }
}
