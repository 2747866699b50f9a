/*
 * Hosts a scrolling long-post editor whose inner LinearLayout holds the title edit at child 0, a
 * line view at child 1, and then content RichEditTexts and image blocks from child 2 on, in
 * document order. Enter and Delete key handling splits and merges content edits, and insertImage
 * splits the focused edit around a new image block. A focus listener keeps currentFocusEdit on the
 * content edit that last gained focus. Callers read the post back by walking the children in order
 * through getHtmlContent, getCurrentDraftContent and getCurrentDraftBoldIndexMap. The image loader
 * and upload callback must be set before images are inserted, because each image view receives
 * them only when it is created.
 */
package com.dordevo.post.post.editor;

import android.animation.LayoutTransition;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.net.Uri;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.CharacterStyle;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.collection.ArrayMap;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.MethodInfo;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.post.R;
import com.dordevo.post.utils.HtmlRenderListener;
import com.dordevo.post.utils.ImageUploader;
import com.dordevo.post.utils.RichEditorBuilder;
import com.dordevo.post.utils.SpannedHtmlConverter;
import com.dordevo.post.widget.LongTextImageView;
import com.dordevo.post.widget.RichEditText;
import com.dordevo.post.widget.RichImageLayout;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.controls.dialog.DialogWidget;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import common.json.GsonUtils;
import app.log.Logger;
import statistics.InputMethodHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

@Instrumented
public class LongRichTextEditor extends ScrollView {
    private final LayoutInflater layoutInflater;
    /**
     * The content edit that Enter splits, insertImage and setBoldSelectText act on; it is updated
     * by focus changes, key handling and insertion.
     */
    private RichEditText currentFocusEdit;
    /**
     * The content edit currently at child index 2; it carries the placeholder hint and is replaced
     * when Enter at its start pushes its text down.
     */
    private RichEditText firstContentEdit;
    private TitleEditText titleEdit;
    private ImageLoadCallback imageLoader;
    private ImageUploader uploadCallback;
    /**
     * Every index used below counts children of this layout, so the fixed head (title, line view)
     * shifts all content positions by two.
     */
    private final LinearLayout rootLayout;

    /**
     * Assigned once in initEditor and attached to each content edit or image delete button as that
     * view is built.
     */
    private OnClickListener clickListener;
    private OnFocusChangeListener focusListener;
    private OnKeyListener keyListener;

    /**
     * Y coordinates of the last ACTION_MOVE and ACTION_DOWN, updated in onTouchEvent.
     */
    private float moveY;
    private float downY;

    /**
     * One shared selection listener instance given to every content edit.
     */
    private final RichEditText.OnSelectChangeListener selectChangeListener = new RichEditText.OnSelectChangeListener() {
    };


    public LongRichTextEditor(Context context) {
        this(context, null);
    }

    public LongRichTextEditor(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The four rich_padding attributes default to 0 px and go on the inner layout rather than the
     * ScrollView, so the padding scrolls with the content.
     */
    public LongRichTextEditor(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.LongRichTextEditor);
        int paddingLeft = a.getDimensionPixelSize(R.styleable.LongRichTextEditor_rich_paddingLeft, 0);
        int paddingRight = a.getDimensionPixelSize(R.styleable.LongRichTextEditor_rich_paddingRight, 0);
        int paddingTop = a.getDimensionPixelSize(R.styleable.LongRichTextEditor_rich_paddingTop, 0);
        int paddingBottom = a.getDimensionPixelSize(R.styleable.LongRichTextEditor_rich_paddingBottom, 0);
        a.recycle();

        layoutInflater = LayoutInflater.from(context);

        rootLayout = new LinearLayout(context);
        rootLayout.setOrientation(LinearLayout.VERTICAL);
        // Installed before any child is added, so later insertions and removals animate over 200
        // ms.
        initLayoutTransition();

        FrameLayout.LayoutParams rootParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        rootLayout.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
        addView(rootLayout, rootParams);

        // Must come last, because it adds children to rootLayout, which only exists after the
        // lines above.
        initEditor();
    }

