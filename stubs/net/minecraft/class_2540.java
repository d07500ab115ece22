// Stand-in for Minecraft 1.20.1 (intermediary name), written for this project.
package net.minecraft;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/** PacketByteBuf: a growable big-endian byte buffer with a reader and a writer index. */
public class class_2540 {
    private byte[] bytes;
    private int readerIndex;
    private int writerIndex;

    public class_2540() {
        this.bytes = new byte[64];
    }

    /** A buffer to read the given bytes from. */
    public class_2540(byte[] data) {
        this.bytes = data.clone();
        this.writerIndex = data.length;
    }

    /** The bytes written and not yet read. */
    public byte[] copyBytes() {
        return Arrays.copyOfRange(bytes, readerIndex, writerIndex);
    }

    public int readableBytes() {
        return writerIndex - readerIndex;
    }

    public class_2540 writeByte(int value) {
        if (writerIndex == bytes.length) {
            bytes = Arrays.copyOf(bytes, bytes.length * 2);
        }
        bytes[writerIndex++] = (byte) value;
        return this;
    }

    public byte readByte() {
        if (readerIndex >= writerIndex) {
            throw new IndexOutOfBoundsException("read past the end of the packet (" + writerIndex + " bytes)");
        }
        return bytes[readerIndex++];
    }

    public short readUnsignedByte() {
        return (short) (readByte() & 0xFF);
    }

    public class_2540 writeBoolean(boolean value) {
        return writeByte(value ? 1 : 0);
    }

    public boolean readBoolean() {
        return readByte() != 0;
    }

    public class_2540 writeInt(int value) {
        for (int shift = 24; shift >= 0; shift -= 8) {
            writeByte(value >>> shift);
        }
        return this;
    }

    public int readInt() {
        int value = 0;
        for (int i = 0; i < 4; i++) {
            value = value << 8 | readByte() & 0xFF;
        }
        return value;
    }

    public class_2540 writeLong(long value) {
        writeInt((int) (value >>> 32));
        return writeInt((int) value);
    }

    public long readLong() {
        return (long) readInt() << 32 | readInt() & 0xFFFFFFFFL;
    }

    public class_2540 writeFloat(float value) {
        return writeInt(Float.floatToIntBits(value));
    }

    public float readFloat() {
        return Float.intBitsToFloat(readInt());
    }

    public class_2540 writeDouble(double value) {
        return writeLong(Double.doubleToLongBits(value));
    }

    public double readDouble() {
        return Double.longBitsToDouble(readLong());
    }

    /** writeVarInt: seven bits a byte, low bits first. */
    public class_2540 method_10804(int value) {
        while ((value & ~0x7F) != 0) {
            writeByte(value & 0x7F | 0x80);
            value >>>= 7;
        }
        return writeByte(value);
    }

    public int method_10816() {
        int value = 0;
        for (int shift = 0; ; shift += 7) {
            if (shift >= 35) {
                throw new IllegalStateException("VarInt too big");
            }
            byte next = readByte();
            value |= (next & 0x7F) << shift;
            if ((next & 0x80) == 0) {
                return value;
            }
        }
    }

    /** writeString: the UTF-8 length as a VarInt, then the bytes. */
    public class_2540 method_10788(String value, int maxLength) {
        if (value.length() > maxLength) {
            // Minecraft throws netty's EncoderException for a string that is too long, not
            // IllegalStateException.
            throw new IllegalStateException("String too big (was " + value.length() + " characters, max " + maxLength + ")");
        }
        byte[] utf8 = value.getBytes(StandardCharsets.UTF_8);
        method_10804(utf8.length);
        for (byte b : utf8) {
            writeByte(b);
        }
        return this;
    }

    public String method_10800(int maxLength) {
        int length = method_10816();
        // Minecraft reports a bad length, and a string too long after decoding, with netty's
        // DecoderException rather than IllegalStateException.
        if (length < 0 || length > maxLength * 3 || length > readableBytes()) {
            throw new IllegalStateException("Bad string length " + length + " (max " + maxLength + ")");
        }
        String value = new String(bytes, readerIndex, length, StandardCharsets.UTF_8);
        readerIndex += length;
        if (value.length() > maxLength) {
            throw new IllegalStateException("String too big (was " + value.length() + " characters, max " + maxLength + ")");
        }
        return value;
    }

    public class_2540 method_10817(Enum<?> value) {
        return method_10804(value.ordinal());
    }

    public <T extends Enum<T>> T method_10818(Class<T> type) {
        return type.getEnumConstants()[method_10816()];
    }
}
