/*
 * A price entry widget for conditional orders: a price edit box with add and minus buttons, plus a
 * price-type selector. The selector is either a button that opens a popup list or, for condition
 * types 5, 10 and 11, an inline single spinner. The list of price types comes from the data type
 * and the condition type, so setCondType must run before setDataType, as every setChangeOrderInfo
 * overload does. The checked type decides whether the box holds an editable number (type 1) or
 * just shows the type's name. The priceSetting flag decides whether a type switch clears that
 * text, and a PriceCallback hears each price and type change.
 */
package com.dordevo.trade.condorder.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.navigation.InterceptTouchCallback;
import app.navigation.PositionListener;
import app.navigation.TouchInterceptable;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.dordevo.trade.R;
import com.dordevo.trade.common.enums.DataTypeStrategy;
import stock2.Market2;
import com.dordevo.trade.common.utils.MarginRiskViewUtils;
import com.dordevo.trade.condorder.createcond.common.data.CondInfoBean;
import com.dordevo.trade.condorder.createcond.common.data.CondOrderJsonFeatureBean;
import com.dordevo.trade.condorder.createcond.common.data.CondOrderJsonFeatureGirdBean;
import com.dordevo.trade.placeorder.component.entrustprice.StockPriceEditText;
import com.dordevo.trade.placeorder.component.entrustprice.spread.ISpreadRule;
import com.dordevo.trade.placeorder.component.entrustprice.spread.StockOrderPriceUtil;
import com.dordevo.trade.placeorder.component.entrustpricetype.EntrustPriceTypeItem;
import com.dordevo.trade.placeorder.component.entrustpricetype.EntrustPriceTypeUtil;
import com.draledor.common.tools.UiUtil;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.common.tools.CollectionUtils2;
import com.draledor.common.tools.StringUtils2;
import com.draledor.stock.tool.FutureDataTypeUtil;
import com.draledor.stock.tool.EventTracker2;
import com.draledor.stock.ui.widget.SimpleTextWatcher;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import trade.binding.TransBuyInPriceConditionBinding;

import java.util.ArrayList;

import app.log.Logger;

import skin.support.widget.SkinCompatLinearLayout;

import app.popup.ListPopupWindow2;

import theme.SkinUtils;

/**
 * 条件单下单使用
 */
@Instrumented
public class TransPriceForConditionView extends SkinCompatLinearLayout {
	private TransBuyInPriceConditionBinding binding;
	/**
	 * Stays -1 until setCondType runs, so isNoFollowNoneCondType is false and the popup button
	 * mode is used until then.
	 */
	private int condType = -1;                      // 条件单类型
	/**
	 * Last price cached from the edit box by the text watcher and set to 0 by reset();
	 * setPriceWithCondition only fills in a price while this is 0.
	 */
	private double price;
	private int dataType;
	private PriceListPopupWindow<EntrustPriceTypeItem> priceListPopupWindow;
	/**
	 * While false, selecting a price type rewrites the box through setPrice("") and applyPrice may
	 * overwrite the text; while true both are skipped. Code sets it false just before a
	 * programmatic change, and it becomes true after user input or once a price or type name is in
	 * place.
	 */
	private boolean priceSetting = false;

	@Nullable
	private PriceCallback callback;
	private StockPriceEditText.OnUnitPriceChangedListener unitPriceChangeListener;
	private OnAddMinusClickListener addMinusClickListener;
	private EditTextFocusChangeListener focusChangeListener;
	private EditTextAfterTextChangedListener afterTextChangedListener;
	/**
	 * Kept in place and refilled only when a lookup returns a non-empty list, so an empty lookup
	 * leaves the previous entries.
	 */
	private final ArrayList<EntrustPriceTypeItem> entrustPriceTypeItems = new ArrayList<>();
	/**
	 * Null until the first selection; getCheckEntrustPriceType fills it lazily, but most other
	 * methods read it directly and expect a selection to exist.
	 */
	private EntrustPriceTypeItem checkedPriceType; // 处理当前的选择和checked样式的关系
	private int defaultEntrustPriceType = 1;
	private PositionListener growingIOCallback;
	/**
	 * When false, add and minus clicks return at once without touching the price.
	 */
	private boolean responseAddMinus = true; // 响应加减按钮的调用

	public TransPriceForConditionView(Context context) {
		this(context, null);
	}

	public TransPriceForConditionView(Context context, @Nullable AttributeSet set) {
		this(context, set, 0);
	}

