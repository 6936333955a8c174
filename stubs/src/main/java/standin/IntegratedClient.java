// Stand-in for Minecraft's client beside the integrated server: one local player connected to a
// server player, the other players as client copies that mirror their server selves each tick,
// payloads handed to the mod's client handlers, a frame pass (fire overlay, HUD), a render pass
// per player and the player inventory screen. Drawing is recorded, not rasterised. Each loader
// fires its own events at the points marked by the abstract methods.
package standin;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.mojang.blaze3d.platform.InputConstants;
import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.player.AvatarRenderer;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.PlayerModelType;
import net.minecraft.world.item.ItemStack;

public abstract class IntegratedClient {
    /** The GUI-scaled window. */
    public static final int WIDTH = 427;
    public static final int HEIGHT = 240;
    private static final DeltaTracker FULL_TICK = runsNormally -> 1.0f;

    public final Minecraft minecraft = Minecraft.getInstance();
    public final IntegratedServer server;
    /** The player renderer of each skin model, with the layers the mods added. */
    public final Map<PlayerModelType, AvatarRenderer<AbstractClientPlayer>> renderers = new EnumMap<>(PlayerModelType.class);
    public ServerPlayer serverPlayer;
    private final Map<AbstractClientPlayer, ServerPlayer> copies = new LinkedHashMap<>();
    /** Whether the last frame drew the fire overlay. */
    public boolean fireOverlayDrawn;

    protected IntegratedClient(IntegratedServer server) {
        this.server = server;
        for (PlayerModelType type : PlayerModelType.values()) renderers.put(type, new AvatarRenderer<>());
    }

    /** The end of a client tick. */
    protected abstract void clientTicked();

    /** What the mod sent to the server since the last call, oldest first. */
    protected abstract List<CustomPacketPayload> drainToServer();

    /** Hands a decoded client-bound payload to the handler the mod registered. */
    protected abstract void handle(CustomPacketPayload payload);

    /** Draws the HUD layers in order, the mods' ones among the vanilla ones. */
    protected abstract void drawHud(GuiGraphicsExtractor graphics, DeltaTracker deltaTracker);

    /** Before the fire overlay is drawn; returns false when a listener cancelled it. */
    protected abstract boolean fireOverlay();

    protected abstract void screenOpened(Screen screen);

    /** Returns true when a listener took the click, so vanilla does not get it. */
    protected abstract boolean mouseClicked(Screen screen, double mouseX, double mouseY, int button);

    /** After the screen's own foreground. */
    protected abstract void screenRendered(Screen screen, GuiGraphicsExtractor graphics, int mouseX, int mouseY);

    /** The local player logs in as the given server player; players already there become client copies. */
    public LocalPlayer connect(ServerPlayer player) {
        serverPlayer = player;
        server.client = this;
        copies.clear();
        minecraft.level = new ClientLevel(player.level().dimension());
        minecraft.gameMode = new MultiPlayerGameMode();
        minecraft.player = new LocalPlayer(minecraft.level, player.getUUID(), player.getName().getString(), new ClientPacketListener());
        minecraft.level.addEntity(player.getId(), minecraft.player);
        copies.put(minecraft.player, player);
        for (ServerPlayer other : server.server.getPlayerList().getPlayers()) {
            if (other != player) playerJoined(other);
        }
        mirror();
        return minecraft.player;
    }

    /** Another player appears on the client, under its server entity id. */
    void playerJoined(ServerPlayer other) {
        AbstractClientPlayer copy = new AbstractClientPlayer(minecraft.level, other.getUUID(), other.getName().getString());
        minecraft.level.addEntity(other.getId(), copy);
        copies.put(copy, other);
    }

    /** One client tick: the client copies take their server selves' movement, then the client's end-of-tick event; what it sent goes to the server. */
    public void tick() {
        mirror();
        minecraft.level.tick();
        clientTicked();
        flush();
    }

    /** Sends what the mod queued for the server, each through its stream codec. */
    public void flush() {
        for (CustomPacketPayload payload : drainToServer()) server.sendToServer(serverPlayer, payload);
    }

    void receive(ServerPlayer player, CustomPacketPayload payload) {
        if (player == serverPlayer) handle(payload);
    }

    /** The server made a new object of a player (death, the End): its client copy, the local one on the same connection, follows it. */
    void respawned(ServerPlayer original, ServerPlayer player) {
        if (serverPlayer == original) serverPlayer = player;
        copies.replaceAll((copy, self) -> self == original ? player : self);
    }

