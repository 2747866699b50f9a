/*
 * View helpers for showing margin risk and for text input. createMarginRiskBadge renders a risk
 * label into a Drawable by inflating a layout off-screen. getMarginRiskSpan produces the same
 * label as coloured text. Both use the same mapping of levels 1 to 4 to strings and *_new colours
 * as MarginRiskUtils. The remaining helpers suppress an EditText's selection menu and switch the
 * visibility of two views.
 */
package com.dordevo.trade.common.utils;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.trade.R;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.common.tools.TextFormatUtils;
import com.draledor.common.tools.UiUtil;
import com.draledor.stock.global.AppGlobals;

import app.bitmap.BitmapUtils;

@Instrumented
public class MarginRiskViewUtils {

    public static Drawable createMarginRiskBadge(ViewGroup parent, String uranium) {
        // Empty input returns null at once. A level other than 1 to 4 also ends in null below,
        // because the switch leaves both ids at 0.
        if (TextUtils.isEmpty(uranium)) return null;
        int mTextId = 0;
        int mBackgroundColor = 0;
        // The text colour is always hs_foreground; only the background colour depends on the
        // level.
        int mTextColor = R.color.hs_foreground;

        switch (TextFormatUtils.parseIntOrZero(uranium)) {
            case 1:
                mTextId = R.string.ts_margin_risk_safe;
                mBackgroundColor = R.color.margin_risk_safe_new;
                break;
            case 2:
                mTextId = R.string.ts_margin_risk_warning;
                mBackgroundColor = R.color.margin_risk_warning_new;
                break;
            case 3:
                mTextId = R.string.ts_margin_risk_danger;
                mBackgroundColor = R.color.margin_risk_danger_new;
                break;
            case 4:
                mTextId = R.string.ts_margin_risk_close;
                mBackgroundColor = R.color.margin_risk_close_new;
                break;
        }
        if (mTextId == 0 || mBackgroundColor == 0) {
            return null;
        }
        LayoutInflater layoutInflater = LayoutInflater.from(AppGlobals.getContext());
        TextView tv = (TextView) (layoutInflater == null ? layoutInflater.inflate(R.layout.trans_margin_risk_view, parent, false) : XMLParseInstrumentation.inflate(layoutInflater, R.layout.trans_margin_risk_view, parent, false));
        // After the text and colour are set, the view's background is cast to GradientDrawable and
        // tinted, so the inflated layout must use a GradientDrawable background or the cast
        // throws.
        tv.setText(ResourceUtils.getStringById(mTextId));
        tv.setTextColor(ResourceUtils.getColor(mTextColor));
        ((GradientDrawable) tv.getBackground()).setColor(ResourceUtils.getColor(mBackgroundColor));
        // The inflated view is never attached, so it is measured here with at most the screen
        // width in both directions. This gives it a content-sized measured size before
        // viewToDrawable draws it.
        int spec = View.MeasureSpec.makeMeasureSpec(UiUtil.getScreenWidth(parent.getContext()), View.MeasureSpec.AT_MOST);
        tv.measure(spec, spec);

        return BitmapUtils.viewToDrawable(tv);
    }

    /**
     * 移除 EditText 的长按菜单（剪切/复制/粘贴/选择）。
     */
    public static void disableTextSelectionMenu(EditText editText) {
        // Long click is turned off, and the callback returns false from onCreateActionMode.
        // Android then cancels the cut, copy and paste action mode before it is shown.
        editText.setLongClickable(false);
        editText.setCustomSelectionActionModeCallback(new ActionMode.Callback() {
            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            @Override
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                return false;
            }

            @Override
            public void onDestroyActionMode(ActionMode mode) {

            }
        });
    }

    public static CharSequence getMarginRiskSpan(String uranium) {
        int textId = 0;
        int color = 0;
        switch (TextFormatUtils.parseIntOrZero(uranium)) {
            case 1:
                textId = R.string.ts_margin_risk_safe;
                color = R.color.margin_risk_safe_new;
                break;
            case 2:
                textId = R.string.ts_margin_risk_warning;
                color = R.color.margin_risk_warning_new;
                break;
            case 3:
                textId = R.string.ts_margin_risk_danger;
                color = R.color.margin_risk_danger_new;
                break;
            case 4:
                textId = R.string.ts_margin_risk_close;
                color = R.color.margin_risk_close_new;
                break;
        }

        if (color != 0 && textId != 0) {
            // The colour span covers the whole label, from index 0 to its length.
            SpannableString spannableString = new SpannableString(ResourceUtils.getStringById(textId));
            spannableString.setSpan(new ForegroundColorSpan(ResourceUtils.getColor(color)), 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            return spannableString;
        }
        // Any level other than 1 to 4 falls back to the plain default_value string, with no colour
        // span.
        return ResourceUtils.getStringById(R.string.default_value);
    }

    /**
     * 切换两个视图的可见性，两者状态始终相反。
     */
    public static void toggleViews(boolean showFirst, View firstView, View secondView) {
        UiUtil.setVisible(firstView, showFirst);
        UiUtil.setVisible(secondView, !showFirst);
    }
}
