/*
 * Shows a dropdown list of string filter options under an anchor view, highlights the current
 * selection and reports taps through OnFilterSelectListener. The caller fills it with showItems,
 * sets a listener and calls showAt. showAt dims the host activity and dismiss restores it. The
 * inner adapter reads the popup's selected and listener fields directly, so a tap updates the
 * shared selection, rebinds every row and then notifies the listener.
 */
package app.filter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Outline;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.MethodInfo;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.ipos.R;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.common.tools.UiUtil;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.quotes.ThemeMode;

import java.util.List;
import java.util.Objects;

@Instrumented
public class FilterPopup extends PopupWindow {
  private final RecyclerView recyclerView;
  private final FilterAdapter adapter;
  private OnFilterSelectListener listener;
  private String selected;
  private int maxWidth;

  public FilterPopup(Context context, int maxWidth) {
    super(context);
    this.maxWidth = maxWidth;
    LayoutInflater inflater = LayoutInflater.from(context);
    View view;
    if (!Objects.nonNull(inflater)) {
      view = inflater.inflate(R.layout.pop_tender_table_filter, null);
    } else {
      view = XMLParseInstrumentation.inflate(inflater, R.layout.pop_tender_table_filter, null);
    }
    setContentView(view);
    setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
    setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
    // Focusable together with outside-touchable lets a tap outside the popup or Back close it;
    // that goes through the overridden dismiss, which undoes the dimming.
    setFocusable(true);
    setOutsideTouchable(true);

    recyclerView = view.findViewById(R.ViewIds.recyclerView);

    recyclerView.setLayoutManager(new LinearLayoutManager(context));
    adapter = new FilterAdapter();
    recyclerView.setAdapter(adapter);

    setup(context);
  }

  private void setup(Context context) {
    // The background is chosen by the theme when the popup is built, so a later theme switch does
    // not change a popup that already exists.
    int bgId = ThemeMode.isLightTheme() ? R.drawable.bg_tender_filter_pop : R.drawable.bg_tender_filter_pop_night;
    setBackgroundDrawable(ResourceUtils.getDrawable(context, bgId));

    View contentView = getContentView();
    // Clipping to a rounded outline with a 5dp radius keeps the list rows from drawing over the
    // background's rounded corners.
    contentView.setOutlineProvider(new ViewOutlineProvider() {
      @Override
      public void getOutline(View view, Outline outline) {
        outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), UiUtil.dipToPxInt(5));
      }
    });
    contentView.setClipToOutline(true);
  }

  private void setWindowAlpha(Context context, float value) {
    // Contexts that are not an Activity have no window to dim, so the call is skipped and the
    // screen stays fully opaque.
    if (!(context instanceof Activity)) {
      return;
    }
    Activity activity = (Activity) context;
    WindowManager.LayoutParams layoutParams = activity.getWindow().getAttributes();
    layoutParams.alpha = value;
    activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    activity.getWindow().setAttributes(layoutParams);
  }

  @Override
  public void dismiss() {
    Context context = getContentView().getContext();
    // Restores the host window to full alpha before the popup closes, pairing with the 0.5 set in
    // showAt.
    setWindowAlpha(context, 1f);
    super.dismiss();
  }

  public void showItems(List<String> data, String selected) {
    // Stored before setData, so the rebind that setData triggers already colours rows against the
    // new selection.
    this.selected = selected;
    adapter.setData(data);
  }

  public void setListener(OnFilterSelectListener listener) {
    this.listener = listener;
  }

  public void showAt(View anchor) {
    setWindowAlpha(anchor.getContext(), 0.5f);
    final View contentView = getContentView();
    // measure(0, 0) passes UNSPECIFIED specs, which gives the content's natural size before it is
    // shown.
    contentView.measure(0, 0);
    final int width = Math.max(contentView.getMeasuredWidth(), maxWidth);
    // The x offset lines up the popup's right edge with the anchor's: for a 300px anchor and a
    // width of 400px the offset is -100, shifting the popup left past the anchor's start.
    showAsDropDown(anchor, anchor.getWidth() - width, 0, Gravity.START | Gravity.TOP);
  }

  public interface OnFilterSelectListener {
    void onFilterSelected(int index, String value);
  }

  @Instrumented
  private class FilterAdapter extends RecyclerView.Adapter<FilterAdapter.FilterViewHolder> {
    private List<String> items;

    @Override
    public int getItemCount() {
      // With no data yet the list shows empty instead of failing on null.
      return items == null ? 0 : items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull FilterViewHolder holder, int position) {
      String item = items.get(position);
      holder.label.setText(item);
      // Matching uses string equality, so every duplicate label equal to selected is highlighted,
      // and a null selection highlights none.
      if (item.equals(selected)) {
        holder.label.setTextColor(ResourceUtils.getColor(R.color.hs_accent));

      } else {
        holder.label.setTextColor(ResourceUtils.getColor(R.color.hs_text_primary));
      }
      // position is captured at bind time and stays current because each data change goes through
      // notifyDataSetChanged, which rebinds all rows.
      holder.itemView.setOnClickListener(v -> onItemClick(item, position, v));
    }

    @SensorsDataInstrumented
    private void onItemClick(String item, int position, View view) {
      // The enter and end calls bracket the click for the instrumentation agent and must stay
      // paired.
      MethodInfo.onClickEventEnter(view, FilterAdapter.class);
      // Without a listener a tap changes nothing, not even the highlight.
      if (listener != null) {
        selected = item;
        // Rebinding every row moves the highlight from the old item to the tapped one before the
        // listener runs.
        notifyDataSetChanged();
        listener.onFilterSelected(position, item);
      }
      SensorsDataAutoTrackHelper.trackViewOnClick(view);
      MethodInfo.onClickEventEnd();
    }

    @NonNull
    @Override
    public FilterViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
      LayoutInflater inflater = LayoutInflater.from(parent.getContext());
      View view = !Objects.nonNull(inflater) ? inflater.inflate(R.layout.item_tender_filter, parent, false)
          : XMLParseInstrumentation.inflate(inflater, R.layout.item_tender_filter, parent, false);
      return new FilterViewHolder(view);
    }

    void setData(List<String> data) {
      this.items = data;
      notifyDataSetChanged();
    }

    class FilterViewHolder extends RecyclerView.ViewHolder {
      TextView label;

      FilterViewHolder(@NonNull View itemView) {
        super(itemView);
        label = itemView.findViewById(R.ViewIds.filter_text);
      }
    }
  }
}
