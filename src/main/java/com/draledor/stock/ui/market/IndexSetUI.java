/*
 * Lets the user edit the numeric parameters and the visible lines of one chart indicator, and
 * stores the result when the screen pauses. actionStart packs an IndexSetBean, the default line
 * names and the default values into the intent. onCreate unpacks them, picks a helper fragment,
 * fills the views, then asks StockRemindApi.queryGraphIndex for the stored settings and fills the
 * views again from the reply. All edits go into the shared indexSet: server replies, text
 * watchers, the reset button and the checkboxes. onPause turns indexSet into the indicator's bean,
 * writes its JSON to ChartIndicatorPrefs and sends it with setGraphIndex.
 */
package com.draledor.stock.ui.market;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.welvilio.sdk.agent.engine.external.ActivityInfo;
import com.welvilio.sdk.agent.engine.external.FastJsonInstrumentation;
import com.welvilio.sdk.agent.engine.external.MethodInfo;
import com.dordevo.quotes.R;
import com.dordevo.widget.manager.FontManager;
import com.draledor.activity.BaseActivity;
import com.draledor.common.domain.BaseBean;
import com.draledor.common.tools.StatusBarUtils;
import com.draledor.common.tools.StringUtils2;
import com.draledor.stock.bean.market.hq.IndexSetBean;
import com.draledor.stock.bean.trans.GraphIndexQueryBean;
import com.draledor.stock.ui.market.set.ReferenceFragment;
import com.draledor.stock.ui.market.set.TextFragment;
import com.draledor.stock.ui.widget.kChart.entity.index.ARBRBean;
import com.draledor.stock.ui.widget.kChart.entity.index.BOLLBean;
import com.draledor.stock.ui.widget.kChart.entity.index.CCIBean;
import com.draledor.stock.ui.widget.kChart.entity.index.DMABean;
import com.draledor.stock.ui.widget.kChart.entity.index.EMVBean;
import com.draledor.stock.ui.widget.kChart.entity.index.HVBean;
import com.draledor.stock.ui.widget.kChart.entity.index.IVBean;
import com.draledor.stock.ui.widget.kChart.entity.index.KDJBean;
import com.draledor.stock.ui.widget.kChart.entity.index.MACDBean;
import com.draledor.stock.ui.widget.kChart.entity.index.MTMBean;
import com.draledor.stock.ui.widget.kChart.entity.index.OBVBean;
import com.draledor.stock.ui.widget.kChart.entity.index.PSYBean;
import com.draledor.stock.ui.widget.kChart.entity.index.RSIBean;
import com.draledor.stock.ui.widget.kChart.entity.index.SARBean;
import com.draledor.stock.ui.widget.kChart.entity.index.VOLBean;
import com.draledor.stock.ui.widget.kChart.entity.index.VRBean;
import com.draledor.stock.ui.widget.kChart.entity.index.WRBean;
import com.draledor.stock.ui.widget.kChart.utils.ChartIndicatorPrefs;
import com.draledor.stock.ui.widget.kChart.utils.IndexBeanCache;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

import app.api.market.StockRemindApi;
import app.network.BeanCallback;
import stock.analysis.ListConverter;

/**
 * The layout has fixed slots: up to four parameter rows (minus button, number field, plus button)
 * and up to four line-toggle rows. The lengths of argTypes and indexDefault decide which rows
 * show. Row N reads and writes position N-1 of indexSet.values, minValues, maxValues and
 * indexDefault, as wired in bindListeners and populateViews.
 */
public class IndexSetUI extends BaseActivity {
    /**
     * Line names the toggle rows stand for, in row order. Its size (1 to 4 handled) decides how
     * many toggle rows appear. The reset button copies all of it into indexSet.indexLines, so
     * reset turns every line on. When it is null, the toggle rows are left untouched and
     * saveIndexSettings keeps indexLines as loaded.
     */
    private ArrayList<String> indexDefault;
    /**
     * Default parameter values by position. The reset button copies them into indexSet.values as
     * strings. A watcher falls back to the entry at its own index when its field is emptied, so
     * the list must cover every parameter row in use.
     */
    private ArrayList<Integer> valuesDefault;
    /**
     * Working copy of the indicator settings, taken from the intent. Its values and indexLines
     * lists are changed in place, never replaced. title selects every per-indicator branch in load
     * and save. populateViews reads minValues without a null check, so the bean must carry that
     * list.
     */
    private IndexSetBean indexSet;
    /**
     * Intent extra keys shared by actionStart and onCreate; both sides must use the same key or
     * the extra reads back as null.
     */
    public static final String INDEX_SET = "index_set";
    public static final String INDEX_DEFAULT = "index_default";
    public static final String VALUES_DEFAULT = "values_default";
    /**
     * Created in setupFragment only when the upper-cased title is KDJ or RSI. The KDJ and RSI
     * branches of the load callback and of saveIndexSettings call it without a null check, so for
     * those titles setupFragment must run before either of them.
     */
    private ReferenceFragment referenceFragment;

    ImageView mIndexBack;
    TextView mTvSetTitle;
    TextView mIndexDefault;

    /**
     * First parameter row. It also carries a marker image that setupFragment hides for SAR. The
     * row container is shown or hidden by the argTypes count in populateViews.
     */
    ImageView mDownIndex1;
    EditText mEtIndex1;
    ImageView mUpIndex1;
    ImageView image_circle_1;
    TextView mTvIndexName1;
    LinearLayout mLlIndex1;

    ImageView mDownIndex2;
    EditText mEtIndex2;
    ImageView mUpIndex2;
    LinearLayout mLlIndex2;
    TextView mTvIndexName2;

    ImageView mDownIndex3;
    EditText mEtIndex3;
    ImageView mUpIndex3;
    LinearLayout mLlIndex3;
    TextView mTvIndexName3;

    /**
     * Toggle rows. Each has a CheckBox that saveIndexSettings reads back into indexLines, a name
     * label taken from indexDefault and a range label built from the min/max pair at the same
     * position.
     */
    CheckBox mCbVice1;
    TextView mIndexViceName1;
    TextView mTvViceRange1;
    CheckBox mCbVice2;
    TextView mIndexViceName2;
    TextView mTvViceRange2;
    CheckBox mCbVice3;
    TextView mIndexViceName3;
    TextView mTvViceRange3;
    CheckBox mCbVice4;
    TextView mIndexViceName4;
    TextView mTvViceRange4;

    LinearLayout mLlViceRoot1;
    LinearLayout mLlViceRoot2;
    LinearLayout mLlViceRoot3;
    LinearLayout mLlViceRoot4;
    ImageView mDownIndex4;
    EditText mEtIndex4;
    ImageView mUpIndex4;
    LinearLayout mLlIndex4;
    TextView mTvIndexName4;
    /**
     * Dividers between toggle rows. With n toggle rows showing, the first n-1 dividers are
     * visible.
     */
    LinearLayout mIndexLine1;
    LinearLayout mIndexLine2;
    LinearLayout mIndexLine3;
    /**
     * Spacer that populateViews hides only when argTypes is empty; no branch makes it visible
     * again.
     */
    View padding;

