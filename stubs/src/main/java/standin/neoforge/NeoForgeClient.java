// Stand-in for the NeoForge client: the client-side events of the mods (client tick, GUI layers,
// screen events) and NeoForge's client payload handling, over the shared IntegratedClient.
package standin.neoforge;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.ExtractBlockScreenEffectEvent;
import net.neoforged.neoforge.client.event.ScreenEvent;
import net.neoforged.neoforge.client.gui.GuiLayer;
import net.neoforged.neoforge.client.gui.VanillaGuiLayers;
import net.neoforged.neoforge.client.network.ClientPacketDistributor;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.network.handling.IPayloadHandler;
import standin.IntegratedClient;

public final class NeoForgeClient extends IntegratedClient {
    private final NeoForgeHost host;
    /** Every GUI layer in drawing order, as RegisterGuiLayersEvent left them. */
    public Map<Identifier, GuiLayer> guiLayers = new LinkedHashMap<>();

    NeoForgeClient(NeoForgeHost host) {
        super(host);
        this.host = host;
    }

    /** The vanilla layers the mods place theirs above; vanilla's own drawing is not part of the stand-in. */
    static Map<Identifier, GuiLayer> vanillaLayers() {
        Map<Identifier, GuiLayer> layers = new LinkedHashMap<>();
        for (Identifier id : List.of(VanillaGuiLayers.CROSSHAIR, VanillaGuiLayers.HOTBAR, VanillaGuiLayers.ARMOR_LEVEL)) {
            layers.put(id, (graphics, deltaTracker) -> { });
        }
        return layers;
    }

    @Override
    protected void clientTicked() {
        NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
    }

    @Override
    protected List<CustomPacketPayload> drainToServer() {
        return ClientPacketDistributor.drainOutbox();
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void handle(CustomPacketPayload payload) {
        ((IPayloadHandler<CustomPacketPayload>) host.registration(payload.type(), true).handler())
                .handle(payload, NeoForgeHost.context(minecraft.player));
    }

    @Override
    protected void drawHud(GuiGraphicsExtractor graphics, DeltaTracker deltaTracker) {
        guiLayers.values().forEach(layer -> layer.render(graphics, deltaTracker));
    }

    @Override
    protected boolean fireOverlay() {
        return !NeoForge.EVENT_BUS.post(new ExtractBlockScreenEffectEvent(ExtractBlockScreenEffectEvent.OverlayType.FIRE)).isCanceled();
    }

    /** NeoForge mods hook the inventory through its click and render events alone. */
    @Override
    protected void screenOpened(Screen screen) {
    }

    @Override
    protected boolean mouseClicked(Screen screen, double mouseX, double mouseY, int button) {
        return NeoForge.EVENT_BUS.post(new ScreenEvent.MouseButtonPressed.Pre(screen, mouseX, mouseY, button)).isCanceled();
    }

    @Override
    protected void screenRendered(Screen screen, GuiGraphicsExtractor graphics, int mouseX, int mouseY) {
        NeoForge.EVENT_BUS.post(new ScreenEvent.Render.Foreground(screen, graphics, mouseX, mouseY));
        NeoForge.EVENT_BUS.post(new ScreenEvent.Render.Post(screen, graphics, mouseX, mouseY));
    }
}
