/*
 * Hosts a row of tabs in a view pager that can't be swiped, each tab one HSGTDetailMainFragment
 * built from the same launch detail type. Detail-type codes 1 to 6 map to a main index (tab side)
 * and a sub index (group), and the static helpers convert between the two. The launch type arrives
 * as the DETAIL_TYPE_CURRENT extra, defaulting to 5, and selects the opening tab. SelectDateindex
 * and cycType are static, so every instance and any caller share them; onDestroy resets both to
 * their defaults.
 */
package com.draledor.stock.ui.market.homequotes;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.dordevo.annotation.Redirect;
import com.dordevo.quotes.R;
import com.draledor.activity.BaseActivity;
import com.draledor.common.tools.AppUtil;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.controls.viewPager.HsViewPager;
import com.draledor.stock.tool.EventTracker2;
import com.draledor.stock.ui.market.PageContentBundles;
import com.draledor.stock.ui.market.homequotes.marketfragment.hsgt.HSGTDetailMainFragment;
import com.draledor.stock.ui.utils.MenuTabUtils;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;

import java.util.Map;

import pager.FragmentInfo;
import pager.FragmentPagerItemAdapter;

@Route(path = "/market/hsgtDetail")
@Redirect(androidType = "/market/hsgtDetail"
, redirectType = "marketLinkageMarket"
        + "\n港股通南向资金流向\n"+
        "{\n" +
        "    \"linkageMarketType\": \"\",\n" +
        "}\nandroidValue\n" +
        "{\n" +
        "    \"params\": [\n" +
        "         {\n" +
        "            \"classType\": \"String\",\n" +
        "            \"key\": \"linkageMarketType\",\n" +
        "            \"value\": \"#{linkageMarketType}\"\n" +
        "        }\n" +
        "    ]\n" +
        "}")
public class HSGTDetailUI  extends BaseActivity {

    /**
     * Keys for the launch intent extra and for each tab's fragment arguments.
     */
    public static String DETAIL_TYPE = "DETAIL_TYPE";
    public static String DETAIL_TYPE_CURRENT = "DETAIL_TYPE_CURRENT";
    /**
     * Odd codes map to main index 0 and even codes to main index 1. The pairs 1/2 and 3/4 form sub
     * groups 1 and 2, and 5/6 form group 0.
     */
    public static final int HSGTDETAIL_HGT = 1;
    public static final int HSGTDETAIL_GGTH = 2;
    public static final int HSGTDETAIL_SGT = 3;
    public static final int HSGTDETAIL_GGTS = 4;
    public static final int HSGTDETAIL_ALL_A = 5;
    public static final int HSGTDETAIL_ALL_G = 6;

    /**
     * Overwritten in onCreate from the intent before initViews reads it.
     */
    private int currentDetailType = 5;
    /**
     * Static mutable values shared across instances; onDestroy puts them back to 0 and 2.
     */
    public static int SelectDateindex = 0;
    public static int cycType = 2;

    protected String[] getTabTitles() {
        return getResources().getStringArray(R.array.hsgt_detail_title);
    }

    protected FragmentPagerItems pages;
    protected FragmentPagerItemAdapter adapter;
    protected HsViewPager viewPager;

    public static int getMainIndex(int detailtype) {
        // For example, code 4 gives (4 - 1) % 2 = 1 and code 5 gives 0. Code 0 gives -1 under
        // Java's remainder, which setCurrentTab then ignores.
        int detailIndex = (detailtype - 1) % 2;
        return detailIndex;
    }

    public static int getSubIndex(int detailtype) {
        int  detailIndex=0;
        switch (detailtype) {
            case HSGTDETAIL_HGT:
            case HSGTDETAIL_GGTH:
                detailIndex = 1;
                break;
            case HSGTDETAIL_SGT:
            case HSGTDETAIL_GGTS:
                detailIndex = 2;
                break;
            default:
                detailIndex = 0;
                break;
        }
        return detailIndex;
    }

    /**
     * Inverse of the two index helpers: getDetailFromIndex(getMainIndex(t), getSubIndex(t))
     * returns t for every t from 1 to 6. Any index other than 0 counts as side 1, and any unknown
     * sub index falls into group 0.
     */
    public static int getDetailFromIndex(int index, int subIndex) {
        switch (subIndex) {
            case 1:
                return index == 0 ? HSGTDETAIL_HGT : HSGTDETAIL_GGTH;
            case 2:
                return index == 0 ? HSGTDETAIL_SGT : HSGTDETAIL_GGTS;
            default:
              break;
        }
        return index == 0 ? HSGTDETAIL_ALL_A : HSGTDETAIL_ALL_G;
    }

    public static int getCycType() {
        return cycType;
    }

    public static void setCycType(int cp) {
        cycType = cp;
    }

    public static int getSelectDateindex() {
        return SelectDateindex;
    }

    public static void setSelectDateindex(int dindex) {
        SelectDateindex = dindex;
    }