    /**
     * Fills the views twice: first from the intent's bean, then from the server reply if one comes
     * back. SAR, BOLL and EMA are queried with code 23 and every other title with 24. The reply's
     * data string is parsed into the indicator's bean. The bean's cycle fields replace
     * indexSet.values in row order, and its 0/1 flags rebuild indexLines. saveIndexSettings writes
     * SAR and BOLL back under 23 and the rest under 24, matching these reads.
     */
    private void loadIndexData() {
        populateViews();
        // Without a bean nothing is queried, and the populateViews call above does nothing as
        // well.
        if (indexSet != null) {
            // This test upper-cases the title, but the switches below compare the title exactly as
            // given. Only an exact match reaches a case. EMA takes this branch but has no case, so
            // its reply only leads to the refill.
            if (indexSet.title.toUpperCase().equals("BOLL") ||
                    indexSet.title.toUpperCase().equals("SAR") ||
                    indexSet.title.toUpperCase().equals("EMA")) {
                // The reply goes to onResult. Everything below runs there, after the intent values
                // are already on screen.
                StockRemindApi.queryGraphIndex(23, indexSet.title, new BeanCallback<GraphIndexQueryBean>() {
                    @Override
                    public void onResult(GraphIndexQueryBean bean) {
                        // A reply that arrives when isLive() is false is dropped before any field
                        // of indexSet is touched.
                        if (!isLive()) return;
                        if (bean != null) {
                            // A null reply or a blank data string leaves the intent values on
                            // screen unchanged.
                            if (StringUtils2.isNonBlank(bean.data)) {
                                JSONObject jsonObject = JSON.parseObject(bean.data);
                                switch (indexSet.title) {
                                    case "SAR":
                                        // SAR values come in the order computeCycle, step, limit,
                                        // matching the first three parameter rows. The B flag maps
                                        // to the single line name BB: 1 adds it, and any other
                                        // value leaves the line list empty.
                                        SARBean sarBean = jsonObject.toJavaObject(SARBean.class);
                                        if (indexSet.values != null) {
                                            // Lists are cleared and refilled in place, not
                                            // replaced. Any other holder of these list objects
                                            // sees the change.
                                            indexSet.values.clear();
                                            indexSet.values.add(String.valueOf(sarBean.computeCycle));
                                            indexSet.values.add(String.valueOf(sarBean.step));
                                            indexSet.values.add(String.valueOf(sarBean.limit));
                                        }
                                        if (indexSet.indexLines != null) {
                                            indexSet.indexLines.clear();
                                            if (sarBean.B == 1) {
                                                indexSet.indexLines.add("BB");
                                            }
                                        }
                                        break;
                                    case "BOLL":
                                        // BOLL gives two values, computeCycle then
                                        // stockCharaParam, and up to three lines. Each flag that
                                        // is exactly 1 adds its name. A reply with MID=1, UPPER=0,
                                        // LOWER=1 yields indexLines [MID, LOWER].
                                        BOLLBean bollBean = jsonObject.toJavaObject(BOLLBean.class);
                                        if (indexSet.values != null) {
                                            indexSet.values.clear();
                                            indexSet.values.add(String.valueOf(bollBean.computeCycle));
                                            indexSet.values.add(String.valueOf(bollBean.stockCharaParam));
                                        }
                                        if (indexSet.indexLines != null) {
                                            indexSet.indexLines.clear();
                                            if (bollBean.MID == 1) {
                                                indexSet.indexLines.add("MID");
                                            }
                                            if (bollBean.UPPER == 1) {
                                                indexSet.indexLines.add("UPPER");
                                            }
                                            if (bollBean.LOWER == 1) {
                                                indexSet.indexLines.add("LOWER");
                                            }
                                        }
                                        break;
                                }
                                // Refill from the replaced values and lines. If the reply comes
                                // after bindListeners has run (it is called later in onCreate),
                                // setting the field texts here also fires the value watchers,
                                // which check each value against minValues and maxValues again.
                                populateViews();
                            }

                        }
                    }
                });
            } else {
                // Every title except SAR, BOLL and EMA is read under code 24.
                StockRemindApi.queryGraphIndex(24, indexSet.title, new BeanCallback<GraphIndexQueryBean>() {
                    @Override
                    public void onResult(GraphIndexQueryBean bean) {
                        // Same flow as the code-23 branch, with the live check and the null check
                        // merged into one condition.
                        if (isLive() && bean != null) {
                            if (StringUtils2.isNonBlank(bean.data)) {
                                JSONObject jsonObject = JSON.parseObject(bean.data);

                                switch (indexSet.title) {
                                    case "VOL":
                                        // VOL has three averaging cycles but four lines: the three
                                        // moving-average lines and the VOL line itself, added in
                                        // that order. A reply with all four flags at 1 gives
                                        // [MAVOL1, MAVOL2, MAVOL3, VOL].
                                        VOLBean mVOLBean = jsonObject.toJavaObject(VOLBean.class);
                                        if (indexSet.values != null) {
                                            indexSet.values.clear();
                                            indexSet.values.add(String.valueOf(mVOLBean.moveAverageCycle1));
                                            indexSet.values.add(String.valueOf(mVOLBean.moveAverageCycle2));
                                            indexSet.values.add(String.valueOf(mVOLBean.moveAverageCycle3));
                                        }
                                        if (indexSet.indexLines != null) {
                                            indexSet.indexLines.clear();
                                            if (mVOLBean.MAVOL1 == 1) {
                                                indexSet.indexLines.add("MAVOL1");
                                            }
                                            if (mVOLBean.MAVOL2 == 1) {
                                                indexSet.indexLines.add("MAVOL2");
                                            }
                                            if (mVOLBean.MAVOL3 == 1) {
                                                indexSet.indexLines.add("MAVOL3");
                                            }
                                            if (mVOLBean.VOL == 1) {
                                                indexSet.indexLines.add("VOL");
                                            }
                                        }
                                        break;
                                    case "MACD":
                                        // MACD values are ordered short cycle, long cycle,
                                        // averaging cycle, the order saveIndexSettings reads them
                                        // back in. A reply with cycles 12, 26, 9 and flags DIF=1,
                                        // DEA=1, MACD=0 gives values [12, 26, 9] and lines [DIF,
                                        // DEA].
                                        MACDBean mMACDBean = jsonObject.toJavaObject(MACDBean.class);
                                        if (indexSet.values != null) {
                                            indexSet.values.clear();
                                            indexSet.values.add(String.valueOf(mMACDBean.shortCycle));
                                            indexSet.values.add(String.valueOf(mMACDBean.longCycle));
                                            indexSet.values.add(String.valueOf(mMACDBean.moveAverageCycle));
                                        }
                                        if (indexSet.indexLines != null) {
                                            indexSet.indexLines.clear();
                                            if (mMACDBean.DIF == 1) {
                                                indexSet.indexLines.add("DIF");
                                            }
                                            if (mMACDBean.DEA == 1) {
                                                indexSet.indexLines.add("DEA");
                                            }
                                            if (mMACDBean.MACD == 1) {
                                                indexSet.indexLines.add("MACD");
                                            }
                                        }
                                        break;
                                    case "DMA":
                                        // DMA uses the same three-cycle layout as MACD but has
                                        // only two lines, DIF and DIFMA.
                                        DMABean mDMABean = jsonObject.toJavaObject(DMABean.class);
                                        if (indexSet.values != null) {
                                            indexSet.values.clear();
                                            indexSet.values.add(String.valueOf(mDMABean.shortCycle));
                                            indexSet.values.add(String.valueOf(mDMABean.longCycle));
                                            indexSet.values.add(String.valueOf(mDMABean.moveAverageCycle));
                                        }
                                        if (indexSet.indexLines != null) {
                                            indexSet.indexLines.clear();
                                            if (mDMABean.DIF == 1) {
                                                indexSet.indexLines.add("DIF");
                                            }
                                            if (mDMABean.DIFMA == 1) {
                                                indexSet.indexLines.add("DIFMA");
                                            }
                                        }
                                        break;
                                    case "EMV":
                                        // EMV stores two averaging cycles and the lines EMV and
                                        // EMVA.
                                        EMVBean mEMVBean = jsonObject.toJavaObject(EMVBean.class);
                                        if (indexSet.values != null) {
                                            indexSet.values.clear();
                                            indexSet.values.add(String.valueOf(mEMVBean.moveAverageCycle1));
                                            indexSet.values.add(String.valueOf(mEMVBean.moveAverageCycle2));
                                        }
                                        if (indexSet.indexLines != null) {
                                            indexSet.indexLines.clear();
                                            if (mEMVBean.EMV == 1) {
                                                indexSet.indexLines.add("EMV");
                                            }
                                            if (mEMVBean.EMVA == 1) {
                                                indexSet.indexLines.add("EMVA");
                                            }
                                        }
                                        break;
                                    case "RSI":
                                        // RSI fills three cycles and up to three lines. It also
                                        // carries reference levels that are kept apart from
                                        // indexSet.
                                        RSIBean mRSIBean = jsonObject.toJavaObject(RSIBean.class);
                                        if (indexSet.values != null) {
                                            indexSet.values.clear();
                                            indexSet.values.add(String.valueOf(mRSIBean.moveAverageCycle1));
                                            indexSet.values.add(String.valueOf(mRSIBean.moveAverageCycle2));
                                            indexSet.values.add(String.valueOf(mRSIBean.moveAverageCycle3));
                                        }
                                        if (indexSet.indexLines != null) {
                                            indexSet.indexLines.clear();
                                            if (mRSIBean.RSI1 == 1) {
                                                indexSet.indexLines.add("RSI1");
                                            }
                                            if (mRSIBean.RSI2 == 1) {
                                                indexSet.indexLines.add("RSI2");
                                            }
                                            if (mRSIBean.RSI3 == 1) {
                                                indexSet.indexLines.add("RSI3");
                                            }
                                        }
                                        // Reference levels missing or empty in the reply fall back
                                        // to 80, 50 and 20, so the fragment gets three non-empty
                                        // strings. These levels are not stored in indexSet;
                                        // saveIndexSettings reads them back from the fragment.
                                        if (TextUtils.isEmpty(mRSIBean.up)) {
                                            mRSIBean.up = "80";
                                        }
                                        if (TextUtils.isEmpty(mRSIBean.middle)) {
                                            mRSIBean.middle = "50";
                                        }
                                        if (TextUtils.isEmpty(mRSIBean.down)) {
                                            mRSIBean.down = "20";
                                        }
                                        referenceFragment.setValues(mRSIBean.up, mRSIBean.middle, mRSIBean.down);
                                        break;
                                    case "CCI":
                                        // CCI has a single cycle and a single line.
                                        CCIBean mCCIBean = jsonObject.toJavaObject(CCIBean.class);
                                        if (indexSet.values != null) {
                                            indexSet.values.clear();
                                            indexSet.values.add(String.valueOf(mCCIBean.computeCycle));
                                        }
                                        if (indexSet.indexLines != null) {
                                            indexSet.indexLines.clear();
                                            if (mCCIBean.CCI == 1) {
                                                indexSet.indexLines.add("CCI");
                                            }
                                        }
                                        break;
                                    case "VR":
                                        // VR stores computeCycle then moveAverageCycle, with the
                                        // lines VR and VRMA.
                                        VRBean mVRBean = jsonObject.toJavaObject(VRBean.class);
                                        if (indexSet.values != null) {
                                            indexSet.values.clear();
                                            indexSet.values.add(String.valueOf(mVRBean.computeCycle));
                                            indexSet.values.add(String.valueOf(mVRBean.moveAverageCycle));
                                        }
                                        if (indexSet.indexLines != null) {
                                            indexSet.indexLines.clear();
                                            if (mVRBean.VR == 1) {
                                                indexSet.indexLines.add("VR");
                                            }
                                            if (mVRBean.VRMA == 1) {
                                                indexSet.indexLines.add("VRMA");
                                            }
                                        }
                                        break;
                                    case "WR":
                                        // WR stores two computation cycles, one for each of its
                                        // lines WR1 and WR2.
                                        WRBean mWRBean = jsonObject.toJavaObject(WRBean.class);
                                        if (indexSet.values != null) {
                                            indexSet.values.clear();
                                            indexSet.values.add(String.valueOf(mWRBean.computeCycle1));
                                            indexSet.values.add(String.valueOf(mWRBean.computeCycle2));
                                        }
                                        if (indexSet.indexLines != null) {
                                            indexSet.indexLines.clear();
                                            if (mWRBean.WR1 == 1) {
                                                indexSet.indexLines.add("WR1");
                                            }
                                            if (mWRBean.WR2 == 1) {
                                                indexSet.indexLines.add("WR2");
                                            }
                                        }
                                        break;
                                    case "HV":
                                        // HV has one parameter and one line.
                                        HVBean mHVBean = jsonObject.toJavaObject(HVBean.class);
                                        if (indexSet.values != null) {
                                            indexSet.values.clear();
                                            indexSet.values.add(String.valueOf(mHVBean.moveAverageCycle));
                                        }
                                        if (indexSet.indexLines != null) {
                                            indexSet.indexLines.clear();
                                            if (mHVBean.HV == 1) {
                                                indexSet.indexLines.add("HV");
                                            }
                                        }
                                        break;
                                    case "IV":
                                        // IV has no parameters, so values is only emptied.
                                        // populateViews reads values by position, so this relies
                                        // on argTypes being empty for IV.
                                        IVBean mIVBean = jsonObject.toJavaObject(IVBean.class);
                                        if (indexSet.values != null) {
                                            indexSet.values.clear();
                                        }
                                        if (indexSet.indexLines != null) {
                                            indexSet.indexLines.clear();
                                            if (mIVBean.IV == 1) {
                                                indexSet.indexLines.add("IV");
                                            }
                                        }
                                        break;
                                    case "KDJ":
                                        // KDJ stores computeCycle and two averaging cycles, with
                                        // lines K, D and J.
                                        KDJBean mKDJBean = jsonObject.toJavaObject(KDJBean.class);
                                        if (indexSet.values != null) {
                                            indexSet.values.clear();
                                            indexSet.values.add(String.valueOf(mKDJBean.computeCycle));
                                            indexSet.values.add(String.valueOf(mKDJBean.moveAverageCycle1));
                                            indexSet.values.add(String.valueOf(mKDJBean.moveAverageCycle2));
                                        }
                                        if (indexSet.indexLines != null) {
                                            indexSet.indexLines.clear();
                                            if (mKDJBean.K == 1) {
                                                indexSet.indexLines.add("K");
                                            }
                                            if (mKDJBean.D == 1) {
                                                indexSet.indexLines.add("D");
                                            }
                                            if (mKDJBean.J == 1) {
                                                indexSet.indexLines.add("J");
                                            }
                                        }
                                        // Same 80/50/20 fallback as RSI, passed to the same
                                        // fragment field.
                                        if (TextUtils.isEmpty(mKDJBean.up)) {
                                            mKDJBean.up = "80";
                                        }
                                        if (TextUtils.isEmpty(mKDJBean.middle)) {
                                            mKDJBean.middle = "50";
                                        }
                                        if (TextUtils.isEmpty(mKDJBean.down)) {
                                            mKDJBean.down = "20";
                                        }
                                        referenceFragment.setValues(mKDJBean.up, mKDJBean.middle, mKDJBean.down);
                                        break;
                                    case "ARBR":
                                        // ARBR has one cycle but two lines, AR and BR.
                                        ARBRBean mARBRBean = jsonObject.toJavaObject(ARBRBean.class);
                                        if (indexSet.values != null) {
                                            indexSet.values.clear();
                                            indexSet.values.add(String.valueOf(mARBRBean.computeCycle));
                                        }
                                        if (indexSet.indexLines != null) {
                                            indexSet.indexLines.clear();
                                            if (mARBRBean.AR == 1) {
                                                indexSet.indexLines.add("AR");
                                            }
                                            if (mARBRBean.BR == 1) {
                                                indexSet.indexLines.add("BR");
                                            }
                                        }
                                        break;
                                    case "OBV":
                                        // OBV has one cycle and the lines OBV and MAOBV.
                                        OBVBean mOBVBean = jsonObject.toJavaObject(OBVBean.class);
                                        if (indexSet.values != null) {
                                            indexSet.values.clear();
                                            indexSet.values.add(String.valueOf(mOBVBean.computeCycle));
                                        }
                                        if (indexSet.indexLines != null) {
                                            indexSet.indexLines.clear();
                                            if (mOBVBean.OBV == 1) {
                                                indexSet.indexLines.add("OBV");
                                            }
                                            if (mOBVBean.MAOBV == 1) {
                                                indexSet.indexLines.add("MAOBV");
                                            }
                                        }
                                        break;
                                    case "MTM":
                                        // MTM stores computeCycle then moveAverageCycle, with the
                                        // lines MTM and MTMA.
                                        MTMBean mMTMBean = jsonObject.toJavaObject(MTMBean.class);
                                        if (indexSet.values != null) {
                                            indexSet.values.clear();
                                            indexSet.values.add(String.valueOf(mMTMBean.computeCycle));
                                            indexSet.values.add(String.valueOf(mMTMBean.moveAverageCycle));
                                        }
                                        if (indexSet.indexLines != null) {
                                            indexSet.indexLines.clear();
                                            if (mMTMBean.MTM == 1) {
                                                indexSet.indexLines.add("MTM");
                                            }
                                            if (mMTMBean.MTMA == 1) {
                                                indexSet.indexLines.add("MTMA");
                                            }
                                        }
                                        break;
                                    case "PSY":
                                        // PSY stores computeCycle then moveAverageCycle, with the
                                        // lines PSY and PSYMA.
                                        PSYBean mPSYBean = jsonObject.toJavaObject(PSYBean.class);
                                        if (indexSet.values != null) {
                                            indexSet.values.clear();
                                            indexSet.values.add(String.valueOf(mPSYBean.computeCycle));
                                            indexSet.values.add(String.valueOf(mPSYBean.moveAverageCycle));
                                        }
                                        if (indexSet.indexLines != null) {
                                            indexSet.indexLines.clear();
                                            if (mPSYBean.PSY == 1) {
                                                indexSet.indexLines.add("PSY");
                                            }
                                            if (mPSYBean.PSYMA == 1) {
                                                indexSet.indexLines.add("PSYMA");
                                            }
                                        }
                                        break;
                                }
                                // The refill runs even when no case matched. An unmatched title
                                // just redraws the values it already had.
                                populateViews();
                            }
                        }
                    }
                });
            }
        }
    }

