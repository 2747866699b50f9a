/*
 * Adapter for the icon popup list: convert fills each row from a StockIconBean and chooses its
 * click handler. Rows with forward set get an arrow and a listener: type 10 through an ad query,
 * type 12 through InvestTipProvider's redirect check, and all others through
 * IconActionClickListener. Rows without forward get no arrow. Each listener reaches the fragment
 * through popupListener to dismiss the popup and find the activity.
 */
package com.draledor.stock.ui.market.detail;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dordevo.quotes.R;
import com.dordevo.router.ads.bean.ADImgesBean;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.common.tools.TextFormatUtils;
import com.draledor.stock.bean.quotation.StockIconBean;

import java.util.List;

import app.invest.InvestTipProvider;

import adapter.HeaderFooterAdapter;
import adapter.ItemViewHolder;

class IconAdapter extends HeaderFooterAdapter<StockIconBean> {
    final PopupOpenListener popupListener;

    IconAdapter(
        PopupOpenListener popupListener,
        Context context,
        List<StockIconBean> list,
        int itemLayoutId
    ) {
        super(context, list, itemLayoutId);
        this.popupListener = popupListener;
    }

    /**
     * Called from the type-10 ad query. The arrow and AdClickListener are set only when the ad
     * exists with a non-blank redirect URL; otherwise nothing changes.
     */
    private void bindAdItem(View imageView, ItemViewHolder holder, StockIconBean entry, ADImgesBean.DataBean ad) {
        if (ad != null && TextFormatUtils.isNonBlank(ad.getRedirectUrl())) {
            imageView.setVisibility(View.VISIBLE);
            holder.getItemView().setOnClickListener(new AdClickListener(this, ad, entry));
        }
    }

    @Override
    protected void convert(ItemViewHolder holder, StockIconBean stockIconBean) {
        TextView tv = (TextView) holder.findView(R.id.icon_iv);
        tv.setBackground(ResourceUtils.getDrawable(popupListener.fragment.getContext(), stockIconBean.mainBackground));
        tv.setText(stockIconBean.mainText);
        // A zero textColor keeps the layout's color; non-zero values are color resources, while
        // rightTextColor below is applied directly as a color value.
        if (stockIconBean.textColor != 0) {
            tv.setTextColor(ResourceUtils.getColor(stockIconBean.textColor));
        }
        ImageView iconView = (ImageView) holder.findView(R.id.iv_icon);
        iconView.setImageDrawable(ResourceUtils.getDrawable(popupListener.fragment.activity, stockIconBean.iconBig));
        if (stockIconBean.type == 8) {
            tv.setVisibility(View.VISIBLE);
            iconView.setVisibility(View.INVISIBLE);
        } else {
            tv.setVisibility(View.INVISIBLE);
            iconView.setVisibility(View.VISIBLE);
        }
        // This check sets the final visibility: with iconBig 0 the text label stands in for the
        // image, otherwise the image shows.
        if (stockIconBean.iconBig == 0) {
            tv.setVisibility(View.VISIBLE);
            iconView.setVisibility(View.INVISIBLE);
        } else {
            tv.setVisibility(View.INVISIBLE);
            iconView.setVisibility(View.VISIBLE);
        }

        TextView tvTitle = (TextView) holder.findView(R.id.description);
        tvTitle.setText(stockIconBean.description);

        TextView tvDescription = (TextView) holder.findView(R.id.description_detail);
        boolean empty = TextUtils.isEmpty(stockIconBean.descriptionDetail);
        // Missing detail text collapses its view with GONE so it takes no space.
        tvDescription.setVisibility(empty ? View.GONE : View.VISIBLE);
        if (!empty) tvDescription.setText(stockIconBean.descriptionDetail);

        View imageView = holder.findView(R.id.image_next);
        TextView textView = (TextView) holder.findView(R.id.tv_right_text);
        textView.setText(stockIconBean.rightText);
        textView.setTextColor(stockIconBean.rightTextColor);

        if (stockIconBean.forward) {
            if (stockIconBean.type == 10) {
                // The ad comes back through a callback, and bindAdItem decides the arrow and click
                // handler from it.
                InvestTipProvider.getInstance().queryTip(InvestTipProvider.CODE_LOW_I,
                    ad -> bindAdItem(imageView, holder, stockIconBean, ad)
                );
            } else if (stockIconBean.type == 12) {
                InvestTipProvider tipProvider = InvestTipProvider.getInstance();
                // Without a redirect for CODE_F, the arrow is hidden and no listener is set for
                // this row.
                if (tipProvider.hasRedirect(InvestTipProvider.CODE_F)) {
                    imageView.setVisibility(View.VISIBLE);
                    holder.getItemView().setOnClickListener(new RedirectClickListener(this, tipProvider, stockIconBean));
                } else {
                    imageView.setVisibility(View.GONE);
                }
            } else {
                holder.getItemView().setOnClickListener(new IconActionClickListener(this, stockIconBean));
                imageView.setVisibility(View.VISIBLE);
            }
        } else {
            imageView.setVisibility(View.GONE);
        }
    }
}
