/*
 * Renders a financial score share card. It supplies the ShareCreator base with a layout id, a
 * screen-sized layout pass and an initViews hook, and initViews fills that layout from the
 * FinanceShareBean given to setShareBean. The bean must be set before initViews runs, because it
 * is read without a null check. The card shows the security name, code and last price colored by
 * the sign of the change, a star row for the total mark, a five-slot radar chart and a formatted
 * summary line.
 */
package com.draledor.stock.ui.market;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.bitmap.BitmapUtils;
import com.dordevo.quotes.R;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.common.tools.StringUtils2;
import com.draledor.common.tools.UiUtil;
import com.draledor.stock.bean.quotation.FinanceShareBean;
import com.draledor.stock.ui.share.bitmapcreate.ShareCreator;
import com.draledor.stock.ui.widget.RadarView;
import theme.ThemeUtils;

public class FinanceShareCreator extends ShareCreator {

    /**
     * Read only by initViews; set through setShareBean.
     */
    private FinanceShareBean shareBean;

    public FinanceShareCreator(Context context) {
        super(context);
    }

    public void setShareBean(FinanceShareBean bean) {
        this.shareBean = bean;
    }

    /**
     * Same star rules as the score screen, without a rating text: e.g. 4.2 gives floor 4 and ceil
     * 5, so four full stars, one half and no gray ones; 0 gives five gray stars. Blank score text
     * draws nothing.
     */
    private void drawStars(String totalScore, LinearLayout starView) {
        if (StringUtils2.isNonBlank(totalScore)) {
            float floatVa = StringUtils2.parseFloatOrZero(totalScore);
            int floorVa = (int) Math.floor((double) floatVa);
            int ceilVa = (int) Math.ceil((double) floatVa);
            // A score above 0 and below 1 draws a single half star, with no margin since it comes first.
            if (floorVa == 0 && floatVa > floorVa) {
                ImageView imgView = new ImageView(context);
                imgView.setImageResource(R.drawable.star_half_mid);
                starView.addView(imgView);
            } else {
                //总分仍然是填实的
                for (int index = 0; index < floorVa; index++) {
                    ImageView imgView = new ImageView(context);
                    imgView.setImageResource(R.drawable.star_normal_mid);
                    //不是第一个
                    if (index > 0) {
                        // Every full star after the first gets a 5dp left and start margin, the
                        // same spacing as the screen's star row.
                        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        lp.setMargins(UiUtil.dipToPxInt(5), 0, 0, 0);
                        lp.setMarginStart(UiUtil.dipToPxInt(5));
                        imgView.setLayoutParams(lp);
                    }
                    starView.addView(imgView);
                }
                if (floatVa > floorVa) {
                    //最后一个是半个的
                    ImageView imgView = new ImageView(context);
                    imgView.setImageResource(R.drawable.star_half_mid);
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    lp.setMargins(UiUtil.dipToPxInt(5), 0, 0, 0);
                    lp.setMarginStart(UiUtil.dipToPxInt(5));
                    imgView.setLayoutParams(lp);
                    starView.addView(imgView);
                }
            }

            //后面就是灰色的
            for (int index = 0; index < 5 - ceilVa; index++) {
                // The gray count uses the ceiling: 4.2 leaves 5 - 5 = 0, 2.0 leaves 3.
                ImageView imgView = new ImageView(context);
                imgView.setImageResource(R.drawable.star_gray_mid);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                lp.setMargins(UiUtil.dipToPxInt(5), 0, 0, 0);
                lp.setMarginStart(UiUtil.dipToPxInt(5));
                imgView.setLayoutParams(lp);
                starView.addView(imgView);
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_finance_img_share;
    }

    @Override
    protected void applyLayout(View view) {
        // Sizes the card to the device's screen width and height taken from context, not to any
        // parent.
        int width = UiUtil.getScreenWidth(context);
        int height = UiUtil.getScreenHeight(context);
        BitmapUtils.layoutViewExactly(view, width, height);
    }

    @Override
    protected void initViews(View view) {


        TextView stockName = view.findViewById(R.ViewIds.share_stock_name);
        TextView stockCode = view.findViewById(R.ViewIds.share_stock_code);
        TextView lastPrice = view.findViewById(R.ViewIds.share_lastPrice);
        TextView highAndLow = view.findViewById(R.ViewIds.share_highAndLow);
        LinearLayout starLayout = view.findViewById(R.ViewIds.share_star);
        RadarView radarView = view.findViewById(R.ViewIds.share_radar_view);
        TextView desc = view.findViewById(R.ViewIds.share_tv_desc);
        view.findViewById(R.ViewIds.share_root_view);

        stockName.setText(shareBean.getSecurityName());
        stockCode.setText(shareBean.getSecurityCode());
        lastPrice.setText(shareBean.getLastPrice());

        // Color follows the first character of the change text: "+" takes the rising color and "-"
        // the falling one, where isRedUp decides whether rising is red or green; any other start,
        // e.g. "0.00", is gray. The last price always gets the same color as the change.
        if (shareBean.getHighAndLow().startsWith("+")) {
            if (ThemeUtils.isRedUp()) {
                highAndLow.setTextColor(ResourceUtils.getColor(R.color.hs_font_color_ED4155));
                lastPrice.setTextColor(ResourceUtils.getColor(R.color.hs_font_color_ED4155));
            } else {
                highAndLow.setTextColor(ResourceUtils.getColor(R.color.down_green));
                lastPrice.setTextColor(ResourceUtils.getColor(R.color.down_green));
            }
        } else if (shareBean.getHighAndLow().startsWith("-")) {
            if (ThemeUtils.isRedUp()) {
                highAndLow.setTextColor(ResourceUtils.getColor(R.color.down_green));
                lastPrice.setTextColor(ResourceUtils.getColor(R.color.down_green));
            } else {
                highAndLow.setTextColor(ResourceUtils.getColor(R.color.hs_font_color_ED4155));
                lastPrice.setTextColor(ResourceUtils.getColor(R.color.hs_font_color_ED4155));
            }
        } else {
            highAndLow.setTextColor(ResourceUtils.getColor(R.color.hszq_text_login_gray));
            lastPrice.setTextColor(ResourceUtils.getColor(R.color.hszq_text_login_gray));
        }
        highAndLow.setText(shareBean.getHighAndLow());

        // The total mark text drives the star row.
        drawStars(shareBean.getTotalMark(), starLayout);

        // Radar slots are filled in the order getProfitMark, getGrowthMark, getSlovencyMark,
        // getOperatMark, getCashMark for slots 0 to 4; text that does not parse becomes 0.
        double[] doubles = new double[5];
        doubles[0] = StringUtils2.parseDoubleOrZero(shareBean.getProfitMark());
        doubles[1] = StringUtils2.parseDoubleOrZero(shareBean.getGrowthMark());
        doubles[2] = StringUtils2.parseDoubleOrZero(shareBean.getSlovencyMark());
        doubles[3] = StringUtils2.parseDoubleOrZero(shareBean.getOperatMark());
        doubles[4] = StringUtils2.parseDoubleOrZero(shareBean.getCashMark());

        radarView.setData(doubles, 120);

        // The summary format takes four arguments in order: security name, total rank, net profit
        // and trade revenue, the last two each followed by the unit_yuan string.
        String format = ResourceUtils.getStringById(R.string.finance_share_detail);

        String format1 = String.format(format, shareBean.getSecurityName(), shareBean.getTotalRank(),
                shareBean.getNetProfit() + ResourceUtils.getStringById(R.string.unit_yuan),
                shareBean.getTradeRevenue() + ResourceUtils.getStringById(R.string.unit_yuan));

        desc.setText(format1);

    }
}
