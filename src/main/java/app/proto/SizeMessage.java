/*
 * Pairs an integer width and height on protobuf tags 1 and 2. The two are equal when both values
 * match, and the hash is cached. RegionMessage and ResultMessage hold lists of it.
 */
package app.proto;

import com.drabelio.wire.ProtoField;
import com.drabelio.wire.g;

public final class SizeMessage extends g {
    public static final Float DEFAULT_WIDTH = 0.0F;
    public static final Float DEFAULT_HEIGHT = DEFAULT_WIDTH;
    @ProtoField(
            tag = 1,
            type = c_2.INT32
    )
    public Integer width;
    @ProtoField(
            tag = 2,
            type = c_2.INT32
    )
    public Integer height;

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        } else if (!(o instanceof SizeMessage)) {
            return false;
        } else {
            SizeMessage other = (SizeMessage) o;
            return equals(this.width, other.width) && equals(this.height, other.height);
        }
    }

    @Override
    public int hashCode() {
        int result = this.hashCode;
        if (result == 0) {
            // Width 3 and height 4 hash to 3*37+4 = 115. With both null the result is 0, which is
            // never kept as a cached value and is recomputed on each call.
            result = (this.width != null ? this.width.hashCode() : 0) * 37;
            result += this.height != null ? this.height.hashCode() : 0;
            this.hashCode = result;
        }

        return result;
    }
}