    /**
     * Runs from onPause, so it runs each time the screen leaves the foreground, not only when it
     * closes. First the checked boxes are turned into indexSet.indexLines. Then indexSet becomes
     * the indicator's bean, which is serialized with FastJsonInstrumentation.toJSONString, written
     * to ChartIndicatorPrefs under a per-indicator key and posted to the server. The server reply
     * is ignored in every case.
     */
    private void saveIndexSettings() {
        if (indexSet != null) {
            if (indexDefault != null) {
                // Rebuilds indexLines from the first indexDefault.size() boxes, keeping
                // indexDefault order. Example: defaults [K, D, J] with boxes on, off, on give [K,
                // J]. A size of 0 or above 4 leaves indexLines as it was.
                switch (indexDefault.size()) {
                    case 0:
                        break;
                    case 1:
                        if (indexSet.indexLines != null) {
                            indexSet.indexLines.clear();
                            if (mCbVice1.isChecked()) {
                                indexSet.indexLines.add(indexDefault.get(0));
                            }
                        }
                        break;
                    case 2:
                        if (indexSet.indexLines != null) {
                            indexSet.indexLines.clear();
                            if (mCbVice1.isChecked()) {
                                indexSet.indexLines.add(indexDefault.get(0));
                            }
                            if (mCbVice2.isChecked()) {
                                indexSet.indexLines.add(indexDefault.get(1));
                            }
                        }
                        break;
                    case 3:
                        if (indexSet.indexLines != null) {
                            indexSet.indexLines.clear();
                            if (mCbVice1.isChecked()) {
                                indexSet.indexLines.add(indexDefault.get(0));
                            }
                            if (mCbVice2.isChecked()) {
                                indexSet.indexLines.add(indexDefault.get(1));
                            }
                            if (mCbVice3.isChecked()) {
                                indexSet.indexLines.add(indexDefault.get(2));
                            }
                        }
                        break;
                    case 4:
                        if (indexSet.indexLines != null) {
                            indexSet.indexLines.clear();
                            if (mCbVice1.isChecked()) {
                                indexSet.indexLines.add(indexDefault.get(0));
                            }
                            if (mCbVice2.isChecked()) {
                                indexSet.indexLines.add(indexDefault.get(1));
                            }
                            if (mCbVice3.isChecked()) {
                                indexSet.indexLines.add(indexDefault.get(2));
                            }
                            if (mCbVice4.isChecked()) {
                                indexSet.indexLines.add(indexDefault.get(3));
                            }
                        }
                        break;
                }
            }

            // The title is matched exactly. A title with no case, EMA among them, writes nothing
            // to prefs or the server, although its line list was rebuilt above.
            switch (indexSet.title) {
                case "VOL":
                    // Each case starts from a fresh bean. If values holds fewer entries than the
                    // indicator needs, the cycle fields keep the bean's initial values. If
                    // indexLines is null, the flags do as well.
                    VOLBean mVOLBean = new VOLBean();
                    if (indexSet.values != null && indexSet.values.size() >= 3) {
                        // Values are held as text in indexSet and parsed back here with
                        // parseIntOrZero, in the same order the load callback wrote them.
                        mVOLBean.moveAverageCycle1 = StringUtils2.parseIntOrZero(indexSet.values.get(0));
                        mVOLBean.moveAverageCycle2 = StringUtils2.parseIntOrZero(indexSet.values.get(1));
                        mVOLBean.moveAverageCycle3 = StringUtils2.parseIntOrZero(indexSet.values.get(2));
                    }
                    if (indexSet.indexLines != null) {
                        // Each flag becomes 1 when its line name is listed and 0 otherwise, the
                        // reverse of the mapping in loadIndexData.
                        if (indexSet.indexLines.contains("MAVOL1")) {
                            mVOLBean.MAVOL1 = 1;
                        } else {
                            mVOLBean.MAVOL1 = 0;
                        }
                        if (indexSet.indexLines.contains("MAVOL2")) {
                            mVOLBean.MAVOL2 = 1;
                        } else {
                            mVOLBean.MAVOL2 = 0;
                        }
                        if (indexSet.indexLines.contains("MAVOL3")) {
                            mVOLBean.MAVOL3 = 1;
                        } else {
                            mVOLBean.MAVOL3 = 0;
                        }
                        if (indexSet.indexLines.contains("VOL")) {
                            mVOLBean.VOL = 1;
                        } else {
                            mVOLBean.VOL = 0;
                        }
                    }
                    // The same JSON string goes to local prefs and to the server. The prefs key
                    // names the indicator.
                    String volData = FastJsonInstrumentation.toJSONString(mVOLBean);
                    ChartIndicatorPrefs.writeString("vol_bean", volData);
                    // Code 24 matches the code loadIndexData uses to query VOL.
                    StockRemindApi.setGraphIndex(24, "VOL", volData, new BeanCallback<BaseBean>() {
                        @Override
                        public void onResult(BaseBean bean) {

                        }
                    });
                    break;
                case "MACD":
                    MACDBean mMacdBean = new MACDBean();
                    // MACD reads rows one to three as short cycle, long cycle and averaging cycle.
                    if (indexSet.values != null && indexSet.values.size() >= 3) {
                        mMacdBean.shortCycle = StringUtils2.parseIntOrZero(indexSet.values.get(0));
                        mMacdBean.longCycle = StringUtils2.parseIntOrZero(indexSet.values.get(1));
                        mMacdBean.moveAverageCycle = StringUtils2.parseIntOrZero(indexSet.values.get(2));
                    }
                    if (indexSet.indexLines != null) {
                        if (indexSet.indexLines.contains("DIF")) {
                            mMacdBean.DIF = 1;
                        } else {
                            mMacdBean.DIF = 0;
                        }
                        if (indexSet.indexLines.contains("DEA")) {
                            mMacdBean.DEA = 1;
                        } else {
                            mMacdBean.DEA = 0;
                        }
                        if (indexSet.indexLines.contains("MACD")) {
                            mMacdBean.MACD = 1;
                        } else {
                            mMacdBean.MACD = 0;
                        }
                    }
                    String macdData = FastJsonInstrumentation.toJSONString(mMacdBean);
                    ChartIndicatorPrefs.writeString("macd_bean", macdData);
                    StockRemindApi.setGraphIndex(24, "MACD", macdData, new BeanCallback<BaseBean>() {
                        @Override
                        public void onResult(BaseBean bean) {

                        }
                    });
                    break;
                case "DMA":
                    // DMA takes the same three positions as MACD but only two line flags.
                    DMABean mDmaBean = new DMABean();
                    if (indexSet.values != null && indexSet.values.size() >= 3) {
                        mDmaBean.shortCycle = StringUtils2.parseIntOrZero(indexSet.values.get(0));
                        mDmaBean.longCycle = StringUtils2.parseIntOrZero(indexSet.values.get(1));
                        mDmaBean.moveAverageCycle = StringUtils2.parseIntOrZero(indexSet.values.get(2));
                    }
                    if (indexSet.indexLines != null) {
                        if (indexSet.indexLines.contains("DIF")) {
                            mDmaBean.DIF = 1;
                        } else {
                            mDmaBean.DIF = 0;
                        }
                        if (indexSet.indexLines.contains("DIFMA")) {
                            mDmaBean.DIFMA = 1;
                        } else {
                            mDmaBean.DIFMA = 0;
                        }
                    }
                    String dmaData = FastJsonInstrumentation.toJSONString(mDmaBean);
                    ChartIndicatorPrefs.writeString("dma_bean", dmaData);
                    StockRemindApi.setGraphIndex(24, "DMA", dmaData, new BeanCallback<BaseBean>() {
                        @Override
                        public void onResult(BaseBean bean) {

                        }
                    });
                    break;
                case "EMV":
                    // EMV needs at least two values; with fewer, both cycle fields keep their
                    // initial values.
                    EMVBean mEmvBean = new EMVBean();
                    if (indexSet.values != null && indexSet.values.size() >= 2) {
                        mEmvBean.moveAverageCycle1 = StringUtils2.parseIntOrZero(indexSet.values.get(0));
                        mEmvBean.moveAverageCycle2 = StringUtils2.parseIntOrZero(indexSet.values.get(1));
                    }
                    if (indexSet.indexLines != null) {
                        if (indexSet.indexLines.contains("EMV")) {
                            mEmvBean.EMV = 1;
                        } else {
                            mEmvBean.EMV = 0;
                        }
                        if (indexSet.indexLines.contains("EMVA")) {
                            mEmvBean.EMVA = 1;
                        } else {
                            mEmvBean.EMVA = 0;
                        }
                    }
                    String emvData = FastJsonInstrumentation.toJSONString(mEmvBean);
                    ChartIndicatorPrefs.writeString("emv_bean", emvData);
                    StockRemindApi.setGraphIndex(24, "EMV", emvData, new BeanCallback<BaseBean>() {
                        @Override
                        public void onResult(BaseBean bean) {

                        }
                    });
                    break;
                case "RSI":
                    // RSI needs three values for its cycles; its reference levels are taken from
                    // the fragment below, not from values.
                    RSIBean mRsiBean = new RSIBean();
                    if (indexSet.values != null && indexSet.values.size() >= 3) {
                        mRsiBean.moveAverageCycle1 = StringUtils2.parseIntOrZero(indexSet.values.get(0));
                        mRsiBean.moveAverageCycle2 = StringUtils2.parseIntOrZero(indexSet.values.get(1));
                        mRsiBean.moveAverageCycle3 = StringUtils2.parseIntOrZero(indexSet.values.get(2));
                    }
                    if (indexSet.indexLines != null) {
                        if (indexSet.indexLines.contains("RSI1")) {
                            mRsiBean.RSI1 = 1;
                        } else {
                            mRsiBean.RSI1 = 0;
                        }
                        if (indexSet.indexLines.contains("RSI2")) {
                            mRsiBean.RSI2 = 1;
                        } else {
                            mRsiBean.RSI2 = 0;
                        }
                        if (indexSet.indexLines.contains("RSI3")) {
                            mRsiBean.RSI3 = 1;
                        } else {
                            mRsiBean.RSI3 = 0;
                        }
                    }

                    // getValues is read by position 0 to 2 as up, middle and down, the order
                    // setValues received them in when loading. The list must hold at least three
                    // entries.
                    ArrayList<String> ranges = referenceFragment.getValues();
                    mRsiBean.up = ranges.get(0);
                    mRsiBean.middle = ranges.get(1);
                    mRsiBean.down = ranges.get(2);

                    String rsiData = FastJsonInstrumentation.toJSONString(mRsiBean);
                    ChartIndicatorPrefs.writeString("rsi_bean", rsiData);
                    // postIndexBean sends the same request as the inline setGraphIndex calls in
                    // the other cases.
                    postIndexBean(24, "RSI", rsiData);
                    break;
                case "CCI":
                    // CCI reads only the first value.
                    CCIBean mCciBean = new CCIBean();
                    if (indexSet.values != null && indexSet.values.size() >= 1) {
                        mCciBean.computeCycle = StringUtils2.parseIntOrZero(indexSet.values.get(0));
                    }
                    if (indexSet.indexLines != null) {
                        if (indexSet.indexLines.contains("CCI")) {
                            mCciBean.CCI = 1;
                        } else {
                            mCciBean.CCI = 0;
                        }
                    }
                    String cciData = FastJsonInstrumentation.toJSONString(mCciBean);
                    ChartIndicatorPrefs.writeString("cci_bean", cciData);
                    StockRemindApi.setGraphIndex(24, "CCI", cciData, new BeanCallback<BaseBean>() {
                        @Override
                        public void onResult(BaseBean bean) {

                        }
                    });
                    break;
                case "VR":
                    // VR reads computeCycle from row one and moveAverageCycle from row two.
                    VRBean mVrBean = new VRBean();
                    if (indexSet.values != null && indexSet.values.size() >= 2) {
                        mVrBean.computeCycle = StringUtils2.parseIntOrZero(indexSet.values.get(0));
                        mVrBean.moveAverageCycle = StringUtils2.parseIntOrZero(indexSet.values.get(1));
                    }
                    if (indexSet.indexLines != null) {
                        if (indexSet.indexLines.contains("VR")) {
                            mVrBean.VR = 1;
                        } else {
                            mVrBean.VR = 0;
                        }
                        if (indexSet.indexLines.contains("VRMA")) {
                            mVrBean.VRMA = 1;
                        } else {
                            mVrBean.VRMA = 0;
                        }
                    }
                    String vrBean = FastJsonInstrumentation.toJSONString(mVrBean);
                    ChartIndicatorPrefs.writeString("vr_bean", vrBean);
                    StockRemindApi.setGraphIndex(24, "VR", vrBean, new BeanCallback<BaseBean>() {
                        @Override
                        public void onResult(BaseBean bean) {

                        }
                    });
                    break;
                case "WR":
                    // WR reads its two computation cycles from rows one and two.
                    WRBean mWrBean = new WRBean();
                    if (indexSet.values != null && indexSet.values.size() >= 2) {
                        mWrBean.computeCycle1 = StringUtils2.parseIntOrZero(indexSet.values.get(0));
                        mWrBean.computeCycle2 = StringUtils2.parseIntOrZero(indexSet.values.get(1));
                    }
                    if (indexSet.indexLines != null) {
                        if (indexSet.indexLines.contains("WR1")) {
                            mWrBean.WR1 = 1;
                        } else {
                            mWrBean.WR1 = 0;
                        }
                        if (indexSet.indexLines.contains("WR2")) {
                            mWrBean.WR2 = 1;
                        } else {
                            mWrBean.WR2 = 0;
                        }
                    }
                    String wrBean = FastJsonInstrumentation.toJSONString(mWrBean);
                    ChartIndicatorPrefs.writeString("wr_bean", wrBean);
                    StockRemindApi.setGraphIndex(24, "WR", wrBean, new BeanCallback<BaseBean>() {
                        @Override
                        public void onResult(BaseBean bean) {

                        }
                    });
                    break;
                case "HV":
                    // HV reads a single value from row one.
                    HVBean mHvBean = new HVBean();
                    if (indexSet.values != null && indexSet.values.size() >= 1) {
                        mHvBean.moveAverageCycle = StringUtils2.parseIntOrZero(indexSet.values.get(0));
                    }
                    if (indexSet.indexLines != null) {
                        if (indexSet.indexLines.contains("HV")) {
                            mHvBean.HV = 1;
                        } else {
                            mHvBean.HV = 0;
                        }
                    }
                    String hvBean = FastJsonInstrumentation.toJSONString(mHvBean);
                    // HV and IV use keys with a qt_ prefix, unlike the other indicators.
                    ChartIndicatorPrefs.writeString("qt_hv_bean", hvBean);
                    postIndexBean(24, "HV", hvBean);
                    break;
                case "IV":
                    // IV has only its line flag; nothing is read from values.
                    IVBean mIvBean = new IVBean();
                    if (indexSet.indexLines != null) {
                        if (indexSet.indexLines.contains("IV")) {
                            mIvBean.IV = 1;
                        } else {
                            mIvBean.IV = 0;
                        }
                    }
                    String ivBean = FastJsonInstrumentation.toJSONString(mIvBean);
                    ChartIndicatorPrefs.writeString("qt_iv_bean", ivBean);
                    postIndexBean(24, "IV", ivBean);
                    break;
                case "KDJ":
                    // KDJ reads computeCycle from row one and its two averaging cycles from rows
                    // two and three.
                    KDJBean mKdjBean = new KDJBean();
                    if (indexSet.values != null && indexSet.values.size() >= 3) {
                        mKdjBean.computeCycle = StringUtils2.parseIntOrZero(indexSet.values.get(0));
                        mKdjBean.moveAverageCycle1 = StringUtils2.parseIntOrZero(indexSet.values.get(1));
                        mKdjBean.moveAverageCycle2 = StringUtils2.parseIntOrZero(indexSet.values.get(2));
                    }
                    if (indexSet.indexLines != null) {
                        if (indexSet.indexLines.contains("K")) {
                            mKdjBean.K = 1;
                        } else {
                            mKdjBean.K = 0;
                        }
                        if (indexSet.indexLines.contains("D")) {
                            mKdjBean.D = 1;
                        } else {
                            mKdjBean.D = 0;
                        }
                        if (indexSet.indexLines.contains("J")) {
                            mKdjBean.J = 1;
                        } else {
                            mKdjBean.J = 0;
                        }
                    }
                    // KDJ levels come from the same fragment as RSI, in the order up, middle,
                    // down.
                    ArrayList<String> kRanges = referenceFragment.getValues();
                    mKdjBean.up = kRanges.get(0);
                    mKdjBean.middle = kRanges.get(1);
                    mKdjBean.down = kRanges.get(2);

                    String kdjBean = FastJsonInstrumentation.toJSONString(mKdjBean);
                    ChartIndicatorPrefs.writeString("kdj_bean", kdjBean);
                    postIndexBean(24, "KDJ", kdjBean);
                    break;
                case "ARBR":
                    // ARBR reads one cycle and sets the AR and BR flags from the line list.
                    ARBRBean mArbrBean = new ARBRBean();
                    if (indexSet.values != null && indexSet.values.size() >= 1) {
                        mArbrBean.computeCycle = StringUtils2.parseIntOrZero(indexSet.values.get(0));
                    }
                    if (indexSet.indexLines != null) {
                        if (indexSet.indexLines.contains("AR")) {
                            mArbrBean.AR = 1;
                        } else {
                            mArbrBean.AR = 0;
                        }
                        if (indexSet.indexLines.contains("BR")) {
                            mArbrBean.BR = 1;
                        } else {
                            mArbrBean.BR = 0;
                        }
                    }
                    String arbrBean = FastJsonInstrumentation.toJSONString(mArbrBean);
                    ChartIndicatorPrefs.writeString("arbr_bean", arbrBean);
                    StockRemindApi.setGraphIndex(24, "ARBR", arbrBean, new BeanCallback<BaseBean>() {
                        @Override
                        public void onResult(BaseBean bean) {

                        }
                    });
                    break;
                case "OBV":
                    // OBV reads one cycle and two flags.
                    OBVBean mObvBean = new OBVBean();
                    if (indexSet.values != null && indexSet.values.size() >= 1) {
                        mObvBean.computeCycle = StringUtils2.parseIntOrZero(indexSet.values.get(0));
                    }
                    if (indexSet.indexLines != null) {
                        if (indexSet.indexLines.contains("OBV")) {
                            mObvBean.OBV = 1;
                        } else {
                            mObvBean.OBV = 0;
                        }
                        if (indexSet.indexLines.contains("MAOBV")) {
                            mObvBean.MAOBV = 1;
                        } else {
                            mObvBean.MAOBV = 0;
                        }
                    }
                    String obvBean = FastJsonInstrumentation.toJSONString(mObvBean);
                    ChartIndicatorPrefs.writeString("obv_bean", obvBean);
                    StockRemindApi.setGraphIndex(24, "OBV", obvBean, new BeanCallback<BaseBean>() {
                        @Override
                        public void onResult(BaseBean bean) {

                        }
                    });
                    break;
                case "MTM":
                    // MTM reads computeCycle and moveAverageCycle from rows one and two.
                    MTMBean mMtmBean = new MTMBean();
                    if (indexSet.values != null && indexSet.values.size() >= 2) {
                        mMtmBean.computeCycle = StringUtils2.parseIntOrZero(indexSet.values.get(0));
                        mMtmBean.moveAverageCycle = StringUtils2.parseIntOrZero(indexSet.values.get(1));
                    }
                    if (indexSet.indexLines != null) {
                        if (indexSet.indexLines.contains("MTM")) {
                            mMtmBean.MTM = 1;
                        } else {
                            mMtmBean.MTM = 0;
                        }
                        if (indexSet.indexLines.contains("MTMA")) {
                            mMtmBean.MTMA = 1;
                        } else {
                            mMtmBean.MTMA = 0;
                        }
                    }

                    String mtmBean = FastJsonInstrumentation.toJSONString(mMtmBean);
                    ChartIndicatorPrefs.writeString("mtm_bean", mtmBean);
                    StockRemindApi.setGraphIndex(24, "MTM", mtmBean, new BeanCallback<BaseBean>() {
                        @Override
                        public void onResult(BaseBean bean) {

                        }
                    });
                    break;
                case "PSY":
                    // PSY reads computeCycle and moveAverageCycle from rows one and two.
                    PSYBean psYBean = new PSYBean();
                    if (indexSet.values != null && indexSet.values.size() >= 2) {
                        psYBean.computeCycle = StringUtils2.parseIntOrZero(indexSet.values.get(0));
                        psYBean.moveAverageCycle = StringUtils2.parseIntOrZero(indexSet.values.get(1));
                    }
                    if (indexSet.indexLines != null) {
                        if (indexSet.indexLines.contains("PSY")) {
                            psYBean.PSY = 1;
                        } else {
                            psYBean.PSY = 0;
                        }
                        if (indexSet.indexLines.contains("PSYMA")) {
                            psYBean.PSYMA = 1;
                        } else {
                            psYBean.PSYMA = 0;
                        }
                    }

                    String s = FastJsonInstrumentation.toJSONString(psYBean);
                    ChartIndicatorPrefs.writeString("psy_bean", s);
                    StockRemindApi.setGraphIndex(24, "PSY", s, new BeanCallback<BaseBean>() {
                        @Override
                        public void onResult(BaseBean bean) {

                        }
                    });
                    break;
                case "SAR":
                    // All three SAR parameters, including step and limit, are written as integers
                    // read from rows one to three.
                    SARBean sarBean = new SARBean();
                    if (indexSet.values != null && indexSet.values.size() >= 3) {
                        sarBean.computeCycle = StringUtils2.parseIntOrZero(indexSet.values.get(0));
                        sarBean.step = StringUtils2.parseIntOrZero(indexSet.values.get(1));
                        sarBean.limit = StringUtils2.parseIntOrZero(indexSet.values.get(2));
                    }
                    if (indexSet.indexLines != null) {
                        // BB is the only SAR line; its flag is 1 exactly when BB is listed.
                        if (indexSet.indexLines.contains("BB")) {
                            sarBean.B = 1;
                        } else {
                            sarBean.B = 0;
                        }
                    }
                    String sarBeanString = FastJsonInstrumentation.toJSONString(sarBean);
                    ChartIndicatorPrefs.writeString("sar_bean", sarBeanString);
                    // SAR and BOLL are posted with code 23, the code loadIndexData uses to read
                    // them.
                    postIndexBean(23, "SAR", sarBeanString);
                    break;
                case "BOLL":
                    // BOLL reads computeCycle and stockCharaParam from rows one and two, then
                    // three line flags.
                    BOLLBean bollBean = new BOLLBean();
                    if (indexSet.values != null && indexSet.values.size() >= 2) {
                        bollBean.computeCycle = StringUtils2.parseIntOrZero(indexSet.values.get(0));
                        bollBean.stockCharaParam = StringUtils2.parseIntOrZero(indexSet.values.get(1));
                    }
                    if (indexSet.indexLines != null) {
                        if (indexSet.indexLines.contains("MID")) {
                            bollBean.MID = 1;
                        } else {
                            bollBean.MID = 0;
                        }
                        if (indexSet.indexLines.contains("UPPER")) {
                            bollBean.UPPER = 1;
                        } else {
                            bollBean.UPPER = 0;
                        }
                        if (indexSet.indexLines.contains("LOWER")) {
                            bollBean.LOWER = 1;
                        } else {
                            bollBean.LOWER = 0;
                        }
                    }
                    String bollBeanString = FastJsonInstrumentation.toJSONString(bollBean);
                    ChartIndicatorPrefs.writeString("boll_bean", bollBeanString);
                    StockRemindApi.setGraphIndex(23, "BOLL", bollBeanString, new BeanCallback<BaseBean>() {
                        @Override
                        public void onResult(BaseBean bean) {

                        }
                    });
                    break;
            }
        }
    }

