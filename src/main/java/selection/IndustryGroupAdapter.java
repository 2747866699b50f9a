/*
 * Shows industry-group options as RecyclerView rows and reports row taps to a listener. Each row's
 * look depends on the item's checked flag and the adapter-wide edit mode: edit mode shows a
 * checkbox icon, and normal mode colours checked names with the accent colour. The pinyin helpers
 * let callers map a row to its first letter and a letter to its first matching row. The context
 * used for colours and drawables is captured when a holder is created, so binding relies on
 * RecyclerView creating holders first.
 */
package selection;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.MethodInfo;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.screener.IndustryGroupsSelectionUI;
import com.dordevo.screener.R;
import com.draledor.common.tools.ColorUtil2;
import com.draledor.common.tools.ResourceUtils;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;
import java.util.Objects;

@Instrumented
public class IndustryGroupAdapter extends RecyclerView.Adapter<IndustryGroupAdapter.IndustryGroupViewHolder> {

    public interface OnIndustryGroupClickListener {
        void onIndustryGroupItemClick(int position, IndustryGroupsSelectionUI.PinYinSelectBean item);
    }

    /**
     * Held by reference, not copied; changes the caller makes appear once the adapter is notified.
     */
    private List<IndustryGroupsSelectionUI.PinYinSelectBean> items;
    private OnIndustryGroupClickListener listener;
    private boolean editMode = false;
    /**
     * Set in onCreateViewHolder and read in onBindViewHolder; it is null until the first holder is
     * created.
     */
    private Context context;


    public IndustryGroupAdapter(List<IndustryGroupsSelectionUI.PinYinSelectBean> items, OnIndustryGroupClickListener listener) {
        this.listener = listener;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so indexOfPinyin then returns -1 at once.
        if (items == null)
            return 0;
        else
            return items.size();

    }

    // 返回position位置条目的拼音首字母
    public char getPinyinFirstAt(int position) {
        return items.get(position).getPinyinFirst();
    }

    // 寻找各个首字母的index
    public int indexOfPinyin(char pinyinFirst) {
        // Linear scan returning the first match: for first letters A, A, B, C, indexOfPinyin('B')
        // gives 2 and indexOfPinyin('D') gives -1.
        for (int i = 0; i < getItemCount(); i++) {
            if (items.get(i).getPinyinFirst() == pinyinFirst)
                return i;
        }
        return -1;
    }


    @Override
    public void onBindViewHolder(IndustryGroupViewHolder holder, int position) {
        if (items == null || items.size() <= 0)
            return;
        // Holds the checked flag, not the bean.
        boolean item = items.get(position).isChecked();

        if (editMode) {
            holder.selectIcon.setVisibility(View.VISIBLE);
            holder.nameView.setTextColor(ColorUtil2.getColorRes(context, R.color.hs_text_primary));
            holder.selectIcon.setImageDrawable(item ? ResourceUtils.getDrawable(context, R.drawable.qt_icon_selected)
                    : ResourceUtils.getDrawable(context, R.drawable.qt_checkbox_disable_index));
        } else {
            holder.selectIcon.setVisibility(View.GONE);
            holder.nameView.setTextColor(item ? ColorUtil2.getColorRes(context, R.color.hs_accent) : ColorUtil2.getColorRes(context, R.color.hs_text_primary));
        }

        String choiceName = items.get(position).getOption();
        holder.nameView.setText(choiceName);

        // A new listener is set on every bind so a recycled view reports the position and item of
        // its current binding.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, IndustryGroupAdapter.class);
                if (listener != null) {
                    listener.onIndustryGroupItemClick(position, items.get(position));
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                MethodInfo.onClickEventEnd();
            }
        });
    }

    @Override
    public IndustryGroupViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        // Inflates through the instrumentation wrapper when LayoutInflater.from gives a non-null
        // inflater, without attaching to the parent.
        View itemView = Objects.nonNull(LayoutInflater.from(context)) ? XMLParseInstrumentation.inflate(LayoutInflater.from(context), R.layout.adapter_stockselecion_industry, parent, false) : LayoutInflater.from(context).inflate(R.layout.adapter_stockselecion_industry, parent, false);
        return new IndustryGroupViewHolder(itemView);
    }

    /**
     * Only stores the flag; existing rows keep their look until they are rebound, so callers
     * should notify the adapter after changing it.
     */
    public void setEditMode(boolean isEditMode) {
        editMode = isEditMode;
    }


    static class IndustryGroupViewHolder extends RecyclerView.ViewHolder {

        public TextView nameView;

        public ImageView selectIcon;

        public IndustryGroupViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.textTV);
            selectIcon = itemView.findViewById(R.id.iv_select);
        }
    }
}
