package inputfilter;

/** A number filter without a sign: digits and one decimal point only. */
public class UnsignedNumberInputFilter extends NumberInputFilter {
    @Override
    protected boolean allowSign() {
        return false;
    }
}
