/*
 * Shows saved stock-selection plans as RecyclerView rows, each with the plan name, up to four
 * index names and one stock's quote or an empty hint. The owner fills the list through addPlans
 * and clearPlans. onBindViewHolder first blanks the row's stock area, then bindStockInfo fills it
 * from the plan's stock. Tapping a row passes the plan and its parsed index entries to
 * PlanActionListener, while the more button opens a confirm dialog whose confirm button runs
 * deletePlan. On success deletePlan removes the row, notifies the listener, posts a sticky
 * EventBus string and refreshes the list.
 */
package selection;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.MethodInfo;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.hs.quotes.common.util.QuotesFormatUtil;
import com.dordevo.screener.R;
import com.dordevo.screener.bean.PickIndexEntry;
import com.dordevo.screener.bean.PlanBean;
import com.dordevo.screener.bean.SelectionStockBean;
import com.draledor.common.config.AppConfig;
import com.draledor.common.tools.CodeConverter;
import com.draledor.common.tools.LanguageUtils;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.common.tools.StringUtils2;
import com.draledor.common.tools.ToastUtil;
import com.draledor.controls.dialog.DialogWidget;
import com.draledor.controls.text.RiseFallTextView;
import com.draledor.stock.tool.MarketIconMapper;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.loading.LoadingDialog;
import app.ui.click.SingleClickListener;
import screener.SelectionPlanManager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import com.draledor.common.tools.TextFormatUtils;

@Instrumented
public class StockSelectionAdapter extends RecyclerView.Adapter<StockSelectionAdapter.PlanViewHolder> {

    /**
     * Used to inflate rows and as the host of the confirm and loading dialogs.
     */
    private Activity activity;
    /**
     * Backing list shared by binding and deletePlan; it starts empty and changes only through
     * addPlans, clearPlans and a successful delete, each followed by a full refresh.
     */
    private List<PlanBean> plans = new ArrayList<>();

    /**
     * May be null; every call site checks it before use.
     */
    private PlanActionListener listener;

    public StockSelectionAdapter(Activity activity, PlanActionListener listener) {
        this.listener = listener;
        this.activity = activity;
    }

    @Override
    public int getItemCount() {
        return plans == null ? 0 : plans.size();
    }

    /**
     * Appends rather than replaces, so repeated loads add up; a null argument throws from
     * ArrayList.addAll. notifyDataSetChanged redraws every row instead of animating the inserts.
     */
    public void addPlans(List<PlanBean> plans) {
        this.plans.addAll(plans);
        notifyDataSetChanged();
    }

    public void clearPlans() {
        plans.clear();
        notifyDataSetChanged();
    }

    public interface PlanActionListener {
        /**
         * Receives the tapped plan together with the entries parsed from it during binding, so the
         * receiver need not parse them again.
         */
        void onSelectionHomeItemClick(PlanBean planBean,ArrayList<PickIndexEntry>indexEntries);
        /**
         * Called after each successful delete; the adapter does not check whether the list became
         * empty first.
         */
        void onDeleteLastItem();
    }

    /**
     * Puts the stock area back to its blank state because recycled holders still carry the
     * previous row's texts, icons and visibility, and bindStockInfo overwrites only the fields its
     * branch touches.
     */
    public void resetStockInfo(PlanViewHolder holder) {
        holder.emptyTip.setVisibility(View.VISIBLE);
        holder.emptyTip.setText("");
        holder.stockContent.setVisibility(View.GONE);
        holder.stockNameText.setText("");
        holder.stockCodeText.setText("");
        holder.stockCodeText.setCompoundDrawablesRelative(null, null, null, null);
        holder.labelIcon.setBackgroundColor(Color.TRANSPARENT);
        holder.delayIcon.setVisibility(View.GONE);
        holder.priceText.setText("");
        holder.appliesText.setText("");
    }