	public TransPriceForConditionView(Context context, @Nullable AttributeSet mAttrs, int defStyleAttr) {
		super(context, mAttrs, defStyleAttr);
		// The binding is created here before bindListeners, which attaches listeners to its views.
		initView(context, mAttrs);
		bindListeners();
	}

	@Override
	public void applySkin() {
		super.applySkin();
		SkinUtils.applySkin(binding.tvLabel);
	}

	public void setUnitPriceChangeListener(StockPriceEditText.OnUnitPriceChangedListener listener) {
		this.unitPriceChangeListener = listener;
	}

	/**
	 * 按网格单的数据展示价格类型
	 * @param isFutures 传给 getFollowType 的标记
	 * @param info 展示的数据
	 */
	public void setChangeOrderInfo(boolean isFutures,CondInfoBean info) {
		// Grid order variant: takes the follow type from the grid bean and always starts with an
		// empty price rather than a stored one.
		if (info != null) {
			setCondType(info.getCondOrderType());
			CondOrderJsonFeatureGirdBean orderBean = info.getOrderGridBean();
			int dataTypeInt = StringUtils2.parseIntOrZero(info.getDataType());
			// A data type that parses to 0 falls back to the market code of the exchange type.
			if(dataTypeInt == 0){
				// 申报类型为空时，根据 exchangeType 取数据类型
				Market2 strategy = DataTypeStrategy.getStrategyByMarketCode(info.getExchangeType());
				setDataType(strategy.getMarketCode());
			}else{
				setDataType(dataTypeInt);
			}
			// Built from the dataType field after setDataType, which may have replaced a 0 with
			// the first futures data type.
			setSpreadRule(StockOrderPriceUtil.createSpreadRule(dataType, null, null, null));

			setCheckEntrustPriceType(findEntrustPriceTypeItem(orderBean.getFollowType(isFutures)));
			// Clearing with priceSetting false resets the box for type 1 or shows the type name;
			// setting it true afterwards keeps later type switches from wiping the text.
			priceSetting = false;
			this.setPrice("");
			priceSetting = true;

			// Reports the resulting price once, whatever the text watcher reported along the way.
			if (getCallback() != null) {
				getCallback().onPriceChanged(binding.etPrice.getPrice(), checkedPriceType.isAssignPrice());
			}
		}
	}


	/**
	 * 按条件序号展示价格类型和价格
	 * @param info 展示的数据
	 * @param conditionIndex 为 1 时展示条件1的数据，否则展示条件2的数据
	 */
	public void setChangeOrderInfo(CondInfoBean info,int conditionIndex) {
		if (info != null) {
			setCondType(info.getCondOrderType());

			int dataTypeInt = StringUtils2.parseIntOrZero(info.getDataType());
			if(dataTypeInt == 0){
				// 申报类型为空时，根据 exchangeType 取数据类型
				Market2 strategy = DataTypeStrategy.getStrategyByMarketCode(info.getExchangeType());
				setDataType(strategy.getMarketCode());
			}else{
				setDataType(dataTypeInt);
			}

			setSpreadRule(StockOrderPriceUtil.createSpreadRule(dataType, null, null, null));

			CondOrderJsonFeatureBean orderBean = info.getOrderBean();
			int followType;
			String price;
			// Index 1 reads condition 1's follow type and price; any other value reads condition
			// 2's.
			if(conditionIndex == 1){
				followType = orderBean.getFollowType1();
				// Display prices carry thousands separators, so they are stripped before parsing.
				price = removeThousandSeparator(orderBean.getCond1PriceForDisplay());
			}else{
				followType = orderBean.getFollowType2();
				price = removeThousandSeparator(orderBean.getCond2PriceForDisplay());
			}

			setCheckEntrustPriceType(findEntrustPriceTypeItem(followType));
			priceSetting = false;
			this.setPrice(price);
			priceSetting = true;

			if (getCallback() != null) {
				getCallback().onPriceChanged(binding.etPrice.getPrice(), checkedPriceType.isAssignPrice());
			}
		}
	}

