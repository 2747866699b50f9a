package payload;

import org.xerial.snappy.Snappy;

import java.io.IOException;

/**
 * Restores a compressed push frame body; the socket's init request accepts "snappy", so the
 * server compresses with it.
 */
public final class PayloadCodec {
    private PayloadCodec() {
    }

    public static byte[] decode(byte[] data) throws IOException {
        return Snappy.uncompress(data);
    }
}