    @Override
    public void onBindViewHolder(final PlanViewHolder holder, final int position) {
        final PlanBean plan = plans.get(position);
        holder.nameText.setText(plan.getName());
        LanguageUtils.isChineseLanguage(activity);
        // Flattens the names of all index entries into one list, of which only the first four are
        // shown; for example entries giving [A, B] and [C] yield three names, so indexText1 to
        // indexText3 show A, B, C and indexText4 is hidden with empty text.
        ArrayList<PickIndexEntry> indexEntries = plan.parserPickIndexInfo();
        List<String> names = new ArrayList<>();
        for (PickIndexEntry entry : indexEntries) {
            names.addAll(entry.checkNameList());
        }

        int size = names.size();
        holder.indexText1.setVisibility(size > 0 ? View.VISIBLE : View.GONE);
        holder.indexText2.setVisibility(size > 1 ? View.VISIBLE : View.GONE);
        holder.indexText3.setVisibility(size > 2 ? View.VISIBLE : View.GONE);
        holder.indexText4.setVisibility(size > 3 ? View.VISIBLE : View.GONE);

        holder.indexText1.setText(size > 0 ? names.get(0) : "");
        holder.indexText2.setText(size > 1 ? names.get(1) : "");
        holder.indexText3.setText(size > 2 ? names.get(2) : "");
        holder.indexText4.setText(size > 3 ? names.get(3) : "");

        // Must run before bindStockInfo: the no-stock branch only sets the hint text and relies on
        // the hint being visible and the content hidden here.
        resetStockInfo(holder);

        // Captures plan and indexEntries from this bind, so a tap reports the data shown when the
        // row was last bound.
        holder.itemView.setOnClickListener(new SingleClickListener() {
            @Override
            public void onMultiClick(View v) {
                if (listener != null) {
                    listener.onSelectionHomeItemClick(plan, indexEntries);
                }
            }
        });

        holder.moreButton.setOnClickListener(new SingleClickListener() {
            @Override
            public void onMultiClick(View v) {
                // The captured position is the index at bind time; deletePlan checks it against
                // the current list size before removing.
                showDeleteDialog(position, plan.getId());
            }
        });
        bindStockInfo(holder, plan.getStock(), plan.getExchangeType());
    }

