// Stand-in for Minecraft's ByteBufCodecs: stream codecs for plain values.
package net.minecraft.network.codec;

import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.mojang.serialization.Codec;

import net.minecraft.network.FriendlyByteBuf;

public final class ByteBufCodecs {
    /** Four bytes, big-endian. */
    public static final StreamCodec<FriendlyByteBuf, Integer> INT = StreamCodec.of(FriendlyByteBuf::writeInt, FriendlyByteBuf::readInt);

    /** One byte, 0 or 1. */
    public static final StreamCodec<FriendlyByteBuf, Boolean> BOOL = StreamCodec.of(FriendlyByteBuf::writeBoolean, FriendlyByteBuf::readBoolean);

    private ByteBufCodecs() {
    }

    /**
     * Sends a value through its JSON codec, as the JSON text. Decoding fails when the text is not
     * JSON or the codec rejects it.
     */
    public static <T> StreamCodec<FriendlyByteBuf, T> fromCodec(Codec<T> codec) {
        return StreamCodec.of((buffer, value) -> {
            buffer.writeUtf(codec.encode(value).toString());
        }, buffer -> {
            String text = buffer.readUtf();
            try {
                return codec.decode(JsonParser.parseString(text));
            } catch (JsonParseException e) {
                throw new IllegalArgumentException("Malformed JSON in buffer: " + text, e);
            }
        });
    }
}
