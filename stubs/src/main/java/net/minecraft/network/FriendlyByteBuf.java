// Plain stand-in for Minecraft 1.21.1's FriendlyByteBuf: a growable byte buffer with read and write indexes; not the game's code.
package net.minecraft.network;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

public class FriendlyByteBuf {
    private byte[] data = new byte[64];
    private int readerIndex, writerIndex;
    public FriendlyByteBuf writeByte(int b) {
        if (writerIndex == data.length) data = Arrays.copyOf(data, data.length * 2);
        data[writerIndex++] = (byte) b;
        return this;
    }
    public byte readByte() {
        if (readerIndex >= writerIndex) throw new IndexOutOfBoundsException("No bytes left to read");
        return data[readerIndex++];
    }
    private FriendlyByteBuf writeBytes(byte[] b) { for (byte x : b) writeByte(x); return this; }
    private ByteBuffer read(int n) { ByteBuffer bb = ByteBuffer.allocate(n); for (int i = 0; i < n; i++) bb.put(readByte()); return bb.flip(); }
    public FriendlyByteBuf writeInt(int v) { return writeBytes(ByteBuffer.allocate(4).putInt(v).array()); }
    public int readInt() { return read(4).getInt(); }
    public FriendlyByteBuf writeFloat(float v) { return writeInt(Float.floatToIntBits(v)); }
    public float readFloat() { return Float.intBitsToFloat(readInt()); }
    public FriendlyByteBuf writeVarInt(int v) {
        while ((v & ~0x7F) != 0) { writeByte(v & 0x7F | 0x80); v >>>= 7; }
        return writeByte(v);
    }
    public int readVarInt() {
        int v = 0, shift = 0;
        byte b;
        do {
            if (shift >= 35) throw new RuntimeException("VarInt too big");
            b = readByte();
            v |= (b & 0x7F) << shift;
            shift += 7;
        } while ((b & 0x80) != 0);
        return v;
    }
    public FriendlyByteBuf writeUtf(String s, int maxLength) {
        // Throws IllegalArgumentException where the game throws Netty's EncoderException; readUtf
        // likewise throws IllegalArgumentException instead of DecoderException.
        if (s.length() > maxLength) throw new IllegalArgumentException("String too big (was " + s.length() + " characters, max " + maxLength + ")");
        byte[] b = s.getBytes(StandardCharsets.UTF_8);
        writeVarInt(b.length);
        return writeBytes(b);
    }
    public String readUtf(int maxLength) {
        int n = readVarInt();
        if (n > maxLength * 3) throw new IllegalArgumentException("String too long: " + n + " bytes");
        String s = StandardCharsets.UTF_8.decode(read(n)).toString();
        if (s.length() > maxLength) throw new IllegalArgumentException("String too long: " + s.length() + " characters, max " + maxLength);
        return s;
    }
}
