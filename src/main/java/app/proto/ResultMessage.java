/*
 * Holds a result on protobuf tags 1 to 5: a name, an integer count, repeated SizeMessage entries,
 * repeated TextMessage labels and an embedded RectMessage. RequestMessage uses it as its detail
 * field. Equality covers all five fields, and the hash is cached after the first computation.
 */
package app.proto;

import com.drabelio.wire.ProtoField;
import com.drabelio.wire.g;

import java.util.Collections;
import java.util.List;

public final class ResultMessage extends g {
    public static final Integer DEFAULT_COUNT = 0;
    public static final List<SizeMessage> DEFAULT_ENTRIES = Collections.emptyList();
    /**
     * Set in the static block at the bottom rather than inline like DEFAULT_ENTRIES; both end up
     * as empty lists.
     */
    public static final List<TextMessage> DEFAULT_LABELS;
    @ProtoField(
            tag = 1,
            type = c_2.STRING
    )
    public String name;
    @ProtoField(
            tag = 2,
            type = c_2.INT32
    )
    public Integer count;
    @ProtoField(
            tag = 3,
            label = d.REPEATED
    )
    public List<SizeMessage> entries;
    @ProtoField(
            tag = 4,
            label = d.REPEATED
    )
    public List<TextMessage> labels;
    @ProtoField(
            tag = 5
    )
    public RectMessage info;

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        } else if (!(o instanceof ResultMessage)) {
            return false;
        } else {
            ResultMessage other = (ResultMessage) o;
            return equals(this.name, other.name) && equals(this.count, other.count) && equals(this.entries, other.entries) && equals(this.labels, other.labels) && equals(this.info, other.info);
        }
    }

    @Override
    public int hashCode() {
        int result = this.hashCode;
        if (result == 0) {
            result = (this.name != null ? this.name.hashCode() : 0) * 37;
            result = (result + (this.count != null ? this.count.hashCode() : 0)) * 37;
            // Each null list adds 1, so a message with nothing set hashes to 1406. The steps are
            // 0, then 0, then (0+1)*37 = 37, then (37+1)*37 = 1406, plus 0 for info. That value is
            // non-zero, so it is cached.
            result = (result + (this.entries != null ? this.entries.hashCode() : 1)) * 37;
            result = (result + (this.labels != null ? this.labels.hashCode() : 1)) * 37;
            result += this.info != null ? this.info.hashCode() : 0;
            this.hashCode = result;
        }

        return result;
    }

    static {
        DEFAULT_LABELS = Collections.emptyList();
    }
}
