/*
 * Provides an emoji picker panel with two pages, one for each mode: a text-emoji grid headed by a
 * recently used row, and a grid of image emoji whose long press previews a GIF in a popup. Pages
 * are built lazily by refreshContent when the panel is visible. Each page is tagged with its mode
 * and then hidden or shown on tab switches, and all pages are discarded whenever the panel is
 * hidden. Taps on common emoji insert text into the StrategyEdittext and update a recent list kept
 * in SettingsStore. Taps on image emoji go to the listener together with a GIF file resolved from
 * assets. setEditTextSmile must be called before any emoji tap or delete, because the edit text is
 * used without a null check.
 */
package com.dordevo.post.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dordevo.post.R;
import com.dordevo.post.emoji.EmojiAdapter;
import com.dordevo.post.emoji.EmojiCell;
import com.dordevo.post.utils.HstEmojiMap;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.common.tools.SettingsStore;
import com.draledor.common.tools.UiUtil;
import com.draledor.controls.ViewHelper;
import com.draledor.stock.tool.CommonImageUtils;
import com.draledor.stock.tool.EventTracker2;
import com.draledor.stock.ui.widget.SimpleTextWatcher;

import adapter.HeaderFooterAdapter;
import adapter.ItemViewHolder;

import emoji.TextEmojiParser;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import com.bumptech.glide.Glide;

import handler.HandlerUtil;

import skin.support.widget.SkinCompatLinearLayout;

/**
 * 表情弹层
 */
public class EmojiLayout extends SkinCompatLinearLayout {

    /**
     * Tab bar row, visible only while collect mode is enabled through setCollectEnable.
     */
    private ViewGroup selectLayout;

    /**
     * The selected tab is marked by swapping background colors in setCurrentMode.
     */
    private ImageView commonTabView;

    private ImageView collectTabView;

    /**
     * Holds at most one page per mode, each tagged "emoji_" plus the mode value. It is emptied
     * whenever the panel is not visible.
     */
    private ViewGroup emojiContainer;

    /**
     * Target of inserts and deletes. It is dereferenced without a null check, so it must be set
     * first.
     */
    private StrategyEdittext editText;

    private EmotionSelectedListener emotionListener;

    private ModeChangeListener modeListener;

    /**
     * Looked up in bindClickListeners. Enabled only while the edit text holds text.
     */
    private View deleteButton;

    private boolean collectEnable;

    /**
     * Most recent first, capped at 10 entries, persisted under "EmojiLayout_used_list" after each
     * change.
     */
    private List<String> recentEmojiList;

    /**
     * These two values are passed to ModeChangeListener and form the page tags "emoji_1" and
     * "emoji_2".
     */
    private final int modeCommon = 1;

    private final int modeCollect = 2;

    private int currentMode = modeCommon;

    /**
     * Assigned only when attributes are supplied, so instances created in code keep 0.
     */
    private int marginTop;

    private int marginBottom;

    /**
     * Created on the first GIF preview and reused afterwards. It is dismissed on finger up, on a
     * cancelled touch and on a tab switch.
     */
    private PopupWindow popupWindow;

    /**
     * Without an activity, showGifPopup does nothing, so no preview is shown.
     */
    private Activity activity;

    /**
     * True from ACTION_DOWN until UP or CANCEL. The GIF loads asynchronously and is shown only if
     * the finger is still down, so a press released before loading finishes shows nothing.
     */
    private boolean gifPreviewHeld;

    public EmojiLayout(Context context) {
        super(context);
        init(context, null);
    }

    public EmojiLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public EmojiLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * Inflates first so the findViewById calls succeed. In the layout editor it stops right after
     * inflating and never touches SettingsStore.
     */
    private void init(Context context, @Nullable AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.wb_rich_layout_emoji_container, this, true);
        if (isInEditMode()) {
            return;
        }
        selectLayout = findViewById(R.id.select_layout);
        commonTabView = findViewById(R.id.select_common_iv);
        collectTabView = findViewById(R.id.select_collect_iv);

