/*
 * Builds a stock's profile page as a vertical stack of child fragments inside a pull-to-refresh
 * scroll view. onCreateView finds the views, wires the refresh handler and scroll listener, reads
 * the stock info from the arguments and then calls addChildTabs. addChildTabs creates each
 * section, hands it the same arguments and places it through wrap in one child transaction. Which
 * sections appear depends on the stock's market: a common head, two Hong Kong extras, and a tail
 * chosen by market category. The scroll listener keeps scrollY current so the refresh handler
 * allows a pull only at the top.
 */
package com.draledor.stock.ui.market.fragment.consult;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.quotes.R;
import com.draledor.common.tools.StockCodeUtils;
import com.draledor.controls.scrollable.ScrollableHelper;
import com.draledor.fragment.LazyFragment;
import com.draledor.stock.bean.quotation.StockBaseInfo;
import com.draledor.stock.tool.EventTracker2;
import com.draledor.stock.ui.market.fragment.consult.profile.Profile_buy_back_fragment;
import com.draledor.stock.ui.market.fragment.consult.profile.Profile_cgbd_fragment;
import com.draledor.stock.ui.market.fragment.consult.profile.Profile_cghg_fragment;
import com.draledor.stock.ui.market.fragment.consult.profile.Profile_core_fragment;
import com.draledor.stock.ui.market.fragment.consult.profile.Profile_fhpx_a_fragment;
import com.draledor.stock.ui.market.fragment.consult.profile.Profile_fhpx_fragment;
import com.draledor.stock.ui.market.fragment.consult.profile.Profile_fhpx_us_fragment;
import com.draledor.stock.ui.market.fragment.consult.profile.Profile_gsgg_Fragment;
import com.draledor.stock.ui.market.fragment.consult.profile.Profile_gsjj_fragment;
import com.draledor.stock.ui.market.fragment.consult.profile.Profile_industry_fragment;
import com.draledor.stock.ui.market.fragment.consult.profile.Profile_ywhg_fragment;
import com.draledor.stock.ui.market.fragment.consult.profile.Profile_zygc_TabFragment;
import com.draledor.stock.ui.market.fragment.consult.profile.Profile_zygc_fragment;
import com.draledor.stock.ui.utils.FragmentPTRUtil;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.Objects;

import router.ProviderHub;

@Instrumented
public class ProfileFragment extends LazyFragment implements ScrollableHelper.ScrollableViewProvider{

    private LinearLayout container;
    private Bundle arguments;
    private StockBaseInfo stockBaseInfo;
    /**
     * Set from the ptr_enable argument in parseArgs; when false the pull gesture never starts a
     * refresh.
     */
    private boolean ptrEnabled = true;
    /**
     * Last vertical offset of scrollView, written by onScrollChanged; 0 means the page is at its
     * top.
     */
    private int scrollY = 0;
    private NestedScrollView scrollView;

    private void onScrollChanged(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        this.scrollY = scrollY;
    }
    @Override
    public void onInvisible2() {
        super.onInvisible2();

    }

    @Override
    public void onVisible2() {
        super.onVisible2();

        // The same label is logged under two event keys each time the page becomes visible.
        EventTracker2.logStart("Tradeelement_evar","资料-简况");
        EventTracker2.logStart("Collectelement_evar","资料-简况");
    }

    @Override
    public boolean parseArgs(Context context, @NonNull Bundle args) {
        // A missing key falls back to true, matching the field's initial value.
        ptrEnabled = args.getBoolean("ptr_enable", true);
        return super.parseArgs(context, args);
    }

