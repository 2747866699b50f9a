/*
 * Shows third-party login choices as one or two swipeable pages in a ViewPager with a circle
 * indicator. onCreateView binds the views and registers a callback on PhoneAuthManager, and the
 * pager is filled only when that callback reports whether one-key login is usable. buildLoginLists
 * then picks one of two orderings from the saved language setting and splits the options across a
 * primary and a secondary list. It drops the options that are not offered and hands the first
 * list, and the second if it is not empty, to a ThirdLoginListFragment. Each page also gets a
 * layout code and the response code passed in through getInstance.
 */
package com.draledor.stock.ui.usercenter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.userinfo.R;
import com.draledor.common.tools.LanguageUtils;
import com.draledor.common.tools.SettingsStore;
import com.draledor.fragment.LazyFragment;
import com.draledor.stock.tool.AppVariantUtil;
import com.draledor.stock.tool.EventTracker2;
import com.draledor.stock.ui.home.viewpager.CircleIndicator;
import com.draledor.stock.ui.usercenter.bean.ThirdLoginBean;
import app.auth.PhoneAuthManager;
import device.FeatureSwitch;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;

@Instrumented
public class ThirdLoginTabFragment extends LazyFragment {


    private ViewPager viewPager;
    private CircleIndicator indicator;
    private PhoneAuthManager thirdLoginHelper;
    private ArrayList<ThirdLoginBean> primaryLoginList, secondaryLoginList;//分成两页显示的第三方登录列表
    /**
     * Set by whichever fill method ran: 10000 after fillLayoutOneLists, 10001 after
     * fillLayoutTwoLists. Passed unchanged to every page.
     */
    private int layoutType;
    /**
     * Read from the arguments in onAttach and forwarded to every page fragment.
     */
    private String responseCode;


    /**
     * Called last by buildLoginLists, once both lists are final. The adapter uses the child
     * fragment manager because the pages are nested inside this fragment.
     */
    private void setupViewPager() {
        FragAdapter adapter = new FragAdapter(getChildFragmentManager(), createLoginFragments());
        viewPager.setAdapter(adapter);
        indicator.setViewPager(viewPager);
    }

    /**
     * Both outcomes rebuild the two lists from scratch and differ only in whether the one-key
     * entry is kept. No pages exist until one of them fires.
     */
    private void initThirdLoginHelper() {
        thirdLoginHelper = new PhoneAuthManager(activity);//一键登录的事件回调
        /*检测登录方式,一键登录视具体情况添加或者删除*/
        thirdLoginHelper.setCallback(new PhoneAuthManager.AuthCallback() {
            @Override
            public void onFailure() {
                //否则移除掉页面list的一键登录选项
                buildLoginLists(false);
            }

            @Override
            public void onSuccess() {
                //如果一键登录环境监测成功，则将其加入第三方登录列表
                buildLoginLists(true);
            }
        });
    }

    /**
     * The primary page is always created and the secondary one only if it has items. Example:
     * Chinese ordering with the switch on and one-key available gives primary [one-key, huawei,
     * wechat, weibo]; qq, facebook and X are then removed from secondary, so it is empty and only
     * one page is shown.
     */
    private ArrayList<ThirdLoginListFragment> createLoginFragments() {
        ArrayList<ThirdLoginListFragment> fragments = new ArrayList<>();
        fragments.add(ThirdLoginListFragment.getInstance(primaryLoginList, layoutType, responseCode));
        if (secondaryLoginList.size() > 0) fragments.add(ThirdLoginListFragment.getInstance(secondaryLoginList, layoutType, responseCode));
        return fragments;
    }

