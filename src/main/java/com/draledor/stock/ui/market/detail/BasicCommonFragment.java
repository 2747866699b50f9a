/*
 * Base fragment that keeps a strip of small stock icons in iconContainer, backed by the icons
 * list, and opens a popup listing the same beans when the strip is tapped. The list and the
 * container's children are edited together: createIcon tags each view with its bean's type,
 * rebuildIconViews recreates every view from the list, and refreshIcons and updateRemindIcons
 * insert or remove at matching indexes. Subclasses must set iconContainer, dataType and stockCode
 * before these methods run.
 */
package com.draledor.stock.ui.market.detail;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dordevo.quotes.R;
import com.dordevo.quotes.ui.detail.basic.vm.StockRemindVM;
import com.draledor.common.tools.UiUtil;
import com.draledor.controls.popup.easy.EasyPopup;
import com.draledor.stock.bean.quotation.StockIconBean;
import com.draledor.stock.bean.remind.RemindInfoBean;
import com.draledor.stock.config.MainConfigBeanKt;
import com.draledor.stock.ui.base.LazyTimerFragment;
import com.draledor.stock.ui.market.util.StockBasicUtil;
import app.quote.labels.QuoteFieldHelper;

import java.util.ArrayList;
import java.util.List;

public abstract class BasicCommonFragment extends LazyTimerFragment {
    public int dataType;
    protected EasyPopup popup;
    protected String stockCode;
    public ViewGroup iconContainer;
    public final List<StockIconBean> icons = new ArrayList<>();
    protected StockRemindVM remindVM;

    /**
     * Returns the H5 page for an icon type. It returns an empty string for any type other than 1,
     * 2 and 9, and for types 1 and 2 when no marginStock entry exists. Example: base B, dataType 7
     * and stockCode 600000 give B?dataType=7&stockCode=600000.
     */
    protected String getIconUrl(int type) {
        String url = "";
        switch (type) {
            case 9:
                if (dataType == 20009) {
                    url = MainConfigBeanKt.getH5UrlConfigs().get("OTC_QUOTES_INTRODUCTION");
                } else {
                    url = MainConfigBeanKt.getH5UrlConfigs().get("VIP_QUOTES_MALL");
                }
                break;
            case 1:
            case 2:
                if (MainConfigBeanKt.getH5UrlConfigs().containsKey("marginStock")) {
                    url = MainConfigBeanKt.getH5UrlConfigs().get("marginStock") + "?dataType=" + dataType + "&stockCode" + "=" + stockCode;
                }
                break;
        }
        return url;
    }

    /**
     * Replaces the first type-9 icon with the current one from StockBasicUtil at the same index;
     * with no type-9 icon, the new one is appended. With refreshUi, a same-index replacement swaps
     * just that view and other cases rebuild all views. A null lookup only removes the old bean,
     * and rebuilds the views if one was removed.
     */
    protected void refreshIcons(Boolean refreshUi) {
        int position = -1;
        for (int i = 0; i < icons.size(); i++) {
            StockIconBean tempIconBean = icons.get(i);
            if (tempIconBean.type == 9) {
                position = i;
                // Removing here and breaking at once handles only the first type-9 entry.
                icons.remove(tempIconBean);
                break;
            }
        }

        StockIconBean iconBean = StockBasicUtil.INSTANCE.getStockIcon(dataType);
        if (iconBean == null) {
            if (refreshUi && position != -1) {
                rebuildIconViews();
            }
            return;
        }
        if (position != -1) {
            icons.add(position, iconBean);
        } else {
            icons.add(iconBean);
        }

        if (refreshUi) {
            if (position != -1) {
                // The old view is found by its type tag, which equals the new bean's type, so it
                // is dropped before the new view goes in at the same index.
                zbLayoutRemove(iconBean);
                addIconView(iconBean, position);
            } else {
                rebuildIconViews();
            }
        }
    }


    protected void showWarnHelper(View view, String helperName) {
        setWarnHelper(view, helperName, true);
    }

