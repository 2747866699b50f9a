/*
 * Groups four optional strings on protobuf tags 1 to 4, and ResultMessage keeps a repeated list of
 * them as labels. Unlike the other messages here it declares no default constants.
 */
package app.proto;

import com.drabelio.wire.ProtoField;
import com.drabelio.wire.g;

public final class TextMessage extends g {
    @ProtoField(
            tag = 1,
            type = c_2.STRING
    )
    public String first;
    @ProtoField(
            tag = 2,
            type = c_2.STRING
    )
    public String second;
    @ProtoField(
            tag = 3,
            type = c_2.STRING
    )
    public String third;
    @ProtoField(
            tag = 4,
            type = c_2.STRING
    )
    public String fourth;

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        } else if (!(o instanceof TextMessage)) {
            return false;
        } else {
            TextMessage other = (TextMessage) o;
            // Comparison is positional, first with first, second with second and so on, so the
            // same strings in swapped fields are unequal.
            return equals(this.first, other.first) && equals(this.second, other.second) && equals(this.third, other.third) && equals(this.fourth, other.fourth);
        }
    }

    @Override
    public int hashCode() {
        int result = this.hashCode;
        if (result == 0) {
            // Strings fold in field order, so moving a value to another field usually changes the
            // hash. With all four null the result is 0 and the cache stays empty.
            result = (this.first != null ? this.first.hashCode() : 0) * 37;
            result = (result + (this.second != null ? this.second.hashCode() : 0)) * 37;
            result = (result + (this.third != null ? this.third.hashCode() : 0)) * 37;
            result += this.fourth != null ? this.fourth.hashCode() : 0;
            this.hashCode = result;
        }

        return result;
    }
}