	public void setChangeOrderInfo(CondInfoBean info) {
		if (info != null) {
			setCondType(info.getCondOrderType());
			int dataTypeInt = StringUtils2.parseIntOrZero(info.getDataType());
			if(dataTypeInt == 0){
				// 申报类型为空时，根据 exchangeType 取数据类型
				Market2 strategy = DataTypeStrategy.getStrategyByMarketCode(info.getExchangeType());
				setDataType(strategy.getMarketCode());
			}else{
				setDataType(dataTypeInt);
			}
			setSpreadRule(StockOrderPriceUtil.createSpreadRule(dataType, null, null, null));

			CondOrderJsonFeatureBean orderBean = info.getOrderBean();
			// Uses condition 1's follow type together with the order price meant for a buy change.
			setCheckEntrustPriceType(findEntrustPriceTypeItem(orderBean.getFollowType1()));
			priceSetting = false;
			this.setPrice(removeThousandSeparator(orderBean.getOrderPriceForChangeBuy()));
			priceSetting = true;

			if (getCallback() != null) {
				getCallback().onPriceChanged(binding.etPrice.getPrice(), checkedPriceType.isAssignPrice());
			}
		}
	}


	/**
	 * 指定下单类型
	 * @param entrustPriceType 指定下单类型
	 */
	public void setCheckEntrustPriceType(int entrustPriceType){
		// Forcing priceSetting false makes the switch also clear the price text or replace it with
		// the type name.
		priceSetting = false;
		setCheckEntrustPriceType(findEntrustPriceTypeItem(entrustPriceType));
	}

	/**
	 * 条件单要格式化显示的，但是获取价格又是另一个值，需要去掉千分位
	 */
	private String removeThousandSeparator(String original){
		// Example: "1,234.50" becomes "1234.50"; null or empty input is returned unchanged.
		if(!TextUtils.isEmpty(original)){
			return original.replaceAll(",","");
		}
		return original;
	}

	/**
	 * 设置是否展示加减价差
	 */
	public void setPriceShowOrHide(boolean visible) {
		UiUtil.setGone(binding.tvMinusSpreadLevel, visible);
		UiUtil.setGone(binding.tvAddSpreadLevel, visible);
	}

	/**
	 * 设置价格编辑框焦点改变监听
	 */
	public void setEditTextOnFocusChangeListener(EditTextFocusChangeListener listener) {
		this.focusChangeListener = listener;
	}

	public void setEditTextOnAfterTextChangedListener(EditTextAfterTextChangedListener listener) {
		this.afterTextChangedListener = listener;
	}

	public void setOnAddMinusClickListener(OnAddMinusClickListener listener) {
		this.addMinusClickListener = listener;
	}
	
	/**
	 * 埋点
	 * @param eventName 事件名
	 * @param eventDesc 事件有关的描述信息
	 */
	public void eventStatistic(String eventName, String eventDesc) {
		EventTracker2.logPair(eventName, eventDesc);
	}

	public String getCondPriceType() {
		// Returns the numeric type code as a string for the order request.
		return StringUtils2.intToString(checkedPriceType.type);
	}

	public String getCondPriceTypeName(){
		return checkedPriceType.name;
	}

	@Nullable
	public PriceCallback getCallback() {
		return callback;
	}

	public EntrustPriceTypeItem getCheckEntrustPriceType() {
		if (checkedPriceType == null) {
			// Lazy fallback to the default type, going through the same lookup rules as every
			// other selection.
			checkedPriceType = findEntrustPriceTypeItem(this.defaultEntrustPriceType);
		}
		return checkedPriceType;
	}

	public String getMinusSpread() {
		// Reads the first entry of the spread unit array from the edit box.
		return StringUtils2.toStringOrEmpty(getSpreadUnit()[0]);
	}

	public void setLabelLine(int line) {
		binding.tvLabel.setMaxLines(line);
	}

	public double getPrice() {
		return binding.etPrice.getPrice();
	}


	@NonNull
	public CharSequence getPriceCharSequence(boolean formatted) {
		// For a type that is not an entered price, the selected type's name is shown instead of a
		// number.
		if (isNotFollowNone()) { // 如果不是指定价格返回 价格名字
			int realPos = getRealPos();
			// getRealPos is -1 when the checked item is not in the list, so this guard returns an
			// empty string instead of throwing.
			if (CollectionUtils2.isEmptyCollection(entrustPriceTypeItems) || realPos >= entrustPriceTypeItems.size() || realPos < 0) {
				return "";
			}
			EntrustPriceTypeItem entrustPriceTypeItem = entrustPriceTypeItems.get(realPos);
			if (entrustPriceTypeItem == null)
				return "";
			return entrustPriceTypeItem.name;
		} else { // 指定价格返回 用户指定的价格
			// The formatted text carries thousands separators; the raw text is what the user
			// typed.
			if (formatted) { // 带千分符号
				if (binding.etPrice.getFormatText() == null)
					return "";
				return binding.etPrice.getFormatText();
			} else {
				if (binding.etPrice.getText() == null)
					return "";
				return binding.etPrice.getText();
			}
		}
	}

