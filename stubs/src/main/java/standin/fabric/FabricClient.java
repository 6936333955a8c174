// Stand-in for the Fabric client: the Fabric API's client events (client tick, HUD elements,
// screen events, render layer registration) and client networking, over the shared IntegratedClient.
package standin.fabric;

import java.util.List;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.client.rendering.v1.LivingEntityRenderLayerRegistrationCallback;
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.fabricmc.fabric.api.client.rendering.v1.hud.VanillaHudElements;
import net.fabricmc.fabric.api.client.screen.v1.ScreenEvents;
import net.fabricmc.fabric.api.client.screen.v1.ScreenMouseEvents;
import net.minecraft.client.DeltaTracker;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.world.entity.EntityTypes;
import standin.IntegratedClient;

public final class FabricClient extends IntegratedClient {

    FabricClient(FabricHost host) {
        super(host);
    }

    /** Each player renderer is built once; the mods add their layers to it then. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    void buildRenderers() {
        renderers.values().forEach(renderer -> LivingEntityRenderLayerRegistrationCallback.EVENT.invoker()
                .registerRenderers(EntityTypes.PLAYER, renderer, layer -> renderer.addLayer((RenderLayer) layer), minecraft));
    }

    @Override
    protected void clientTicked() {
        ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(minecraft);
    }

    @Override
    protected List<CustomPacketPayload> drainToServer() {
        synchronized (ClientPlayNetworking.OUTBOX) {
            List<CustomPacketPayload> sent = List.copyOf(ClientPlayNetworking.OUTBOX);
            ClientPlayNetworking.OUTBOX.clear();
            return sent;
        }
    }

    @Override
    protected void handle(CustomPacketPayload payload) {
        if (!ClientPlayNetworking.receive(payload, minecraft.player)) {
            throw new IllegalStateException("No client receiver for " + payload.type());
        }
    }

    /** Vanilla's own elements draw nothing in the stand-in; the attached ones follow each. */
    @Override
    protected void drawHud(GuiGraphicsExtractor graphics, DeltaTracker deltaTracker) {
        for (var vanilla : List.of(VanillaHudElements.CROSSHAIR, VanillaHudElements.HOTBAR, VanillaHudElements.ARMOR_BAR)) {
            HudElementRegistry.renderAfter(vanilla, graphics, deltaTracker);
        }
    }

    /** The Fabric API has no hook on the fire overlay: vanilla draws it. */
    @Override
    protected boolean fireOverlay() {
        return true;
    }

    @Override
    protected void screenOpened(Screen screen) {
        ScreenEvents.AFTER_INIT.invoker().afterInit(minecraft, screen, WIDTH, HEIGHT);
    }

    @Override
    protected boolean mouseClicked(Screen screen, double mouseX, double mouseY, int button) {
        return !ScreenMouseEvents.allowMouseClick(screen).invoker()
                .allowMouseClick(screen, new ScreenMouseEvents.MouseClick(mouseX, mouseY, button));
    }

    @Override
    protected void screenRendered(Screen screen, GuiGraphicsExtractor graphics, int mouseX, int mouseY) {
        ScreenEvents.afterForeground(screen).invoker().afterForeground(screen, graphics, mouseX, mouseY, 1.0f);
    }
}
