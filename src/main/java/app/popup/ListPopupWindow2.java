/*
 * Shows a list of items in a popup window placed next to an anchor view. Static factories inflate
 * one of two popup layouts and set the item layout, divider, background and offsets, and some
 * install a binder that writes item.toString() into a TextView. setItems feeds an inner adapter
 * that copies the list, and each show method attaches that adapter to the ListView just before
 * showing. The height is kept at maxVisibleCount rows or fewer plus extraHeight, recomputed on
 * each layout of the list. A row click calls the listener and then dismisses the popup.
 */
package app.popup;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.MethodInfo;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.common.tools.TextFormatUtils;
import com.draledor.common.tools.UiUtil;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.wq.controls.R;

import app.ui.ScreenUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

@Instrumented
public class ListPopupWindow2<E> extends PopupWindow {
    /**
     * Looked up by R.id.listView in the content view, so every layout passed to the constructor
     * must contain that id.
     */
    private ListView listView;
    /**
     * Null until setItems is first called, and set back to null when an empty list is given; every
     * show method skips setAdapter while it is null.
     */
    private ListAdapter2 adapter;

    private AdapterView.OnItemClickListener itemClickListener;

    /**
     * Row height plus divider height in pixels. 0 means not yet known, and refreshHeight then
     * yields only extraHeight or 0.
     */
    private int itemHeight;
    private int itemLayoutRes;

    /**
     * The popup height is capped at this many rows; longer lists scroll inside it.
     */
    private int maxVisibleCount = 5;

    /**
     * Pixels added to the row heights for a title or background padding. setTitle, setExtraHeight
     * and some factories set it.
     */
    private int extraHeight = 0;

    /**
     * When false, a list of maxVisibleCount or more rows gets no extraHeight; shorter lists still
     * get it.
     */
    private boolean addExtraHeight = true;

    /**
     * Added to y only when computeLocation places the popup above the anchor.
     */
    private int bottomOffset = 0;
    /**
     * Subtracted from x by showAtLocation and computeDropdownOffset, while computeLocation adds
     * half of it instead.
     */
    private int xOffset = 0;

    /**
     * Width that computeLocation uses in place of the measured content width; 0 means use the
     * measured width.
     */
    private int widthOverride = 0;

    private Context context;

    /**
     * Non-focusable popup with the plain list layout and a 200dp starting height, which the layout
     * listener later resizes.
     */
    public static <E> ListPopupWindow2<E> create(Context context, int itemLayoutRes, int width) {
        return createFocusable(context,itemLayoutRes,width,false);
    }

    //可获取焦点
    public static <E> ListPopupWindow2<E> createFocusable(Context context, int itemLayoutRes, int width,boolean isFocus) {

        View contentView = XMLParseInstrumentation.inflate(context, R.layout.list_popup, null);
        ListPopupWindow2<E> popupWindow = new ListPopupWindow2<>(contentView, width,
                UiUtil.dipToPxInt(200), isFocus);
        popupWindow.setItemLayout(itemLayoutRes);
        return popupWindow;
    }

    public static <E> ListPopupWindow2<E> createTitled(Context context, String title, int itemLayoutRes, int width) {
        return createTitledStocks(context,title,itemLayoutRes,width,false);
    }


    /**
     * A blank title hides the title view. With addExtraHeight false, any extraHeight set later,
     * for example by setTitle, is dropped once the list reaches maxVisibleCount rows.
     */
    public static <E> ListPopupWindow2<E> createTitledStocks(Context context, String title, int itemLayoutRes, int width,boolean isFocus) {

        View contentView = XMLParseInstrumentation.inflate(context, R.layout.list_popup_stocks, null);
        if (TextFormatUtils.isBlank(title))
            contentView.findViewById(R.id.titleTV).setVisibility(View.GONE);
        else
            ((TextView) contentView.findViewById(R.id.titleTV)).setText(title);
        ListPopupWindow2<E> popupWindow = new ListPopupWindow2<>(contentView, width,
                UiUtil.dipToPxInt(350), isFocus);
        popupWindow.setDivider(new ColorDrawable(ResourceUtils.getColor(R.color.hs_divider)), 1);
        popupWindow.setItemLayout(itemLayoutRes);
        popupWindow.addExtraHeight = false;

        return popupWindow;
    }