	public double[] getSpreadUnit() {
		return binding.etPrice.getSpreadUnit();
	}


	/**
	 * 是否拦截点击的事件
	 */
	public boolean interceptTouch() {
		// Returns true only when it closed an open popup, so the host consumes that touch.
		if (priceListPopupWindow != null && priceListPopupWindow.isShowing()) {
			priceListPopupWindow.dismiss();
			return true;
		}
		return false;
	}

	/**
	 * 当前是否未选中指定价格
	 *
	 * @return 是否未选中指定价格
	 */
	public boolean isNotFollowNone() {
		return !getCheckEntrustPriceType().isAssignPrice();
	}

	public boolean isFocus() {
		return binding.etPrice.hasFocus();
	}

	/**
	 * 是否为去掉不跟盘类型、使用单下拉框的条件单类型
	 */
	public boolean isNoFollowNoneCondType() {
		// Condition types 5, 10 and 11 use the single spinner and drop the follow-none type from
		// the list.
		return condType == 5 ||
				condType == 11 ||
				condType == 10;
	}

	/**
	 * 恢复初始状态
	 */
	public void reset(boolean userInput) {
		// Clearing priceSetting first makes the default selection below rewrite the box.
		priceSetting = false;
		binding.etPrice.reset();
		binding.etPrice.clearFocus();

		setPriceShowOrHide(false);
		setCheckEntrustPriceType(findEntrustPriceTypeItem(this.defaultEntrustPriceType));
		price = 0;
		if (getCallback() != null) {
			// Reports price 0 directly instead of relying on the text watcher.
			getCallback().onPriceChanged(price, checkedPriceType.isAssignPrice());
		}
	}

	public void setCallback(@Nullable PriceCallback callback) {
		this.callback = callback;
	}

	public void setCallbackForGrowingIO(PositionListener callback) {
		this.growingIOCallback = callback;
		// The edit box gets the same callback so it can report its own clicks.
		binding.etPrice.setOnClickForGrowingIO(callback);
	}

