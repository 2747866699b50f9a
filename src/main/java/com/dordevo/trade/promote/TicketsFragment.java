/*
 * Shows a rotating ticket banner whose content is driven by TicketBannerManager. The fragment
 * registers as the manager's BannerListener under its trade type in notifyVisible and unregisters
 * in onDestroyView. The manager then calls back to show text, show an image, turn animations on or
 * off, or hide the banner. Three TextSwitchers hold status, stock info and market value, each
 * built by its own factory method. Taps on the banner body and on the close button go back to the
 * manager with the activity or context.
 */
package com.dordevo.trade.promote;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.widget.TextViewCompat;
import androidx.fragment.app.FragmentManager;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.MethodInfo;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.trade.R;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.common.tools.StringUtils2;
import com.draledor.controls.image.ImageLoaderHolder;
import com.draledor.fragment.LazyFragment;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.Objects;

import skin.support.widget.SkinCompatTextView;

@Instrumented
public class TicketsFragment extends LazyFragment implements TicketBannerManager.BannerListener {

    /**
     * Unlike PromoteFragment.addSelf, it always adds the fragment and has no closed-type check;
     * replace swaps out whatever fragment holds the container.
     */
    public static void addSelf(FragmentManager fm, int containerId, int tradeType) {
        fm.beginTransaction()
                .replace(containerId, newInstance(tradeType))
                .commitAllowingStateLoss();
    }