    /**
     * Chinese ordering, with one-key first. With FeatureSwitch on and not the special variant,
     * huawei takes a slot on page one and qq moves to page two. Otherwise qq stays on page one and
     * huawei is not added at all.
     */
    private void fillLayoutOneLists(List<ThirdLoginBean> primaryLoginList,
                                    List<ThirdLoginBean> secondaryLoginList,
                                    ThirdLoginBean wxThirdLoginBean, ThirdLoginBean qqThirdLoginBean,
                                    ThirdLoginBean wbThirdLoginBean, ThirdLoginBean hwThirdLoginBean,
                                    ThirdLoginBean oneKeyLoginBean, ThirdLoginBean facebookLoginBean,
                                    ThirdLoginBean xLoginBean) {
        if (FeatureSwitch.isEnabled() && !AppVariantUtil.isSpecialVariant()) {
            primaryLoginList.add(oneKeyLoginBean);
            primaryLoginList.add(hwThirdLoginBean);
            primaryLoginList.add(wxThirdLoginBean);
            primaryLoginList.add(wbThirdLoginBean);

            secondaryLoginList.add(qqThirdLoginBean);
            secondaryLoginList.add(facebookLoginBean);
            secondaryLoginList.add(xLoginBean);
        } else {
            primaryLoginList.add(oneKeyLoginBean);
            primaryLoginList.add(wxThirdLoginBean);
            primaryLoginList.add(wbThirdLoginBean);
            primaryLoginList.add(qqThirdLoginBean);


            secondaryLoginList.add(facebookLoginBean);
            secondaryLoginList.add(xLoginBean);
        }

        layoutType = 10000;
    }

    /**
     * Runs from the auth callback on each result. New lists and new bean instances are made every
     * time, so the removals below can match the exact objects that were added.
     */
    private void buildLoginLists(boolean addOneKeyLogin) {
        primaryLoginList = new ArrayList<>();
        secondaryLoginList = new ArrayList<>();

        ThirdLoginBean wxThirdLoginBean = new ThirdLoginBean(R.drawable.icon_wechat_login, 1);
        ThirdLoginBean qqThirdLoginBean = new ThirdLoginBean(R.drawable.icon_qq_login, 2);
        ThirdLoginBean wbThirdLoginBean = new ThirdLoginBean(R.drawable.icon_weibo_login, 3);
        ThirdLoginBean hwThirdLoginBean = new ThirdLoginBean(R.drawable.icon_huawei_login, 4);
        ThirdLoginBean oneKeyLoginBean = new ThirdLoginBean(R.drawable.icon_onekey_login, 5);
        ThirdLoginBean facebookLoginBean = new ThirdLoginBean(R.drawable.icon_share_facebook, 11);
        ThirdLoginBean xLoginBean = new ThirdLoginBean(R.drawable.ic_bind_x, 12);
        // zh_CN forces the Chinese ordering. "auto", which is also the default when nothing is
        // saved, defers to LanguageUtils. Any other saved value uses the second ordering.
        if (SettingsStore.getStringPrefOrDefault(getActivity(), "language_locale", "auto").equals("zh_CN")) {
            fillLayoutOneLists(primaryLoginList, secondaryLoginList, wxThirdLoginBean, qqThirdLoginBean,wbThirdLoginBean, hwThirdLoginBean, oneKeyLoginBean,facebookLoginBean,xLoginBean);

        } else if (SettingsStore.getStringPrefOrDefault(getActivity(), "language_locale", "auto").equals("auto")) {
            if (LanguageUtils.isSimplifiedChineseSelected()) {
                fillLayoutOneLists(primaryLoginList, secondaryLoginList, wxThirdLoginBean, qqThirdLoginBean, wbThirdLoginBean, hwThirdLoginBean, oneKeyLoginBean,facebookLoginBean,xLoginBean);

            } else {
                fillLayoutTwoLists(primaryLoginList, secondaryLoginList, wxThirdLoginBean, qqThirdLoginBean, wbThirdLoginBean, hwThirdLoginBean, oneKeyLoginBean,facebookLoginBean,xLoginBean);

            }

        } else {
            fillLayoutTwoLists(primaryLoginList, secondaryLoginList, wxThirdLoginBean, qqThirdLoginBean, wbThirdLoginBean, hwThirdLoginBean, oneKeyLoginBean,facebookLoginBean,xLoginBean);
        }
        // remove does nothing on a list that lacks the item, so both lists are tried rather than
        // tracking which one holds it.
        if (!addOneKeyLogin) {
            primaryLoginList.remove(oneKeyLoginBean);
            secondaryLoginList.remove(oneKeyLoginBean);
        }

        // qq, X and facebook are removed in every case, so at most one-key, huawei, wechat and
        // weibo reach the pages. Example: a non-Chinese ordering with the switch off gives primary
        // [weibo, facebook, X, wechat] → [weibo, wechat], and secondary [qq, one-key] → [one-key],
        // or empty if one-key failed.
        primaryLoginList.remove(qqThirdLoginBean);
        secondaryLoginList.remove(qqThirdLoginBean);
        primaryLoginList.remove(xLoginBean);
        secondaryLoginList.remove(xLoginBean);
        primaryLoginList.remove(facebookLoginBean);
        secondaryLoginList.remove(facebookLoginBean);
        setupViewPager();

    }


