/*
 * Edits a scheme name and a tips text. The tips field collapses to two lines at its layout-file
 * height after the first layout and whenever it loses focus. It grows with its line count while
 * focused or while text changes, using the measured hint height as the height of one line. getName
 * falls back to defaultName when the name is blank. setNameAndTips sets that fallback either to
 * the given name or to a numbered default, which a server scheme count can replace when a login
 * token exists.
 */
package com.dordevo.screener.customview;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.screener.R;
import com.dordevo.screener.net.APIKt;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.common.tools.StringUtils2;
import com.draledor.controls.ViewHelper;
import com.draledor.stock.tool.LoginStateUtil;
import com.draledor.stock.ui.widget.SimpleTextWatcher;

import java.util.Objects;

import callback.ResultObserver;

@Instrumented
public class NamedEditView extends FrameLayout {
    private EditText nameEdit;

    private EditText tipsEdit;

    private String defaultName;

    /**
     * Whatever height the layout file gives the tips field; restored on each collapse.
     */
    private int collapsedTipsHeight;  //文本框默认高度

    private int hintHeight;  //提示文本


    public NamedEditView(Context context) {
        this(context, null);
    }

    /**
     * if layout item is not require parameters then used this constructor
     * invocation
     */
    public NamedEditView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NamedEditView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        LayoutInflater inflater = LayoutInflater.from(context);
        if (!Objects.nonNull(inflater)) {
            inflater.inflate(R.layout.item_stockselection_namededitview, this, true);
        } else {
            XMLParseInstrumentation.inflate(inflater, R.layout.item_stockselection_namededitview, this, true);
        }
        bindViews();
    }

    /**
     * Returns the height of the glyph bounds of the text in the tips field's paint, not the font's
     * full line height.
     */
    private int measureTextHeight(String text) {
        Rect rect = new Rect();
        Paint paint = tipsEdit.getPaint();
        paint.getTextBounds(text, 0, text.length(), rect);
        return rect.height();
    }


    private void bindViews() {
        nameEdit = (EditText) findViewById(R.id.selectionSchemeNameET);
        tipsEdit = (EditText) findViewById(R.id.tipsET);

        collapsedTipsHeight = tipsEdit.getLayoutParams().height;
        // The tips field must have a hint in its layout, or this throws.
        hintHeight = measureTextHeight(tipsEdit.getHint().toString());

        //监听光标焦点的变化，当自定义view获取光标焦点时，tips 多行显示
        tipsEdit.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                ((EditText) v).setCursorVisible(hasFocus);
                if (hasFocus) {//获取焦点的时候，多行显示根据实际输出行数
                    int lineCount = tipsEdit.getLineCount();
                    if (lineCount > 2) {
                        ViewGroup.LayoutParams layoutParams = tipsEdit.getLayoutParams();
                        // Example: hintHeight 40 px and 4 lines give 40 × 5 = 200 px. Two lines or
                        // fewer keep the current height.
                        layoutParams.height = hintHeight * (tipsEdit.getLineCount() + 1);
                        tipsEdit.setLayoutParams(layoutParams);
                    }

                    tipsEdit.setLines(10);
                } else {
                    // Moving the cursor to the start makes the collapsed field show the beginning
                    // of the text.
                    tipsEdit.setSelection(0);
                    
                    ViewGroup.LayoutParams layoutParams = tipsEdit.getLayoutParams();
                    layoutParams.height = collapsedTipsHeight;
                    tipsEdit.setLayoutParams(layoutParams);

                    tipsEdit.setLines(2);
                }
            }
        });

        //输入文字的时候，Tips的EditText文本框的高度自适应

        tipsEdit.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
                super.onTextChanged(s, start, before, count);

                // Only grows the field. Since nothing runs at two lines or fewer, deleting text
                // while focused does not shrink it until focus is lost.
                if (tipsEdit.getLineCount() > 2)
                {
                    ViewGroup.LayoutParams layoutParams = tipsEdit.getLayoutParams();
                    layoutParams.height = hintHeight * (tipsEdit.getLineCount() + 1);
                    tipsEdit.setLayoutParams(layoutParams);
                }
            }
        });

        //文本框里面回车键被取消掉   不能多行显示
        tipsEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returning true consumes the done action, so the editor's default handling of it
                // does not run.
                if (actionId == EditorInfo.IME_ACTION_DONE) {    //点击enter
                    return true;//删掉了return事件
                }
                return false;
            }
        });

        nameEdit.setOnFocusChangeListener(nameFocusListener);

        // Runs once after the first layout and collapses the field the same way losing focus does,
        // whatever text it starts with.
        ViewHelper.addOneShotLayoutListener(tipsEdit, new Runnable() {
            @Override
            public void run() {
                tipsEdit.setSelection(0);
                ViewGroup.LayoutParams layoutParams = tipsEdit.getLayoutParams();
                layoutParams.height = collapsedTipsHeight;
                tipsEdit.setLayoutParams(layoutParams);
                tipsEdit.setLines(2);
            }
        });
    }

    private OnFocusChangeListener nameFocusListener = new OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (v instanceof EditText) {
                EditText editText = (EditText) v;
                editText.setCursorVisible(hasFocus);
            }
        }
    };

    /**
     * Asynchronous: when the count arrives, the default name is numbered count + 1, so 3 existing
     * schemes give number 4. Both cursors are then hidden.
     */
    public void getDataForIndex() {
        APIKt.stockSelectionApi().getSchemeCount("").subscribe(new ResultObserver<Integer>() {
            @Override
            public void onResult(Integer integer) {
                defaultName = ResourceUtils.getFormattedString(R.string.stockselection_schemename, integer + 1);
                nameEdit.setCursorVisible(false);
                tipsEdit.setCursorVisible(false);
            }
        });
    }

    /**
     * Unlike getName, returns an empty string rather than the default name when the name is blank.
     */
    public String getEditTextName() {
        String name = nameEdit.getText().toString();
        if (StringUtils2.isBlank(name)) {
            return "";
        } else {
            return name;
        }
    }

    /**
     * Returns defaultName for a blank name, which stays null until setNameAndTips has run.
     */
    public String getName() {
        String name = nameEdit.getText().toString();
        if (StringUtils2.isBlank(name)) {
            return defaultName;
        } else {
            return name;
        }
    }

    public String getTip() {
        String tip = tipsEdit.getText().toString();
        if (StringUtils2.isBlank(tip)) {
            return "";
        } else {
            return tip;
        }
    }

    /**
     * 设置名称和描述，如果名称为空，使用默认方案名称
     */
    public void setNameAndTips(String name, String tip) {
        if (StringUtils2.isBlank(name)) {
            defaultName = ResourceUtils.getFormattedString(R.string.stockselection_schemename, 1);
            // The server count is only requested when a login token exists. Otherwise the number-1
            // default stays, and a later reply can overwrite defaultName.
            if (!LoginStateUtil.isTokenEmpty()) {
                getDataForIndex();
            }
        } else {
            nameEdit.setText(name);
            defaultName = name;
        }

        // A blank tip leaves the tips field's current text unchanged.
        if (StringUtils2.isNonBlank(tip)) {
            tipsEdit.setText(tip);
        }

        nameEdit.setCursorVisible(false);
        tipsEdit.setCursorVisible(false);

    }
}
