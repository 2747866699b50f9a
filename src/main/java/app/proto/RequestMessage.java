/*
 * Carries a request on protobuf tags 1 to 7. Its fields are two text fields, a count, a code
 * string, raw bytes, a repeated list of RegionMessage items and a nested ResultMessage as detail.
 * setField lets a caller fill any of these by tag number instead of by name. equals and hashCode
 * cover all seven fields, and the hash is cached after first use. The defaults for the bytes and
 * items fields are assigned in the static block at the end.
 */
package app.proto;

import com.drabelio.wire.ProtoField;
import com.drabelio.wire.g;

import java.util.Collections;
import java.util.List;

import okio.ByteString;

public final class RequestMessage extends g {
    public static final Integer DEFAULT_COUNT = 0;
    /**
     * Assigned in the static initializer below, which runs once when the class is first
     * initialized.
     */
    public static final ByteString DEFAULT_DATA;
    public static final List<RegionMessage> DEFAULT_ITEMS;
    @ProtoField(
            tag = 1,
            type = c_2.STRING
    )
    public String label;
    @ProtoField(
            tag = 2,
            type = c_2.STRING
    )
    public String description;
    @ProtoField(
            tag = 3,
            type = c_2.INT32
    )
    public Integer count;
    @ProtoField(
            tag = 4,
            type = c_2.STRING
    )
    public String code;
    @ProtoField(
            tag = 5,
            type = c_2.BYTES
    )
    public ByteString data;
    @ProtoField(
            tag = 6,
            label = d.REPEATED
    )
    public List<RegionMessage> items;
    @ProtoField(
            tag = 7
    )
    public ResultMessage detail;

    /**
     * Maps a tag number to its field and casts value to that field's type. A value of the wrong
     * type throws ClassCastException, and for tags other than 6 a null value clears the field.
     * Numbers outside 1 to 7 are ignored. It always returns this, so calls chain, e.g. setField(1,
     * "a").setField(3, 5) sets label and count.
     */
    public RequestMessage setField(int number, Object value) {
        switch (number) {
            case 1:
                this.label = (String) value;
                return this;
            case 2:
                this.description = (String) value;
                return this;
            case 3:
                this.count = (Integer) value;
                return this;
            case 4:
                this.code = (String) value;
                return this;
            case 5:
                this.data = (ByteString) value;
                return this;
            case 6:
                // Items are not stored as given but passed through immutableCopyOf, and the raw
                // List cast means element types are not checked at this point.
                this.items = immutableCopyOf((List) value);
                return this;
            case 7:
                this.detail = (ResultMessage) value;
                return this;
            default:
                return this;
        }
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        } else if (!(o instanceof RequestMessage)) {
            return false;
        } else {
            RequestMessage other = (RequestMessage) o;
            // All seven fields must match, including the nested detail message and every entry of
            // items.
            return equals(this.label, other.label) && equals(this.description, other.description) && equals(this.count, other.count) && equals(this.code, other.code) && equals(this.data, other.data) && equals(this.items, other.items) && equals(this.detail, other.detail);
        }
    }

    @Override
    public int hashCode() {
        int result = this.hashCode;
        if (result == 0) {
            result = (this.label != null ? this.label.hashCode() : 0) * 37;
            result = (result + (this.description != null ? this.description.hashCode() : 0)) * 37;
            result = (result + (this.count != null ? this.count.hashCode() : 0)) * 37;
            result = (result + (this.code != null ? this.code.hashCode() : 0)) * 37;
            result = (result + (this.data != null ? this.data.hashCode() : 0)) * 37;
            // A null items list contributes 1 instead of 0, the same value an empty list's
            // hashCode gives.
            result = (result + (this.items != null ? this.items.hashCode() : 1)) * 37;
            result += this.detail != null ? this.detail.hashCode() : 0;
            this.hashCode = result;
        }

        return result;
    }

    static {
        DEFAULT_DATA = ByteString.EMPTY;
        DEFAULT_ITEMS = Collections.emptyList();
    }
}