    @Override
    public PlanViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with attachToRoot false because RecyclerView attaches the row view itself.
        View view = XMLParseInstrumentation.inflate(LayoutInflater.from(activity), R.layout.adapter_stockselectionlist_item, parent, false);
        return new PlanViewHolder(view);
    }

    /**
     * Looks up each row view once at creation so binding does not repeat findViewById.
     */
    class PlanViewHolder extends RecyclerView.ViewHolder {
        public TextView nameText;

        public TextView stockNameText;
        public TextView stockCodeText;
        public ImageView labelIcon;
        public ImageView delayIcon;
        public RiseFallTextView priceText;
        public RiseFallTextView appliesText;

        public TextView stockCountText;

        public LinearLayout indexLayout;
        public TextView indexText1;
        public TextView indexText2;
        public TextView indexText3;
        public TextView indexText4;

        public View moreButton;

        /**
         * Shown alternately with emptyTip: one is visible and the other gone, depending on whether
         * there is a stock with a non-zero count.
         */
        public View stockContent;
        public TextView emptyTip;

        public PlanViewHolder(View view) {
            super(view);
            nameText = view.findViewById(R.ViewIds.nameTV);
            stockNameText = view.findViewById(R.ViewIds.tv_name);
            stockCodeText = view.findViewById(R.ViewIds.tv_code);
            labelIcon = view.findViewById(R.ViewIds.label);
            delayIcon = view.findViewById(R.ViewIds.tv_delay);
            priceText = view.findViewById(R.ViewIds.priceTV);
            appliesText = view.findViewById(R.ViewIds.appliesTV);
            stockCountText = view.findViewById(R.ViewIds.stockCountTV);
            indexLayout = view.findViewById(R.ViewIds.indexsLinearLayout);
            indexText1 = view.findViewById(R.ViewIds.index1);
            indexText2 = view.findViewById(R.ViewIds.index2);
            indexText3 = view.findViewById(R.ViewIds.index3);
            indexText4 = view.findViewById(R.ViewIds.index4);
            moreButton = view.findViewById(R.ViewIds.moreBtn);

            stockContent = view.findViewById(R.ViewIds.ifHaveStockView);
            emptyTip = view.findViewById(R.ViewIds.ifNoStckOrNotLv2Tip);
        }
    }

    /**
     * Shows the loading dialog, then hands the id to SelectionPlanManager.copyPlan with a
     * callback; both callback paths dismiss the dialog.
     */
    private void deletePlan(final int position, final String id) {
        LoadingDialog.show(activity);
        final SelectionPlanManager manager = new SelectionPlanManager();
        manager.setPlanCallback(new SelectionPlanManager.PlanIdCallback() {
            @Override
            public void onResult(String result) {
                // Skips removal when the position no longer fits the list, for example index 3
                // after the list shrank to three rows, which would otherwise throw.
                if (plans != null && !plans.isEmpty() && position >= 0 && position < plans.size())
                    plans.remove(position);
                LoadingDialog.dismiss();
                if (listener != null)
                    listener.onDeleteLastItem();
                // Sticky so subscribers that register later still receive the save-success signal.
                EventBus.getDefault().postSticky("STOCK_SELECTION_SAVE_SUCCESS");
                notifyDataSetChanged();
            }

            @Override
            public void onFailed(String errorCode, String errorMsg) {
                // On failure the list stays unchanged and only the returned message is shown as a
                // short toast.
                LoadingDialog.dismiss();
                ToastUtil.showShortText(errorMsg);
            }
        });
        //删除方案
        manager.copyPlan(id);
    }

    /**
     * Handles three cases: no stock bean, a total count of exactly "0", or a stock whose name,
     * code and quote are shown.
     */
    private void bindStockInfo(PlanViewHolder holder, SelectionStockBean bean, String exchangeType) {

        // With no bean the count is formatted with 0 and the hint gets the no-stock text;
        // visibility stays as resetStockInfo left it.
        if (bean == null) {
            holder.emptyTip.setText(R.string.seletionstock_listitem_nostock);
            holder.stockCountText.setText(ResourceUtils.getFormattedString(R.string.stockselection_totalCount, 0));
            return;
        }

        String totalCount = bean.getTotalCount();
        holder.stockCountText.setText(ResourceUtils.getFormattedString(R.string.stockselection_totalCount, bean.getTotalCount()));

        // Compared as the exact string "0"; a null count or another spelling such as "00" falls
        // through to the content branch.
        if ("0".equals(totalCount)) {
            holder.emptyTip.setVisibility(View.VISIBLE);
            holder.emptyTip.setText(R.string.seletionstock_listitem_nostock);
            holder.stockContent.setVisibility(View.GONE);

            holder.stockNameText.setText("");
            holder.stockCodeText.setText("");
            holder.stockCodeText.setCompoundDrawablesRelative(null, null, null, null);
            holder.labelIcon.setBackgroundColor(Color.TRANSPARENT);
            holder.delayIcon.setVisibility(View.GONE);
            holder.priceText.setText("");
            holder.appliesText.setText("");
            return;
        }

        holder.emptyTip.setVisibility(View.GONE);
        holder.stockContent.setVisibility(View.VISIBLE);
        // A missing name shows "--"; the code text is shortened by CodeConverter according to the
        // data type, and a status icon is then set on the same view.
        holder.stockNameText.setText(TextFormatUtils.fallbackIfEmpty(bean.getName(),"--"));
        holder.stockCodeText.setText(CodeConverter.stripSuffixBySymbol(bean.getDataType(), bean.getSecurityCode()));
        CodeConverter.setStatusIcon(holder.stockCodeText, bean.getStatus());

        holder.labelIcon.setBackgroundResource(MarketIconMapper.getIconByCode(bean.getSecurityCode(), StringUtils2.parseIntOrZero(bean.getDataType())));
        // The delay icon is visible only when the plan's exchange type passes
        // CodeConverter.isPMarket and AppConfig.isQuotesMissing is true.
        holder.delayIcon.setVisibility(CodeConverter.isPMarket(exchangeType) && AppConfig.isQuotesMissing() ? View.VISIBLE : View.GONE);
        holder.priceText.setText(QuotesFormatUtil.instance.formatPrice(bean.getLastPrice(), StringUtils2.parseIntOrZero(bean.getDataType()), bean.getLastPrice(), "--"));
        // Price and change both take their colour from getHighAndLowLimited, with "--" as the
        // fallback, so the two texts share one colour.
        holder.priceText.setTextColorByRefer(TextFormatUtils.fallbackIfEmpty(bean.getHighAndLowLimited(),"--"));
        holder.appliesText.setText(TextFormatUtils.fallbackIfEmpty(bean.getHighAndLowLimited(),"--"));
        holder.appliesText.setTextColorByRefer(TextFormatUtils.fallbackIfEmpty(bean.getHighAndLowLimited(),"--"));
    }

    /**
     * Builds a title-less confirm dialog: Cancel only closes it, while Confirm closes it and
     * starts deletePlan with the captured position and id.
     */
    private void showDeleteDialog(final int position,final String id) {
        final DialogWidget dialog = new DialogWidget(activity);
        dialog.addNoTitleView(ResourceUtils.getStringById(R.string.stockselection_dialog_delete), true);
        dialog.setLeftButton(ResourceUtils.getStringById(R.string.cancel), new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                // MethodInfo enter and end wrap the handler, and SensorsData records the click in
                // between.
                MethodInfo.onClickEventEnter(view, StockSelectionAdapter.class);
                dialog.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                MethodInfo.onClickEventEnd();
            }
        });
        dialog.setRightButton(ResourceUtils.getStringById(R.string.confirm), new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                MethodInfo.onClickEventEnter(view, StockSelectionAdapter.class);
                // Dismissed before deletePlan so the loading dialog takes the confirm dialog's
                // place.
                dialog.dismiss();
                deletePlan(position,id);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                MethodInfo.onClickEventEnd();
            }
        });
        dialog.show();
    }
}