    /**
     * isShow toggles the bottom shadow view, and the height starts as WRAP_CONTENT instead of a
     * fixed dp value.
     */
    public static <E> ListPopupWindow2<E> createWithShadow(Context context, int itemLayoutRes, int width,boolean isShow) {

        View contentView = XMLParseInstrumentation.inflate(context, R.layout.list_popup, null);
        System.out.println("=========="+isShow);
        if(isShow){
            contentView.findViewById(R.id.bottomshadow_bg).setVisibility(View.VISIBLE);
        }else{
            contentView.findViewById(R.id.bottomshadow_bg).setVisibility(View.GONE);
        }
        ListPopupWindow2<E> popupWindow = new ListPopupWindow2<>(contentView, width,
                 ViewGroup.LayoutParams.WRAP_CONTENT, false);
        popupWindow.setItemLayout(itemLayoutRes);
        return popupWindow;
    }

    /**
     * Builds a popup that dismisses on outside touch, with a background, 5dp extra height and a
     * divider. Its binder skips null items and shows the others in R.id.text.
     */
    public static <E> ListPopupWindow2<E> createWithBackground(Activity activity, int width, int itemLayoutRes, List<E> items) {
        ListPopupWindow2<E> popupWindow = create(activity, itemLayoutRes, width);
        popupWindow.setBackgroundDrawable(ResourceUtils.getDrawable(activity, R.drawable.pop_window_bg));
        popupWindow.extraHeight = UiUtil.dipToPxInt(5);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setDivider(ResourceUtils.getDrawable(activity, R.drawable.pop_divider), 1);
        popupWindow.setItems(items);
        popupWindow.setItemBinder(new ItemBinder<E>() {
            @Override
            public void bindItem(View itemView, int position, E item) {
                if (item != null) {
                    TextView tvItem = itemView.findViewById(R.id.text);
                    tvItem.setText(item.toString());
                    // getView sets isSelected just before calling the binder, so the highlight
                    // colour follows the adapter's selected position.
                    tvItem.setTextColor(itemView.isSelected() ? ResourceUtils.getColor(R.color.hszq_text_theme) : ResourceUtils.getColor(R.color.hszq_text_normal_dark));
                }
            }
        });
        return popupWindow;
    }

    public static <E> ListPopupWindow2<E> createDefault(Activity activity, int width, List<E> items) {
        return createWithBackground(activity, width, R.layout.c_pop_item, items);
    }

    public static <E> ListPopupWindow2<E> createForDialog(Activity activity, List<E> items) {
        return createDefault(activity, ResourceUtils.getDimensionOffset(R.dimen.pop_dialog_width), items);
    }

    /**
     * The window is 40px wider than width, and widthOverride holds that value so computeLocation
     * aligns with it; width 300 gives a 340px window.
     */
    public static <E> ListPopupWindow2<E> createTransparent(Activity activity, int width, int itemLayoutRes, List<E> items) {
        int contentWidth = width + 40;
        ListPopupWindow2<E> popupWindow = create(activity, itemLayoutRes, contentWidth);
        popupWindow.setBackgroundDrawable(ResourceUtils.getDrawable(activity, R.drawable.trans_pop_window_bg));
        popupWindow.widthOverride = contentWidth;
        popupWindow.extraHeight = 33 + 10;
        popupWindow.bottomOffset = 12;
        popupWindow.xOffset = 20;
        popupWindow.setOutsideTouchable(true);
        popupWindow.setDivider(ResourceUtils.getDrawable(activity, R.drawable.pop_divider), 1);
        popupWindow.setItems(items);
        // Keeps the list at least as wide as the requested width inside the wider window.
        popupWindow.getListView().setMinimumWidth(width);
        popupWindow.setItemBinder(new ItemBinder<E>() {
            @Override
            public void bindItem(View itemView, int position, E item) {
                if (item != null) {
                    TextView tvItem = itemView.findViewById(R.id.text);
                    tvItem.setText(item.toString());
                    tvItem.setTextColor(itemView.isSelected() ? ResourceUtils.getColor(R.color.hszq_text_theme) : ResourceUtils.getColor(R.color.hszq_text_normal_dark));
                }
            }
        });
        return popupWindow;
    }

    public static <E> ListPopupWindow2<E> createTransparentDefault(Activity activity, int width, List<E> items) {
        return createTransparent(activity, width, R.layout.c_pop_item, items);
    }

    public static <E> ListPopupWindow2<E> createTransparentForDialog(Activity activity, List<E> items) {
        return createTransparentDefault(activity, ResourceUtils.getDimensionOffset(R.dimen.pop_dialog_width), items);
    }

    public void setMaxVisibleCount(int maxVisibleCount) {
        this.maxVisibleCount = maxVisibleCount;
    }