    /**
     * Logs one tracking event for each page selection.
     */
    private void setupPageListener() {
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                EventTracker2.logContextEvent(activity, "third_login_slide", "第三方登录滑动数");
            }
        });

    }

    /**
     * Non-Chinese ordering, starting with weibo, facebook and X. With the switch on, huawei closes
     * page one and wechat, qq and one-key go to page two. Otherwise wechat closes page one and
     * huawei is left out.
     */
    private void fillLayoutTwoLists(List<ThirdLoginBean> primaryLoginList,
                                    List<ThirdLoginBean> secondaryLoginList,
                                    ThirdLoginBean wxThirdLoginBean, ThirdLoginBean qqThirdLoginBean,
                                    ThirdLoginBean wbThirdLoginBean, ThirdLoginBean hwThirdLoginBean,
                                    ThirdLoginBean oneKeyLoginBean, ThirdLoginBean facebookLoginBean,
                                    ThirdLoginBean xLoginBean) {
        if (FeatureSwitch.isEnabled() && !AppVariantUtil.isSpecialVariant()) {
            primaryLoginList.add(wbThirdLoginBean);
            primaryLoginList.add(facebookLoginBean);
            primaryLoginList.add(xLoginBean);
            primaryLoginList.add(hwThirdLoginBean);

            secondaryLoginList.add(wxThirdLoginBean);
            secondaryLoginList.add(qqThirdLoginBean);
            secondaryLoginList.add(oneKeyLoginBean);
        } else {
            primaryLoginList.add(wbThirdLoginBean);
            primaryLoginList.add(facebookLoginBean);
            primaryLoginList.add(xLoginBean);
            primaryLoginList.add(wxThirdLoginBean);

            secondaryLoginList.add(qqThirdLoginBean);
            secondaryLoginList.add(oneKeyLoginBean);
        }
        layoutType = 10001;

    }


    /**
     * The "responsecode" key written here must match the one read in onAttach.
     */
    public static ThirdLoginTabFragment getInstance(String responseCode){
        ThirdLoginTabFragment thirdLoginTabFragment = new ThirdLoginTabFragment();
        Bundle bundle=new Bundle();
        bundle.putString("responsecode",responseCode);
        thirdLoginTabFragment.setArguments(bundle);
        return thirdLoginTabFragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Bundle args = getArguments();
        // Without arguments, as with a fragment not made through getInstance, responseCode stays
        // null and is passed on as null.
        if (args != null) {
            responseCode = args.getString("responsecode");
        }
    }

    /**
     * The helper is set up before the page listener. The pager has no adapter until the auth
     * callback fires.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view;
        if (!Objects.nonNull(inflater)) {
            view = inflater.inflate(R.layout.thirdlogin_type, container, false);
        } else {
            view = XMLParseInstrumentation.inflate(inflater, R.layout.thirdlogin_type, container, false);
        }
        viewPager = view.findViewById(R.id.viewpager);
        indicator = view.findViewById(R.id.indicator);
        initThirdLoginHelper();

        setupPageListener();
        return view;
    }

    /**
     * Detaches the callback and drops the helper. The next onCreateView makes a new helper and a
     * new callback.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (thirdLoginHelper != null) {
            thirdLoginHelper.clearCallback();
            thirdLoginHelper = null;
        }
    }

    /**
     * Holds the page fragments built in createLoginFragments and returns them by index instead of
     * creating new ones.
     */
    static class FragAdapter extends FragmentPagerAdapter {
        List<ThirdLoginListFragment> fragments;

        public FragAdapter(FragmentManager fragmentManager, List<ThirdLoginListFragment> fragments) {
            super(fragmentManager);
            this.fragments = fragments;
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
        /**
         * Left empty, so the base class's handling of the primary page is not run for these pages.
         */
        @Override
        public void setPrimaryItem(@NotNull ViewGroup container, int position, @NotNull Object object) {

        }
        @NotNull
        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }
    }
}
