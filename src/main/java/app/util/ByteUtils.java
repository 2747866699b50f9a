package app.util;

/**
 * Byte utility class for helping some byte number
 *
 */
public class ByteUtils {

    /**
     * 将四个byte转化为一个int《int 是32位的 byte是8位的》
     *
     * @param bytes four byte to a int
     * @return the int value of bytes
     */
    public static int bytesToInt(byte[] bytes) {
        // Only the first four bytes are read; longer arrays are accepted.
        if (bytes.length < Integer.BYTES) {
            throw new IllegalArgumentException(String.format("array too small: %s < %s", bytes.length, Integer.BYTES));
        }
        return packBytes(bytes[0], bytes[1], bytes[2], bytes[3]);
    }

    /**
     * bytes转int (big-endian)
     *
     * @return the int value from bytes
     */
    public static int packBytes(byte b0, byte b1, byte b2, byte b3) {
        // b0 needs no 0xff mask because the 24-bit shift pushes its sign bits out, e.g.
        // 0x12,0x34,0x56,0x78 gives 0x12345678.
        return (b0) << 24 | (b1 & 0xff) << 16 | (b2 & 0xff) << 8 | (b3 & 0xff);
    }

    /**
     * int转byte[4]
     *
     * @param value int
     * @return a byte[4] array
     */
    public static byte[] intToBytes(int value) {
        byte[] bytes = new byte[4];
        // Big-endian inverse of packBytes; each cast keeps only the low 8 bits.
        bytes[0] = (byte) (value >> 24);
        bytes[1] = (byte) (value >> 16);
        bytes[2] = (byte) (value >> 8);
        bytes[3] = (byte) value;
        return bytes;
    }

}