    /**
     * Wrapper around setGraphIndex with an empty callback. A failed post is neither reported nor
     * retried, and the prefs write made before the call stays in place.
     */
    private void postIndexBean(int period, String indexName, String data) {
        StockRemindApi.setGraphIndex(period, indexName, data, new BeanCallback<BaseBean>() {
            @Override
            public void onResult(BaseBean bean) {

            }
        });
    }

    /**
     * 按指标名称加载对应的 Fragment
     */
    private void setupFragment() {
        // The title is upper-cased here, while the load and save switches compare it as given.
        // indexSet is read without a null check, so the intent must carry the bean.
        String title = indexSet.title.toUpperCase();
        // KDJ and RSI get the reference-level fragment in the frame container. The NAME argument
        // carries the upper-cased title.
        if (title.equals("KDJ") || title.equals("RSI")) {
            referenceFragment = new ReferenceFragment();
            Bundle mBundle = new Bundle();
            mBundle.putString("NAME", title);
            referenceFragment.setArguments(mBundle);
            replaceFragment(R.ViewIds.frame, referenceFragment);
        }

        // For IV the first toggle row shows no range text. populateViews may still set text on
        // that label, but it stays hidden.
        if (TextUtils.equals(title, "IV")) {
            mTvViceRange1.setVisibility(View.GONE);
        }

        // SAR also hides the marker image of the first parameter row.
        if (TextUtils.equals(title, "SAR")) {
            image_circle_1.setVisibility(View.GONE);
            mTvViceRange1.setVisibility(View.GONE);
        }

        // HV and IV put a TextFragment in the same frame. No title matches both this test and the
        // KDJ/RSI test, so each title replaces the frame at most once.
        if (TextUtils.equals(title, "HV") || TextUtils.equals(title, "IV")) {
            TextFragment mFragment = new TextFragment();
            Bundle mBundle = new Bundle();
            mBundle.putString("NAME", title);
            mFragment.setArguments(mBundle);
            replaceFragment(R.ViewIds.frame, mFragment);
        }
    }

