/*
 * Shows a full-width popup, 250dp tall, with two linked lists for picking a notice category. The
 * left list holds the top-level entries. The right list holds the children of whichever top-level
 * entry matches the current selection. Both lists use the inner adapter, which reads and writes
 * the popup's shared selectedId. Tapping a row stores its categoryId and rebinds, and binding a
 * selected top-level row puts that row's children in the right list. The caller hears nothing
 * until the confirm button passes selectedId to the listener and closes the popup; reset only
 * changes the local selection, and touching the background view dismisses without reporting.
 */
package com.draledor.stock.ui.information.dialog;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.MethodInfo;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.community.R;
import com.draledor.common.tools.LanguageUtils;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.common.tools.TextFormatUtils;
import com.draledor.common.tools.UiUtil;
import com.draledor.stock.bean.information.NoticeCategoryBean;
import com.draledor.stock.bean.information.NoticeSubCategoryBean;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.Objects;

import app.log.Logger;

/**
 * 列表过滤弹窗
 */
@Instrumented
public class NoticeFilterPopup extends PopupWindow {
    /**
     * Top-level entries in display order. The left adapter is built from a copy of this list, so
     * the indexes from findSelectedPosition match its adapter positions.
     */
    private ArrayList<? extends NoticeSubCategoryBean> categories;
    /**
     * Current choice shared by both lists and checked on every bind. A blank value matches an
     * entry whose own categoryId is blank.
     */
    private String selectedId;
    private FilterSelectListener listener;
    RecyclerView mainRecycler;
    RecyclerView subRecycler;
    View virtualBg;

