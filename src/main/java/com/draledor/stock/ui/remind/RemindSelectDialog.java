/*
 * Bottom sheet for choosing a reminder type, with the types shown in a vertical list grouped by
 * section title. The list is built only after the biz31 whitelist check calls back, and the result
 * is passed to RemindTypeUtil. A decoration draws the section labels and asks sectionProvider for
 * each row's group, its size and the row's offset inside it. A tap on a type stores it, marks it
 * as checked, tells the registered listener and closes the sheet.
 */
package com.draledor.stock.ui.remind;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dordevo.quotes.R;
import app.ui.ScreenUtils;
import com.draledor.common.tools.UiUtil;
import com.draledor.controls.dialog.BaseBottomDialog;
import com.draledor.controls.recyclerView.SpaceItemDecoration;
import com.draledor.stock.bean.remind.RemindTypeBean;

import app.api2.WhiteListManager;
import app.section.SectionHeaderDecoration;
import app.section.SectionItem;
import app.ui.click.SingleClickListener;

import adapter.HeaderFooterAdapter;
import adapter.ItemViewHolder;

import java.util.List;

public class RemindSelectDialog extends BaseBottomDialog {

    private HeaderFooterAdapter adapter;
    private int remindType = 1;
    private OnRemindTypeSelectedListener listener;
    private String stockType;

    /**
     * For a row, finds the first row with the same section title, then counts the rows after it
     * that share that title. For titles [A, A, B, B, B] and position 3, startPos is 2, length is 3
     * and the offset is 1. This works only if rows with the same title sit next to each other,
     * because a later group with the same title would not be counted.
     */
    private final SectionHeaderDecoration.SectionProvider sectionProvider = new SectionHeaderDecoration.SectionProvider() {
        @Override
        public SectionItem getSection(int position) {
            RemindTypeBean remindTypeBean = (RemindTypeBean) adapter.getItem(position);
            List<RemindTypeBean> array = adapter.getData();
            int startPos = 0;
            for (int i = 0; i < array.size(); i++) {
                if (array.get(i).getSectionTitle().equals(remindTypeBean.getSectionTitle())) {
                    startPos = i;
                    break;
                }
            }
            int length = 0;
            for (int i = startPos; i < array.size() && array.get(i).getSectionTitle().equals(
                    remindTypeBean.getSectionTitle()); i++) {
                length++;
            }
            int pos = position - startPos;
            SectionItem sectionItem = new SectionItem(remindTypeBean.getGroupId(), remindTypeBean.getSectionTitle());
            sectionItem.setSize(length);
            sectionItem.setPosition(pos);
            return sectionItem;
        }
    };

    /**
     * remindType sets which row first shows the check mark. The second argument is kept as
     * stockType and later passed to buildRemindTypeList.
     */
    public RemindSelectDialog(int remindType, String stockCode) {
        this.remindType = remindType;
        this.stockType = stockCode;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.remind_select_dialog;
    }


    @Override
    protected void initView(View view) {
        RecyclerView recyclerView = view.findViewById(R.id.rv_remind_type_list);
        recyclerView.setLayoutManager(getLayoutManager());
        // The two decorations are added in order: the section-label drawable first, then 15dp
        // spacing between rows.
        RemindProgressDrawable progressDrawable = new RemindProgressDrawable(getActivity(), R.color.hs_text_second, sectionProvider);
        progressDrawable.setDividerColor(R.color.hs_foreground);
        progressDrawable.setLabelSize(UiUtil.dipToPxInt(14));
        progressDrawable.setBarWidth(UiUtil.dipToPxInt(24));
        recyclerView.addItemDecoration(progressDrawable);
        SpaceItemDecoration itemDecoration = new SpaceItemDecoration(UiUtil.dipToPxInt(15), 0);
        recyclerView.addItemDecoration(itemDecoration);

        // The adapter is created here but attached to the RecyclerView only in loadRemindTypes.
        // Until then the list stays empty, and sectionProvider is not queried.
        adapter = new HeaderFooterAdapter<RemindTypeBean>(getActivity(), R.layout.qt_item_dialog_remind_type) {
            @Override
            protected void convert(ItemViewHolder holder, RemindTypeBean typeBean) {
                holder.setText3(R.id.tv_remind_name, typeBean.getTypeName());
                holder.setImageRes(R.id.iv_remind_type, RemindTypeUtil.getRemindIconRes(typeBean.getType()));
                // Only the row whose type equals the current remindType shows the check mark.
                holder.setViewVisibility(R.id.iv_check, remindType == typeBean.getType() ? View.VISIBLE : View.GONE);
                // The listener is called without a null check, so setOnTypeSelectedListener must
                // be called before the sheet is shown. notifyDataSetChanged moves the check mark
                // before the sheet closes.
                holder.getItemView().setOnClickListener(v -> {
                    remindType = typeBean.getType();
                    listener.onTypeSelected(remindType);
                    adapter.notifyDataSetChanged();
                    dismiss();
                });
            }
        };
        // Loading waits for this asynchronous check, and its boolean result chooses which set of
        // types buildRemindTypeList returns.
        WhiteListManager.checkBiz31(white -> loadRemindTypes(recyclerView, white));

        view.findViewById(R.id.close).setOnClickListener(new SingleClickListener() {
            @Override
            public void onMultiClick(View v) {
                dismiss();
            }
        });
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (rootView != null) {
            // Top padding leaves a gap above the sheet, and a tap on the root view dismisses it
            // when canDismissOnTouchOutside allows.
            rootView.setPadding(0, getTopPadding(), 0, 0);
            rootView.setOnClickListener(v -> {
                if (canDismissOnTouchOutside()) {
                    dismiss();
                }
            });
        }
        return rootView;
    }

    /**
     * The gap is 10% of the screen height, so a 2000px screen gives 200px. Without a context the
     * gap is 0.
     */
    private int getTopPadding() {
        if (getContext() != null) {
            return (int) (ScreenUtils.getScreenHeight(getContext()) * 0.1);
        }
        return 0;
    }

    private void loadRemindTypes(RecyclerView recyclerView, boolean white) {
        List<RemindTypeBean> array = RemindTypeUtil.buildRemindTypeList(stockType, white);
        // 去掉类型为 5 的提醒项
        int index = -1;
        // The loop stops at the first match, so only one type-5 entry is removed even if the list
        // holds more.
        for (int i = 0; i < array.size(); i++) {
            if (array.get(i).getType() == 5) {
                index = i;
                break;
            }
        }
        if (index != -1) {
            array.remove(index);
        }
        // The data is set before the adapter is attached, so the first layout already uses the
        // filtered list.
        adapter.setData(array);
        recyclerView.setAdapter(adapter);
    }

    private RecyclerView.LayoutManager getLayoutManager() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        return layoutManager;
    }

    @Override
    protected boolean canDismissOnTouchOutside() {
        return true;
    }

    public void setOnTypeSelectedListener(OnRemindTypeSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * Callback with the reminder type the user picked. It runs before the sheet is dismissed.
     */
    public interface OnRemindTypeSelectedListener {

        void onTypeSelected(int type);

    }
}