    public void setItemLayout(int itemLayoutRes) {
        this.itemLayoutRes = itemLayoutRes;
    }

    /**
     * The divider height becomes part of itemHeight, but only when the layout listener measures it
     * while itemHeight is still 0.
     */
    public void setDivider(Drawable divider, int dividerHeight) {
        listView.setDivider(divider);
        listView.setDividerHeight(dividerHeight);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        itemClickListener = listener;
    }

    /**
     * Overwrites extraHeight with 25dp for a non-blank title or 0 for a blank one, so any earlier
     * extraHeight is replaced. The title view is only touched if the layout has one.
     */
    public void setTitle(String title) {
        View titleTV = getContentView().findViewById(R.id.titleTV);
        if (titleTV != null && titleTV instanceof TextView) {
            if (TextFormatUtils.isBlank(title)) {
                titleTV.setVisibility(View.GONE);
            } else {
                titleTV.setVisibility(View.VISIBLE);
                ((TextView) titleTV).setText(title);


            }
        }

        int titleHeight = 0;
        if (!TextFormatUtils.isBlank(title)) {
            titleHeight = UiUtil.dipToPxInt(25);
        }
        this.extraHeight = titleHeight;
    }

    public void setExtraHeight(int extraHeight) {
        this.extraHeight = extraHeight;
    }

    public void setItemBinder(ItemBinder<E> itemBinder) {
        this.itemBinder = itemBinder;
    }

    /**
     * Fills one row view; getView calls it after setting the row's click listener and selected
     * state.
     */
    public interface ItemBinder<E> {
        void bindItem(View convertView, int position, E item);
    }

    /**
     * Writes item.toString() into android.R.id.text1 when the row has that view, so items must be
     * non-null while this binder is in place.
     */
    private ItemBinder<E> itemBinder = new ItemBinder<E>() {
        @Override
        public void bindItem(View convertView, int position, E item) {
            TextView tvItem = convertView.findViewById(android.R.id.text1);
            if (tvItem != null) {
                tvItem.setText(item.toString());
            }
        }
    };


    public interface SelectionListener {
        void onSelect(int position);
    }

