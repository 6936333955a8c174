// Stand-in for Minecraft's ClientPacketListener: the client's connection to the server. The mod only
// asks whether there is one; its payloads travel through the loader's client networking.
package net.minecraft.client.multiplayer;

public class ClientPacketListener {
}
