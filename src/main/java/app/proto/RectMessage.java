/*
 * Models a rectangle as four optional 32-bit integer edges on protobuf tags 1 to 4. RegionMessage
 * embeds it as bounds and ResultMessage as info. Equality checks every edge, and the hash is
 * computed once and then cached in the inherited hashCode field.
 */
package app.proto;

import com.drabelio.wire.ProtoField;
import com.drabelio.wire.g;

public final class RectMessage extends g {
    /**
     * Zero defaults for each edge; nothing in this class assigns them to the fields.
     */
    public static final Integer DEFAULT_LEFT = 0;
    public static final Integer DEFAULT_TOP = 0;
    public static final Integer DEFAULT_RIGHT = 0;
    public static final Integer DEFAULT_BOTTOM = 0;
    @ProtoField(
            tag = 1,
            type = com.drabelio.wire.g.c_2.INT32
    )
    public Integer left;
    @ProtoField(
            tag = 2,
            type = com.drabelio.wire.g.c_2.INT32
    )
    public Integer top;
    @ProtoField(
            tag = 3,
            type = com.drabelio.wire.g.c_2.INT32
    )
    public Integer right;
    @ProtoField(
            tag = 4,
            type = com.drabelio.wire.g.c_2.INT32
    )
    public Integer bottom;

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        } else if (!(o instanceof RectMessage)) {
            return false;
        } else {
            RectMessage other = (RectMessage) o;
            // Two rects are equal only when left, top, right and bottom all match pairwise.
            return equals(this.left, other.left) && equals(this.top, other.top) && equals(this.right, other.right) && equals(this.bottom, other.bottom);
        }
    }

    @Override
    public int hashCode() {
        int result = this.hashCode;
        // Zero means the hash is not computed yet, so a rect whose hash really comes out as 0 is
        // recomputed on each call. Example: edges 1, 2, 3, 4 give ((1*37+2)*37+3)*37+4 = 53506,
        // and a null edge counts as 0.
        if (result == 0) {
            result = (this.left != null ? this.left.hashCode() : 0) * 37;
            result = (result + (this.top != null ? this.top.hashCode() : 0)) * 37;
            result = (result + (this.right != null ? this.right.hashCode() : 0)) * 37;
            result += this.bottom != null ? this.bottom.hashCode() : 0;
            this.hashCode = result;
        }

        return result;
    }
}
