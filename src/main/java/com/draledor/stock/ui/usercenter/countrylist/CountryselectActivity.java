/*
 * Lets the user pick a country dialing code from a list grouped by first letter, with a side index
 * bar to jump between groups. onCreate binds the views and calls loadCountries, which fetches
 * common and full country lists from the passport API or, on error, builds a fallback common list;
 * either path then calls result. result runs buildIndex to merge both lists into conutries and
 * collect section letters, then attaches the adapter and the index listener. An item click returns
 * that country's codes and localized name with result code 10000 and finishes.
 */
package com.draledor.stock.ui.usercenter.countrylist;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.MethodInfo;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.userinfo.R;
import com.draledor.activity.BaseActivity;
import com.draledor.common.tools.LanguageUtils;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.common.tools.StatusBarUtils;
import com.draledor.stock.bean.AllcountrylistBean;
import com.draledor.stock.bean.ConutryBean;
import com.draledor.stock.tool.AppVariantUtil;
import com.lovejjfg.powerrecycle.h_2;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import app.network.BeanCallback;
import app.prefs.PassportApi;

public class CountryselectActivity extends BaseActivity {

    // 手机区号资源
    private ArrayList<ConutryBean> conutries = new ArrayList<ConutryBean>();
    private ArrayList<ConutryBean> hotcontry = new ArrayList<>();
    private ArrayList<ConutryBean> sectioncontry = new ArrayList<>();
    /**
     * Section letters for the index bar; "*" stands for the common group and, being ASCII 0x2A,
     * sorts ahead of every digit and letter, e.g. ["R", "*", "A"] sorts to ["*", "A", "R"].
     */
    private ArrayList<String> mSections = new ArrayList<>();

    private LinearLayout closeView;
    private RecyclerView recyclerView;
    private TextView letterView;
    IndexBar indexBar;
    /**
     * Main-thread handler used only to hide the letter overlay after a delay.
     */
    private Handler handler = new Handler();

