/*
 * Shows the statistics block of a simplified stock detail page. It has a header with the last
 * price, the change and the percentage change plus an arrow, and a set of LabelTextRow rows.
 * initView gives the reusable rows type-specific labels, and for some types tags them. fillRows
 * then writes matching HqBasicBean fields into the same rows, so the label switch and the value
 * switch must stay in step. Full and partial quote updates both fill the rows, colour the header
 * and pass a ToActivityBean to an optional listener. onTimingTick decides on each tick whether to
 * fetch the full quote, a lighter reload or a detail request. Tagged rows are later overwritten by
 * not-push data and by StatisticsResultCallback.
 */
package com.draledor.stock.ui.market.detail;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.quotes.R;
import com.draledor.common.tools.ColorUtils2;
import com.draledor.common.tools.NumberFormatter;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.common.tools.StockCodeUtils;
import com.draledor.common.tools.TextFormatUtils;
import com.draledor.controls.text.CustomTextView;
import com.draledor.controls.text.LabelTextRow;
import com.draledor.stock.bean.ToActivityBean;
import com.draledor.stock.bean.market.HqBasicBean;
import com.draledor.stock.bean.market.hq.HqNotPushBean;
import com.draledor.stock.tool.StockTypeUtil;
import com.draledor.stock.tool.StockUrlBuilder;
import com.draledor.stock.ui.market.ToActivityListener;

import app.quotes.QuotesPermission;
import app.api.market.ApiLocator;
import theme.ThemeUtils;

import in.srain.cube.views.ptr.PtrRefresh;

import java.util.Objects;

/**
 * 简版详情页 - 统计信息(涨跌/OHLC/换手/PE/52周/市值 等 HqBasicBean 行)
 */
@Instrumented
public class SimpleStatisticsFragment extends BaseStatisticsFragment implements PtrRefresh {

	/**
	 * Tag that marks the row onNotPushData fills. It is set only for types 10000, 10002 and 10005.
	 */
	private String amountTag = "cjbs";
	/**
	 * Tag on the totalMarketCap row for types 10003, 10004 and 10016. StatisticsResultCallback
	 * finds that row by this tag and writes the last price into it.
	 */
	private String warrantPriceTag = "xgzcxj";
	/**
	 * Tag on the ltz row for the same three types. fillRows never writes these types' ltz, so its
	 * value comes only from StatisticsResultCallback.
	 */
	private String warrantRangeTag = "xgzczd";
	private LinearLayout basicLayout;
	private ImageView imageView;
	/**
	 * The rows from turnOver down to ltz are generic slots whose meaning depends on dataType. For
	 * example, for 10003 the high52 row carries the lot size.
	 */
	private LabelTextRow turnOver;
	private LabelTextRow PE;
	private LabelTextRow amount;
	private LabelTextRow lot;
	private LabelTextRow high52;
	private LabelTextRow low52;
	private LabelTextRow totalMarketCap;
	private LabelTextRow ltz;
	private LabelTextRow open;
	private LabelTextRow high;
	private LabelTextRow low;
	private LabelTextRow close;
	private LabelTextRow startVolume;
	private CustomTextView zxjView;
	private CustomTextView zdView;
	private CustomTextView zdfView;

	/**
	 * Optional listener; when it is null, the quote updates only refresh this fragment's views.
	 */
	private ToActivityListener activityListener;

	/**
	 * Returns early unless StockTypeUtil.isWarrantLikeType accepts dataType. Otherwise it builds
	 * the URL for the type and observes the detail result with StatisticsResultCallback.
	 */
	private void loadStockDetail() {
		if (!StockTypeUtil.isWarrantLikeType(this.dataType)) {
			return;
		}
		String url = StockUrlBuilder.buildUrl(this.dataType);
		ApiLocator.getBondApi().getStockDetail(url, this.stockCode, this.dataType).observe(new StatisticsResultCallback(this));
	}

