/*
 * Stand-in for PtrClassicFrameLayout of the app's copy of android-Ultra-Pull-To-Refresh (not served), in place of the
 * served ultra-ptr 1.0.11 class of this name: the same frame layout with the classic header, whose header a subclass
 * picks by overriding getInitHeader() (the market's CustomPtrFrameLayout does).
 */
package in.srain.cube.views.ptr;

import android.content.Context;
import android.util.AttributeSet;

public class PtrClassicFrameLayout extends PtrFrameLayout {

    private PtrClassicDefaultHeader mPtrClassicHeader;

    public PtrClassicFrameLayout(Context context) {
        this(context, null);
    }

    public PtrClassicFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PtrClassicFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mPtrClassicHeader = getInitHeader();
        setHeaderView(mPtrClassicHeader);
        addPtrUIHandler(mPtrClassicHeader);
    }

    protected PtrClassicDefaultHeader getInitHeader() {
        return new PtrClassicDefaultHeader(getContext());
    }

    public PtrClassicDefaultHeader getHeader() {
        return mPtrClassicHeader;
    }

    public void setLastUpdateTimeKey(String key) {
        if (mPtrClassicHeader != null) {
            mPtrClassicHeader.setLastUpdateTimeKey(key);
        }
    }

    public void setLastUpdateTimeRelateObject(Object object) {
        if (mPtrClassicHeader != null) {
            mPtrClassicHeader.setLastUpdateTimeRelateObject(object);
        }
    }

    /** Turns pull-to-refresh on or off; a disabled frame passes touches straight to its content. */
    public void setPtrEnable(boolean enable) {
        setEnabled(enable);
    }
}