    /**
     * Replaced by the server list on success; on error the fallback entries are appended to
     * whatever list it holds.
     */
    private List<ConutryBean> generalCountryList = new ArrayList<>();   //上面的
    private List<ConutryBean> allCountryList = new ArrayList<>();  // 所有的


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recycler_view);

        indexBar = findViewById(R.id.index_bar);
        recyclerView = findViewById(R.id.rv);
        letterView = findViewById(R.id.tv_letter);
        closeView = findViewById(R.id.back_close_tv);

        // On API level 35 and above the close button is adjusted for the status bar.
        if (Build.VERSION.SDK_INT >= 35) {
            StatusBarUtils.adjustForStatusBar(closeView);
        }

        // The request runs asynchronously, so the list appears later through result, after the
        // close listener below is set.
        loadCountries();
        closeView.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View view) {
                MethodInfo.onClickEventEnter(view,CountryselectActivity.class);
                finish();

                SensorsDataAutoTrackHelper.trackViewOnClick(view);

                MethodInfo.onClickEventEnd();
            }
        });
    }

    private void loadCountries(){
        PassportApi.getTelCodeList(new BeanCallback<AllcountrylistBean>() {
            @Override
            public void onResult(AllcountrylistBean allcountrylistBean) {
                // The response's data and both lists must be non-null here, since isEmpty is
                // called on them with no check.
                allCountryList = allcountrylistBean.data.allCountry;
                generalCountryList = allcountrylistBean.data.generalCountry;

                // 审核模式下移除区号为 86 的国家
                if(AppVariantUtil.isAuditMode()){
                    if(!allCountryList.isEmpty()){
                        for(int i = 0 ; i < allCountryList.size(); i++){
                            // Every entry needs a non-null telCode, or equals throws here.
                            if (allCountryList.get(i).getTelCode().equals("86")){
                                allCountryList.remove(i);
                            }
                        }
                    }
                    if(!generalCountryList.isEmpty()){
                        for(int i = 0 ; i < generalCountryList.size(); i++){
                            if (generalCountryList.get(i).getTelCode().equals("86")){
                                generalCountryList.remove(i);
                            }
                        }
                    }
                }

                result();
            }



            @Override
            public void reportError(String code, String errorMsg, @Nullable Exception e) {
                super.reportError(code, errorMsg, e);

                // Fallback when the request fails: China (86) and Hong Kong (852) entries built by
                // hand and appended to the common list, so the screen still offers a choice.
                ConutryBean conutryBean = new ConutryBean();
                conutryBean.alpha3Code = "CHN";//中国英文缩写
                conutryBean.nameCn = "中国";//中国中文名
                conutryBean.nameTc = "中國";//中国中文名
                conutryBean.telCode = "86";
                conutryBean.name = "China";
                conutryBean.telCodeZf = "0086";
                ConutryBean conutryBean2 = new ConutryBean();
                conutryBean2.alpha3Code = "HKG";//中国香港英文缩写
                conutryBean2.nameCn = "中国香港";//中国香港中文名
                conutryBean2.nameTc = "中國香港";//中国香港中文名
                conutryBean2.telCode = "852";
                conutryBean2.name = "Hong Kong";
                conutryBean2.telCodeZf = "0852";

                // 审核模式下只添加中国香港
                if(AppVariantUtil.isAuditMode()){
                    generalCountryList.add(conutryBean2);
                }else{
                    generalCountryList.add(conutryBean);
                    generalCountryList.add(conutryBean2);

                }

                // Runs the same setup as success, with the fallback common entries and
                // allCountryList left as it was, which is empty unless set earlier.
                result();
            }
        });
    }

    /**
     * Appends common countries first, each under section "*", then every other country, taking its
     * section letter from the first character of its pinyin, else of its English name when English
     * is selected, else of its Chinese name. Both lists are then sorted, conutries by
     * ConutryBean's natural order. Must run once per activity: conutries is never cleared, so a
     * second call would list every country twice, while mSections skips letters it already holds.
     */
    private void buildIndex() {

        if (generalCountryList != null) {
            for (int i = 0; i < generalCountryList.size(); i++) {
                ConutryBean countryInfo = generalCountryList.get(i);
                // Gives common entries the first character "0", which bind passes to
                // DigitsChecker.isNumeric to choose the conutry_common_text header.
                countryInfo.setmPinyin("0");
                conutries.add(countryInfo);
                if (!mSections.contains("*")) {
                    mSections.add("*");
                }
            }
        }

        if (allCountryList != null) {
            for (int i = 0; i < allCountryList.size(); i++) {
                ConutryBean countryInfo = allCountryList.get(i);

                conutries.add(countryInfo);
                String pinyin = countryInfo.getmPinyin();
                // 获取索引对应的首字母
                String word;
                if (!TextUtils.isEmpty(pinyin)) {
                    // For example, pinyin "riben" gives section "R"; with empty pinyin the chosen
                    // name must be non-empty, or substring throws.
                    word = pinyin.substring(0, 1).toUpperCase();
                } else if (LanguageUtils.isEnglishSelected()) { //如果选中的是英文
                    word = countryInfo.getName().substring(0, 1).toUpperCase(); // 英文
                } else {
                    word = countryInfo.getNameCn().substring(0, 1).toUpperCase();
                }
                //如果mSections列表不包含这个字母，添加到mSections
                if (!mSections.contains(word)) {
                    mSections.add(word);
                }
            }
        }
        //自然排序
        Collections.sort(conutries);
        //排序
        Collections.sort(mSections);
    }

    /**
     * Builds the index and wires up the list; every call makes a new adapter and reruns
     * buildIndex, so it relies on loadCountries calling it exactly once.
     */
    protected void result() {
        buildIndex();
        CountryAdapter adapter = new CountryAdapter();
        recyclerView.setAdapter(adapter);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        adapter.A(conutries);
        indexBar.setLetters(mSections);
        //点击右边索引定位list
        indexBar.setOnLetterChangeListener(new IndexBar.OnLetterChangeListener() {

            @Override
            public void onLetterChange(int section, String mLetter) {
                // 显示当前点击的首字母
                showTextView(mLetter);
                //跳至第一次出现该首字母的位置
                if ("*".equals(mLetter)) {
                    recyclerView.scrollToPosition(0);
                    return;
                }
                // Linear scan for the first row whose first character, pinyin first and then the
                // name in the selected language, matches the tapped letter ignoring case, e.g. "b"
                // matches a row starting with "B"; when nothing matches, the list stays where it
                // is.
                for (int i = 0; i < conutries.size(); i++) {
                    ConutryBean item = conutries.get(i);
                    String pinyin = item.getmPinyin();
                    String name;
                    if (LanguageUtils.isEnglishSelected()) { // 英文
                        name = String.valueOf(TextUtils.isEmpty(pinyin) ? item.getName().charAt(0) : pinyin.charAt(0));

                    } else {
                        name = String.valueOf(TextUtils.isEmpty(pinyin) ? item.getNameCn().charAt(0) : pinyin.charAt(0));
                    }
                    if (mLetter.compareToIgnoreCase(name) == 0) {
                        // Offset 0 puts the matched row at the top of the list, which
                        // scrollToPosition alone does not guarantee.
                        layoutManager.scrollToPositionWithOffset(i, 0);
                        break;
                    }
                }
            }
        });

        adapter.B(new com.lovejjfg.powerrecycle.a_2() {
            @Override
            public void onItemClick(View view, int position) {
                //获取当前的区号和国家名称
                if (conutries != null) {
                    String resultcode = conutries.get(position).telCodeZf;
                    String mcode = conutries.get(position).alpha3Code; // 获取国家code
                    String mname;
                    if (LanguageUtils.isEnglishSelected()) {  // 英文
                        mname = conutries.get(position).name;
                    } else if (LanguageUtils.isSimplifiedChineseSelected()) { //中文
                        mname = conutries.get(position).nameCn;
                    } else {   //繁体中文
                        mname = conutries.get(position).nameTc;
                    }
                    String telCode = conutries.get(position).telCode;
                    Intent intent = new Intent();
                    //保存选中的国家code
                    intent.putExtra("alpha3Code", mcode);
                    //保存选中的手机号码前缀
                    intent.putExtra("resultcode", resultcode);
                    //保存选中的区号和国家名称
                    intent.putExtra("telCode", telCode);
                    intent.putExtra("name", mname);

                    setResult(10000, intent);
                }
                // Finishes even when no result was set.
                finish();
            }
        });
    }

    //展示当前的列表首字母
    protected void showTextView(String word) {
        letterView.setVisibility(View.VISIBLE);
        letterView.setText(word);
        // Clears any pending hide first, so rapid letter changes keep the overlay visible until
        // 600 ms after the last one; a null token removes every callback and message on this
        // handler.
        handler.removeCallbacksAndMessages(null);
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                letterView.setVisibility(View.INVISIBLE);
            }
        };
        handler.postDelayed(runnable, 600);
    }

    @Instrumented
    static class CountryAdapter extends h_2<ConutryBean> {

        @Override
        public void w(RecyclerView.ViewHolder holder, int position) {
            ((CountryViewHolder) holder).bind(f, position);
        }

        @Override
        public RecyclerView.ViewHolder x(ViewGroup parent, int viewType) {
            LayoutInflater li = LayoutInflater.from(parent.getContext());
            View itemView = !Objects.nonNull(li)?li.inflate(R.layout.countrylist_item, parent, false):XMLParseInstrumentation.inflate(
                    li, R.layout.countrylist_item, parent, false);
            return new CountryViewHolder(itemView);
        }

    }

    static class CountryViewHolder extends RecyclerView.ViewHolder {

        private final TextView pinyinView;
        private final TextView nameView;
        private final TextView codeView;

        public CountryViewHolder(View itemView) {
            super(itemView);

            pinyinView = itemView.findViewById(R.id.tv_pinyin);
            nameView = itemView.findViewById(R.id.tv_name);
            codeView = itemView.findViewById(R.id.tv_code);
        }

        /**
         * Shows the letter header only on the first row of each group by comparing this row's
         * first character with the previous row's, ignoring case; at position 0 the previous
         * character is "-", so the first row always shows its header. When DigitsChecker.isNumeric
         * accepts a character on either side, it is first replaced with the common-countries
         * label, so consecutive common rows share one header. The first character comes from the
         * English name only when English is selected and from the Chinese name otherwise, even for
         * traditional Chinese.
         */
        public void bind(List<ConutryBean> contactsDatas, int position) {
            ConutryBean contry = contactsDatas.get(position);
            String pinyin = contry.getmPinyin();
            String name;
            if (LanguageUtils.isEnglishSelected()) { // 英文
                name = contry.getName();
            } else if (LanguageUtils.isSimplifiedChineseSelected()) {  //中文
                name = contry.getNameCn();
            } else {
                name = contry.getNameTc();
            }

            String code = contry.getTelCode();
            // 设置首字母
            String word = String.valueOf(TextUtils.isEmpty(pinyin) ? (LanguageUtils.isEnglishSelected() ? contry.getName() : contry.getNameCn()).charAt(0) : pinyin.charAt(0));
            String pre;
            if (position == 0) {
                pre = "-";
            } else {
                ConutryBean daoxing = contactsDatas.get(position - 1);
                pre = daoxing.getmPinyin();
                String firstLetter;
                if (LanguageUtils.isEnglishSelected()) {  // 英文
                    firstLetter = daoxing.getName();
                } else {
                    firstLetter = daoxing.getNameCn();
                }
                pre = String.valueOf(TextUtils.isEmpty(pre) ? firstLetter.charAt(0) : pre.charAt(0));
            }

            if (DigitsChecker.isNumeric(word)) {
                word = ResourceUtils.getStringById(R.string.conutry_common_text);
            }

            if (DigitsChecker.isNumeric(pre)) {   //如果是数字
                pre = ResourceUtils.getStringById(R.string.conutry_common_text);
            }

            if (word.compareToIgnoreCase(pre) == 0) {
                pinyinView.setVisibility(View.GONE);
            } else {
                pinyinView.setVisibility(View.VISIBLE);
            }
            // 第一个首字母
            pinyinView.setText(word.toUpperCase());
            // 设置国家名称
            nameView.setText(name);
            // For example, telCode "852" is displayed as "+852".
            codeView.setText(new StringBuilder().append("+").append(code).toString());
        }
    }
}