	/**
	 * 按品种填充行
	 */
	private void fillRows(HqBasicBean data) {
		// These five rows are filled for every type before the type-specific switch. A dataType
		// outside the listed cases fills only these five.
		this.open.setText(data.openPrice);
		this.high.setText(data.highPrice);
		this.low.setText(data.lowPrice);
		this.close.setText(data.preClosePrice);
		this.startVolume.setText(data.volume);
		switch (this.dataType) {
			case 10000:
			case 10002: {
				this.turnOver.setText(data.turnOver);
				this.PE.setText(data.peRatio);
				this.lot.setText(data.lotSize);
				this.high52.setText(data.high52);
				// Only low52 gets a "--" fallback through fallbackIfEmpty. The other fields are
				// set as received.
				this.low52.setText(TextFormatUtils.fallbackIfEmpty(data.low52, "--"));
				this.totalMarketCap.setText(data.totalMarketCap);
				this.ltz.setText(data.ltz);
				break;
			}
			case 10005: {
				this.turnOver.setText(data.turnOver);
				this.PE.setText(data.peRatio);
				this.lot.setText(data.lotSize);
				this.high52.setText(data.high52);
				this.low52.setText(TextFormatUtils.fallbackIfEmpty(data.low52, "--"));
				this.totalMarketCap.setText(data.totalMarketCap);
				// Type 10005 shows "--" in the ltz row, while 10000 and 10002 show data.ltz.
				this.ltz.setText("--");
				break;
			}
			case 10003: {
				this.turnOver.setText(data.streetGoodRatio);
				this.PE.setText(data.leverage);
				this.amount.setText(data.impliedVolatili);
				this.lot.setText(data.dueDate);
				this.high52.setText(data.lotSize);
				this.low52.setText(data.strikePrice);
				this.totalMarketCap.setText(data.xgzcxj);
				break;
			}
			case 10004: {
				this.turnOver.setText(data.streetGoodRatio);
				this.PE.setText(data.leverageRatio);
				this.amount.setText(data.dueDate);
				this.lot.setText(data.lotSize);
				this.high52.setText(data.recoveryPrice);
				this.low52.setText(data.jhs);
				this.totalMarketCap.setText(data.xgzcxj);
				break;
			}
			case 10016: {
				this.turnOver.setText(data.streetGoodRatio);
				this.PE.setText(data.leverageRatio);
				this.amount.setText(data.dueDate);
				this.lot.setText(data.lotSize);
				this.high52.setText(data.sxj);
				this.low52.setText(data.xxj);
				this.totalMarketCap.setText(data.xgzcxj);
				break;
			}
		}
		// Each of the high, low and open values is coloured by comparing it with the previous
		// close through ColorUtils2.getCompareColor.
		int colorHigh = ColorUtils2.getCompareColor(this.getActivity(), data.preClosePrice, data.highPrice);
		this.high.getValueView().setTextColor(colorHigh);
		int colorLow = ColorUtils2.getCompareColor(this.getActivity(), data.preClosePrice, data.lowPrice);
		this.low.getValueView().setTextColor(colorLow);
		int colorOpen = ColorUtils2.getCompareColor(this.getActivity(), data.preClosePrice, data.openPrice);
		this.open.getValueView().setTextColor(colorOpen);
	}

	/**
	 * 市场状态文本着色
	 */
	private void updateStatusColor(HqBasicBean data) {
		// The accent colour is used when StockTypeUtil.isExtendedCategoryType accepts the status,
		// and the secondary text colour otherwise.
		if (StockTypeUtil.isExtendedCategoryType(data.status)) {
			this.statusView.setTextColor(ResourceUtils.getColor(R.color.hs_accent));
		} else {
			this.statusView.setTextColor(ResourceUtils.getColor(R.color.hs_text_second));
		}
	}