    public NoticeFilterPopup(Context context, FilterSelectListener listener, ArrayList<? extends NoticeSubCategoryBean> categories, String selectedId) {
        super(context);
        this.categories = categories;
        this.selectedId = selectedId;
        this.listener = listener;
        // Focusable lets the popup take input focus, such as the back key, while it is showing.
        setFocusable(true);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(UiUtil.dipToPxInt(250));
        setBackgroundDrawable(new ColorDrawable(0x00000000));
        View view;
        LayoutInflater inflate = LayoutInflater.from(context);
        if (!Objects.nonNull(inflate))
        view = inflate.inflate(R.layout.dialog_notice_filtrate, null);
        else
        view = XMLParseInstrumentation.inflate(inflate, R.layout.dialog_notice_filtrate, null);
        bindViews(view);
        mainRecycler.setLayoutManager(new LinearLayoutManager(context));
        // One decoration object is shared by both lists and adds 1 pixel below every row.
        RecyclerView.ItemDecoration itemDecoration = new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                outRect.bottom = 1;
            }
        };
        mainRecycler.addItemDecoration(itemDecoration);
        subRecycler.setLayoutManager(new LinearLayoutManager(context));
        subRecycler.addItemDecoration(itemDecoration);
        // Any touch on the background view is consumed and closes the popup without calling the
        // listener.
        virtualBg.setOnTouchListener((v, event) -> onOutsideTouch(v, event));
        setContentView(view);

        // Binding this adapter also fills the right list, because binding a selected top-level row
        // installs that row's children there.
        mainRecycler.setAdapter(new NoticeFilterAdapter(new ArrayList<>(this.categories)));

        // Scrolls two rows above the match so it is not pinned to the top. For example, a match at
        // index 5 scrolls to 3, and indexes 0 or 1 clamp to 0.
        int[] mainSubCategoryPosition = findSelectedPosition();
        int mainPosition = Math.max(0, mainSubCategoryPosition[0] - 2);
        int subPosition = Math.max(0, mainSubCategoryPosition[1] - 2);

        // 滚动到选中位置
        mainRecycler.scrollToPosition(mainPosition);
        if (subRecycler != null) {
            subRecycler.scrollToPosition(subPosition);
        }
    }

    /**
     * 判断某个项是否被选中
     * @param bean bean
     * @return 被选中 true
     */
    private boolean matchesSelection(NoticeSubCategoryBean bean) {
        // When both ids are blank they count as a match, so with no selection the entry whose id
        // is blank is highlighted.
        if (TextFormatUtils.isBlank(bean.categoryId) && TextFormatUtils.isBlank(this.selectedId)) {
            return true;
        }
        // id相等
        if (TextFormatUtils.isEqualNonBlank(bean.categoryId, this.selectedId)) {
            return true;
        }
        // bean中的childId包含selectedId
        if (bean instanceof NoticeCategoryBean) {
            ArrayList<NoticeSubCategoryBean> child = ((NoticeCategoryBean) bean).child;
            if (child == null) {
                return false;
            }
            for (NoticeSubCategoryBean subBean : child) {
                if (matchesSelection(subBean)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Returns {topIndex, childIndex} for the first exact match of selectedId, checking each
     * top-level entry before its children. For example, an id found as the third child of the
     * second entry gives {1, 2}, and a root match gives {i, 0}. A blank selection, an empty or
     * null list, or no match gives {0, 0}; unlike matchesSelection, blank ids never match here.
     */
    private int[] findSelectedPosition() {
        // 默认左侧第一项展开
        int[] positions = new int[]{0,0};

        if (this.categories == null || this.categories.isEmpty() || !TextFormatUtils.isNonBlank(this.selectedId)) {
            return positions;
        }

        for (int i = 0; i < this.categories.size(); i++) {
            NoticeSubCategoryBean parentBean = this.categories.get(i);
            if (parentBean == null) {
                continue;
            }

            if (TextFormatUtils.isEqualNonBlank(this.selectedId, this.categories.get(i).categoryId)) {
                // 匹配根分类
                positions[0] = i;
                positions[1] = 0;
                return positions;
            }

            if (parentBean instanceof NoticeCategoryBean) {
                ArrayList<NoticeSubCategoryBean> child = ((NoticeCategoryBean) parentBean).child;
                if (child == null) {
                    continue;
                }
                for (int j = 0; j < child.size(); j++) {
                    NoticeSubCategoryBean subBean = child.get(j);
                    if (subBean == null) {
                        continue;
                    }
                    if (TextFormatUtils.isEqualNonBlank(this.selectedId, subBean.categoryId)) {
                        // 匹配子分类
                        positions[0] = i;
                        positions[1] = j;
                        return positions;
                    }
                }
            }
        }

        return positions;
    }

    /**
     * The two buttons are optional and are simply not wired if the layout lacks them. The
     * recyclers and background view are used by the constructor without null checks.
     */
    private void bindViews(View view) {
        mainRecycler = view.findViewById(R.ViewIds.mainRecycler);
        subRecycler = view.findViewById(R.ViewIds.subRecycler);
        virtualBg = view.findViewById(R.ViewIds.virtualBg);

        View resetBtn = view.findViewById(R.ViewIds.resetBtn);
        if (resetBtn != null) {
            resetBtn.setOnClickListener(v -> onResetClick(v));
        }

        View confirmBtn = view.findViewById(R.ViewIds.comfirmBtn);
        if (confirmBtn != null) {
            confirmBtn.setOnClickListener(v -> onConfirmClick(v));
        }
    }

    /**
     * Runs the action between MethodInfo's enter and end calls and reports the click to the
     * analytics helper; onConfirmClick and onItemClick follow the same order.
     */
    @SensorsDataInstrumented
    private void onResetClick(View v) {
        MethodInfo.onClickEventEnter(v, NoticeFilterPopup.class);
        reset();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        MethodInfo.onClickEventEnd();
    }

    @SensorsDataInstrumented
    private void onConfirmClick(View v) {
        MethodInfo.onClickEventEnter(v, NoticeFilterPopup.class);
        confirm();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        MethodInfo.onClickEventEnd();
    }

    private boolean onOutsideTouch(View view, MotionEvent event) {
        dismiss();
        return true;
    }

    /**
     * Sets the selection to "0", rebinds the left list and empties the right list with a null-item
     * adapter that reports zero rows. If a rebound top-level row matches "0", its bind puts its
     * children back. The listener is not called, so the caller keeps its old filter until confirm.
     */
    void reset() {
        Logger.error("jdo", "点击重置");
        this.selectedId = "0";
        mainRecycler.getAdapter().notifyDataSetChanged();
        subRecycler.setAdapter(new NoticeFilterAdapter(null));
        mainRecycler.scrollToPosition(0);
    }

    /**
     * Reports the current selection, which may be a top-level or a child id, then closes the
     * popup.
     */
    void confirm() {
        listener.onSelected(selectedId);
        mainRecycler.getAdapter().notifyDataSetChanged();
        dismiss();
    }

    /**
     * Adapter for both lists. NoticeCategoryBean rows get viewType 0 and are treated as top-level
     * entries; any other type gets viewType 1 and is treated as a child. It holds no selection of
     * its own and reads the popup's selectedId through isSelected.
     */
    @Instrumented
    class NoticeFilterAdapter extends RecyclerView.Adapter<FilterViewHolder> {
        ArrayList<NoticeSubCategoryBean> items;
        public NoticeFilterAdapter(ArrayList<NoticeSubCategoryBean> items) {
            this.items = items;
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            // A null list, as passed by reset, shows as an empty list.
            return items == null ? 0 : items.size();
        }

        @Override
        public int getItemViewType(int position) {
            if (items.get(position) instanceof NoticeCategoryBean) {
                return 0;
            } else {
                return 1;
            }
        }

        @NonNull
        @Override
        public FilterViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View root;
            LayoutInflater inflate = LayoutInflater.from(parent.getContext());
            if (!Objects.nonNull(inflate))
            root = inflate.inflate(R.layout.popup_notice_filtrate_item, parent, false);
            else
            root = XMLParseInstrumentation.inflate(inflate, R.layout.popup_notice_filtrate_item, parent, false);
            return new FilterViewHolder(root);
        }

        @Override
        public void onBindViewHolder(@NonNull FilterViewHolder holder, int position) {
            NoticeSubCategoryBean item = this.items.get(position);
            int viewType = getItemViewType(position);

            // Shows categoryDesc when simplified Chinese is the selected language and
            // categoryDescTr otherwise.
            if (LanguageUtils.isSimplifiedChineseSelected()) {
                holder.titleView.setText(this.items.get(position).categoryDesc);
            } else {
                holder.titleView.setText(this.items.get(position).categoryDescTr);
            }

            boolean selected = isSelected(item);

            // Top-level rows get the background color and child rows the foreground color, so the
            // two columns look different; a selected row in either list gets the accent text
            // color.
            if (viewType == 0) {
                // 选中显示颜色
                holder.titleView.setTextColor(selected ? ResourceUtils.getColor(R.color.hs_accent) : ResourceUtils.getColor(R.color.hs_text_content));
                holder.titleView.setBackgroundColor(ResourceUtils.getColor(R.color.hs_background));
            } else {
                holder.titleView.setTextColor(selected ? ResourceUtils.getColor(R.color.hs_accent) : ResourceUtils.getColor(R.color.hs_text_primary));
                holder.titleView.setBackgroundColor(ResourceUtils.getColor(R.color.hs_foreground));
            }

            // 选中父类，渲染子类
            if (viewType == 0 && selected) {
                // A side effect of binding: each time a selected top-level row is bound, the right
                // list gets a new adapter holding that row's children. Because onItemClick rebinds
                // only the adapter that was tapped, this line is how tapping a top-level row
                // refreshes the right list.
                subRecycler.setAdapter(new NoticeFilterAdapter(((NoticeCategoryBean)item).child));
            }

            holder.itemView.setOnClickListener(v -> onItemClick(item, v));
        }

        @SensorsDataInstrumented
        private void onItemClick(NoticeSubCategoryBean item, View v) {
            MethodInfo.onClickEventEnter(v, NoticeFilterAdapter.class);
            // Only stores the tapped id and rebinds this adapter; nothing is reported until
            // confirm. Tapping a top-level row selects that row itself, not one of its children.
            NoticeFilterPopup.this.selectedId = item.categoryId;
            notifyDataSetChanged();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            MethodInfo.onClickEventEnd();
        }
    }

    private boolean isSelected(NoticeSubCategoryBean categoryBean) {
        return matchesSelection(categoryBean);
    }

    /**
     * Receives selectedId from confirm, which is "0" if reset was the last change and blank if a
     * blank-id row was tapped.
     */
    public interface FilterSelectListener {
        void onSelected(String selectCategory);
    }

    class FilterViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        public FilterViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.ViewIds.textView);
        }
    }
}
