package wheel;

import android.content.Context;

import pickerconfig.DatePickerParams;

/**
 * A wheel adapter whose rows are texts: a subclass gives the count and the text of each row.
 */
public abstract class BaseWheelTextAdapter implements WheelAdapter<CharSequence> {

    protected final Context context;
    protected DatePickerParams params;

    protected BaseWheelTextAdapter(Context context) {
        this.context = context;
    }

    public abstract int getItemCount();

    public abstract CharSequence getItemText(int index);

    /** The picker settings the rows belong to. */
    public void setParams(DatePickerParams params) {
        this.params = params;
    }

    @Override
    public CharSequence getItem(int index) {
        return getItemText(index);
    }

    @Override
    public int indexOf(CharSequence o) {
        for (int i = 0; i < getItemCount(); i++) {
            CharSequence text = getItemText(i);
            if (text != null && o != null && text.toString().contentEquals(o)) {
                return i;
            }
        }
        return -1;
    }
}