	public void setCondType(int condType) {
		this.condType = condType;
		// Only these types switch to spinner mode; other types just show the popup button.
		if (isNoFollowNoneCondType()) {
			initSpinnerMode();
		} else {
			binding.btnAssignPrice.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 允许默认选中的类型
	 *
	 * @param defaultEntrustPriceType 默认类型
	 */
	public void setDefaultEntrustPriceType(int defaultEntrustPriceType) {
		this.defaultEntrustPriceType = defaultEntrustPriceType;
	}

	/**
	 * 切换为指定价格并填入给定价格
	 *
	 * @param etPrice 价格
	 */
	public void setEtPriceForLevel(double etPrice) {
		// A non-price type is reset first so the box no longer shows a type name.
		if (isNotFollowNone()) {
			reset(false);
		}
		price = etPrice;
		setCheckEntrustPriceType(findEntrustPriceTypeItem(1));
		// Reset after the type switch so applyPrice below is allowed to write etPrice.
		priceSetting = false;
		applyPrice(etPrice);
	}

	public void setSingleSpinnerSelected(int entrustPriceType) {
		// Returns early when the list is empty, because the lookup would then produce an item
		// outside the list.
		if (CollectionUtils2.isEmptyCollection(this.entrustPriceTypeItems)) {
			return;
		}
		setCheckEntrustPriceType(findEntrustPriceTypeItem(entrustPriceType));
		final int realPos = getRealPos();
		binding.singleSpinner.setSelectedPos(realPos);
	}

	public void setSpreadRule(ISpreadRule rule) {
		binding.etPrice.setSpreadRule(rule);
	}

	public void setPriceWithCondition(String price1) {
		// Only fills in a price when the box is still empty: for example "12.5" is applied when
		// the checked type reports isAssignPrice and the cached price is 0, while "0" or an
		// existing price is ignored.
		if (StringUtils2.parseDoubleOrZero(price1) != 0 && checkedPriceType.isAssignPrice() && this.price == 0) {
			priceSetting = false;
			this.applyPrice(StringUtils2.parseDoubleOrZero(price1));
			priceSetting = true;
		}
	}

	private void onPriceDownClick(View v) {
		if (!responseAddMinus) {
			return;
		}
		// markUserInput sets priceSetting true first, so switching to type 1 keeps the current
		// text instead of clearing it.
		markUserInput();
		// price-unitPrice
		binding.etPrice.minusPrice();
		// A price stepped down to 0 is shown as an empty box rather than "0".
		if (binding.etPrice.getPrice() == 0) {
			binding.etPrice.setText("");
		}
		setCheckEntrustPriceType(findEntrustPriceTypeItem(1));
		if (addMinusClickListener != null) {
			addMinusClickListener.onAddMinusClicked(false);
		}
		// GrowingIO
		if (growingIOCallback != null) {
			growingIOCallback.onPositionChanged("价格位", "点击减");
		}

		eventStatistic("stock_trade_price_down", "买卖价格减");
	}

	private void onPriceUpClick(View v) {
		if (!responseAddMinus) {
			return;
		}
		// Same order as the minus handler: mark user input, then step the price up.
		markUserInput();
		// price+unitPrice
		binding.etPrice.addPrice();
		setCheckEntrustPriceType(findEntrustPriceTypeItem(1));
		if (addMinusClickListener != null) {
			addMinusClickListener.onAddMinusClicked(true);
		}
		// GrowingIO
		if (growingIOCallback != null) {
			growingIOCallback.onPositionChanged("价格位", "点击加");
		}
		eventStatistic("stock_trade_price_up", "买卖价格加");
	}

	private void onPopHeightChanged(int offset) {
		// Lets the host resize its panel when the spinner's dropdown height changes.
		if (callback != null) {
			callback.updatePopWindowsHeight(offset, this);
		}
	}

	private void onPopDismiss() {
		// Runs on every popup dismissal, including outside touches, so the button state and the
		// host's touch interceptor are always cleared.
		binding.btnAssignPrice.setSelected(false);
		priceListPopupWindow = null;
		setInterceptTouchCallback(null);
	}

	private void markUserInput() {
		// Any direct edit or step switches the type to 1 without clearing the text, because
		// priceSetting is already true.
		priceSetting = true;
		setCheckEntrustPriceType(findEntrustPriceTypeItem(1));
	}

	private int getRealPos() {
		// Returns -1 when the checked item is not in the list, for example after a lookup on an
		// empty list.
		return entrustPriceTypeItems.indexOf(checkedPriceType);
	}

	AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		@SensorsDataInstrumented
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Picking a type from the list clears the flag, so the price box is rewritten for the
			// new type.
			priceSetting = false;

			binding.singleSpinner.setSelectedPos(position);
			setCheckEntrustPriceType(entrustPriceTypeItems.get(position));

			if (getCallback() != null) {
				getCallback().updateFollowTypeForGrowingIO(EntrustPriceTypeUtil.getGrowingIOName(checkedPriceType, true));
			}
			if (growingIOCallback != null) {
				growingIOCallback.onPositionChanged("价格类型位", EntrustPriceTypeUtil.getGrowingIOName(checkedPriceType, true));
			}
		}
	};

	private void setBtnAssignPricePopupWindow(View view) {
		// A second tap on the button closes the open popup instead of opening another.
		if (priceListPopupWindow != null && priceListPopupWindow.isShowing()) {
			priceListPopupWindow.dismiss();
			return;
		}

		// The context must be an Activity, or this cast throws.
		Activity context = (Activity) getContext();
		priceListPopupWindow = PriceListPopupWindow.Companion.getInstance(context, entrustPriceTypeItems);

		priceListPopupWindow.setMaxVisibleCount(entrustPriceTypeItems.size());
		priceListPopupWindow.selectPosition(getRealPos());
		priceListPopupWindow.setOnItemClickListener(itemClickListener);
		// An outside touch dismisses the popup, which then runs onPopDismiss.
		priceListPopupWindow.setOutsideTouchable(true); // 触摸弹窗外区域时自动 dismiss 弹窗
		priceListPopupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
		priceListPopupWindow.showAtAnchor(view);
		binding.btnAssignPrice.setSelected(true);
		priceListPopupWindow.setOnDismissListener(this::onPopDismiss);
		priceListPopupWindow.setItemBinder(itemValueBinder);
		// Registers interceptTouch with the host so its next touch closes the popup first.
		setInterceptTouchCallback(this::interceptTouch);
	}

	private void setInterceptTouchCallback(InterceptTouchCallback callback) {
		Context ctx = getContext();
		// Hosts that do not implement TouchInterceptable get no touch interception.
		if (ctx instanceof TouchInterceptable) {
			((TouchInterceptable) ctx).setInterceptTouchCallback(callback);
		}
	}

