// Stand-in for Minecraft's FriendlyByteBuf: a plain growable byte buffer with a read and a write
// position. Reading past the written bytes throws IndexOutOfBoundsException.
package net.minecraft.network;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

public class FriendlyByteBuf {
    private byte[] bytes = new byte[64];
    private int readerIndex;
    private int writerIndex;

    public FriendlyByteBuf() {
    }

    public int readableBytes() {
        return writerIndex - readerIndex;
    }

    public FriendlyByteBuf writeByte(int value) {
        if (writerIndex == bytes.length) {
            bytes = Arrays.copyOf(bytes, bytes.length * 2);
        }
        bytes[writerIndex++] = (byte) value;
        return this;
    }

    public byte readByte() {
        if (readerIndex >= writerIndex) {
            throw new IndexOutOfBoundsException("No bytes left to read at index " + readerIndex);
        }
        return bytes[readerIndex++];
    }

    public FriendlyByteBuf writeBoolean(boolean value) {
        return writeByte(value ? 1 : 0);
    }

    public boolean readBoolean() {
        return readByte() != 0;
    }

    /** Four bytes, big-endian. */
    public FriendlyByteBuf writeInt(int value) {
        for (int shift = 24; shift >= 0; shift -= 8) {
            writeByte(value >>> shift);
        }
        return this;
    }

    public int readInt() {
        int value = 0;
        for (int i = 0; i < 4; i++) {
            value = (value << 8) | (readByte() & 0xFF);
        }
        return value;
    }

    /** Seven bits per byte, the high bit set while more bytes follow. */
    public FriendlyByteBuf writeVarInt(int value) {
        while ((value & ~0x7F) != 0) {
            writeByte((value & 0x7F) | 0x80);
            value >>>= 7;
        }
        return writeByte(value);
    }

    public int readVarInt() {
        int value = 0;
        for (int shift = 0; shift < 35; shift += 7) {
            byte b = readByte();
            value |= (b & 0x7F) << shift;
            if ((b & 0x80) == 0) {
                return value;
            }
        }
        throw new IllegalArgumentException("VarInt too big");
    }

    /** UTF-8 bytes after their length as a VarInt. */
    public FriendlyByteBuf writeUtf(String text) {
        // This stub sets no length limit, while the game's writeUtf rejects strings longer than
        // 32767 characters.
        byte[] utf8 = text.getBytes(StandardCharsets.UTF_8);
        writeVarInt(utf8.length);
        for (byte b : utf8) {
            writeByte(b);
        }
        return this;
    }

    public String readUtf() {
        // No maximum length is checked here, unlike the game's readUtf, which fails on strings
        // longer than 32767 characters.
        int length = readVarInt();
        if (length < 0 || length > readableBytes()) {
            throw new IndexOutOfBoundsException("String length " + length + " exceeds " + readableBytes() + " readable bytes");
        }
        String text = new String(bytes, readerIndex, length, StandardCharsets.UTF_8);
        readerIndex += length;
        return text;
    }
}