    /**
     * Looks up the title view tagged titlePrefix plus helperName. Only a TextView is changed: it
     * gets the warning drawable at its end with 8dp padding, or has its drawables and padding
     * cleared when show is false.
     */
    protected void setWarnHelper(View view, String helperName, boolean show) {
        if (view != null) {
            final View helperView = view.findViewWithTag(QuoteFieldHelper.titlePrefix + helperName);
            if (helperView instanceof TextView) {
                final TextView tv = (TextView) helperView;
                if (show) {
                    tv.setCompoundDrawablePadding(UiUtil.dipToPxInt(8));
                    tv.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.warning_helper, 0);
                } else {
                    tv.setCompoundDrawablePadding(0);
                    tv.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
                }
            }
        }
    }

    /**
     * Index 0 is reserved for the reminder icon, marked by type 0. A non-empty descriptionDetail
     * inserts a reminder at the front, or replaces the bean already there while keeping its
     * existing view. An empty one removes a front type-0 icon and its view. A null list leaves
     * everything unchanged.
     */
    protected void updateRemindIcons(List<RemindInfoBean> list) {
        if (list == null) {
            return;
        }
        StockIconBean iconBean = StockBasicUtil.INSTANCE.getStockRemindIcon(list, dataType);
        if (!TextUtils.isEmpty(iconBean.descriptionDetail)) {
            ImageView zb = createIcon(iconBean);
            if (!icons.isEmpty()) {
                StockIconBean first = icons.get(0);
                if (first.type != 0) {
                    iconContainer.addView(zb, 0);
                    icons.add(0, iconBean);
                } else {
                    icons.set(0, iconBean);
                }
            } else {
                iconContainer.addView(zb, 0);
                icons.add(0, iconBean);
            }
        } else if (!icons.isEmpty()) {
            StockIconBean first = icons.get(0);
            if (first.type == 0) {
                iconContainer.removeViewAt(0);
                icons.remove(0);
            }
        }
        // The strip is hidden once no icons remain.
        iconContainer.setVisibility(icons.isEmpty() ? View.GONE : View.VISIBLE);
    }


    protected void rebuildIconViews() {
        iconContainer.removeAllViews();
        for (StockIconBean iconBean : icons) {
            ImageView imageView = createIcon(iconBean);
            iconContainer.addView(imageView);
        }

        iconContainer.setVisibility(icons.isEmpty() ? View.GONE : View.VISIBLE);
    }

    protected void addIconView(StockIconBean iconBean, int position) {
        ImageView imageView = createIcon(iconBean);
        // Indexes past the end become -1, which ViewGroup.addView treats as append.
        if (position > iconContainer.getChildCount()) {
            position = -1;
        }
        iconContainer.addView(imageView, position);
    }

    public ImageView createIcon(StockIconBean iconBean) {
        // Inflated without attaching, so the caller decides where the view goes.
        ImageView iconView = (ImageView) getLayoutInflater().inflate(R.layout.common_image_view, iconContainer, false);
        if (iconBean.id != -1) {
            iconView.setId(iconBean.id);
        }
        // This Integer type tag is what zbLayoutRemove matches against.
        iconView.setTag(iconBean.type);
        iconView.setImageResource(iconBean.iconSmall);
        LinearLayout.LayoutParams itemLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        itemLp.leftMargin = UiUtil.dipToPxInt(5);
        itemLp.setMarginStart(itemLp.leftMargin);
        iconView.setLayoutParams(itemLp);
        return iconView;
    }

    protected void bindIconClick() {
        iconContainer.setOnClickListener(new PopupOpenListener(this));
    }

    protected void setWarnHelperClickListener(View view, String filedName, View.OnClickListener clickListener) {
        if (view != null) {
            View helperView = view.findViewWithTag(QuoteFieldHelper.titlePrefix + filedName);
            if (helperView != null) {
                helperView.setOnClickListener(clickListener);
            }
        }
    }

    protected void zbLayoutRemove(StockIconBean iconBean) {
        int position = -1;
        for (int i = 0, pCount = iconContainer.getChildCount(); i < pCount; i++) {
            View view = iconContainer.getChildAt(i);
            // Every child needs an Integer tag, as createIcon sets; a null tag would throw on
            // unboxing.
            int viewDateType = (int) view.getTag();
            if (iconBean.type == viewDateType) {
                position = i;
                break;
            }
        }
        if (position != -1) {
            iconContainer.removeViewAt(position);
        }
    }
}
