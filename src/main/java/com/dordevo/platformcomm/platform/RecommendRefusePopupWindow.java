/*
 * Builds and places a popup that lists feedback reasons as checkboxes and reports the checked
 * reason codes. Callers pass reasons through setItems and then call showAt, which inflates the
 * content view, places the popup above or below the anchor, picks the arrow image and background,
 * and shows it. The shared items list backs the adapter and the grid span lookup. Checking a box
 * updates its item in place and relabels the confirm button, and confirm hands a comma-joined code
 * string, a code list and the constructor's type to the OnSubmitListener.
 */
package com.dordevo.platformcomm.platform;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.PopupWindow;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dordevo.platformcomm.R;
import com.draledor.common.tools.UiUtil;
import com.draledor.common.tools.ResourceUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

/**
 * 推荐反馈弹窗Popupwindow
 */
public class RecommendRefusePopupWindow extends PopupWindow {
    protected Context context;
    public View contentView;
    private final PopupStyle style;
    private Button confirmButton;
    private ImageView bgDownImage, bgUpImage;
    /**
     * Popup width in pixels: 290dp unless a PopupStyle supplies one in init. It also sets the
     * grid's span count and the right-aligned x position, so changing it moves the popup and
     * changes how many reasons fit per row.
     */
    private int width = UiUtil.dipToPxInt(290);

    /**
     * Replaces the list contents with a copy of the given reasons and refreshes the grid; a null
     * list is ignored and keeps the old reasons, while an empty list clears them.
     */
    public void setItems(ArrayList<ReasonItem> items) {
        if (items == null) return;
        this.items.clear();
        this.items.addAll(items);
        adapter.notifyDataSetChanged();
    }