    public static void startDetail(Context ctx, int detailType) {
        Intent intent = new Intent();
        intent.putExtra(DETAIL_TYPE_CURRENT, detailType);
        intent.setClass(ctx, HSGTDetailUI.class);
        ctx.startActivity(intent);
    }

    /**
     * The bundle is merged after the detail type, so a DETAIL_TYPE_CURRENT key inside it replaces
     * the value passed as an argument.
     */
    public static void startDetail(Activity activity, int detailType, Bundle bundle) {
        Intent intent = new Intent();
        intent.putExtra(DETAIL_TYPE_CURRENT, detailType);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        AppUtil.startActivityWithIntent(activity, HSGTDetailUI.class, intent);
    }

    protected Bundle getFragmentArgs(int index) {
        Bundle bundle = new Bundle();
        bundle.putInt(HSGTDetailUI.DETAIL_TYPE_CURRENT, currentDetailType);
        // Each tab gets the launch type plus its own group-0 code: tab 0 gets 5, and tab 1 and any
        // later tab get 6.
        bundle.putInt(HSGTDetailUI.DETAIL_TYPE, getDetailFromIndex(index, 0));
        return bundle;
    }

    protected Class<? extends Fragment> getFragmentName() {
        return HSGTDetailMainFragment.class;
    }

    protected void initTabLayout(SmartTabLayout tabLayout) {
        tabLayout.setCustomTabView(MenuTabUtils.INSTANCE.createMenuTabProvider());
        tabLayout.setOnTabClickListener(tabIndex -> {
            // Tab 0 is logged as CN and every other tab as HK.
            EventTracker2.logEventArgs("stockconnect_CNHKmarketClicks", "沪深港通-市场tab点击数", new String[][]{{"type", tabIndex == 0 ? "CN" : "HK"}});
        });
    }

    protected void initViews() {
        SmartTabLayout tabLayout = (SmartTabLayout) findViewById(R.id.smartTabLayout);
        initTabLayout(tabLayout);
        final String[] titles = getTabTitles();
        pages = new FragmentPagerItems(this);

        for (int i = 0; i < titles.length; i++) {
            String name = titles[i];
            // One fragment per entry in the title array, so the array length sets the tab count.
            pages.add(FragmentInfo.create(name, getFragmentName(), getFragmentArgs(i)));
        }
        adapter = new FragmentPagerItemAdapter(getSupportFragmentManager(), pages);
        // viewPager must already be assigned, which onCreate does before calling initViews.
        viewPager.setAdapter(adapter);
        // A limit equal to the tab count keeps every tab's fragment alive once created.
        viewPager.setOffscreenPageLimit(titles.length);

        tabLayout.setViewPager(viewPager);
        // With swiping off, tabs change only through the tab strip or setCurrentTab.
        viewPager.setPagingEnable(false);
        // Opens on the tab matching the launch type's side, for example tab 1 for code 4.
        setCurrentTab(getMainIndex(currentDetailType));

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_market_hsgt_main);
        viewPager = (HsViewPager) findViewById(R.id.viewPager);
        currentDetailType = getIntent().getIntExtra(DETAIL_TYPE_CURRENT, HSGTDETAIL_ALL_A);
        // Extras from the launch intent as a map, exposed through getMap.
        params = PageContentBundles.getMapFromBundle(getIntent().getExtras());
        initViews();
    }


    private Map<String,String> params;
    public Map<String, String> getMap() {
        return params;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Puts the shared statics back to their defaults so the next instance doesn't inherit this
        // one's selection.
        setSelectDateindex(0);
        setCycType(2);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }



    public void setCurrentTab(int index) {
        // An index outside the tab range, such as the -1 that getMainIndex gives for code 0, is
        // ignored and the pager stays where it is.
        if (viewPager != null && index >= 0 && index < getTabTitles().length) {
            viewPager.setCurrentItem(index, false);
        }
    }

    /**
     * isMoney changes only the titles for codes 5 and 6; any unknown code returns an empty string.
     */
    public static String getSubFragmentTitle(int tabIndex, boolean isMoney) {
        switch (tabIndex) {
            case HSGTDETAIL_HGT:
                return ResourceUtils.getStringById(R.string.hk_2_sh);
            case HSGTDETAIL_GGTH:
                return ResourceUtils.getStringById(R.string.sh_2_hk);
            case HSGTDETAIL_SGT:
                return ResourceUtils.getStringById(R.string.hk_2_sz);
            case HSGTDETAIL_GGTS:
                return ResourceUtils.getStringById(R.string.sz_2_hk);
            case HSGTDETAIL_ALL_A:
                return isMoney ? ResourceUtils.getStringById(R.string.north_fund) : ResourceUtils.getStringById(R.string.hsgt_a);
            case HSGTDETAIL_ALL_G:
                return isMoney ? ResourceUtils.getStringById(R.string.south_fund) : ResourceUtils.getStringById(R.string.hsgt_g);
            default:
                break;
        }
        return "";
    }
}