    public void setImageLoader(ImageLoadCallback imageLoader) {
        this.imageLoader = imageLoader;
    }

    public void setUploadCallback(ImageUploader uploadCallback) {
        this.uploadCallback = uploadCallback;
    }

    /**
     * Cancels the image's upload before detaching the block, then restores the first content
     * edit's hint, which insertImage may have cleared.
     */
    private void removeImageLayout(View target) {
        LongTextImageView loadingView = target.findViewById(R.id.edit_imageView);
        loadingView.cancelUpload();
        rootLayout.removeView(target);
        getFirstContentEdit().setHint(R.string.weibo_post_edit_hint_text);
    }

    private void initLayoutTransition() {
        LayoutTransition transition = new LayoutTransition();
        transition.setDuration(200);
        rootLayout.setLayoutTransition(transition);
    }

    /**
     * Passes the loader and upload callback held at this moment to the new image view, then starts
     * loading and uploading the Uri before placing the block at index.
     */
    private RelativeLayout insertImageLayout(int index, Uri uri) {
        RelativeLayout item = createImageLayout();
        LongTextImageView image = (LongTextImageView) item.findViewById(R.id.edit_imageView);
        image.setImageLoader(imageLoader);
        image.setUploadCallback(uploadCallback);
        image.setImageAndUpload(uri);
        image.setRetryView(item.findViewById(R.id.v_retry));
        rootLayout.addView(item, index);
        return item;
    }


    private RichEditText createContentEdit() {
        RichEditText editText = (RichEditText) (!Objects.nonNull(layoutInflater)
                ? layoutInflater.inflate(R.layout.wb_long_text_richedit_content, this, false)
                : XMLParseInstrumentation.inflate(layoutInflater, R.layout.wb_long_text_richedit_content, this, false));
        setupEditText(editText);
        // Every content edit shares the editor's key, focus and selection listeners, so
        // keyListener and focusListener must already be assigned or the edit receives null
        // listeners.
        editText.setOnSelectChangeListener(selectChangeListener);
        editText.setOnKeyListener(keyListener);
        editText.setOnFocusChangeListener(focusListener);
        editText.setOnTextSelectionListener(new LongRichTextEditorCallback(this));
        editText.setOnApplyStyleListener(new LongRichTextEditorListener(this));
        return editText;
    }

    /**
     * 生成刪除按钮的圖片
     */
    private RelativeLayout createImageLayout() {
        // The delete button copies the block's tag and routes clicks to onDeleteClick through
        // clickListener, which must already be assigned.
        RelativeLayout layout = (RelativeLayout) (!Objects.nonNull(layoutInflater)
                ? layoutInflater.inflate(R.layout.wb_long_text_richedit_imageview, this, false)
                : XMLParseInstrumentation.inflate(layoutInflater, R.layout.wb_long_text_richedit_imageview, this, false));
        View closeView = layout.findViewById(R.id.image_del);
        closeView.setTag(layout.getTag());
        closeView.setOnClickListener(clickListener);
        return layout;
    }

    /**
     * Inflates the line view that sits at child index 1, between the title and the body.
     */
    private View createLineView() {
        if (!Objects.nonNull(layoutInflater)) {
            return layoutInflater.inflate(R.layout.wb_long_text_richedit_line, this, false);
        }
        return XMLParseInstrumentation.inflate(layoutInflater, R.layout.wb_long_text_richedit_line, this, false);
    }

