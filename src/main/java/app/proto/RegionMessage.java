/*
 * Describes a region on protobuf tags 1 to 6. It holds an embedded RectMessage as the bounding
 * box, a repeated list of SizeMessage points, float X and Y scales, and two string fields.
 * Equality compares all six fields. The hash folds the fields in declaration order with multiplier
 * 37 and is cached after the first call.
 */
package app.proto;

import com.drabelio.wire.ProtoField;
import com.drabelio.wire.g;

import java.util.Collections;
import java.util.List;

public final class RegionMessage extends g {
    public static final List<SizeMessage> DEFAULT_POINTS = Collections.emptyList();
    public static final Float DEFAULT_SCALE_X = 0.0F;
    /**
     * Both scale defaults are the same boxed 0.0F instance.
     */
    public static final Float DEFAULT_SCALE_Y = DEFAULT_SCALE_X;
    @ProtoField(
            tag = 1
    )
    public RectMessage bounds;
    @ProtoField(
            tag = 2,
            label = d.REPEATED
    )
    public List<SizeMessage> points;
    @ProtoField(
            tag = 3,
            type = c_2.FLOAT
    )
    public Float scaleX;
    @ProtoField(
            tag = 4,
            type = c_2.FLOAT
    )
    public Float scaleY;
    @ProtoField(
            tag = 5,
            type = c_2.STRING
    )
    public String kind;
    @ProtoField(
            tag = 6,
            type = c_2.STRING
    )
    public String source;

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        } else if (!(o instanceof RegionMessage)) {
            return false;
        } else {
            RegionMessage other = (RegionMessage) o;
            // Every field takes part, including the nested bounds and the points list, so any
            // single difference makes two regions unequal.
            return equals(this.bounds, other.bounds) && equals(this.points, other.points) && equals(this.scaleX, other.scaleX) && equals(this.scaleY, other.scaleY) && equals(this.kind, other.kind) && equals(this.source, other.source);
        }
    }

    @Override
    public int hashCode() {
        int result = this.hashCode;
        if (result == 0) {
            result = (this.bounds != null ? this.bounds.hashCode() : 0) * 37;
            // An unset points list adds 1 rather than 0. An empty list's List.hashCode is also 1,
            // so a null list and an empty list give the same hash here. For example, a region with
            // only points set to an empty list hashes like one with nothing set.
            result = (result + (this.points != null ? this.points.hashCode() : 1)) * 37;
            result = (result + (this.scaleX != null ? this.scaleX.hashCode() : 0)) * 37;
            result = (result + (this.scaleY != null ? this.scaleY.hashCode() : 0)) * 37;
            result = (result + (this.kind != null ? this.kind.hashCode() : 0)) * 37;
            result += this.source != null ? this.source.hashCode() : 0;
            this.hashCode = result;
        }

        return result;
    }
}
