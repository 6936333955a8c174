// Stand-in for Minecraft's CustomPacketPayload: a mod packet, named by its Type.
package net.minecraft.network.protocol.common.custom;

import net.minecraft.resources.Identifier;

public interface CustomPacketPayload {

    Type<? extends CustomPacketPayload> type();

    /** The id that routes a payload to the handler registered for it, the same on both sides. */
    record Type<T extends CustomPacketPayload>(Identifier id) {
    }
}