	// 这个方法 存在 指定价格清空当前价格的 case
	private void setCheckEntrustPriceType(EntrustPriceTypeItem entrustPriceType) {
		// Every type selection, whether from the user or from code, passes through here and ends
		// with onPriceTypeChanged.
		checkedPriceType = entrustPriceType;
		// Keeps the spinner in step even in popup mode; a -1 position is passed through as is.
		binding.singleSpinner.setSelectedPos(getRealPos());

		if (!priceSetting) {
			// Only clears or replaces the text while priceSetting is false.
			setPrice("");
		}
		if (getCallback() != null) {
			getCallback().onPriceTypeChanged(checkedPriceType.type, checkedPriceType.isAssignPrice());
		}
	}

	private void setPrice(String price) {

		// Any type other than 1 shows the type's name and turns off editing and stepping.
		if (checkedPriceType.type != 1) {
			setPriceText(checkedPriceType.name, false);
			return;
		}
		// A non-blank string is parsed and written, and an empty one resets the box with stepping
		// turned back on.
		if (StringUtils2.isNonBlank(price)) {
			applyPrice(StringUtils2.parseDoubleOrZero(price));
		} else {
			binding.etPrice.reset();
			setEnablePriceAddAndMinus(true);
		}
	}

	private void applyPrice(double price) {
		try {
			String text = binding.etPrice.getText() == null ? "" : binding.etPrice.getText().toString();
			boolean isNumber = StringUtils2.isNumeric(text);

			double oldPrice = binding.etPrice.getPrice();
			setEnablePriceAddAndMinus(true);
			// Writes only when allowed and when the value differs or the text is not numeric: a
			// box showing a type name is replaced with 10, but a box already holding 10 is left
			// alone.
			if (!priceSetting && (oldPrice != price || !isNumber)) {
				binding.etPrice.setEditText(price);
			}
			// Once an entered price is in place, later type switches keep it.
			if (checkedPriceType.isAssignPrice()) {
				priceSetting = true;
			}
		} catch (Exception e) {
			// Any failure while writing the price is logged and ignored.
			e.printStackTrace();
		}
	}

	private void setPriceText(String text, boolean clickable) {
		binding.etPrice.setText(text);
		setEnablePriceAddAndMinus(clickable);
		// The name now stands in the box, so later type switches leave it.
		priceSetting = true;
	}

	/**
	 * 设置加减按钮是否可点击；
	 *
	 * @param priceEnable 是否可点击
	 */
	private void setEnablePriceAddAndMinus(boolean priceEnable) {
		binding.btnAdd.setClickable(priceEnable);
		binding.btnMinus.setClickable(priceEnable);
		// Turning off focus also stops the keyboard from editing a type name.
		binding.etPrice.setFocusable(priceEnable);
		binding.etPrice.setFocusableInTouchMode(priceEnable);

		// The buttons are containers; only their TextView children are recoloured.
		for (int i = 0; i < binding.btnMinus.getChildCount(); i++) {
			View btnChild = binding.btnMinus.getChildAt(i);
			if (btnChild instanceof TextView) {
				((TextView) btnChild).setTextColor(priceEnable ? ResourceUtils.getColor(R.color.hszq_trans_btn_count) : ResourceUtils.getColor(R.color.hs_text_hint));
			}
		}

		for (int i = 0; i < binding.btnAdd.getChildCount(); i++) {
			View btnChild = binding.btnAdd.getChildAt(i);
			if (btnChild instanceof TextView) {
				((TextView) btnChild).setTextColor(priceEnable ? ResourceUtils.getColor(R.color.hszq_trans_btn_count) : ResourceUtils.getColor(R.color.hs_text_hint));
			}
		}
	}

	public void setDataType(int dataTypeInt) {
		this.dataType = dataTypeInt;
		// Data type 0 counts as futures: the spread labels are hidden, and setFuturesType replaces
		// the dataType field with the first futures type while the list below is still built from
		// 0.
		this.setFuturesType(FutureDataTypeUtil.isFutureDataType(dataTypeInt) || dataTypeInt == 0);  // 期货时隐藏加减价差
		setEntrustPriceTypeItems(dataTypeInt);
	}