    /**
     * The title starts bold, and its text changes report to the same onEditorTextChanged hook as
     * the content edits.
     */
    private TitleEditText createTitleEdit() {
        TitleEditText editText = (TitleEditText) (!Objects.nonNull(layoutInflater)
                ? layoutInflater.inflate(R.layout.wb_long_text_richedit_header, this, false)
                : XMLParseInstrumentation.inflate(layoutInflater, R.layout.wb_long_text_richedit_header, this, false));
        editText.setOnKeyListener((v, keyCode, event) -> onTitleKey(editText, v, keyCode, event));
        editText.setBold(true);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                onEditorTextChanged();
            }
        });
        editText.setOnFocusChangeListener((v, hasFocus) -> onTitleFocusChanged(v, hasFocus));
        return editText;
    }

    private void initEditor() {
        // Bound before any content edit or image block exists, because createContentEdit and
        // createImageLayout attach these listeners at creation time.
        keyListener = this::onContentKey;
        clickListener = this::onDeleteClick;
        focusListener = this::onContentFocusChanged;

        // The order here fixes the head of the document (title at 0, line view at 1, first content
        // edit at 2); the index 2 checks in onContentKey, mergeWithPrevious and
        // getCurrentDraftBoldIndexMap rely on it.
        setupTitleEdit();

        rootLayout.addView(createLineView());

        RichEditText editText = createContentEdit();
        firstContentEdit = editText;
        editText.setHint(R.string.weibo_post_edit_hint_text);
        currentFocusEdit = editText;
        rootLayout.addView(editText);
        // Posted to run 50 ms after construction, moving focus off the title onto the first
        // content edit.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                titleEdit.clearFocus();
                firstContentEdit.requestFocus();
            }
        }, 50);
    }

    /**
     * Each content edit gets the primary text colour and a RichEditorBuilder setup with empty
     * user, topic and stock lists, all three highlighted in the same blue; render start, finish
     * and reset, like every text change, call onEditorTextChanged.
     */
    private void setupEditText(RichEditText editText) {
        int color = ResourceUtils.getColor(R.color.hs_text_primary);
        editText.setTextColor(color);
        new RichEditorBuilder().setEditText(editText)
                .setUserModels(new ArrayList<>())
                .setTopicModels(new ArrayList<>())
                .setStockModels(new ArrayList<>())
                .setUserColor("#3874DD")
                .setTopicColor("#3874DD")
                .setStockColor("#3874DD")
                .setJumpListener(new HtmlRenderListener() {
                    @Override
                    public void onStart() {
                        onEditorTextChanged();
                    }

                    @Override
                    public void onFinish() {
                        onEditorTextChanged();
                    }

                    @Override
                    public void onReset() {
                        onEditorTextChanged();
                    }
                })
                .build();
        editText.setTag(false);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                onEditorTextChanged();
            }
        });
    }

    private void setupTitleEdit() {
        TitleEditText editText = createTitleEdit();
        titleEdit = editText;
        editText.setTextSizeLevel(TitleEditText.TITLE_TEXT_SIZE_2);
        rootLayout.addView(editText);
    }

    private void onEditorTextChanged() {
        // No editor status listener is kept, so there is nothing to notify.
    }

    /**
     * Any Enter event on the title, down or up, is consumed and moves focus to the first content
     * edit; other keys, or no content edit, return false so default handling runs.
     */
    private boolean onTitleKey(TitleEditText editText, View v, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_ENTER) {
            RichEditText content = getFirstContentEdit();
            if (Objects.nonNull(content)) {
                editText.clearFocus();
                content.requestFocus();
                return true;
            }
        }
        return false;
    }

    private void onTitleFocusChanged(View v, boolean hasFocus) {
    }

    /**
     * Enter on key down splits this edit at the cursor and focuses the new one; Delete on key down
     * at the cursor start merges into the edit above. Only the Enter path returns true, so Delete
     * is still processed by the EditText.
     */
    private boolean onContentKey(View view, int keyCode, KeyEvent event) {
        try {
            if (event != null && KeyEvent.KEYCODE_ENTER == event.getKeyCode() && event.getAction() == KeyEvent.ACTION_DOWN) {
                // Leaves Enter to default handling when focus tracking points at a title edit.
                if (currentFocusEdit instanceof TitleEditText) {
                    return false;
                }

                RichEditText focusView = (RichEditText) view;
                focusView.clearFocus();

                // Position among rootLayout children; 2 means this is the first content edit.
                int index = rootLayout.indexOfChild(focusView);
                CharSequence text = focusView.getText();
                int selectionStart = focusView.getSelectionStart();

                int length = (text == null ? 0 : text.length());
                // Cursor at start: with text, an empty edit is inserted before this one (at
                // index), pushing the text down a slot; with no text, the empty edit goes after
                // it.
                if (selectionStart == 0) {
                    if (length != 0) {// 如果选择是最开头感觉是有内容
                        this.currentFocusEdit = addPEditTextAtIndex(index, "");
                    } else {
                        this.currentFocusEdit = addPEditTextAtIndex(index + 1, "");
                    }

                    // Splitting the first content edit clears its hint; if it had text, the new
                    // empty edit now sits at index 2 and takes over as firstContentEdit.
                    if (index == 2) {
                        this.firstContentEdit.setHint("");
                        if (length != 0) {
                            this.firstContentEdit = this.currentFocusEdit;
                        }
                    }

                } else if (selectionStart == length) {
                    // Cursor at the end: a fresh empty edit is added directly below.
                    this.currentFocusEdit = addPEditTextAtIndex(index + 1, "");
                } else {
                    // Cursor inside the text: "hello" with the cursor at 2 keeps "he" here and
                    // moves "llo" into a new edit below, with the cursor at its start.
                    focusView.setText(text.subSequence(0, selectionStart));
                    this.currentFocusEdit = addPEditTextAtIndex(index + 1, text.subSequence(selectionStart, length));
                    this.currentFocusEdit.setSelection(0);
                }
                // Returning true consumes the Enter so the old edit does not handle it as well.
                this.currentFocusEdit.requestFocus();
                return true;
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        // Delete on key down tries a merge with the edit above; the event is still left
        // unconsumed.
        if (event != null && event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_DEL) {
            mergeWithPrevious((EditText) view);
        }
        return false;
    }

    @SensorsDataInstrumented
    private void onDeleteClick(View view) {
        MethodInfo.onClickEventEnter(view, LongRichTextEditor.class);
        // The clicked button's direct parent, cast to RelativeLayout, is the view removed once the
        // dialog confirms.
        RelativeLayout parent = (RelativeLayout) view.getParent();
        InputMethodHelper.hideSoftInput(getCurrentFocusEdit(), getContext());
        // The keyboard is hidden while the confirmation dialog shows; the dialog's listener brings
        // it back and removes the block.
        new DialogWidget(getContext()).showOkDialog(R.string.wb_if_del_image, view1 -> onDeleteConfirmed(parent, view1));
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        MethodInfo.onClickEventEnd();
    }

    @SensorsDataInstrumented
    private void onDeleteConfirmed(RelativeLayout parent, View view) {
        MethodInfo.onClickEventEnter(view, LongRichTextEditor.class);
        InputMethodHelper.showSoftInput(getCurrentFocusEdit(), getContext());
        removeImageLayout(parent);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        MethodInfo.onClickEventEnd();
    }

    /**
     * Edits with id title_edit are ignored, so focus on them never redirects splits or image
     * inserts.
     */
    private void onContentFocusChanged(View view, boolean hasFocus) {
        if (hasFocus && view.getId() != R.id.title_edit) {
            currentFocusEdit = (RichEditText) view;
        }
    }

    /**
     * 默认是否自动获得焦点
     */
    public void setDefaultEditFocus(final boolean focus) {
        postDelayed(() -> applyDefaultFocus(focus), 50);
    }

    /**
     * Passing false does nothing and never removes focus; true repeats the title-to-first-content
     * focus move from initEditor.
     */
    private void applyDefaultFocus(boolean focus) {
        if (!focus) {
            return;
        }
        titleEdit.clearFocus();
        firstContentEdit.requestFocus();
    }

    /**
     * 在特定的位置各添加一个EditText
     */
    public RichEditText addPEditTextAtIndex(int index, CharSequence editStr) {
        // Inserting at index shifts later children down; this neither requests focus nor changes
        // currentFocusEdit.
        RichEditText editText = createContentEdit();
        editText.setText(editStr);
        rootLayout.addView(editText, index);
        return editText;
    }

    /**
     * 导入草稿使用
     */
    public void addPEditTextWithDraft(int index) {
        // Unlike addPEditTextAtIndex, this also makes the new empty edit the target for later
        // inserts.
        currentFocusEdit = addPEditTextAtIndex(index, "");
    }

    /**
     * 返回所有内容和图片
     */
    public String[] getCurrentDraftContent() {
        // One slot per child, in child order: the title text at 0, each content edit's text, or
        // "RichImage=" plus a JSON map of the image path and description. Slots for any other
        // child, such as the line view at 1, stay null.
        int count = rootLayout.getChildCount();
        String[] draftArr = new String[count];
        for (int i = 0; i < count; i++) {
            View childView = rootLayout.getChildAt(i);
            if (childView instanceof TitleEditText && i == 0) {
                draftArr[0] = ((TitleEditText) childView).getRealText();
            } else if (childView instanceof RichEditText) {
                draftArr[i] = ((RichEditText) childView).getRealText();
            } else if (childView instanceof RichImageLayout) {
                LongTextImageView imageView = childView.findViewById(R.id.edit_imageView);
                // Only the path part of the image Uri is stored.
                String picStrCache = imageView.getUri().getPath();
                Map<String, String> params = new HashMap<>();
                params.put("path", picStrCache);
                TextView etDesc = childView.findViewById(R.id.et_desc);
                String descStr = etDesc.getText().toString();
                params.put("desc", descStr);
                draftArr[i] = "RichImage=" + GsonUtils.toJson(params);
            }
        }
        return draftArr;
    }

    /**
     * 草稿中加粗文字的位置
     */
    public ArrayMap<String, String> getCurrentDraftBoldIndexMap() {
        // Keys are child indexes as strings and values list every bold span as "start,end;", e.g.
        // child 4 bold over 0–3 and 5–8 gives "4" -> "0,3;5,8;". Starting at 2 skips the title and
        // line view.
        int count = rootLayout.getChildCount();
        ArrayMap<String, String> boldStringMap = new ArrayMap<>();
        for (int i = 2; i < count; i++) {
            View childView = rootLayout.getChildAt(i);
            if (childView instanceof RichEditText) {
                Editable editable = ((RichEditText) childView).getEditableText();
                CharacterStyle[] styles = editable.getSpans(0, editable.length(), CharacterStyle.class);
                StringBuilder boldRange = new StringBuilder();
                for (int j = 0; j < styles.length; j++) {
                    CharacterStyle characterStyle = styles[j];
                    if (characterStyle instanceof StyleSpan) {
                        StyleSpan styleSpan = (StyleSpan) characterStyle;
                        // A bit test, so BOLD_ITALIC spans count as bold too.
                        if ((styleSpan.getStyle() & Typeface.BOLD) != 0) {
                            // 加粗
                            boldRange.append(editable.getSpanStart(styles[j])).append(",").
                                    append(editable.getSpanEnd(styles[j])).append(";");
                            // Re-put after each span with the growing builder, so the final value
                            // holds every range for that child; edits with no bold span get no
                            // key.
                            boldStringMap.put(String.valueOf(i), boldRange.toString());
                        }
                    }

                }
            }
        }
        Logger.debug("getCurrentDraftBoldIndexMap", "getCurrentDraftBoldIndexMap--------" + boldStringMap);
        return boldStringMap;
    }

    /**
     * 把pedittext内容+图片按顺序取出
     */
    public String getHtmlContent(boolean isSaveImg) {
        // Concatenates the body in child order and never includes the title. With isSaveImg, text
        // is converted to HTML and each image adds its own HTML; otherwise plain text is used and
        // each image adds the literal "img", which is enough for emptiness checks.
        int count = rootLayout.getChildCount();
        StringBuilder stringBuilder = new StringBuilder();

        for (int i = 0; i < count; i++) {
            View childView = rootLayout.getChildAt(i);
            if (childView instanceof TitleEditText) {

            } else if (childView instanceof RichEditText) {
                if (isSaveImg) {
                    String textContent = SpannedHtmlConverter.toHtml(((RichEditText) childView).getEditableText(), 0);
                    stringBuilder.append(textContent);
                } else {
                    stringBuilder.append(((RichEditText) childView).getRealText());
                }
            } else if (childView instanceof RichImageLayout) {
                if (isSaveImg) {
                    TextView descEditText = childView.findViewById(R.id.et_desc);
                    LongTextImageView imageView = childView.findViewById(R.id.edit_imageView);
                    // The caption is copied into the content description before getHtml is read.
                    imageView.setContentDescription(descEditText.getText());
                    stringBuilder.append(imageView.getHtml());
                } else {
                    String descStr = "img";
                    stringBuilder.append(descStr);
                }
            }
        }
        return stringBuilder.toString();
    }

    /**
     * 获取图片数量
     */
    public int getImageSize() {
        int imgCont = 0;
        for (int i = 0; i < rootLayout.getChildCount(); i++) {
            if (rootLayout.getChildAt(i) instanceof RichImageLayout) {
                imgCont++;
            }
        }
        return imgCont;
    }

    /**
     * 在光标所在位置插入图片, 先清除原有的焦点
     */
    public ViewGroup insertImage(Uri imageUri, String desc, boolean needShowGif) {
        // Splits the current edit only when the cursor is strictly inside: "abcdef" with the
        // cursor at 3 becomes "abc", then the image, then a new edit holding "def". At either end
        // no text moves and the edit below the image is empty. Returns null if any step throws.
        RelativeLayout layout = null;
        try {
            CharSequence text = currentFocusEdit.getText();
            int cursorIndex = currentFocusEdit.getSelectionStart();
            int index = rootLayout.indexOfChild(currentFocusEdit);
            int length = (text == null ? 0 : text.length());
            CharSequence tail = "";
            if (cursorIndex > 0 && cursorIndex < length) {
                tail = text.subSequence(cursorIndex, length);
                currentFocusEdit.setText(text.subSequence(0, cursorIndex));
            }
            currentFocusEdit.clearFocus();
            // A cursor at the start clears the first content edit's hint; removeImageLayout
            // restores it.
            if (cursorIndex == 0) {
                getFirstContentEdit().setHint("");
                getFirstContentEdit().clearFocus();
            }
            layout = insertImageLayout(index + 1, imageUri);
            TextView desTv = layout.findViewById(R.id.et_desc);
            desTv.setText(desc);
            // The edit after the image becomes the target for the next insertion.
            currentFocusEdit = addPEditTextAtIndex(index + 2, tail);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return layout;
    }

    /**
     * 加粗选择文字
     */
    public void setBoldSelectText(boolean isBold) {
        currentFocusEdit.setBold(isBold);
    }


    /**
     * 所有图片上传成功的状态
     */
    public boolean isAllImageUploadSuccess() {
        // True only when every image reports 3, or when there are no images; calling it also
        // starts re-uploads of failed images.
        return checkSuccessAndReUpload() == 3;
    }

    /**
     * 是否可以发送文字
     */
    public boolean isCanSendText() {
        // A non-null title must have text; then the plain body must be non-empty, and since each
        // image adds "img", one image is enough.
        if (getTitleEdit() != null && TextUtils.isEmpty(getTitleEdit().getText())) {
            return false;
        }
        String content = getHtmlContent(false);
        return !TextUtils.isEmpty(content);
    }

    /**
     * 判断图片状态, 上传失败的图片会重新上传
     */
    public int checkSuccessAndReUpload() {
        // 3: uploaded, 4: failed
        int status = 3;
        // Starts at 3 and, for each image not at 3, records the status it had before any retry, so
        // the result is the status of the last image not yet uploaded. Failed images (4) get
        // uploadImage again; e.g. statuses 3, 4, 3 return 4 and retry the second image.
        int count = rootLayout.getChildCount();
        for (int i = 0; i != count; ++i) {
            View view = rootLayout.getChildAt(i);
            if (view instanceof RichImageLayout) {
                LongTextImageView imageView = (LongTextImageView) view.findViewById(R.id.edit_imageView);
                int uploadStatus = imageView.getUploadStatus();
                if (uploadStatus == 4) {
                    imageView.uploadImage();
                } else if (uploadStatus == 3) {
                    continue;
                }
                status = uploadStatus;
            }
        }
        return status;
    }

    /**
     * 聚焦到图片描述输入框
     */
    public void focusImageDesc(@NonNull ViewGroup descCont) {
        // Only the given block is searched; if it has no et_desc child, nothing happens.
        EditText etDesc = descCont.findViewById(R.id.et_desc);
        if (etDesc != null)
            etDesc.requestFocus();
    }

    /**
     * Appends this edit's text to the edit directly above, removes this one and puts the cursor at
     * the join: "ab" above "cd" gives "abcd" with the cursor at 2. Nothing happens if the cursor
     * is not at 0, the edit is the first child, or the child above is not a RichEditText.
     */
    private void mergeWithPrevious(EditText current) {
        if (current.getSelectionStart() != 0) {
            return;
        }
        int index = rootLayout.indexOfChild(current);
        View item = rootLayout.getChildAt(index - 1);
        if (item != null) {
            if (!(item instanceof RichEditText)) {
                return;
            }
            Editable editable = current.getText();
            RichEditText editText = (RichEditText) item;
            rootLayout.removeView(current);
            int selectionIndex = editText.length();
            Editable editText_source = editText.getText();
            if (editText_source != null) {
                editText_source.append(editable);
            }
            editText.setSelection(selectionIndex);
            editText.requestFocus();
            // Merging into a title leaves currentFocusEdit unchanged.
            if (!(editText instanceof TitleEditText)) {
                currentFocusEdit = editText;
            }
            // When only the title, the line view and one content edit remain, that edit shows the
            // hint again.
            if (rootLayout.indexOfChild(currentFocusEdit) == 2 && rootLayout.getChildCount() == 3) {
                currentFocusEdit.setHint(R.string.weibo_post_edit_hint_text);
            }
        }
    }

    public void setOnSpanChangeListener(final ImageLoader changeListener) {
    }

    public void setNotifyEditorStatusListener(final NotifyEditorStatusListener listener) {
    }

    public interface NotifyEditorStatusListener {
    }

    public interface ImageLoader {
    }

    public RichEditText getCurrentFocusEdit() {
        return currentFocusEdit;
    }

    public RichEditText getFirstContentEdit() {
        return firstContentEdit;
    }

    public void setCurrentFocusEdit(RichEditText currentFocusEdit) {
        this.currentFocusEdit = currentFocusEdit;
    }

    public TitleEditText getTitleEdit() {
        return titleEdit;
    }

    public LinearLayout getRootLayout() {
        return rootLayout;
    }

    /**
     * Records the y of each ACTION_DOWN and ACTION_MOVE; scrolling is still left to ScrollView.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                moveY = event.getY();
                float spaceY = Math.abs(moveY - downY);
                break;
            default:
                break;
        }
        return super.onTouchEvent(event);
    }
}