        emojiContainer = findViewById(R.id.emojiContent);

        // A null result, meaning nothing is stored, becomes an empty list so later code can call
        // isEmpty and get without checks.
        recentEmojiList = SettingsStore.readList("EmojiLayout_used_list");
        if (recentEmojiList == null) {
            recentEmojiList = new ArrayList<>();
        }

        if (attrs != null) {
            // Falls back to 8dp bottom and 15dp top when the attributes are absent.
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.EmojiLayout);
            marginBottom = (int) a.getDimension(R.styleable.EmojiLayout_richMarginBottom, dpToPx(getContext(), 8));
            marginTop = (int) a.getDimension(R.styleable.EmojiLayout_richMarginTop, dpToPx(getContext(), 15));
            a.recycle();
        }
        // bindClickListeners ends with refreshContent, so a visible panel builds its first page
        // here.
        bindClickListeners();
        // The tab bar starts hidden. Callers opt in to the image tab.
        setCollectEnable(false);
    }

    /**
     * Inserts the emoji, notifies the listener, then in common mode moves the emoji to the front
     * of the recent list. Example: with [a,b,c], picking b removes b, giving [a,c], then prepends
     * it, giving [b,a,c], and saves. Picking b again matches the head, so nothing changes and
     * nothing is saved. With 10 entries, a new emoji drops the last one so the list stays at 10.
     */
    private void insertEmotion(String emotion) {
        try {
            editText.insertIcon(emotion);
            if (emotionListener != null) {
                emotionListener.onEmotionSelected(emotion);
            }
            if (currentMode == modeCommon) {
                if (recentEmojiList.isEmpty() || !TextUtils.equals(recentEmojiList.get(0), emotion)) {
                    recentEmojiList.remove(emotion);
                    int num = recentEmojiList.size();
                    if (num >= 10) {
                        recentEmojiList.remove(num - 1);
                    }
                    recentEmojiList.add(0, emotion);
                    SettingsStore.saveList("EmojiLayout_used_list", recentEmojiList);
                }
            }
        } catch (Exception e) {
            // Any exception, including one from an unset edit text, is printed and the pick is
            // dropped.
            e.printStackTrace();
        }
    }

    /**
     * Adds 0.5 before truncating, which rounds to the nearest pixel. For example, 15dp at density
     * 1.5 gives 22.5 + 0.5 = 23.
     */
    private int dpToPx(Context context, float dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    /**
     * Used by the image grid. It notifies onEmotionPicked at once, then resolves the asset named
     * by the lookup key emoji + "_GIF". onGifReady fires only for a non-null file, and failures
     * are ignored. Nothing is written into the edit text, and the recent list is left unchanged.
     */
    private void dispatchEmotion(String emoji, int emojiResId) {
        if (emotionListener != null) {
            emotionListener.onEmotionPicked(emoji);
        }
        String emojiGifFileName = HstEmojiMap.GIFEmojiCodes.get(emoji + "_GIF");
        CommonImageUtils.getImageFileInAsset(getContext(), emojiGifFileName, new CommonImageUtils.SaveCallBack() {
            @Override
            public void onFailure() {

            }

            @Override
            public void onSuccess(File file) {
                if (file != null && emotionListener != null) {
                    emotionListener.onGifReady(file);
                }
            }
        });
    }

    /**
     * 每行表情数量，横屏 15，竖屏 7
     */
    private int getEmojiSpanCount() {
        return getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? 15 : 7;
    }

    private void dismissPopup(){
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    /**
     * Builds the image grid with 8 columns in landscape and 4 in portrait. The variable named
     * row_count actually holds the column count. Each cell dispatches on tap and previews a GIF on
     * long press.
     */
    private View createCollectGrid(ViewGroup container) {
        Context context = getContext();
        int row_count = context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? 8 : 4;
        GridLayoutManager layoutManager = new GridLayoutManager(context, row_count);
        RecyclerView rv = (RecyclerView) LayoutInflater.from(context).inflate(R.layout.wb_emoji_contents, container, false);
        rv.setLayoutManager(layoutManager);
        HeaderFooterAdapter<String> adapter = new HeaderFooterAdapter<String>(context, TextEmojiParser.getEmojiNames(), R.layout.wb_collect_emoji_item) {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            protected void convert(ItemViewHolder holder, final String emoji) {
                // An id of 0 or less leaves the drawable null, so a recycled cell shows no stale
                // image.
                int emojiResId = TextEmojiParser.getEmojiResource(emoji);
                Drawable drawable = null;
                if (emojiResId > 0) {
                    drawable = ContextCompat.getDrawable(context, emojiResId);
                }
                ImageView image = (ImageView) holder.findView(R.id.image);
                image.setImageDrawable(drawable);
                image.setOnClickListener(v -> {
                    dispatchEmotion(emoji, emojiResId);
                });

                // Returning true consumes the long press, so lifting the finger afterwards does
                // not also dispatch a tap.
                image.setOnLongClickListener(view -> {
                    loadGifIntoView(emoji, emojiResId, image);
                    return true;
                });
                // Returns false so click and long-click still fire. Lifting the finger or a
                // cancelled touch closes the GIF preview opened by the long press.
                image.setOnTouchListener((v, event) -> {
                    int action = event.getActionMasked();
                    if (action == MotionEvent.ACTION_DOWN) {
                        gifPreviewHeld = true;
                    } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                        gifPreviewHeld = false;
                        dismissPopup();
                    }
                    return false;
                });
            }
        };
        rv.setAdapter(adapter);

        // The width is 0 before the container's first layout, so spacing is deferred until after
        // layout.
        int width = container.getWidth();
        if (width > 0) {
            applySpacing(rv, row_count, width);
        } else {
            ViewHelper.runAfterLayout(container, () -> applySpacingLater(rv, row_count, container));
        }
        return rv;
    }

    /**
     * Uses the same asset lookup as dispatchEmotion. The result is posted through HandlerUtil, and
     * gifPreviewHeld is read when the posted task runs, not when loading starts.
     */
    private void loadGifIntoView( String emoji, int emojiResId, ImageView image){
        String emojiGifFileName = HstEmojiMap.GIFEmojiCodes.get(emoji + "_GIF");
        CommonImageUtils.getImageFileInAsset(getContext(), emojiGifFileName, new CommonImageUtils.SaveCallBack() {
            @Override
            public void onFailure() {

            }

            @Override
            public void onSuccess(File file) {
                if (file == null) {
                    return;
                }
                HandlerUtil.post(() -> {
                    if (gifPreviewHeld) {
                        showGifPopup(image, file);
                    }
                });
            }
        });

    }

    /**
     * The popup content is reloaded with Glide on every call. A popup already showing is only
     * refreshed, not shown again. It opens 20dp left of and 195dp above the anchor's bottom-left
     * corner.
     */
    private void showGifPopup(View image, File file){
        if (activity != null) {
            if( popupWindow == null) {
                View contentView = activity.getLayoutInflater().inflate(R.layout.wb_show_emoji_layout, null);
                popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                popupWindow.setOutsideTouchable(true);
            }
            ImageView viewById = popupWindow.getContentView().findViewById(R.id.show_img);
            Glide.with(viewById)
                    .load(file)
                    .into(viewById);
            if (!popupWindow.isShowing()) {
                popupWindow.showAsDropDown(image, -UiUtil.dipToPxInt(20), -UiUtil.dipToPxInt(195));

            }
        }
    }

    /**
     * Reads the width at layout time, when it is known.
     */
    private void applySpacingLater(RecyclerView rv, int row_count, ViewGroup container) {
        int width = container.getWidth();
        applySpacing(rv, row_count, width);
    }

    /**
     * Spreads the leftover width over the gaps between columns. Example: width 1080, padding 48,
     * icon 180, 4 columns: (1080 − 96 − 720) / 3 = 88, so gap = 44. Edge cells get the padding on
     * their outer side, and neighbors together add 2 × 44 = 88 between icons. For lastRow, 10
     * items in 4 columns gives (10 − 1) / 4 = 2. Each call adds one more decoration.
     */
    private void applySpacing(RecyclerView rv, int row_count, int width) {
        final int padding = ResourceUtils.getDimensionOffset(R.dimen.content_padding);
        final int emoji_size = ResourceUtils.getDimensionOffset(R.dimen.wb_collect_emoji_size);
        final int bottomSpacing = ResourceUtils.getDimensionOffset(R.dimen.wb_emoji_bottom_spacing);
        int lastRow = (rv.getAdapter().getItemCount() - 1) / row_count;
        int dividing = ((width - padding * 2) - row_count * emoji_size) / (row_count - 1);
        int gap = dividing / 2;
        rv.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) view.getLayoutParams();
                int position = layoutParams.getViewLayoutPosition();
                if (position % row_count == 0) { // column first
                    outRect.left = padding;
                    outRect.right = gap;
                } else if ((position + 1) % row_count == 0) { // column last
                    outRect.left = gap;
                    outRect.right = padding;
                } else { // column middle
                    outRect.left = gap;
                    outRect.right = gap;
                }
                if (position / row_count == 0) { // row first
                    outRect.top = padding;
                }
                // Every row gets padding below it. The last row also gets the extra bottom spacing
                // so it can scroll clear of the panel's bottom edge.
                if (position / row_count == lastRow) {
                    outRect.bottom = padding + bottomSpacing;
                } else {
                    outRect.bottom = padding;
                }
            }
        });
    }

    private View createEmojiPage(final ViewGroup container) {
        return buildEmojiPage(container);
    }

    /**
     * Builds the page from, in order: a full-width recent label, the recent emoji padded with
     * placeholders to exactly one row, a full-width "all" label, then every text emoji. Example
     * with 7 columns and 3 recent: position 0 is a label, positions 1–7 are 3 emoji plus 4
     * placeholders, position 8 is a label, and emoji start at 9.
     */
    private View buildEmojiPage(ViewGroup container) {
        Context context = getContext();
        // 1. 最近使用表情
        int span_count = getEmojiSpanCount();
        List<EmojiCell> recentEmojis = getRecentEmoji();
        List<EmojiCell> emojis = new ArrayList<>();
        // 如果最近使用为空不显示分割线
        int label_position = 0;
        if (!recentEmojis.isEmpty()) {
            emojis.add(new EmojiCell(1, ResourceUtils.getStringById(R.string.wb_recent_emoji)));
            int size = recentEmojis.size();
            // getRecentEmoji caps its result at span_count, so this loop adds zero or more
            // placeholders and never a negative count.
            for (int i = 0; i < span_count - size; i++) {
                recentEmojis.add(EmojiCell.placeholder());
            }
            emojis.addAll(recentEmojis);
            emojis.add(new EmojiCell(2, ResourceUtils.getStringById(R.string.wb_all_emoji)));
            // Counts the two label cells that each fill a whole row. Row arithmetic subtracts it
            // so emoji rows line up.
            label_position = 2;
        }
        // 2. 全部表情
        List<String> textList = TextEmojiParser.getTextList();
        for (String s : textList) {
            emojis.add(new EmojiCell(s));
        }
        // 3. 初始化 Adapter
        final EmojiAdapter adapter = new EmojiAdapter(context);
        adapter.setOnItemClickListener(this::onEmojiCellClick);
        GridLayoutManager layoutManager = new GridLayoutManager(context, span_count);
        final int label_position_temp = label_position;
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (adapter.isLabelPosition(position)) {
                    return span_count;
                }
                return 1;
            }
        });
        adapter.setData(emojis);
        RecyclerView rv = (RecyclerView) LayoutInflater.from(context).inflate(R.layout.wb_emoji_contents, container, false);
        rv.setLayoutManager(layoutManager);
        rv.setAdapter(adapter);

        // 最后一行的底部间距
        int bottomSpacing = ResourceUtils.getDimensionOffset(R.dimen.wb_emoji_bottom_spacing);
        // emoji页可见的最底部部分行的下标
        int lastRow = (emojis.size() - 1 - label_position) / span_count;
        // 4. 设置 ItemDecoration
        rv.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) view.getLayoutParams();
                int position = layoutParams.getViewLayoutPosition();

                if ((position - label_position_temp) / span_count == lastRow) {
                    outRect.bottom = bottomSpacing;
                } else {
                    outRect.bottom = 0;
                }
            }
        });
        return rv;
    }

    /**
     * Picks from this page go through insertEmotion, so they update the recent list while in
     * common mode.
     */
    private void onEmojiCellClick(EmojiCell emojiCell) {
        String emotion = emojiCell.getName();
        insertEmotion(emotion);
    }

    /**
     * 获取最近使用表情
     */
    private List<EmojiCell> getRecentEmoji() {
        // Stops at one row's worth. Of 10 stored names, portrait keeps the first 7 and landscape
        // keeps all 10.
        List<EmojiCell> recentEmojis = new ArrayList<>();
        if (recentEmojiList != null) {
            for (String emojiName : recentEmojiList) {
                recentEmojis.add(new EmojiCell(emojiName));
                if (recentEmojis.size() == getEmojiSpanCount()) {
                    break;
                }
            }
        }
        return recentEmojis;
    }

    /**
     * refreshContent must come last, after the delete button and listeners exist.
     */
    private void bindClickListeners() {
        commonTabView.setOnClickListener(this::onCommonTabClick);
        collectTabView.setOnClickListener(this::onCollectTabClick);
        deleteButton = findViewById(R.id.v_delete);
        deleteButton.setOnClickListener(this::onDeleteClick);
        refreshContent();
    }

    /**
     * Each visibility change rebuilds or clears the pages. Hiding discards them, so the next show
     * picks up the current recent list and orientation.
     */
    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        refreshContent();
    }

    /**
     * While visible, every page is hidden and the page tagged for the current mode is shown, or
     * created and added if missing, so tab switches reuse pages already built.
     */
    private void refreshContent() {
        final ViewGroup container = emojiContainer;
        int visibility = getVisibility();
        if (visibility != VISIBLE) {
            container.removeAllViews();
            return;
        }
        final String tag = "emoji_" + currentMode;
        for (int i = 0; i < container.getChildCount(); i++) {
            View child = container.getChildAt(i);
            child.setVisibility(GONE);
        }
        View createdFirstPage = container.findViewWithTag(tag);
        if (createdFirstPage == null) {
            if (currentMode == modeCommon) {
                createdFirstPage = createEmojiPage(container);
            } else if (currentMode == modeCollect) {
                createdFirstPage = createCollectGrid(container);
            }
            // Stays null only for a mode other than the two known values, in which case nothing is
            // shown.
            if (createdFirstPage != null) {
                // 标记
                createdFirstPage.setTag(tag);
                container.addView(createdFirstPage);
            }
        } else {
            createdFirstPage.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The listener is notified even when the mode was already common, because setCurrentMode
     * returns early but this method still calls the listener.
     */
    private void onCommonTabClick(View v) {
        EventTracker2.logEventArgs("Comment_Emoticons", "表情icon二级分类点击数", new String[][]{{"para", "普通表情"}});
        setCurrentMode(modeCommon);
        if (modeListener != null) {
            modeListener.onModeChanged(modeCommon);
        }
    }

    private void onCollectTabClick(View v) {
        EventTracker2.logEventArgs("Comment_Emoticons", "表情icon二级分类点击数", new String[][]{{"para", "发仔表情"}});
        setCurrentMode(modeCollect);
        if (modeListener != null) {
            modeListener.onModeChanged(modeCollect);
        }
    }

    private void onDeleteClick(View view) {
        deleteCharacter();
    }

    /**
     * 删除一个文字
     */
    private void deleteCharacter() {
        // 有表情则删除表情，否则删除一个字符
        if (!TextUtils.isEmpty(editText.getText())) {
            // For "ab[xy]" with the caret at 6: start = 2 and end = 5 = 6 − 1, so the token is
            // "[xy]". A known emoji token is deleted whole (2..6). Otherwise only the "]" is
            // deleted.
            int selection_start = editText.getSelectionStart();
            // A caret at 0 has nothing before it, and a negative start means no selection, so both
            // cases delete nothing.
            if (selection_start > 0) {
                try {
                    Editable editable = editText.getText();
                    CharSequence subSequence = editable.toString().substring(0, selection_start);
                    String textBeforeCaret = subSequence.toString();
                    int start = textBeforeCaret.lastIndexOf("[");
                    int end = textBeforeCaret.lastIndexOf("]");
                    if (start != -1 && end == selection_start - 1) {
                        String token = textBeforeCaret.substring(start, selection_start);
                        if (TextEmojiParser.containsEmoji(token)) {
                            editText.getEditableText().delete(start, selection_start);
                        } else {
                            editText.getEditableText().delete(selection_start - 1, selection_start);
                        }
                    } else {
                        editText.getEditableText().delete(selection_start - 1, selection_start);
                    }
                } catch (Exception ignored) {

                }

            }
        }
    }

    // ****************** API ****************** //

    public int getCurrentMode() {
        return currentMode;
    }

    /**
     * Only stores the flag and toggles the tab bar. The current page is not changed.
     */
    public void setCollectEnable(boolean collectEnable) {
        this.collectEnable = collectEnable;
        selectLayout.setVisibility(collectEnable ? VISIBLE : GONE);
    }

    /**
     * Setting the same mode returns before colors, popup or pages are touched. An unknown mode is
     * still stored, leaves the colors as they were, and results in every page being hidden.
     */
    public void setCurrentMode(int mode) {
        if (currentMode == mode) {
            return;
        }
        currentMode = mode;
        if (mode == modeCommon) {
            commonTabView.setBackgroundColor(ResourceUtils.getColor(R.color.hs_background));
            collectTabView.setBackgroundColor(ResourceUtils.getColor(R.color.hs_foreground));
        } else if (mode == modeCollect) {
            commonTabView.setBackgroundColor(ResourceUtils.getColor(R.color.hs_foreground));
            collectTabView.setBackgroundColor(ResourceUtils.getColor(R.color.hs_background));
        }
        dismissPopup();
        refreshContent();
    }

    /**
     * Sets the delete button's initial state. Every call adds another watcher to the given edit
     * text.
     */
    public void setEditTextSmile(StrategyEdittext editText) {
        this.editText = editText;
        updateDeleteButton();
        this.editText.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                updateDeleteButton();
            }
        });
    }

    public void setOnEmotionSelectedListener(EmotionSelectedListener emotionListener) {
        this.emotionListener = emotionListener;
    }

    public void setOnModeChangeListener(ModeChangeListener modeListener) {
        this.modeListener = modeListener;
    }

    public void setActivity(Activity activity){
        this.activity = activity;
    }

    /**
     * Requires editText to be set, because it is read without a check.
     */
    private void updateDeleteButton() {
        deleteButton.setEnabled(!TextUtils.isEmpty(editText.getText()));
    }

    // ******************  Listener ****************** //

    public interface ModeChangeListener {

        /**
         * Receives modeCommon (1) or modeCollect (2).
         */
        void onModeChanged(int tabType);

    }

    /**
     * onEmotionSelected follows an insert from the common page. onEmotionPicked and then possibly
     * onGifReady (non-null file only) follow taps on the image grid.
     */
    public interface EmotionSelectedListener {

        void onEmotionSelected(String str);

        void onGifReady(File gif);

        void onEmotionPicked(String emoji);
    }

}