    /**
     * Needs container, arguments and stockBaseInfo already set, which onCreateView does before
     * calling it.
     */
    public void addChildTabs(View view){
        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();

        Fragment gsjj = new Profile_gsjj_fragment();
        Fragment industry =  new Profile_industry_fragment();
        Fragment core = new Profile_core_fragment();

        gsjj.setArguments(arguments);
        industry.setArguments(arguments);
        core.setArguments(arguments);
        // Frames are added in call order, so on screen the order is gsjj, the Hong Kong extras if
        // any, industry, core, then the category's sections.
        View gsjjwrap = wrap(transaction,R.ViewIds.qt_id_gsjj,gsjj,"gsjj");
        container.addView(gsjjwrap);
        // The Hong Kong extras are decided by isHkMarket, separately from the category switch
        // below; fxxx is obtained from the IPO center provider instead of being built here.
        if(StockCodeUtils.isHkMarket(stockBaseInfo.dataType)){
            Fragment fxxx = ProviderHub.getIPOCenterProvider().getProfile_fxxx_Fragment();
            fxxx.setArguments(arguments);
            container.addView(wrap(transaction,R.ViewIds.qt_id_fxxx,fxxx,"fxxx"));

            Fragment ywhg = new Profile_ywhg_fragment();
            ywhg.setArguments(arguments);
            container.addView(wrap(transaction,R.ViewIds.qt_id_ywhg,ywhg,"ywhg"));
        }
        container.addView(wrap(transaction,R.ViewIds.qt_id_industry,industry,"industry"));
        container.addView(wrap(transaction,R.ViewIds.qt_id_core,core,"core"));
        // Only the three listed categories add a tail; any other category ends the page after
        // core.
        switch (StockCodeUtils.marketCategory(stockBaseInfo.dataType)){
            case 20000:{//美股

                // The US and Hong Kong cases use the tabbed main-business section, while the
                // A-share case uses the single-page one under the same container id.
                Fragment zygc = new Profile_zygc_TabFragment();
                zygc.setArguments(arguments);
                container.addView(wrap(transaction,R.ViewIds.qt_id_zygc,zygc,"zygc"));

                Fragment fhpx = new Profile_fhpx_us_fragment();
                fhpx.setArguments(arguments);
                container.addView(wrap(transaction,R.ViewIds.qt_id_fhpx,fhpx,"fhpx_us"));

                Fragment cghg = new Profile_cghg_fragment();
                cghg.setArguments(arguments);
                container.addView(wrap(transaction,R.ViewIds.qt_id_cghg,cghg,"cghg"));

                // The shareholder section is added only in the US case.
                Fragment shareHolder = new ShareHolderFragment();
                shareHolder.setArguments(arguments);
                container.addView(wrap(transaction,R.ViewIds.qt_id_share_hold,shareHolder,"share_hold"));

                Fragment gsgg = new Profile_gsgg_Fragment();
                gsgg.setArguments(arguments);
                container.addView(wrap(transaction,R.ViewIds.qt_id_gsgg,gsgg,"gsgg"));

                break;
            }
            case 10000:{//港股

                Fragment zygc = new Profile_zygc_TabFragment();
                zygc.setArguments(arguments);
                container.addView(wrap(transaction,R.ViewIds.qt_id_zygc,zygc,"zygc"));

                Fragment fhpx = new Profile_fhpx_fragment();
                fhpx.setArguments(arguments);
                container.addView(wrap(transaction,R.ViewIds.qt_id_fhpx,fhpx,"fhpx"));

                // The buyback section is added only in the Hong Kong case.
                Fragment buyback = new Profile_buy_back_fragment();
                buyback.setArguments(arguments);
                container.addView(wrap(transaction,R.ViewIds.qt_id_buyback,buyback,"buyback"));

                Fragment cghg = new Profile_cghg_fragment();
                cghg.setArguments(arguments);
                container.addView(wrap(transaction,R.ViewIds.qt_id_cghg,cghg,"cghg"));

                Fragment gsgg = new Profile_gsgg_Fragment();
                gsgg.setArguments(arguments);
                container.addView(wrap(transaction,R.ViewIds.qt_id_gsgg,gsgg,"gsgg"));

                break;
            }

            case 30000:{//A股

                Fragment zygc = new Profile_zygc_fragment();
                zygc.setArguments(arguments);
                container.addView(wrap(transaction,R.ViewIds.qt_id_zygc,zygc,"zygc"));

                Fragment fhpx = new Profile_fhpx_a_fragment();
                fhpx.setArguments(arguments);
                container.addView(wrap(transaction,R.ViewIds.qt_id_fhpx,fhpx,"fhpx"));

                Fragment bond = new Profile_cgbd_fragment();
                bond.setArguments(arguments);
                container.addView(wrap(transaction,R.ViewIds.qt_id_cgbd,bond,"cgbd"));

                break;
            }
            default:
                break;
        }

        // Every replace queued above runs in this single commit; commitAllowingStateLoss does not
        // throw when the fragment's state is already saved, but the transaction may then be lost
        // on restore.
        transaction.commitAllowingStateLoss();
    }

    /**
     * Only queues a replace into the given transaction and returns an empty frame carrying that
     * id. The caller must add the frame to container before the transaction runs, because the
     * child is put into the view with that id. A later replace on an id already used would
     * displace the earlier section.
     */
    protected FrameLayout wrap(FragmentTransaction beginTransaction,int id, Fragment instance, String tag){
        FrameLayout wrap = new FrameLayout(activity);
        wrap.setId(id);
        beginTransaction.replace(id,instance,tag);
        return wrap;
    }

    @Override
    public View getScrollableView() {
        return scrollView;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = null;
        int layoutId = R.layout.qt_fragment_profile;
        if(!Objects.nonNull(inflater)){
            rootView = inflater.inflate(layoutId,container,false);
        }else {
            rootView = XMLParseInstrumentation.inflate(inflater,layoutId,container,false);
        }
        // container receives every section frame that addChildTabs builds.
        this.container = rootView.findViewById(R.ViewIds.linearContainer);
        scrollView = rootView.findViewById(R.ViewIds.scroll_profile);
        PtrClassicFrameLayout e = rootView.findViewById(R.ViewIds.ptr_frame);
        e.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull is allowed only when enabled and at the top: after scrolling to 120 px
                // the check fails until the view is back at 0.
                return ptrEnabled && scrollY <= 0;
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // The header is dismissed at once and each child fragment then reloads through
                // FragmentPTRUtil, so the page itself shows no refresh progress.
                e.refreshComplete();
                FragmentPTRUtil.INSTANCE.refreshChildFragments(getChildFragmentManager());
            }
        });
        // Every scroll is forwarded to onScrollChanged, which records only the new vertical
        // offset.
        scrollView.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) (view, scrollX, scrollY, oldScrollX, oldScrollY) -> {
            onScrollChanged(view,scrollX,scrollY,oldScrollX,oldScrollY);
        });
        // The arguments and stockBaseInfo must be read before addChildTabs, which passes this same
        // Bundle to every section and reads the data type from stockBaseInfo.
        arguments = this.getArguments();
        stockBaseInfo = arguments.getParcelable("stock_base_info");
        addChildTabs(rootView);
        return rootView;
    }
}
