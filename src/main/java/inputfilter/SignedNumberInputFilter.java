package inputfilter;

/** A number filter that lets a leading minus through when signed is true. */
public class SignedNumberInputFilter extends NumberInputFilter {
    private final boolean signed;

    public SignedNumberInputFilter(boolean signed) {
        this.signed = signed;
    }

    @Override
    protected boolean allowSign() {
        return signed;
    }
}