	/**
	 * 涨跌箭头 + 三个 CustomTextView 着色
	 */
	private void updateChangeArrow(HqBasicBean data) {
		// The sign of the parsed change picks the branch. For example, "-0.35" gives fall colours
		// and a visible arrow, while "1.20" gives rise colours with "+1.20" shown. Zero hides the
		// arrow.
		if (TextFormatUtils.parseFloatOrZero(data.highAndLow) == 0.0f) {
			this.setTextWithColor(this.zdView, data.highAndLow, this.normalColor);
			this.setTextWithColor(this.zdfView, data.highAndLowLimited, this.normalColor);
			this.setTextWithColor(this.zxjView, data.lastPrice, this.normalColor);
			this.imageView.setVisibility(View.GONE);
		} else if (TextFormatUtils.parseFloatOrZero(data.highAndLow) < 0.0f) {
			this.setTextWithColor(this.zdView, data.highAndLow, this.fallColor);
			this.setTextWithColor(this.zdfView, data.highAndLowLimited, this.fallColor);
			this.setTextWithColor(this.zxjView, data.lastPrice, this.fallColor);
			// Which arrow drawable is used depends on ThemeUtils.isRedRise(), so the arrow follows
			// the theme's rise and fall colour setting.
			if (ThemeUtils.isRedRise()) {
				this.imageView.setImageResource(R.drawable.greenarr);
			} else {
				this.imageView.setImageResource(R.drawable.redarr2);
			}
			this.imageView.setVisibility(View.VISIBLE);
		} else {
			// The "+" is added only in the positive branch, because negative values already carry
			// their own sign.
			this.setTextWithColor(this.zdView, "+" + data.highAndLow, this.riseColor);
			this.setTextWithColor(this.zdfView, "+" + data.highAndLowLimited, this.riseColor);
			this.setTextWithColor(this.zxjView, data.lastPrice, this.riseColor);
			if (ThemeUtils.isRedRise()) {
				this.imageView.setImageResource(R.drawable.redarr);
			} else {
				this.imageView.setImageResource(R.drawable.greenarr2);
			}
			this.imageView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Rows are looked up by generic ids (text_5 to text_12) and only get their meaning from the
	 * label switch below.
	 */
	private void initView(View view) {
		this.open = (LabelTextRow) view.findViewById(R.id.open);
		this.high = (LabelTextRow) view.findViewById(R.id.high);
		this.low = (LabelTextRow) view.findViewById(R.id.low);
		this.close = (LabelTextRow) view.findViewById(R.id.preClosePrice);
		this.startVolume = (LabelTextRow) view.findViewById(R.id.volume);
		this.turnOver = (LabelTextRow) view.findViewById(R.id.text_5);
		this.PE = (LabelTextRow) view.findViewById(R.id.text_6);
		this.amount = (LabelTextRow) view.findViewById(R.id.text_7);
		this.lot = (LabelTextRow) view.findViewById(R.id.text_8);
		this.high52 = (LabelTextRow) view.findViewById(R.id.text_9);
		this.low52 = (LabelTextRow) view.findViewById(R.id.text_10);
		this.totalMarketCap = (LabelTextRow) view.findViewById(R.id.text_11);
		this.ltz = (LabelTextRow) view.findViewById(R.id.text_12);
		// The labels must match what fillRows writes for the same type. For example, for 10004 the
		// high52 row is labelled title_callPrice and fillRows puts recoveryPrice there. Types
		// outside these cases keep the layout's labels.
		switch (this.dataType) {
			case 10000:
			case 10002:
			case 10005: {
				this.turnOver.setLabel(ResourceUtils.getStringById(R.string.title_turnOver));
				this.PE.setLabel(ResourceUtils.getStringById(R.string.title_PE));
				this.amount.setLabel(ResourceUtils.getStringById(R.string.title_amount));
				// Only these stock types tag the amount row, so onNotPushData finds no row for the
				// other types.
				this.amount.setTag(this.amountTag);
				this.lot.setLabel(ResourceUtils.getStringById(R.string.title_lot));
				this.high52.setLabel(ResourceUtils.getStringById(R.string.title_high52));
				this.low52.setLabel(ResourceUtils.getStringById(R.string.title_low52));
				this.totalMarketCap.setLabel(ResourceUtils.getStringById(R.string.title_totalMarketCap));
				this.ltz.setLabel(ResourceUtils.getStringById(R.string.title_ltz));
				break;
			}
			case 10003: {
				this.turnOver.setLabel(ResourceUtils.getStringById(R.string.title_StreetFreightRatio));
				this.PE.setLabel(ResourceUtils.getStringById(R.string.title_EffectiveGearing));
				this.amount.setLabel(ResourceUtils.getStringById(R.string.title_ImpliedVolatility));
				this.lot.setLabel(ResourceUtils.getStringById(R.string.title_dueDate));
				this.high52.setLabel(ResourceUtils.getStringById(R.string.title_EachHand));
				this.low52.setLabel(ResourceUtils.getStringById(R.string.title_StrikePrice));
				this.totalMarketCap.setLabel(ResourceUtils.getStringById(R.string.title_xgzcxj));
				// For the warrant-like types, both the price row and the range row are tagged so
				// that StatisticsResultCallback can locate them later.
				this.totalMarketCap.setTag(this.warrantPriceTag);
				this.ltz.setLabel(ResourceUtils.getStringById(R.string.title_xgzczd));
				this.ltz.setTag(this.warrantRangeTag);
				break;
			}
			case 10004: {
				this.turnOver.setLabel(ResourceUtils.getStringById(R.string.title_StreetFreightRatio));
				this.PE.setLabel(ResourceUtils.getStringById(R.string.title_leverageRatio));
				this.amount.setLabel(ResourceUtils.getStringById(R.string.title_dueDate));
				this.lot.setLabel(ResourceUtils.getStringById(R.string.title_EachHand));
				this.high52.setLabel(ResourceUtils.getStringById(R.string.title_callPrice));
				this.low52.setLabel(ResourceUtils.getStringById(R.string.title_jhs));
				this.totalMarketCap.setLabel(ResourceUtils.getStringById(R.string.title_xgzcxj));
				this.totalMarketCap.setTag(this.warrantPriceTag);
				this.ltz.setLabel(ResourceUtils.getStringById(R.string.title_xgzczd));
				this.ltz.setTag(this.warrantRangeTag);
				break;
			}
			case 10016: {
				this.turnOver.setLabel(ResourceUtils.getStringById(R.string.title_StreetFreightRatio));
				this.PE.setLabel(ResourceUtils.getStringById(R.string.title_leverageRatio));
				this.amount.setLabel(ResourceUtils.getStringById(R.string.title_dueDate));
				this.lot.setLabel(ResourceUtils.getStringById(R.string.title_EachHand));
				this.high52.setLabel(ResourceUtils.getStringById(R.string.title_sxj));
				this.low52.setLabel(ResourceUtils.getStringById(R.string.title_xxj));
				this.totalMarketCap.setLabel(ResourceUtils.getStringById(R.string.title_xgzcxj));
				this.totalMarketCap.setTag(this.warrantPriceTag);
				this.ltz.setLabel(ResourceUtils.getStringById(R.string.title_xgzczd));
				this.ltz.setTag(this.warrantRangeTag);
				break;
			}
		}
	}

	/**
	 * Package-level accessor so that StatisticsResultCallback can search the private layout for
	 * tagged rows.
	 */
	static LinearLayout getBasicLayout(SimpleStatisticsFragment fragment) {
		return fragment.basicLayout;
	}

	/**
	 * Gives StatisticsResultCallback the tag of the row that receives the last price.
	 */
	static String getWarrantPriceTag(SimpleStatisticsFragment fragment) {
		return fragment.warrantPriceTag;
	}

	/**
	 * Gives StatisticsResultCallback the tag of the row that receives the percentage change.
	 */
	static String getWarrantRangeTag(SimpleStatisticsFragment fragment) {
		return fragment.warrantRangeTag;
	}

	@Override
	protected void onEntrustRatioChanged(String entrustRatio) {
	}

	@Override
	protected void refreshOnPermission() {
	}

	/**
	 * A full update: fills the rows and, when a listener is set, passes it the flags, quote,
	 * status, names and codes through onToActivityDirect. The header colours are updated after the
	 * listener call.
	 */
	@Override
	protected void bindBasicData(HqBasicBean basicData) {
		this.fillRows(basicData);
		if (this.activityListener != null) {
			ToActivityBean activityBean = new ToActivityBean();
			activityBean.setCasFlag(basicData.casFlag);
			activityBean.setEmptyFlag(basicData.emptyFlag);
			activityBean.setHuFlag(basicData.huFlag);
			activityBean.setShenFlag(basicData.shenFlag);
			activityBean.setaFlag(basicData.aFlag);
			activityBean.setGuFlag(basicData.guFlag);
			activityBean.setRongFlag(basicData.rongFlag);
			activityBean.setZd(basicData.highAndLow);
			activityBean.setZdf(basicData.highAndLowLimited);
			activityBean.setZxj(basicData.lastPrice);
			activityBean.setStockStatus(basicData.stockStatus);
			activityBean.setStatus(basicData.status);
			activityBean.setName(basicData.name);
			activityBean.setMarketType(basicData.marketType);
			// The security code comes from baseInfo, not from the quote bean.
			activityBean.setSecurityCode(this.baseInfo.stockCode);
			activityBean.setCurrency(basicData.currency);
			activityBean.setBourse(basicData.bourse);
			activityBean.setBlockType(basicData.block);
			this.activityListener.onToActivityDirect(activityBean);
		}
		this.updateChangeArrow(basicData);
		this.updateStatusColor(basicData);
	}

	/**
	 * Writes the formatted cjbs value into the row tagged with amountTag, with "-" given as the
	 * fallback text. When no row has that tag, this does nothing.
	 */
	@Override
	protected void onNotPushData(HqNotPushBean notPush) {
		LabelTextRow cjbsRow = (LabelTextRow) this.basicLayout.findViewWithTag(this.amountTag);
		if (cjbsRow != null) {
			String textValue = NumberFormatter.formatGroupedOrDefault(notPush.cjbs, true, 2, "-");
			cjbsRow.setText(textValue);
		}
	}

	/**
	 * The base tick runs first. Nothing happens after it when the fragment is detached or baseInfo
	 * is not yet set.
	 */
	@Override
	public void onTimingTick() {
		super.onTimingTick();
		if (this.getActivity() == null || this.baseInfo == null) {
			return;
		}
		// Within each market category, the first load happens while basicData is null, and after
		// that the lighter loadLegacyBasicData is used. Both are skipped while subscribed.
		switch (StockCodeUtils.marketCategory(this.dataType)) {
			case 10000: {
				// A special code always reloads the full quote. For other codes, nothing happens
				// without realtime permission, and with it the detail request runs even while
				// subscribed.
				if (StockTypeUtil.isSpecialCode(this.stockCode)) {
					this.loadBasicData();
					break;
				}
				if (!QuotesPermission.instance.isRealtimeEnabled()) break;
				if (!this.subscribed) {
					if (this.basicData == null) {
						this.loadBasicData();
					} else {
						this.loadLegacyBasicData();
					}
				}
				this.loadStockDetail();
				break;
			}
			case 20000: {
				if (this.subscribed) break;
				if (this.basicData == null) {
					this.loadBasicData();
					break;
				}
				this.loadLegacyBasicData();
				break;
			}
			case 30000: {
				if (this.subscribed) break;
				if (this.basicData == null) {
					this.loadBasicData();
					break;
				}
				this.loadLegacyBasicData();
				break;
			}
		}
	}

	/**
	 * May be set to null, which turns off the ToActivityBean notifications.
	 */
	public void setActivityListener(ToActivityListener listener) {
		this.activityListener = listener;
	}

	/**
	 * A clearing notice triggers a full reload of the basic quote.
	 */
	@Override
	protected void onClearingNotice() {
		this.loadBasicData();
	}

	/**
	 * The header views and basicLayout are assigned before initView and before the first
	 * loadBasicData, which the later update methods and the tag lookups depend on.
	 */
	@Override
	@Nullable
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		int layoutId = R.layout.fragment_simplestatistics;
		View view;
		if (!Objects.nonNull(inflater)) {
			view = inflater.inflate(layoutId, container, false);
		} else {
			view = XMLParseInstrumentation.inflate(inflater, layoutId, container, false);
		}
		this.basicLayout = (LinearLayout) view.findViewById(R.id.basic);
		this.imageView = (ImageView) view.findViewById(R.id.image);
		this.zxjView = (CustomTextView) view.findViewById(R.id.zxj);
		this.zdView = (CustomTextView) view.findViewById(R.id.zd);
		this.zdfView = (CustomTextView) view.findViewById(R.id.zdf);
		this.statusView = (TextView) view.findViewById(R.id.trans_time);
		this.initView(view);
		this.initTextColors();
		this.loadBasicData();
		return view;
	}

	/**
	 * Pull-to-refresh always requests the full basic quote.
	 */
	@Override
	public void onPtrRefresh() {
		this.loadBasicData();
	}

	@Override
	protected void reloadOnPermission() {
	}

	/**
	 * A partial update: fills the rows the same way but sends the listener only the change, the
	 * percentage change, the last price and the status through onToActivity.
	 */
	@Override
	protected void onBasicDataUpdated(HqBasicBean data) {
		this.fillRows(data);
		if (this.activityListener != null) {
			ToActivityBean activityBean = new ToActivityBean();
			activityBean.setZd(data.highAndLow);
			activityBean.setZdf(data.highAndLowLimited);
			activityBean.setZxj(data.lastPrice);
			activityBean.setStatus(data.status);
			this.activityListener.onToActivity(activityBean);
		}
		this.updateChangeArrow(data);
		this.updateStatusColor(data);
	}

}