    /** What vanilla syncs by its own packets: movement, fire, worn equipment, and the local player's attributes. */
    private void mirror() {
        copies.forEach((copy, original) -> {
            copy.setRemainingFireTicks(original.getRemainingFireTicks());
            for (EquipmentSlot slot : EquipmentSlot.values()) copy.setItemSlot(slot, original.getItemBySlot(slot).copy());
            if (copy == minecraft.player) copy.assignAttributes(original);
            copy.setOnGround(original.onGround());
            copy.setPos(original.getX(), original.getY(), original.getZ());
            copy.setDeltaMovement(original.getDeltaMovement());
            if (original.isFallFlying() && !copy.isFallFlying()) copy.startFallFlying();
            if (!original.isFallFlying() && copy.isFallFlying()) copy.stopFallFlying();
            copy.getAbilities().flying = original.getAbilities().flying;
            copy.getAbilities().mayfly = original.getAbilities().mayfly;
            copy.getAbilities().instabuild = original.getAbilities().instabuild;
        });
    }

    /** One frame: the fire overlay while the local player burns, then the HUD unless it is hidden. */
    public GuiGraphicsExtractor renderHud() {
        fireOverlayDrawn = minecraft.player.isOnFire() && fireOverlay();
        GuiGraphicsExtractor graphics = new GuiGraphicsExtractor(WIDTH, HEIGHT);
        if (!minecraft.gui.hud.isHidden()) drawHud(graphics, FULL_TICK);
        return graphics;
    }

    /** One frame of every player on the client level. */
    public SubmitNodeCollector renderPlayers() {
        SubmitNodeCollector collector = new SubmitNodeCollector();
        List<Entity> entities = new ArrayList<>(minecraft.level.getAllEntities());
        for (Entity entity : entities) {
            if (entity instanceof AbstractClientPlayer player) {
                renderers.get(PlayerModelType.WIDE).submit(player, 1.0f, new PoseStack(), collector, 0xF000F0);
            }
        }
        return collector;
    }

    /** Opens the local player's inventory. */
    public InventoryScreen openInventory() {
        InventoryScreen screen = new InventoryScreen(minecraft.player);
        screen.init(WIDTH, HEIGHT);
        screenOpened(screen);
        return screen;
    }

    /** A mouse click on the screen; returns whether vanilla got it. What the mod sent goes to the server. */
    public boolean click(Screen screen, double mouseX, double mouseY, int button) {
        boolean taken = mouseClicked(screen, mouseX, mouseY, button);
        flush();
        return !taken;
    }

    /** One frame of the screen with the mouse at the given place. */
    public GuiGraphicsExtractor renderScreen(InventoryScreen screen, int mouseX, int mouseY) {
        GuiGraphicsExtractor graphics = new GuiGraphicsExtractor(WIDTH, HEIGHT);
        screen.mouseMoved(mouseX, mouseY);
        screenRendered(screen, graphics, mouseX, mouseY);
        return graphics;
    }

    /**
     * A short fixed client session as the player at this client: the attachment clicked into its
     * slot in the inventory, the two mod keys pressed, one HUD frame and one render frame.
     */
    public void session(ServerPlayer player, String attachmentId) {
        connect(player);
        tick();
        InventoryScreen screen = openInventory();
        player.containerMenu.setCarried(new ItemStack(BuiltInRegistries.ITEM.getValue(Identifier.parse(attachmentId))));
        // The attachment slot sits at leftPos + 76, topPos + 7 of the centred inventory panel.
        int x = (WIDTH - 176) / 2 + 76 + 8;
        int y = (HEIGHT - 166) / 2 + 7 + 8;
        boolean vanilla = click(screen, x, y, 0);
        System.out.println("[client] click on the attachment slot: reached vanilla=" + vanilla + ", server sent " + last(player));
        System.out.println("[client] inventory frame: " + renderScreen(screen, x, y).draws());
        press(27);
        System.out.println("[client] creative flight key: server mayfly=" + player.getAbilities().mayfly + ", server sent " + last(player));
        press(25);
        System.out.println("[client] display key: messages " + minecraft.player.getSystemMessages().stream().map(Component::getString).toList());
        player.setOnGround(false);
        player.setPos(player.getX(), player.getY() + 30, player.getZ());
        player.tryToStartFallFlying();
        server.tick();
        tick();
        System.out.println("[client] HUD frame: " + renderHud().draws());
        System.out.println("[client] render frame: " + renderPlayers().nodes());
    }

    /** A key pressed for one client tick, then released. */
    private void press(int key) {
        InputConstants.press(key);
        tick();
        InputConstants.release(key);
    }

    private CustomPacketPayload last(ServerPlayer player) {
        List<CustomPacketPayload> received = server.received.get(player);
        return received.isEmpty() ? null : received.get(received.size() - 1);
    }
}