    public static TicketsFragment newInstance(int tradeType) {
        Bundle args = new Bundle();
        args.putInt("trade_type", tradeType);
        TicketsFragment fragment = new TicketsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Set in initView from the inflated layout. Each manager callback that touches them returns
     * early when isLive() is false.
     */
    ImageView closeButton;
    ImageView ticketIcon;
    View pageDivider;
    RelativeLayout pageMain;
    TextSwitcher statusSwitcher;
    TextSwitcher stockInfoSwitcher;
    TextSwitcher marketValueSwitcher;
    ImageView promoteImage;
    RelativeLayout ticketLayout;

    private int tradeType;

    /**
     * Binds every view field, then wires the close button to openTicketList and the banner body to
     * openTicketDetail.
     */
    private void initView(View view){
        closeButton = view.findViewById(R.id.btn_close);
        ticketIcon = view.findViewById(R.id.ticketIcon);
        pageDivider =  view.findViewById(R.id.pageDivider);
        pageMain =  view.findViewById(R.id.pageMain);
        statusSwitcher =  view.findViewById(R.id.statusTV);
        stockInfoSwitcher =  view.findViewById(R.id.stockInfoTV);
        marketValueSwitcher =  view.findViewById(R.id.marketValueTV);
        promoteImage =  view.findViewById(R.id.promoteView);
        ticketLayout =  view.findViewById(R.id.ticketView);

        closeButton.setOnClickListener(this::onCloseClick);
        pageMain.setOnClickListener(this::onTicketClick);
    }

    @Override
    protected void onInvisible2() {
        super.onInvisible2();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        int layoutId = R.layout.trans_tickets;
        View view;
        if (!Objects.nonNull(inflater)) {
            view = inflater.inflate(layoutId, container, false);
        } else {
            view = XMLParseInstrumentation.inflate(inflater, layoutId, container, false);
        }
        initView(view);

        // Relies on the arguments set by newInstance; the trade type read here is the key used to
        // register and unregister with the manager.
        tradeType = getArguments().getInt("trade_type");
        // Each factory has to be set before any setText call, because the TextSwitcher builds its
        // child TextViews from it.
        statusSwitcher.setFactory(this::createStatusView);
        stockInfoSwitcher.setFactory(this::createStockInfoView);
        marketValueSwitcher.setFactory(this::createMarketValueView);
        return view;
    }

    @Override
    protected void notifyVisible(boolean isEnable) {
        super.notifyVisible(isEnable);

        // Registers on every notifyVisible call, whatever isEnable is. The key is the trade type
        // as a string, the same key onDestroyView unregisters.
        TicketBannerManager.getInstance().register(StringUtils2.toStringOrEmpty(tradeType), this, getContext());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        TicketBannerManager.getInstance().unregister(StringUtils2.toStringOrEmpty(tradeType));
    }

    /**
     * TextSwitcher.setText writes into its hidden child and flips to it, so when animations are
     * set the old and new text animate past each other.
     */
    @Override
    public void showTicketInfo(String stockInfo, String marketValue, String status) {
        if (!isLive()){
            return;
        }

        statusSwitcher.setText(status);
        stockInfoSwitcher.setText(stockInfo);
        marketValueSwitcher.setText(marketValue);
    }

    @Override
    public void onRefresh() {
        if (!isLive()){
            return;
        }

        // Text mode: the banner body and ticket layout show, while the promotion image and the
        // divider are hidden.
        pageDivider.setVisibility(View.GONE);
        pageMain.setVisibility(View.VISIBLE);
        promoteImage.setVisibility(View.GONE);
        ticketLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void setImageUrl(String url) {
        if (!isLive()){
            return;
        }

        // Image mode: the same body shows, but the ticket layout gives way to the promotion image;
        // the placeholder drawable is passed to the loader twice.
        pageMain.setVisibility(View.VISIBLE);
        pageDivider.setVisibility(View.GONE);
        promoteImage.setVisibility(View.VISIBLE);
        ticketLayout.setVisibility(View.GONE);
        ImageLoaderHolder.getLoader().display(promoteImage, url, R.drawable.image_placeholder, R.drawable.image_placeholder);
    }

    @Override
    public void setFlippable(boolean flippable) {
        if (!isLive()){
            return;
        }
        applyBannerAnimation(flippable);
    }

    @Override
    public void hide() {
        if (!isLive()){
            return;
        }

        // pageDivider is visible only in this hidden state; onRefresh and setImageUrl hide it
        // again.
        pageDivider.setVisibility(View.VISIBLE);
        pageMain.setVisibility(View.GONE);
    }

    public void openTicketDetail() {
        TicketBannerManager.getInstance().onBannerClick(getActivity());
    }

    public void openTicketList() {
        // The close button does not hide the banner itself; it hands the context to the manager's
        // onBannerClose.
        TicketBannerManager.getInstance().onBannerClose(getContext());
    }

    /**
     * With enable true, each switcher gets its own freshly loaded in and out animation. With
     * enable false, null removes them, so later setText calls swap the text at once.
     */
    private void applyBannerAnimation(boolean enable) {
        if (enable) {
            statusSwitcher.setInAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.trans_account_banner_top_in));
            statusSwitcher.setOutAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.trans_account_banner_bottom_out));
            stockInfoSwitcher.setInAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.trans_account_banner_top_in));
            stockInfoSwitcher.setOutAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.trans_account_banner_bottom_out));
            marketValueSwitcher.setInAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.trans_account_banner_top_in));
            marketValueSwitcher.setOutAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.trans_account_banner_bottom_out));
        } else {
            statusSwitcher.setInAnimation(null);
            statusSwitcher.setOutAnimation(null);
            stockInfoSwitcher.setInAnimation(null);
            stockInfoSwitcher.setOutAnimation(null);
            marketValueSwitcher.setInAnimation(null);
            marketValueSwitcher.setOutAnimation(null);
        }
    }

    /**
     * The MethodInfo enter and end calls bracket the handler, and the tracking call runs after the
     * action.
     */
    @SensorsDataInstrumented
    private void onCloseClick(View v) {
        MethodInfo.onClickEventEnter(v, TicketsFragment.class);
        openTicketList();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        MethodInfo.onClickEventEnd();
    }

    @SensorsDataInstrumented
    private void onTicketClick(View v) {
        MethodInfo.onClickEventEnter(v, TicketsFragment.class);
        openTicketDetail();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        MethodInfo.onClickEventEnd();
    }


    /**
     * Status text: 12 dp in the accent colour, aligned to the end of the view.
     */
    private View createStatusView() {
        TextView textView = new SkinCompatTextView(getContext());
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        textView.setTextColor(ResourceUtils.getColor(R.color.hs_accent));
        textView.setTextAlignment(View.TEXT_ALIGNMENT_VIEW_END);
        return textView;
    }

    private View createStockInfoView() {
        TextView textView = new SkinCompatTextView(getContext());
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        textView.setTextColor(ResourceUtils.getColor(R.color.trans_tickets_stockname));
        textView.setLines(1);
        // Text starts at 14 and shrinks in 1 dp steps down to 12 to fit on one line. Text that
        // still overflows at 12 is cut with an ellipsis.
        TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(textView, 12, 14, 1, TypedValue.COMPLEX_UNIT_DIP);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        return textView;
    }

    /**
     * Market value text: 10 dp, with no line limit or auto-sizing.
     */
    private View createMarketValueView() {
        TextView textView = new SkinCompatTextView(getContext());
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
        textView.setTextColor(ResourceUtils.getColor(R.color.trans_tickets_stockcode));
        return textView;
    }

}