    /**
     * An empty ColorDrawable is the default background, which factories may replace. The layout
     * listener measures the first row once and then, on each layout of the list, resizes the popup
     * for listView.getCount() rows.
     */
    public ListPopupWindow2(View contentView, int width, int height, boolean focusable) {
        super(contentView, width, height, focusable);

        listView = contentView.findViewById(R.id.listView);
        listView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // Measured only while itemHeight is 0, so the 44dp set by showAtLocation2 or
                // showAtAnchor is kept.
                if (itemHeight == 0 && listView.getChildCount() > 0) {
                    itemHeight = listView.getChildAt(0).getHeight() + listView.getDividerHeight();
                }
                refreshHeight(listView.getCount(), true);
            }
        });
        setBackgroundDrawable(new ColorDrawable());
        context = contentView.getContext();
    }

    /**
     * Skips all work when the height already matches, so repeated layout callbacks for the same
     * count cause no further update or relayout.
     */
    private void updateHeight(int height, boolean forceLayout) {
        int h = getHeight();
        if (h != height) {
            setHeight(height);
            try {
                // Any exception from update is printed and ignored; setHeight above has already
                // stored the height for the next show.
                update(getWidth(), height);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (forceLayout) {
                // Posted so it runs after the current layout pass. The list must still have a
                // parent then, and its grandparent is asked to lay out again.
                listView.post(new Runnable() {
                    @Override
                    public void run() {
                        ViewParent vp = listView.getParent().getParent();
                        if (null != vp) {
                            vp.requestLayout();
                        }
                    }
                });
            }
        }
    }

    //调整高度
    private int refreshHeight(int count, boolean forceLayout) {
        // The first value is always replaced by one branch. With maxVisibleCount 5, itemHeight 120
        // and extraHeight 15, 8 items give 615 (600 if addExtraHeight is false), 3 items give 375
        // and 0 items give 15.
        int h = maxVisibleCount * itemHeight;
        if (count >= maxVisibleCount) {
            if (addExtraHeight)
                h = maxVisibleCount * itemHeight + extraHeight;
            else
                h = maxVisibleCount * itemHeight;
        } else if (count < maxVisibleCount) {
            h = count * itemHeight + extraHeight;
        }
        updateHeight(h, forceLayout);
        return h;
    }

    public void showDropDown(View anchor) {
        showDropDownAt(anchor, 0, 0);
    }

    /**
     * The adapter is attached only now, so items set after construction are shown.
     */
    public void showDropDownAt(View anchor, int xoff, int yoff) {
        if (adapter != null) {
            listView.setAdapter(adapter);
        }
        showAsDropDown(anchor, xoff, yoff);
    }

    public void showDropDownWithGravity(View anchor, int xoff, int yoff, int gravity) {
        if (adapter != null) {
            listView.setAdapter(adapter);
        }
        showAsDropDown(anchor, xoff, yoff, gravity);
    }

    /**
     * Uses a fixed 44dp row height instead of measuring and resizes for the current count. It
     * shows the popup at the position from computeDropdownOffset, with the anchor's parent as the
     * parent view. Returns that height, or 0 when no items were ever set.
     */
    public int showAtLocation2(View anchor, int iConsultation) {

        int height = 0;
        if (adapter != null) {
            listView.setAdapter(adapter);
            listView.requestLayout();
            itemHeight = UiUtil.dipToPxInt(44);
            height = refreshHeight(adapter.getCount(), true);
        }

        int[] location = computeDropdownOffset(anchor, iConsultation);
        // Calls the superclass directly, since computeDropdownOffset has already subtracted
        // xOffset and the override would subtract it a second time.
        super.showAtLocation(((View) anchor.getParent()), Gravity.START | Gravity.TOP, location[0], location[1]);
        return height;
    }

    /**
     * Same sizing as showAtLocation2, but the position comes from computeLocation, which picks
     * above or below the anchor by the room left on screen.
     */
    public void showAtAnchor(View anchor) {


        if (adapter != null) {
            listView.setAdapter(adapter);
            listView.requestLayout();
            itemHeight = UiUtil.dipToPxInt(44);
            refreshHeight(adapter.getCount(), true);
        }

        int[] location = computeLocation(anchor, false);
        super.showAtLocation(((View) anchor.getParent()), Gravity.START | Gravity.TOP, location[0], location[1]);
    }

    /**
     * Returns the screen position of the anchor's bottom-left corner, with x shifted by
     * iConsultation minus xOffset. A null anchor gives (0, 0). An anchor at (100, 400) with height
     * 50, iConsultation 10 and xOffset 20 gives (90, 450).
     */
    protected int[] computeDropdownOffset(View anchor, int iConsultation) {
        int[] anchorPos = new int[2];
        int anchorHeight;
        if (anchor == null) {
            anchorHeight = anchorPos[0] = anchorPos[1] = 0;
        } else {
            anchor.getLocationOnScreen(anchorPos);
            anchorHeight = anchor.getHeight();
        }
        // aligned to the left side of the anchor view
        int x = anchorPos[0];
        // aligned to the bottom side of the anchor view
        int y = anchorPos[1] + anchorHeight;

        getContentView().measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        return new int[]{x + iConsultation - xOffset, y};
    }

    /**
     * Right-aligns the popup with the anchor, or places it wholly left of the anchor when reverse
     * is set. It goes below the anchor if the screen height left under the anchor is at least the
     * content's measured height, otherwise above it. With an anchor at (500, 1500) of size 200x60,
     * screen height 1920, content 340x400, xOffset 20 and bottomOffset 12: the room below is 360 <
     * 400, so y = 1500 - 400 + 12 = 1112 and x = 500 - 140 + 10 + 1 = 371.
     */
    protected int[] computeLocation(View anchor, boolean reverse) {
        int x, y;
        int[] anchorPos = new int[2];
        int width, height, screenHeight;
        // With a null anchor the screen height is 0, so the popup counts as on top unless the
        // content measures 0 high.
        if (anchor == null) {
            anchorPos[0] = anchorPos[1] = 0;
            screenHeight = height = width = 0;
        } else {
            anchor.getLocationOnScreen(anchorPos);
            height = anchor.getHeight();
            width = anchor.getWidth();
            screenHeight = ScreenUtils.getScreenHeight(anchor.getContext());
        }

        // Measured without constraints, so the height is what the content wants, not the window's
        // current height.
        getContentView().measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int measuredHeight = getContentView().getMeasuredHeight();
        int measuredWidth = this.widthOverride;
        if (widthOverride == 0) measuredWidth = getContentView().getMeasuredWidth();

        // starts from the left of the anchor view
        x = anchorPos[0];
        // shown above the anchor when there is not enough room below it
        boolean onTop = !(screenHeight - anchorPos[1] - height >= measuredHeight);

        if (reverse) x -= measuredWidth;
        else x = x - (measuredWidth - width) + (xOffset / 2) + 1; // x - 减（measuredWidth - width）
        if (onTop) {
            y = anchorPos[1] - measuredHeight + bottomOffset;
        } else {
            y = anchorPos[1] + height;
        }

        return new int[]{x, y};
    }

    public ListView getListView() {
        return listView;
    }

    /**
     * Subtracts xOffset for callers outside this class; the anchor-based show methods here call
     * the superclass directly and are not affected.
     */
    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        if (adapter != null) {
            listView.setAdapter(adapter);
        }
        super.showAtLocation(parent, gravity, x - xOffset, y);
    }

    public void notifyDataChanged() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Selects the first row whose item is equal by equals(). With no match, a null item or no
     * adapter, the selection is left as it was. The highlight appears on the next getView, for
     * example after notifyDataChanged.
     */
    public void selectItem(E item) {
        if (item != null && adapter != null) {
            int count = adapter.getCount();
            for (int i = 0; i < count; i++) {
                if (item.equals(adapter.getItem(i))) {
                    adapter.setSelectedPosition(i);
                    break;
                }
            }
        }
    }

    /**
     * No bounds check: a position outside the list simply matches no row in getView.
     */
    public void selectPosition(int position) {
        if (adapter != null) {
            adapter.setSelectedPosition(position);
        }
    }

    /**
     * The first call creates the adapter, and a null list gives an empty one. Later calls go
     * through the adapter, where null is ignored and an empty list drops the adapter and dismisses
     * the popup.
     */
    public void setItems(List<E> items) {
        if (adapter == null) {
            adapter = new ListAdapter2(context, items);
        } else {
            adapter.setItems(items);
        }
    }

    /**
     * Keeps its own copy of the items, so later changes to the caller's list show only after
     * setItems is called again.
     */
    @Instrumented
    private class ListAdapter2 extends BaseAdapter {
        private Context context;
        private final List<E> items = new ArrayList<>();

        /**
         * -1 means no row is selected.
         */
        private int selectedPosition = -1;

        public ListAdapter2(Context context, List<E> items) {
            this.context = context;
            if (items != null) {
                this.items.addAll(items);
            }
        }

        public void setSelectedPosition(int position) {
            selectedPosition = position;
        }

        public void setItems(List<E> items) {
            if (items == null) {
                return;
            }
            this.items.clear();
            if (items.isEmpty()) {
                // The next outer setItems builds a fresh adapter; this instance is still emptied
                // and notified below.
                ListPopupWindow2.this.adapter = null;
                ListPopupWindow2.this.dismiss();
            } else {
                this.items.addAll(items);
                // Resizes without forcing a relayout, and only once a row height is known.
                if (itemHeight != 0) {
                    //adjust popup window height
                    refreshHeight(items.size(), false);
                }
            }
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public E getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Rows are reused through convertView, so each call sets a fresh click listener and the
         * selected state for this position before the binder runs; a reused row does not keep its
         * old position or highlight.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                LayoutInflater inflater = LayoutInflater.from(context);
                int itemRes = itemLayoutRes;

                if (Objects.nonNull(inflater)) {
                    convertView = XMLParseInstrumentation.inflate(inflater, itemRes, parent, false);
                } else {
                    convertView = inflater.inflate(itemRes, parent, false);
                }
            }
            // The id passed on is the position itself, from getItemId.
            View.OnClickListener p = new ItemClickListener(position, getItemId(position));
            convertView.setOnClickListener(p);
            convertView.setSelected(position == selectedPosition);
            if (itemBinder != null) itemBinder.bindItem(convertView, position, getItem(position));
            return convertView;
        }
    }

    /**
     * Reports a row click to the outer listener as an AdapterView item click with the ListView as
     * parent, then dismisses the popup whether or not a listener is set. The enter, track and end
     * calls around it feed click instrumentation.
     */
    @Instrumented
    class ItemClickListener implements View.OnClickListener {
        int position;
        long itemId;

        public ItemClickListener(int position, long id) {
            this.position = position;
            this.itemId = id;
        }

        @SensorsDataInstrumented
        @Override
        public void onClick(View v) {
            MethodInfo.onClickEventEnter(v, ListPopupWindow2.class);

            if (itemClickListener != null)
                itemClickListener.onItemClick(listView, v, position, itemId);
            dismiss();

            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            MethodInfo.onClickEventEnd();
        }
    }
}