    /**
     * Single list read by the adapter, the span lookup and the confirm handler; it is only changed
     * in place, so all three keep the same reference.
     */
    private final ArrayList<ReasonItem> items = new ArrayList<>();
    private final RecyclerView.Adapter<ReasonViewHolder> adapter = new RecyclerView.Adapter<ReasonViewHolder>() {
        @Override
        public ReasonViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            LayoutInflater from = LayoutInflater.from(context);
            View view = from.inflate(R.layout.adapter_recommend_refuse_checkitem, parent, false);
            return new ReasonViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ReasonViewHolder holder, int position) {
            ReasonItem item = items.get(position);
            holder.checkBox.setText(item.label);
            // Drops the listener left from a previous binding before setChecked, so restoring this
            // item's state cannot fire a recycled holder's listener and flip another item's
            // checked flag.
            holder.checkBox.setOnCheckedChangeListener(null);
            holder.checkBox.setChecked(item.checked);
            if (!item.checked) {
                holder.checkBox.setTextColor(ResourceUtils.getColor(R.color.hs_text_content));
            } else {
                holder.checkBox.setTextColor(ResourceUtils.getColor(R.color.hs_accent));
            }

            // Writes the new state into the item first, so later rebinds and the confirm handler
            // see it.
            holder.checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
                item.checked = isChecked;

                if (item instanceof OtherReasonItem && isChecked) {
                    // a checked extra reason is handed to its callback instead
                    OtherReasonItem other = (OtherReasonItem) item;
                    if (other.callback != null) {
                        other.callback.onExtraAction();
                        return;
                    }
                }
                // Reached for normal reasons, and for an extra reason that was unchecked or has no
                // callback.
                holder.checkBox.setTextColor(ResourceUtils.getColor(item.checked ? R.color.hs_accent : R.color.hs_text_content));
                // The button shows the confirm text while any item is checked and falls back to
                // the refuse text once none is; extra reason items count here too.
                for (ReasonItem reasonItem : items) {
                    if (reasonItem.checked) {
                        confirmButton.setText(R.string.confirm);
                        return;
                    }
                }
                confirmButton.setText(R.string.refuse_btn_text);
            });

            // Set again on every bind with the same body over the shared list. Only checked items
            // that are not OtherReasonItem count: checking codes "2" and "-1" yields the string
            // "2,-1" and the list ["2", "-1"].
            confirmButton.setOnClickListener(v -> {
                StringBuilder builder = new StringBuilder();
                List<String> reasons = new ArrayList<>();
                for (ReasonItem reasonItem : items) {
                    if (!(reasonItem instanceof OtherReasonItem) && reasonItem.checked) {
                        reasons.add(reasonItem.code);
                        builder.append(reasonItem.code).append(",");
                    }
                }
                if (builder.length() > 0) {
                    // remove trailing comma
                    builder.deleteCharAt(builder.length() - 1);
                }
                if (builder.length() <= 0) {
                    // nothing checked: fall back to code "1"
                    builder.append("1");
                }

                // The "1" fallback only reaches the string; the list stays empty in that case, so
                // listeners reading the list see no codes.
                if (listener != null) {
                    listener.onSubmit(RecommendRefusePopupWindow.this, builder.toString(), reasons, type);
                }
            });
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    };

    private final OnSubmitListener listener;
    private final int type;


    public RecommendRefusePopupWindow(Context context, OnSubmitListener listener, int type) {
        this(context, listener, type, null);
    }

    /**
     * Style must be stored before init, which reads it to choose the width; listener and type are
     * read only when confirm is tapped.
     */
    public RecommendRefusePopupWindow(Context context, OnSubmitListener listener, int type, PopupStyle style) {
        super(context);
        this.style = style;
        init(context);
        this.listener = listener;
        this.type = type;
    }

    /**
     * Returns the popup's top-left screen point. The content is measured with unspecified specs to
     * get its height. If the room below the anchor (screen height, held in defaultMargins, minus
     * the anchor's top and height) is smaller than that, the popup goes above with the down arrow,
     * otherwise below with the up arrow. Example: screen height 2000, anchor top 1700 and height
     * 100 leave 200 pixels, so a 400 pixel popup goes to y 1300.
     */
    private int[] computePosition(View anchor, View contentView, int offsetx) {
        final int[] offset = new int[2];
        anchor.getLocationOnScreen(offset);
        final int anchorHeight = anchor.getHeight();

        final int defaultMargins = UiUtil.getScreenHeight(anchor.getContext());
        final int  width = UiUtil.getScreenWidth(anchor.getContext());
        contentView.measure(View.MeasureSpec.UNSPECIFIED,
                View.MeasureSpec.UNSPECIFIED);
        final int contentHeight = contentView.getMeasuredHeight();
        // Uses the popup width field, since the local width holds the screen width.
        final int contentWidth = this.width;
        boolean arrowReverse =
                defaultMargins - offset[1] - anchorHeight < contentHeight;
        int[] popupLeftTop = new int[2];
        if (arrowReverse) {
            setBgUpVisible(false);
            popupLeftTop[0] = width - contentWidth;
            popupLeftTop[1] = offset[1] - contentHeight;
        } else {
            setBgUpVisible(true);
            popupLeftTop[0] = width - contentWidth;
            popupLeftTop[1] =  offset[1] + anchorHeight;
        }
        // The popup is right-aligned to the screen, then shifted left: screen width 1080 and popup
        // width 870 give x 210, and an offset of 30 gives 180.
        popupLeftTop[0] -= offsetx;
        return popupLeftTop;
    }

    /**
     * The grid's spans are pixels: the span count is the popup width less 20dp, and each reason
     * takes as many spans as its label's width at 14dp text plus 38dp of padding. Labels thus pack
     * left to right by width; at density 3 a 290dp popup has 810 spans, and a label measuring 100
     * pixels takes 214 of them.
     */
    private RecyclerView.LayoutManager createLayoutManager() {
        final int spanCount = width - UiUtil.dipToPxInt(20);
        final GridLayoutManager gridLayoutManager = new GridLayoutManager(context, spanCount);
        final Paint paint = new Paint();
        paint.setTextSize(UiUtil.dipToPxInt(14));
        final int padding = UiUtil.dipToPxInt(38);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // The min caps a long label at one full row, since GridLayoutManager rejects a
                // span size larger than the span count.
                return Math.min((int) paint.measureText(items.get(position).label) + padding, spanCount);
            }
        });
        return gridLayoutManager;
    }

    /**
     * Runs before any content view exists, so it only sets window properties; the height wraps the
     * content.
     */
    private void init(Context context) {
        this.context = context;
        if (style != null) {
            this.width = style.getWidth();
        }
        setWidth(width);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        // Transparent window background; the visible rounded background is set on rl_content in
        // showAt.
        setBackgroundDrawable(new ColorDrawable(0));
    }


    private void setBgUpImageX(int x) {
        bgUpImage.setX(x);
    }


    private void setBgDownImageX(int x) {
        bgDownImage.setX(x);
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }


    /**
     * Inflates a fresh content view and stores the button and arrow images in fields; it must run
     * before computePosition and setBgUpVisible, which use bgUpImage and bgDownImage.
     */
    protected View createContentView() {
        contentView = LayoutInflater.from(context).inflate(R.layout.dialog_recommend_refuse, null);
        confirmButton = contentView.findViewById(R.id.confirmBtn);
        bgDownImage = contentView.findViewById(R.id.bgDownIV);
        bgUpImage = contentView.findViewById(R.id.bgUpIV);
        final RecyclerView recyclerView = contentView.findViewById(R.id.refuseRecyclerView);
        recyclerView.setLayoutManager(createLayoutManager());
        int padding = UiUtil.dipToPxInt(3);
        // Spacing comes from each cell's layout params, 3dp on each side and 6dp below, while
        // outRect stays at zero.
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                final GridLayoutManager.LayoutParams layoutParams = (GridLayoutManager.LayoutParams) view.getLayoutParams();
                layoutParams.leftMargin = padding;
                layoutParams.rightMargin = padding;
                layoutParams.setMarginStart(layoutParams.leftMargin);
                layoutParams.setMarginEnd(layoutParams.rightMargin);
                layoutParams.bottomMargin = 2 * padding;

            }
        });
        recyclerView.setAdapter(adapter);
        return contentView;
    }

    /**
     * Shows exactly one of the two arrow images: the up image when the popup sits below the
     * anchor, the down image when it sits above.
     */
    public void setBgUpVisible(boolean up) {
        bgUpImage.setVisibility(up ? View.VISIBLE : View.GONE);
        bgDownImage.setVisibility(up ? View.GONE : View.VISIBLE);
    }

    /**
     * Order matters: the content view is built and set first, then positioned, and only then is
     * the background chosen, because the style's background depends on which arrow computePosition
     * left visible. computePosition gets the style's offset or 0, while offsetx here only moves
     * the arrow images.
     */
    public void showAt(View anchor, int offsetx) {
        View contentView = createContentView();
        setContentView(contentView);
        final int[] point = computePosition(anchor, contentView, style != null ? style.getOffset() : 0);

        final GradientDrawable background;
        if (style != null) {
            background = style.getBackground(bgUpImage.getVisibility() == View.VISIBLE);
        } else {
            background = new GradientDrawable();
            background.setCornerRadius(UiUtil.dipToPxInt(13));
            background.setColor(ResourceUtils.getColor(R.color.hs_foreground));
        }
        View rlContent = contentView.findViewById(R.id.rl_content);
        rlContent.setBackground(background);
        showAtLocation(anchor, Gravity.TOP | Gravity.START, point[0], point[1]);
        // Posted to the message queue so the arrow x positions are applied after showAtLocation
        // has run.
        bgUpImage.post(() -> setBgUpImageX(offsetx));
        bgDownImage.post(() -> setBgDownImageX(offsetx));
    }

    static class ReasonViewHolder extends RecyclerView.ViewHolder {

        CheckBox checkBox;

        public ReasonViewHolder(View itemView) {
            super(itemView);
            checkBox = itemView.findViewById(R.id.checkBox);
        }
    }

    /**
     * A reason with its code and a label looked up from that code; checked is the mutable state
     * the checkboxes write.
     */
    public static class ReasonItem {
        String label, code;
        boolean checked = false;

        public ReasonItem(@Reason String code) {
            this.code = code;
            // Null is mapped to an empty string because switching on a null String throws; null
            // and unknown codes both get an empty label.
            switch (code == null ? "" : code) {
                case Reason.SEEN_IT:
                    label = ResourceUtils.getStringById(R.string.seen_it);
                    break;
                case Reason.TITLE_SHAM:
                    label = ResourceUtils.getStringById(R.string.title_sham);
                    break;
                case Reason.CONTENT_FALSE:
                    label = ResourceUtils.getStringById(R.string.content_false);
                    break;
                case Reason.NOT_SEEN_IT:
                    label = ResourceUtils.getStringById(R.string.not_seen_it);
                    break;
                case Reason.REPORT:
                    label = ResourceUtils.getStringById(R.string.txt_report);
                    break;
                default:
                    label = "";
                    break;

            }
        }
    }

    /**
     * A reason with a null code and empty label; checking it goes to callback when one is set, and
     * the confirm handler leaves it out of the codes.
     */
    public static class OtherReasonItem extends ReasonItem {

        private ExtraCallback callback;

        public interface ExtraCallback {
            void onExtraAction();
        }

        protected OtherReasonItem() {
            super(null);
        }
    }

    /**
     * Source-only marker for the reason code strings; the compiler discards it, so nothing is
     * checked at runtime and ReasonItem still accepts any string.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Reason {
        /**
         * 看过了
         */
        String SEEN_IT = "2";
        /**
         * 标题党
         */
        String TITLE_SHAM = "3";
        /**
         * 内容不实
         */
        String CONTENT_FALSE = "4";
        /**
         * 不想看到此内容
         */
        String NOT_SEEN_IT = "5";
        /**
         * 举报
         */
        String REPORT = "-1";


    }

    /**
     * Receives the popup itself, the comma-joined codes or "1" when none are checked, the code
     * list, and the type given to the constructor.
     */
    public interface OnSubmitListener {
        void onSubmit(PopupWindow popupWindow, String reasonCodes, List<String> reasonCodeList, int type);
    }

    /**
     * Supplies the popup width in pixels, the horizontal offset passed to computePosition, and a
     * background chosen by whether the up arrow shows.
     */
    public interface PopupStyle {
        GradientDrawable getBackground(boolean isUp);

        int getWidth();

        int getOffset();
    }


}
