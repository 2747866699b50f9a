/*
 * Stand-in for PtrClassicDefaultHeader of the app's copy of android-Ultra-Pull-To-Refresh (not served), in place of the
 * served ultra-ptr 1.0.11 class of this name: the classic header (arrow, progress, a title per pull state, the time of
 * the last update) whose layout a subclass picks by overriding getHeaderLayoutRes() (ids as in the library's
 * cube_ptr_classic_default_header), and which shows a tip set by setTip(...) in place of the last-update line.
 */
package in.srain.cube.views.ptr;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import in.srain.cube.views.ptr.indicator.PtrIndicator;

public class PtrClassicDefaultHeader extends FrameLayout implements PtrUIHandler {

    private static final String KEY_SharedPreferences = "cube_ptr_classic_last_update";

    private TextView mTitleTextView;
    private TextView mLastUpdateTextView;
    private View mRotateView;
    private View mProgressBar;
    private String mLastUpdateTimeKey;
    private long mLastUpdateTime = -1;
    private CharSequence mTip;

    public PtrClassicDefaultHeader(Context context) {
        this(context, null);
    }

    public PtrClassicDefaultHeader(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PtrClassicDefaultHeader(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(attrs);
    }

    protected int getHeaderLayoutRes() {
        return R.layout.cube_ptr_classic_default_header;
    }

    /**
     * The attrs are not read here, so a rotate-animation time set in XML has no effect, whereas
     * the library's classic header reads it from its styleable attributes.
     */
    protected void initViews(AttributeSet attrs) {
        View header = LayoutInflater.from(getContext()).inflate(getHeaderLayoutRes(), this);
        mRotateView = header.findViewById(R.id.ptr_classic_header_rotate_view);
        mTitleTextView = header.findViewById(R.id.ptr_classic_header_rotate_view_header_title);
        mLastUpdateTextView = header.findViewById(R.id.ptr_classic_header_rotate_view_header_last_update);
        mProgressBar = header.findViewById(R.id.ptr_classic_header_rotate_view_progressbar);
        resetView();
    }

    /** A tip shown under the title in place of the last-update time; empty shows the time again. */
    public void setTip(CharSequence tip) {
        mTip = tip;
        updateSubLine();
    }

    public void setLastUpdateTimeKey(String key) {
        if (!TextUtils.isEmpty(key)) {
            mLastUpdateTimeKey = key;
        }
    }

    public void setLastUpdateTimeRelateObject(Object object) {
        setLastUpdateTimeKey(object.getClass().getName());
    }

    private void resetView() {
        setVisible(mProgressBar, false);
        setVisible(mRotateView, true);
        setTitle(R.string.cube_ptr_pull_down_to_refresh);
        updateSubLine();
    }

    private void setTitle(int res) {
        if (mTitleTextView != null) {
            mTitleTextView.setVisibility(VISIBLE);
            mTitleTextView.setText(res);
        }
    }

    private static void setVisible(View v, boolean visible) {
        if (v != null) {
            v.setVisibility(visible ? VISIBLE : INVISIBLE);
        }
    }

    private SharedPreferences prefs() {
        return getContext().getSharedPreferences(KEY_SharedPreferences, 0);
    }

    private void updateSubLine() {
        if (mLastUpdateTextView == null) {
            return;
        }
        CharSequence text = mTip;
        if (TextUtils.isEmpty(text) && mLastUpdateTimeKey != null) {
            long last = mLastUpdateTime > 0 ? mLastUpdateTime : prefs().getLong(mLastUpdateTimeKey, -1);
            if (last > 0) {
                long seconds = Math.max(0, (System.currentTimeMillis() - last) / 1000);
                Context c = getContext();
                // Unlike the library's header, which switches to a calendar date once the update
                // is over a day old and refreshes this line every second while pulled, this text
                // is built once per call and stays in hours: 90000 seconds since the last update
                // gives 90000 / 3600 = 25 hours.
                String ago = seconds < 60 ? seconds + c.getString(R.string.cube_ptr_seconds_ago)
                        : seconds < 3600 ? seconds / 60 + c.getString(R.string.cube_ptr_minutes_ago)
                        : seconds / 3600 + c.getString(R.string.cube_ptr_hours_ago);
                text = c.getString(R.string.cube_ptr_last_update) + ago;
            }
        }
        mLastUpdateTextView.setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
        mLastUpdateTextView.setText(text);
    }

    @Override
    public void onUIReset(PtrFrameLayout frame) {
        resetView();
    }

    @Override
    public void onUIRefreshPrepare(PtrFrameLayout frame) {
        setVisible(mProgressBar, false);
        setVisible(mRotateView, true);
        setTitle(frame.isPullToRefresh() ? R.string.cube_ptr_pull_down_to_refresh : R.string.cube_ptr_pull_down);
        updateSubLine();
    }

    @Override
    public void onUIRefreshBegin(PtrFrameLayout frame) {
        setVisible(mRotateView, false);
        setVisible(mProgressBar, true);
        setTitle(R.string.cube_ptr_refreshing);
        updateSubLine();
    }

    @Override
    public void onUIRefreshComplete(PtrFrameLayout frame) {
        setVisible(mProgressBar, false);
        setTitle(R.string.cube_ptr_refresh_complete);
        if (mLastUpdateTimeKey != null) {
            mLastUpdateTime = System.currentTimeMillis();
            prefs().edit().putLong(mLastUpdateTimeKey, mLastUpdateTime).apply();
        }
    }

    @Override
    public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator ptrIndicator) {
        if (status != PtrFrameLayout.PTR_STATUS_PREPARE || !isUnderTouch) {
            return;
        }
        int line = frame.getOffsetToRefresh();
        int current = ptrIndicator.getCurrentPosY();
        int last = ptrIndicator.getLastPosY();
        // The library's header also flips its arrow with a rotate animation at these two crossings
        // of the refresh line; here only the title changes.
        if (current < line && last >= line) {
            setTitle(frame.isPullToRefresh() ? R.string.cube_ptr_pull_down_to_refresh : R.string.cube_ptr_pull_down);
        } else if (current > line && last <= line && !frame.isPullToRefresh()) {
            setTitle(R.string.cube_ptr_release_to_refresh);
        }
    }
}