	private void setEntrustPriceTypeItems(int dataType) {
		ArrayList<EntrustPriceTypeItem> followTypes = EntrustPriceTypeUtil.getConditionPriceItems(dataType, condType);
		// An empty result keeps the existing items and selection.
		if (!CollectionUtils2.isEmptyCollection(followTypes)) {
			entrustPriceTypeItems.clear();
			entrustPriceTypeItems.addAll(followTypes);

			if (isNoFollowNoneCondType()) { // 去掉不跟盘类型
				final EntrustPriceTypeItem followNoneType = EntrustPriceTypeUtil.getFollowNoneType();
				// Removal relies on the list's equals matching the item returned by
				// getFollowNoneType.
				entrustPriceTypeItems.remove(followNoneType);
				// 当前选择项为不跟盘时，改选默认类型
				if (checkedPriceType != null && checkedPriceType.equals(followNoneType)) {
					// A selection of the removed type would point outside the list, so it falls
					// back to the default.
					setCheckEntrustPriceType(findEntrustPriceTypeItem(defaultEntrustPriceType));
				}
				binding.singleSpinner.setSelectedPos(getRealPos());
			}
		}
	}


	private EntrustPriceTypeItem findEntrustPriceTypeItem(int entrustPriceType) {
		// With no items, a new default item is returned that is not in the list, so getRealPos
		// gives -1.
		if (entrustPriceTypeItems.isEmpty()) {
			return new EntrustPriceTypeItem(defaultEntrustPriceType);
		}
		EntrustPriceTypeItem searchEntrustPriceTypeItem = new EntrustPriceTypeItem(entrustPriceType);
		int index = this.entrustPriceTypeItems.indexOf(searchEntrustPriceTypeItem);

		// An unknown type falls back to the default type's index.
		if (index < 0) {
			EntrustPriceTypeItem defult = new EntrustPriceTypeItem(defaultEntrustPriceType);
			index = this.entrustPriceTypeItems.indexOf(defult);
		}
		// Clamping picks the first item when neither type is found: with items of type 2 and 3, a
		// request for 7 and a default of 1, both indexes are -1, so index 0 is returned.
		return entrustPriceTypeItems.get(Math.max(0, Math.min(entrustPriceTypeItems.size() - 1, index)));
	}

	private void setFuturesType(boolean isFuturesType) {
		// is future
		if (isFuturesType) {
			// Only replaces a data type that the futures check rejects, which in practice means 0.
			if (!FutureDataTypeUtil.isFutureDataType(dataType)) {
				if (!FutureDataTypeUtil.getAllFutureDatatype().isEmpty()) {
					dataType = FutureDataTypeUtil.getAllFutureDatatype().get(0);
				}
			}
		}
		setPriceShowOrHide(!isFuturesType);
	}

	public void setResponseAddMinus(boolean responseAddMinus) {
		this.responseAddMinus = responseAddMinus;
	}

	ListPopupWindow2.ItemBinder<EntrustPriceTypeItem> itemValueBinder = (item, position, data) -> {
		// Selected rows use the theme colour and other rows the normal dark colour.
		if (data != null) {
			final TextView textView = item.findViewById(R.id.text);
			textView.setText(data.name);
			textView.setTextColor(item.isSelected() ? ResourceUtils.getColor(R.color.hszq_text_theme)
					: ResourceUtils.getColor(R.color.hszq_text_normal_dark));
		}
	};

	/**
	 * 切换为单下拉框选择价格类型
	 */
	private void initSpinnerMode() {
		// Lets the spinner draw its children beyond this layout's bounds.
		setClipChildren(false);
		binding.btnAssignPrice.setVisibility(View.GONE);
		binding.assignView.setVisibility(View.GONE);
		binding.singleSpinner.setVisibility(View.VISIBLE);
		binding.singleSpinner.setItemValueBinder(itemValueBinder);
		binding.singleSpinner.setContent(entrustPriceTypeItems);
		binding.singleSpinner.setOnItemClickListener(itemClickListener);
		binding.singleSpinner.setSelectedPos(getRealPos());
		// The spinner reports height changes through onPopHeightChanged to the host callback.
		binding.singleSpinner.setChangeCallback(this::onPopHeightChanged);
	}

	private void initView(@NonNull Context context, @Nullable AttributeSet attrs) {
		// Inflated without a parent and then added as the only child.
		binding = TransBuyInPriceConditionBinding.inflate(LayoutInflater.from(context));
		addView(binding.getRoot());

		TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.PriceEditLayout);
		String labelText = typedArray.getString(R.styleable.PriceEditLayout_titleText);
		if (!TextUtils.isEmpty(labelText)) {
			binding.tvLabel.setText(labelText);
		}
		int typerFace = typedArray.getInt(R.styleable.PriceEditLayout_transTitleTextStyle, -1);
		// Only positive style values are applied, so the default of -1 and a normal style of 0
		// both leave the typeface as it is.
		if (typerFace > 0) {
			binding.tvLabel.setTypeface(Typeface.defaultFromStyle(typerFace));
		}
		int textColor = typedArray.getResourceId(R.styleable.PriceEditLayout_titleTextColor, 0);
		if (textColor != 0) {
			SkinUtils.setTextColorRes(binding.tvLabel, textColor);
		}
		typedArray.recycle();
		setPriceShowOrHide(false);

