// Stand-in for Minecraft 1.20.1 (intermediary name), written for this project.
package net.minecraft;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInput;
import java.io.DataInputStream;
import java.io.DataOutput;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/** NbtIo: binary NBT (type byte, name, payload), gzip-compressed in files. */
public final class class_2507 {
    private class_2507() {
    }

    public static void write(class_2487 tag, Path file) {
        try {
            if (file.getParent() != null) {
                Files.createDirectories(file.getParent());
            }
            try (DataOutputStream out = new DataOutputStream(new BufferedOutputStream(new GZIPOutputStream(Files.newOutputStream(file))))) {
                method_10628(tag, out);
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Null when the file does not exist. */
    public static class_2487 read(Path file) {
        if (!Files.exists(file)) {
            return null;
        }
        try (DataInputStream in = new DataInputStream(new BufferedInputStream(new GZIPInputStream(Files.newInputStream(file))))) {
            return method_10627(in);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static void method_10628(class_2487 tag, DataOutput out) throws IOException {
        out.writeByte(10);
        out.writeUTF("");
        writePayload(tag, out);
    }

    public static class_2487 method_10627(DataInput in) throws IOException {
        if (in.readByte() != 10) {
            throw new IOException("Root tag must be a compound");
        }
        in.readUTF();
        return (class_2487) readPayload(10, in);
    }

    private static void writePayload(class_2520 element, DataOutput out) throws IOException {
        if (element instanceof class_2487 compound) {
            for (String key : compound.method_10541()) {
                class_2520 child = compound.method_10580(key);
                out.writeByte(child.method_10711());
                out.writeUTF(key);
                writePayload(child, out);
            }
            out.writeByte(0);
        } else if (element instanceof class_2499 list) {
            out.writeByte(list.method_10601());
            out.writeInt(list.size());
            for (class_2520 child : list) {
                writePayload(child, out);
            }
        } else if (element instanceof class_2514 number) {
            Number n = number.number();
            switch (number.method_10711()) {
                case 1 -> out.writeByte(n.byteValue());
                case 2 -> out.writeShort(n.shortValue());
                case 3 -> out.writeInt(n.intValue());
                case 4 -> out.writeLong(n.longValue());
                case 5 -> out.writeFloat(n.floatValue());
                default -> out.writeDouble(n.doubleValue());
            }
        } else {
            out.writeUTF(element.method_10714());
        }
    }

    /**
     * No nesting-depth limit is kept while reading, unlike Minecraft, whose reader throws once
     * compounds or lists nest deeper than 512.
     */
    private static class_2520 readPayload(int type, DataInput in) throws IOException {
        switch (type) {
            case 1: return new class_2514(1, in.readByte());
            case 2: return new class_2514(2, in.readShort());
            case 3: return new class_2514(3, in.readInt());
            case 4: return new class_2514(4, in.readLong());
            case 5: return new class_2514(5, in.readFloat());
            case 6: return new class_2514(6, in.readDouble());
            case 8: return class_2519.method_23256(in.readUTF());
            case 9: {
                byte elementType = in.readByte();
                int size = in.readInt();
                // An empty list read here gets type 0, while Minecraft keeps the element type
                // given in the data.
                class_2499 list = new class_2499();
                for (int i = 0; i < size; i++) {
                    list.add(readPayload(elementType, in));
                }
                return list;
            }
            case 10: {
                class_2487 compound = new class_2487();
                for (byte childType = in.readByte(); childType != 0; childType = in.readByte()) {
                    String key = in.readUTF();
                    compound.method_10566(key, readPayload(childType, in));
                }
                return compound;
            }
            // Byte, int and long array tags (types 7, 11 and 12) end here as unknown types, though
            // Minecraft reads them.
            default: throw new IOException("Unknown tag type " + type);
        }
    }
}