    /**
     * Writes min~max, or clears the label when either end is blank. For min 2 and max 250 the
     * label reads 2~250. A null view is skipped.
     */
    private void setRangeText(TextView textView, String min, String max) {
        if (textView != null) {
            if (StringUtils2.isBlank(min) || StringUtils2.isBlank(max)) {
                textView.setText("");
            } else {
                String sb = min + "~" + max;
                textView.setText(sb);
            }
        }
    }

    /**
     * Plus and minus change the field text by one and do not check the limits themselves. The
     * field's watcher clamps values above max and makes a button unclickable once the text equals
     * the limit on its side, which is what stops further steps.
     */
    private void bindStepButtons(ImageView upButton, ImageView downButton, EditText editText) {
        upButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // MethodInfo enter and end calls bracket the handler, and the Sensors track call
                // comes just before the end call. The same pattern wraps every click listener in
                // this class.
                MethodInfo.onClickEventEnter(v, IndexSetUI.class);
                int intCurrValue;
                // An empty field is first set to 0 and then stepped, so plus on an empty field
                // shows 1. The watcher runs for both setText calls.
                if (StringUtils2.isBlank(editText.getText().toString())) {
                    editText.setText("0");
                    intCurrValue = 0;
                } else {
                    intCurrValue = StringUtils2.parseIntOrZero(editText.getText().toString());
                }
                intCurrValue++;
                // The new text goes through the watcher, which stores it in indexSet.values or
                // clamps it to max first.
                editText.setText(intCurrValue + "");
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                MethodInfo.onClickEventEnd();
            }
        });
        downButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, IndexSetUI.class);
                // Minus does nothing on an empty field; otherwise it steps down by one, so 5
                // becomes 4. A result below min is not refused here: the watcher stores min in
                // indexSet.values while the field keeps the lower text.
                if (StringUtils2.isNonBlank(editText.getText().toString())) {
                    int intCurrValue = StringUtils2.parseIntOrZero(editText.getText().toString());
                    --intCurrValue;
                    editText.setText(intCurrValue + "");
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                MethodInfo.onClickEventEnd();
            }
        });
    }

    /**
     * Starts the screen with the bean and the two default lists stored as extras under INDEX_SET,
     * INDEX_DEFAULT and VALUES_DEFAULT, the keys onCreate reads. The screen sets no result; its
     * output is the prefs write and server post made on pause.
     */
    public static void actionStart(Context context, IndexSetBean option, ArrayList<String> indexDefaultArr, ArrayList<Integer> values) {
        Intent s = new Intent(context, IndexSetUI.class);
        s.putExtra(INDEX_SET, option);
        s.putStringArrayListExtra(INDEX_DEFAULT, indexDefaultArr);
        s.putIntegerArrayListExtra(VALUES_DEFAULT, values);
        context.startActivity(s);
    }

    /**
     * Looks up every view by id. It must run after setContentView and before setupFragment,
     * loadIndexData and bindListeners, which all use these fields.
     */
    private void initView() {
        mIndexBack = (ImageView) findViewById(R.ViewIds.index_back);
        mTvSetTitle = (TextView) findViewById(R.ViewIds.tv_set_title);
        mIndexDefault = (TextView) findViewById(R.ViewIds.index_default);

        mDownIndex1 = (ImageView) findViewById(R.ViewIds.down_index1);
        mEtIndex1 = (EditText) findViewById(R.ViewIds.et_index1);
        mUpIndex1 = (ImageView) findViewById(R.ViewIds.up_index1);
        // Only this row has a marker image; setupFragment hides it for SAR.
        image_circle_1 = (ImageView) findViewById(R.ViewIds.image_circle_1);
        mTvIndexName1 = (TextView) findViewById(R.ViewIds.tv_index_name1);
        mLlIndex1 = (LinearLayout) findViewById(R.ViewIds.ll_index1);

        mDownIndex2 = (ImageView) findViewById(R.ViewIds.down_index2);
        mEtIndex2 = (EditText) findViewById(R.ViewIds.et_index2);
        mUpIndex2 = (ImageView) findViewById(R.ViewIds.up_index2);
        mTvIndexName2 = (TextView) findViewById(R.ViewIds.tv_index_name2);
        mLlIndex2 = (LinearLayout) findViewById(R.ViewIds.ll_index2);

        mDownIndex3 = (ImageView) findViewById(R.ViewIds.down_index3);
        mEtIndex3 = (EditText) findViewById(R.ViewIds.et_index3);
        mUpIndex3 = (ImageView) findViewById(R.ViewIds.up_index3);
        mTvIndexName3 = (TextView) findViewById(R.ViewIds.tv_index_name3);
        mLlIndex3 = (LinearLayout) findViewById(R.ViewIds.ll_index3);

        mCbVice1 = (CheckBox) findViewById(R.ViewIds.cb_vice1);
        mIndexViceName1 = (TextView) findViewById(R.ViewIds.index_vice_name1);
        mTvViceRange1 = (TextView) findViewById(R.ViewIds.tv_vice_range1);
        mCbVice2 = (CheckBox) findViewById(R.ViewIds.cb_vice2);
        mIndexViceName2 = (TextView) findViewById(R.ViewIds.index_vice_name2);
        mTvViceRange2 = (TextView) findViewById(R.ViewIds.tv_vice_range2);
        mCbVice3 = (CheckBox) findViewById(R.ViewIds.cb_vice3);
        mIndexViceName3 = (TextView) findViewById(R.ViewIds.index_vice_name3);
        mTvViceRange3 = (TextView) findViewById(R.ViewIds.tv_vice_range3);
        mCbVice4 = (CheckBox) findViewById(R.ViewIds.cb_vice_4);
        mIndexViceName4 = (TextView) findViewById(R.ViewIds.index_vice_name4);
        mTvViceRange4 = (TextView) findViewById(R.ViewIds.tv_vice_range4);

        mLlViceRoot1 = (LinearLayout) findViewById(R.ViewIds.ll_vice_root1);
        mLlViceRoot2 = (LinearLayout) findViewById(R.ViewIds.ll_vice_root2);
        mLlViceRoot3 = (LinearLayout) findViewById(R.ViewIds.ll_vice_root3);
        mLlViceRoot4 = (LinearLayout) findViewById(R.ViewIds.ll_vice_root4);
        mDownIndex4 = (ImageView) findViewById(R.ViewIds.down_index4);
        mEtIndex4 = (EditText) findViewById(R.ViewIds.et_index4);
        mUpIndex4 = (ImageView) findViewById(R.ViewIds.up_index4);
        mTvIndexName4 = (TextView) findViewById(R.ViewIds.tv_index_name4);
        mLlIndex4 = (LinearLayout) findViewById(R.ViewIds.ll_index4);
        mIndexLine1 = (LinearLayout) findViewById(R.ViewIds.index_line1);
        mIndexLine2 = (LinearLayout) findViewById(R.ViewIds.index_line2);
        mIndexLine3 = (LinearLayout) findViewById(R.ViewIds.index_line3);
        padding = findViewById(R.ViewIds.padding);
    }

    /**
     * Lets a tap anywhere on a toggle row flip its CheckBox. Nothing else changes on a tap; the
     * box state is read later, in saveIndexSettings. If the row or the box is null, no listener is
     * attached.
     */
    private void bindViceToggle(LinearLayout container, CheckBox checkBox) {
        if (container != null && checkBox != null) {
            container.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    MethodInfo.onClickEventEnter(v, IndexSetUI.class);
                    // Flips the current state, so two taps return the box to where it started.
                    if ((checkBox).isChecked()) {
                        (checkBox).setChecked(false);
                    } else {
                        (checkBox).setChecked(true);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    MethodInfo.onClickEventEnd();
                }
            });
        }
    }

    /**
     * Checks one parameter field after every edit and copies it into indexSet.values at the given
     * index. It sets the button states, clamps text above max, strips a leading zero, then stores
     * the text. Text below min is stored as min, and an empty field stores the default value.
     * Setting text or editing the Editable inside this callback fires it again, so one edit can
     * run it more than once.
     */
    private void addValueWatcher(EditText editText, ImageView upButton, ImageView downButton, int index) {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {

                if (indexSet != null) {
                    // Range checks run only when minValues has an entry for this row. maxValues is
                    // then read at the same index without its own size check, so the two lists
                    // must be the same length.
                    if (indexSet.minValues != null && indexSet.minValues.size() > index) {
                        // Limits are compared as strings. Minus is greyed and unclickable when the
                        // text equals min exactly or is empty, and plus when it equals max. With
                        // min 1, text 1 disables minus and text 2 enables it.
                        if (indexSet.minValues.get(index).equals(editText.getText().toString())
                                || StringUtils2.isBlank(editText.getText().toString())) {
                            downButton.setImageResource(R.drawable.down_dis);
                            downButton.setClickable(false);
                        } else {
                            downButton.setImageResource(R.drawable.selector_down_click);
                            downButton.setClickable(true);
                        }

                        if (indexSet.maxValues.get(index).equals(editText.getText().toString())) {
                            upButton.setImageResource(R.drawable.up_dis);
                            upButton.setClickable(false);
                        } else {
                            upButton.setImageResource(R.drawable.selector_up_click);
                            upButton.setClickable(true);
                        }

                        if (StringUtils2.isNonBlank(editText.getText()
                                .toString())) {

                            // Numbers above max are replaced by max. With max 100, typing 150 sets
                            // the field to 100; the watcher runs again, stores 100 and disables
                            // plus. This outer run then goes on with the new text.
                            if (indexSet.maxValues.size() > index
                                    && StringUtils2.parseIntOrZero(editText.getText().toString()) > StringUtils2
                                    .parseIntOrZero(indexSet.maxValues.get(index))) {
                                // This setText fires the watcher again with the max text before
                                // the lines below run.
                                editText.setText(indexSet.maxValues.get(index));
                            }
                            // When min is not 0, a leading zero is removed, so with min 1 the text
                            // 05 becomes 5. When min is 0, only the exact text 00 is cut to 0. A
                            // single 0 then stays, and 05 is kept as typed.
                            if (!indexSet.minValues.get(index).equals("0")) {
                                if (editText.getText().toString().startsWith("0")) {
                                    // Editing the Editable also fires the watcher again with the
                                    // shortened text.
                                    editable.replace(0, 1, "");
                                }
                            } else {
                                if (editText.getText().toString().length() > 1 && editText.getText().toString().equals("00")) {
                                    editable.replace(1, 2, "");
                                }
                            }
                        }
                    }
                    // Storing needs a slot for this row in indexSet.values, which is read here
                    // without a null check. With min 2, text 1 stores 2 but leaves 1 in the field,
                    // and text 7 stores 7.
                    if (indexSet.values.size() >= index + 1) {
                        if (StringUtils2.isNonBlank(editText.getText().toString())) {
                            // The text is stored first and then raised to min if it parses below
                            // min, so the list holds the clamped value even though the field does
                            // not.
                            indexSet.values.set(index, editText.getText().toString());
                            if (StringUtils2.parseIntOrZero(editText.getText().toString()) < StringUtils2
                                    .parseIntOrZero(indexSet.minValues.get(index))) {
                                indexSet.values.set(index, indexSet.minValues.get(index));
                            }
                        } else {
                            // An emptied field does not keep the old value. The row's entry from
                            // valuesDefault is stored, so leaving a field empty saves the default;
                            // a default of 9 stores "9".
                            indexSet.values.set(index, String.valueOf(valuesDefault.get(index)));
                        }
                    }
                }
            }
        });
    }

    /**
     * Wires rows 1 to 4 to indices 0 to 3 of the value lists. It runs after the first
     * populateViews in onCreate, so filling the fields from the intent does not fire the watchers.
     * Later refills, from a server reply or from reset, do.
     */
    private void bindListeners() {
        bindStepButtons(mUpIndex1, mDownIndex1, mEtIndex1);
        bindStepButtons(mUpIndex2, mDownIndex2, mEtIndex2);
        bindStepButtons(mUpIndex3, mDownIndex3, mEtIndex3);
        bindStepButtons(mUpIndex4, mDownIndex4, mEtIndex4);
        addValueWatcher(mEtIndex1, mUpIndex1, mDownIndex1, 0);
        addValueWatcher(mEtIndex2, mUpIndex2, mDownIndex2, 1);
        addValueWatcher(mEtIndex3, mUpIndex3, mDownIndex3, 2);
        addValueWatcher(mEtIndex4, mUpIndex4, mDownIndex4, 3);

        bindViceToggle(mLlViceRoot1, mCbVice1);
        bindViceToggle(mLlViceRoot2, mCbVice2);
        bindViceToggle(mLlViceRoot3, mCbVice3);
        bindViceToggle(mLlViceRoot4, mCbVice4);

        // Back only finishes the activity. The settings are still saved, because onPause runs
        // saveIndexSettings on the way out.
        mIndexBack.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, IndexSetUI.class);
                finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                MethodInfo.onClickEventEnd();
            }
        });

        // Reset replaces values with valuesDefault as strings and indexLines with every name in
        // indexDefault. It then fills the views again and resets the reference levels if the
        // fragment exists. Nothing is saved until onPause.
        mIndexDefault.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, IndexSetUI.class);
                if (indexSet != null) {
                    if (indexSet.values != null) {
                        indexSet.values.clear();
                        // ListConverter.toStringList turns the Integer defaults into strings, so
                        // values keeps holding text like the entries the watchers store.
                        indexSet.values.addAll(ListConverter.toStringList(valuesDefault));
                    }
                    if (indexSet.indexLines != null) {
                        indexSet.indexLines.clear();
                        // After reset every default line is listed, so populateViews checks every
                        // toggle box.
                        indexSet.indexLines.addAll(indexDefault);
                    }
                    populateViews();
                }
                if (referenceFragment != null) {
                    referenceFragment.resetValues();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                MethodInfo.onClickEventEnd();
            }
        });
    }

    /**
     * Copies indexSet onto the screen: title, range hints, parameter rows and toggle rows. It is
     * called at start, after a server reply and after reset. It sets visibility, labels, field
     * texts and box states from the current indexSet, and does nothing when indexSet is null.
     */
    private void populateViews() {
        if (indexSet != null) {
            if (mTvSetTitle != null) {
                mTvSetTitle.setText(indexSet.title);
            }

            // 处理参数值范围
            if (indexSet.minValues.size() > 0) {
                // The hint shows the allowed range, e.g. 2~250 for min 2 and max 250. maxValues is
                // indexed at the same position without a size check.
                String mHint1 = indexSet.minValues.get(0) + "~" + indexSet.maxValues.get(0);
                mEtIndex1.setHint(mHint1);
            }
            if (indexSet.minValues.size() > 1) {
                String mHint2 = indexSet.minValues.get(1) + "~" + indexSet.maxValues.get(1);
                mEtIndex2.setHint(mHint2);
            }
            if (indexSet.minValues.size() > 2) {
                String mHint3 = indexSet.minValues.get(2) + "~" + indexSet.maxValues.get(2);
                mEtIndex3.setHint(mHint3);
            }
            if (indexSet.minValues.size() > 3) {
                String mHint4 = indexSet.minValues.get(3) + "~" + indexSet.maxValues.get(3);
                mEtIndex4.setHint(mHint4);
            }

            if (indexSet.argTypes != null) {
                // The number of argTypes decides how many parameter rows show. Each shown row
                // takes its label from argTypes and its text from values at the same position, so
                // a non-null values list needs at least that many entries. A count above 4 changes
                // no row.
                switch (indexSet.argTypes.size()) {
                    case 0:
                        // With no parameters the spacer and all four rows are hidden.
                        padding.setVisibility(View.GONE);
                        mLlIndex1.setVisibility(View.GONE);
                        mLlIndex2.setVisibility(View.GONE);
                        mLlIndex3.setVisibility(View.GONE);
                        mLlIndex4.setVisibility(View.GONE);
                        break;
                    case 1:
                        mLlIndex1.setVisibility(View.VISIBLE);
                        mLlIndex2.setVisibility(View.GONE);
                        mLlIndex3.setVisibility(View.GONE);
                        mLlIndex4.setVisibility(View.GONE);
                        mTvIndexName1.setText(indexSet.argTypes.get(0));
                        if (indexSet.values != null) {
                            mEtIndex1.setText(indexSet.values.get(0));
                        }
                        break;
                    case 2:
                        mLlIndex1.setVisibility(View.VISIBLE);
                        mLlIndex2.setVisibility(View.VISIBLE);
                        mLlIndex3.setVisibility(View.GONE);
                        mLlIndex4.setVisibility(View.GONE);
                        mTvIndexName1.setText(indexSet.argTypes.get(0));
                        mTvIndexName2.setText(indexSet.argTypes.get(1));
                        if (indexSet.values != null) {
                            mEtIndex1.setText(indexSet.values.get(0));
                            mEtIndex2.setText(indexSet.values.get(1));

                        }
                        break;
                    case 3:
                        mLlIndex1.setVisibility(View.VISIBLE);
                        mLlIndex2.setVisibility(View.VISIBLE);
                        mLlIndex3.setVisibility(View.VISIBLE);
                        mLlIndex4.setVisibility(View.GONE);
                        mTvIndexName1.setText(indexSet.argTypes.get(0));
                        mTvIndexName2.setText(indexSet.argTypes.get(1));
                        mTvIndexName3.setText(indexSet.argTypes.get(2));
                        if (indexSet.values != null) {
                            mEtIndex1.setText(indexSet.values.get(0));
                            mEtIndex2.setText(indexSet.values.get(1));
                            mEtIndex3.setText(indexSet.values.get(2));
                        }
                        break;
                    case 4:
                        mLlIndex1.setVisibility(View.VISIBLE);
                        mLlIndex2.setVisibility(View.VISIBLE);
                        mLlIndex3.setVisibility(View.VISIBLE);
                        mLlIndex4.setVisibility(View.VISIBLE);
                        mTvIndexName1.setText(indexSet.argTypes.get(0));
                        mTvIndexName2.setText(indexSet.argTypes.get(1));
                        mTvIndexName3.setText(indexSet.argTypes.get(2));
                        mTvIndexName4.setText(indexSet.argTypes.get(3));
                        if (indexSet.values != null) {
                            mEtIndex1.setText(indexSet.values.get(0));
                            mEtIndex2.setText(indexSet.values.get(1));
                            mEtIndex3.setText(indexSet.values.get(2));
                            mEtIndex4.setText(indexSet.values.get(3));
                        }
                        break;
                }

                // When the first field has text, it takes focus and the cursor goes after the last
                // character, so typing appends to the value.
                if (mEtIndex1 != null && StringUtils2.isNonBlank(mEtIndex1.getText().toString())) {
                    mEtIndex1.setFocusable(true);
                    mEtIndex1.requestFocus();
                    mEtIndex1.setFocusableInTouchMode(true);
                    mEtIndex1.setSelection(mEtIndex1.getText().toString().length());
                }
            }

            if (indexDefault != null) {
                // The size of indexDefault picks how many toggle rows show, with one divider
                // fewer, and how the boxes are set from indexLines. The branches below go by the
                // count of indexLines, so they expect it to list distinct names taken from
                // indexDefault.
                switch (indexDefault.size()) {
                    case 1:
                        mLlViceRoot1.setVisibility(View.VISIBLE);
                        mLlViceRoot2.setVisibility(View.GONE);
                        mLlViceRoot3.setVisibility(View.GONE);
                        mLlViceRoot4.setVisibility(View.GONE);
                        mIndexLine1.setVisibility(View.GONE);
                        mIndexLine2.setVisibility(View.GONE);
                        mIndexLine3.setVisibility(View.GONE);
                        mIndexViceName1.setText(indexDefault.get(0));
                        // Range labels of the toggle rows reuse minValues and maxValues at the
                        // row's position, the same pairs the parameter hints show.
                        if (indexSet.minValues != null) {
                            if (indexSet.minValues.size() >= 1) {
                                setRangeText(mTvViceRange1, indexSet.minValues.get(0), indexSet.maxValues.get(0));
                            }
                        }

                        // With one toggle row, the box is checked when the first listed name is in
                        // indexDefault and unchecked when indexLines is empty. Otherwise it is
                        // left as it was.
                        if (indexSet.indexLines != null) {
                            if (indexSet.indexLines.size() >= 1) {
                                if (indexDefault.contains(indexSet.indexLines.get(0))) {
                                    mCbVice1.setChecked(true);
                                }
                            } else {
                                mCbVice1.setChecked(false);
                            }
                        }
                        break;
                    case 2:
                        mLlViceRoot1.setVisibility(View.VISIBLE);
                        mLlViceRoot2.setVisibility(View.VISIBLE);
                        mLlViceRoot3.setVisibility(View.GONE);
                        mLlViceRoot4.setVisibility(View.GONE);
                        mIndexLine1.setVisibility(View.VISIBLE);
                        mIndexLine2.setVisibility(View.GONE);
                        mIndexLine3.setVisibility(View.GONE);
                        mIndexViceName1.setText(indexDefault.get(0));
                        mIndexViceName2.setText(indexDefault.get(1));

                        if (indexSet.minValues != null) {
                            if (indexSet.minValues.size() >= 1) {
                                setRangeText(mTvViceRange1, indexSet.minValues.get(0), indexSet.maxValues.get(0));
                            }
                            if (indexSet.minValues.size() >= 2) {
                                setRangeText(mTvViceRange2, indexSet.minValues.get(1), indexSet.maxValues.get(1));
                            }
                        }

                        if (indexSet.indexLines != null) {
                            // With two toggle rows: none listed clears both boxes, two listed
                            // checks both, and one listed checks the row whose name matches it.
                            // Defaults [DIF, DIFMA] with lines [DIFMA] check row two only.
                            if (indexSet.indexLines.size() == 0) {
                                mCbVice1.setChecked(false);
                                mCbVice2.setChecked(false);
                            } else if (indexSet.indexLines.size() == 1) {
                                if (indexDefault.get(0).equals(indexSet.indexLines.get(0))) {
                                    mCbVice1.setChecked(true);
                                    mCbVice2.setChecked(false);
                                } else if (indexDefault.get(1).equals(indexSet.indexLines.get(0))) {
                                    mCbVice1.setChecked(false);
                                    mCbVice2.setChecked(true);
                                }
                            } else if (indexSet.indexLines.size() == 2) {
                                mCbVice1.setChecked(true);
                                mCbVice2.setChecked(true);
                            }
                        }
                        break;
                    case 3:
                        mLlViceRoot1.setVisibility(View.VISIBLE);
                        mLlViceRoot2.setVisibility(View.VISIBLE);
                        mLlViceRoot3.setVisibility(View.VISIBLE);
                        mIndexLine1.setVisibility(View.VISIBLE);
                        mIndexLine2.setVisibility(View.VISIBLE);
                        mIndexLine3.setVisibility(View.GONE);
                        mLlViceRoot4.setVisibility(View.GONE);
                        mIndexViceName1.setText(indexDefault.get(0));
                        mIndexViceName2.setText(indexDefault.get(1));
                        mIndexViceName3.setText(indexDefault.get(2));
                        if (indexSet.minValues != null) {
                            if (indexSet.minValues.size() >= 1) {
                                setRangeText(mTvViceRange1, indexSet.minValues.get(0), indexSet.maxValues.get(0));
                            }
                            if (indexSet.minValues.size() >= 2) {
                                setRangeText(mTvViceRange2, indexSet.minValues.get(1), indexSet.maxValues.get(1));
                            }
                            if (indexSet.minValues.size() >= 3) {
                                setRangeText(mTvViceRange3, indexSet.minValues.get(2), indexSet.maxValues.get(2));
                            }
                        }

                        if (indexSet.indexLines != null) {
                            // With three toggle rows, an empty list clears all three boxes.
                            if (indexSet.indexLines.size() == 0) {
                                mCbVice1.setChecked(false);
                                mCbVice2.setChecked(false);
                                mCbVice3.setChecked(false);
                            } else if (indexSet.indexLines.size() == 1) {
                                // One listed name checks only its own row. A name outside
                                // indexDefault leaves all three boxes as they were.
                                if (indexDefault.get(0).equals(indexSet.indexLines.get(0))) {
                                    mCbVice1.setChecked(true);
                                    mCbVice2.setChecked(false);
                                    mCbVice3.setChecked(false);
                                } else if (indexDefault.get(1).equals(indexSet.indexLines.get(0))) {
                                    mCbVice1.setChecked(false);
                                    mCbVice2.setChecked(true);
                                    mCbVice3.setChecked(false);

                                } else if (indexDefault.get(2).equals(indexSet.indexLines.get(0))) {
                                    mCbVice1.setChecked(false);
                                    mCbVice2.setChecked(false);
                                    mCbVice3.setChecked(true);
                                }
                            } else if (indexSet.indexLines.size() == 2) {
                                // With two of three listed, the row whose name is missing is
                                // cleared and the other two checked. Defaults [K, D, J] with lines
                                // [J, K] clear the D row.
                                if (!indexSet.indexLines.contains(indexDefault.get(0))) {
                                    mCbVice1.setChecked(false);
                                    mCbVice2.setChecked(true);
                                    mCbVice3.setChecked(true);

                                } else if (!indexSet.indexLines.contains(indexDefault.get(1))) {
                                    mCbVice1.setChecked(true);
                                    mCbVice2.setChecked(false);
                                    mCbVice3.setChecked(true);

                                } else if (!indexSet.indexLines.contains(indexDefault.get(2))) {
                                    mCbVice1.setChecked(true);
                                    mCbVice2.setChecked(true);
                                    mCbVice3.setChecked(false);
                                }
                            } else if (indexSet.indexLines.size() == 3) {
                                // All three listed checks all three boxes, whatever order the
                                // names are in.
                                mCbVice1.setChecked(true);
                                mCbVice2.setChecked(true);
                                mCbVice3.setChecked(true);
                            }
                        }
                        break;
                    case 4:
                        mLlViceRoot1.setVisibility(View.VISIBLE);
                        mLlViceRoot2.setVisibility(View.VISIBLE);
                        mLlViceRoot3.setVisibility(View.VISIBLE);
                        mLlViceRoot4.setVisibility(View.VISIBLE);
                        mIndexLine1.setVisibility(View.VISIBLE);
                        mIndexLine2.setVisibility(View.VISIBLE);
                        mIndexLine3.setVisibility(View.VISIBLE);
                        mIndexViceName1.setText(indexDefault.get(0));
                        mIndexViceName2.setText(indexDefault.get(1));
                        mIndexViceName3.setText(indexDefault.get(2));
                        mIndexViceName4.setText(indexDefault.get(3));
                        if (indexSet.minValues != null) {
                            if (indexSet.minValues.size() >= 1) {
                                setRangeText(mTvViceRange1, indexSet.minValues.get(0), indexSet.maxValues.get(0));
                            }
                            if (indexSet.minValues.size() >= 2) {
                                setRangeText(mTvViceRange2, indexSet.minValues.get(1), indexSet.maxValues.get(1));
                            }
                            if (indexSet.minValues.size() >= 3) {
                                setRangeText(mTvViceRange3, indexSet.minValues.get(2), indexSet.maxValues.get(2));
                            }
                            if (indexSet.minValues.size() >= 4) {
                                setRangeText(mTvViceRange4, indexSet.minValues.get(3), indexSet.maxValues.get(3));
                            }
                        }

                        if (indexSet.indexLines != null) {
                            if (indexSet.indexLines.size() == 0) {
                                mCbVice1.setChecked(false);
                                mCbVice2.setChecked(false);
                                mCbVice3.setChecked(false);
                                mCbVice4.setChecked(false);
                            } else if (indexSet.indexLines.size() == 1) {
                                // One listed name checks only its own row. A name outside
                                // indexDefault leaves all four boxes as they were.
                                if (indexDefault.get(0).equals(indexSet.indexLines.get(0))) {
                                    mCbVice1.setChecked(true);
                                    mCbVice2.setChecked(false);
                                    mCbVice3.setChecked(false);
                                    mCbVice4.setChecked(false);
                                } else if (indexDefault.get(1).equals(indexSet.indexLines.get(0))) {
                                    mCbVice1.setChecked(false);
                                    mCbVice2.setChecked(true);
                                    mCbVice3.setChecked(false);
                                    mCbVice4.setChecked(false);
                                } else if (indexDefault.get(2).equals(indexSet.indexLines.get(0))) {
                                    mCbVice1.setChecked(false);
                                    mCbVice2.setChecked(false);
                                    mCbVice3.setChecked(true);
                                    mCbVice4.setChecked(false);
                                } else if (indexDefault.get(3).equals(indexSet.indexLines.get(0))) {
                                    mCbVice1.setChecked(false);
                                    mCbVice2.setChecked(false);
                                    mCbVice3.setChecked(false);
                                    mCbVice4.setChecked(true);
                                }
                            } else if (indexSet.indexLines.size() == 2) {
                                // With two of four lines listed, each box is checked exactly when
                                // its name is listed.
                                mCbVice1.setChecked(indexSet.indexLines.contains(indexDefault.get(0)));
                                mCbVice2.setChecked(indexSet.indexLines.contains(indexDefault.get(1)));
                                mCbVice3.setChecked(indexSet.indexLines.contains((indexDefault.get(2))));
                                mCbVice4.setChecked(indexSet.indexLines.contains((indexDefault.get(3))));
                            } else if (indexSet.indexLines.size() == 3) {
                                // With three of four listed, the row whose name is missing is
                                // cleared and the rest checked. Defaults [MAVOL1, MAVOL2, MAVOL3,
                                // VOL] with lines lacking VOL clear row four.
                                if (!indexSet.indexLines.contains(indexDefault.get(0))) {
                                    mCbVice1.setChecked(false);
                                    mCbVice2.setChecked(true);
                                    mCbVice3.setChecked(true);
                                    mCbVice4.setChecked(true);
                                } else if (!indexSet.indexLines.contains(indexDefault.get(1))) {
                                    mCbVice1.setChecked(true);
                                    mCbVice2.setChecked(false);
                                    mCbVice3.setChecked(true);
                                    mCbVice4.setChecked(true);
                                } else if (!indexSet.indexLines.contains(indexDefault.get(2))) {
                                    mCbVice1.setChecked(true);
                                    mCbVice2.setChecked(true);
                                    mCbVice3.setChecked(false);
                                    mCbVice4.setChecked(true);
                                } else if (!indexSet.indexLines.contains(indexDefault.get(3))) {
                                    mCbVice1.setChecked(true);
                                    mCbVice2.setChecked(true);
                                    mCbVice3.setChecked(true);
                                    mCbVice4.setChecked(false);
                                }

                            } else if (indexSet.indexLines.size() == 4) {
                                // Four listed checks every box. A count above four matches no
                                // branch and leaves the boxes unchanged.
                                mCbVice1.setChecked(true);
                                mCbVice2.setChecked(true);
                                mCbVice3.setChecked(true);
                                mCbVice4.setChecked(true);
                            }
                        }
                        break;
                }
            }
        }
    }

    /**
     * The order here matters. Views are looked up first, and the extras are read before
     * setupFragment reads indexSet.title. loadIndexData fills the views before bindListeners
     * attaches the watchers.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ActivityInfo.startTraceActivity(this.getClass().getName());
        super.onCreate(savedInstanceState);

        // Font changes are applied before the layout is set.
        FontManager.changeAllQuoteActivity(this);
        setContentView(R.layout.activity_index_set);

        initView();
        RelativeLayout titleBar = (RelativeLayout) findViewById(R.ViewIds.titletopbar);
        //if system >=15
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            StatusBarUtils.adjustForStatusBar(titleBar);
        }

        Intent intent = getIntent();
        // The bean arrives as a Parcelable under INDEX_SET. setupFragment reads its title without
        // a check, so this extra is required.
        indexSet = intent.getParcelableExtra(INDEX_SET);
        indexDefault = intent.getStringArrayListExtra(INDEX_DEFAULT);
        // Either default list may be null; populateViews and saveIndexSettings then skip the
        // toggle rows, but a watcher falling back to valuesDefault reads it without a check.
        valuesDefault = intent.getIntegerArrayListExtra(VALUES_DEFAULT);

        // Must come before loadIndexData, because the RSI and KDJ reply branches use the fragment
        // created here.
        setupFragment();
        loadIndexData();
        bindListeners();

        ActivityInfo.endTraceActivity(this.getClass().getName());
    }

    /**
     * Only calls the superclass. No callback is detached here; a late server reply is kept out of
     * the views by the isLive check in loadIndexData.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Saving here means leaving by back, by home or by opening another screen stores the edits
     * each time. The settings are written before IndexBeanCache is cleared, and the ActivityInfo
     * pause calls bracket the whole method.
     */
    @Override
    protected void onPause() {
        ActivityInfo.pauseActivity(this.getClass().getName());
        super.onPause();
        saveIndexSettings();
        IndexBeanCache.getInstance().clearCache();
        ActivityInfo.endPauseActivity(this.getClass().getName());
    }
}