		// Seeds the type list before any data type is known, so early lookups have items to choose
		// from.
		setEntrustPriceTypeItems(10000);
	}

	private void bindListeners() {
		MarginRiskViewUtils.disableTextSelectionMenu(binding.etPrice);

		binding.etPrice.addOnFocusChangeListener(this::onEditFocusChange);
		binding.etPrice.addTextChangedListener(new SimpleTextWatcher() {
			@Override
			public void afterTextChanged(Editable s) {
				if (afterTextChangedListener != null) {
					afterTextChangedListener.afterTextChanged(s);
				}
				// Text changes made while the box is resetting neither update the cached price nor
				// notify the callback.
				if (!binding.etPrice.isResetting()) {

					price = binding.etPrice.getPrice();

					Logger.error("TransPriceView", " etPrice.addTextChangedListener----->>>" + price);

					if (getCallback() != null) {
						getCallback().onPriceChanged(binding.etPrice.getPrice(), checkedPriceType.isAssignPrice());
					}
				}
			}
		});
		binding.etPrice.setOnUnitPriceChangedListener(this::onUnitPriceChanged);
		binding.btnMinus.setOnClickListener(this::onPriceDownClick);  // 减
		binding.btnAdd.setOnClickListener(this::onPriceUpClick);  // 加
		binding.btnAssignPrice.setOnClickListener(new View.OnClickListener() {
			@SensorsDataInstrumented
			@Override
			public void onClick(View v) {
				if (growingIOCallback != null) {
					growingIOCallback.onPositionChanged("价格类型位", "点击");
				}
				setBtnAssignPricePopupWindow(v);
			}
		});
	}

	private void onUnitPriceChanged(double unitPriceAdd, double unitPriceMinus) {
		// Shows the current step sizes next to the buttons, then forwards them.
		String minusSpread = StringUtils2.formatDisplayDouble(unitPriceMinus);
		String unitPriceSpread = StringUtils2.formatDisplayDouble(unitPriceAdd);
		binding.tvMinusSpreadLevel.setText(minusSpread);
		binding.tvAddSpreadLevel.setText(unitPriceSpread);
		if (unitPriceChangeListener != null) {
			unitPriceChangeListener.onUnitPriceChanged(unitPriceAdd, unitPriceMinus);
		}
	}

	private void onEditFocusChange(View v, boolean hasFocus) {
		// The external listener hears about the focus change before any internal handling runs.
		if (focusChangeListener != null) {
			focusChangeListener.onFocusChange(v, hasFocus);
		}
		if (hasFocus) {
			v.requestFocus();
			// Focusing the box switches the type to 1 and keeps its text, so the user edits a
			// price.
			markUserInput();
			if (getCallback() != null) {
				getCallback().onPriceFocused(price);
				getCallback().smoothSlidingUpPanelForCallback(binding.etPrice);
			}
			// GrowingIO
			if (growingIOCallback != null) {
				growingIOCallback.onPositionChanged("价格位", "点输入框");
			}

		} else {
			if (getCallback() != null) {
				// On blur the host gets the cached price, not a fresh read from the box.
				getCallback().onPriceBlurred(price);
			}
		}
	}

	public interface OnAddMinusClickListener {
		/**
		 * @param onAdd true 点击加，false 点击减
		 */
		void onAddMinusClicked(boolean onAdd);
	}

	public interface PriceCallback {

		/**
		 * The second argument is the checked type's isAssignPrice result.
		 */
		void onPriceChanged(double price, boolean isLock);

		void updatePopWindowsHeight(int offset, View view);

		default void onPriceBlurred(double price) {
		}

		default void onPriceFocused(double price) {
		}

		void onPriceTypeChanged(int followType, boolean isLock);

		void updateFollowTypeForGrowingIO(String followType);

		void smoothSlidingUpPanelForCallback(EditText etPrice);

		default void onPriceTextChanged(String priceText) {
		}
	}

	public interface EditTextFocusChangeListener {
		void onFocusChange(View v, boolean hasFocus);
	}

	public interface EditTextAfterTextChangedListener {
		void afterTextChanged(Editable editable);
	}
}
