/*
 * Composite title row that inflates ts_tittle_view and drives its children: a shrinking name with
 * a question icon shown while the name still overflows at the minimum size, a code and market
 * label, and a three-value quote row. The label row and the quote row are toggled so that one is
 * visible and the other is gone. Children are looked up once in initViews, and every setter relies
 * on those fields.
 */
package com.dordevo.trade.common.widget.text;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.trade.R;
import com.draledor.common.tools.ColorUtils2;
import com.draledor.common.tools.StockCodeUtils;
import com.draledor.common.tools.TextFormatUtils;
import com.draledor.common.tools.UiUtil;

import java.util.Objects;

@Instrumented
public class TittleView extends LinearLayout {
    private TittleTextView nameText;
    private TextView labelText;
    private TextView codeText;

    private TextView zxj;
    private TextView zd;
    private TextView zdf;

    private LinearLayout quoteLayout;
    private LinearLayout labelLayout;
    /**
     * Minimum name size in dp, converted to pixels when shrinking.
     */
    private int nameSize = 13;

    public TittleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        initViews();
    }

    public TittleView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        initViews();
    }

    private ImageView question;

    private void initViews() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        int layoutId = R.layout.ts_tittle_view;
        if (!Objects.nonNull(inflater)) {
            inflater.inflate(layoutId, this);
        } else {
            XMLParseInstrumentation.inflate(inflater, layoutId, this);
        }

        // Views are cast directly, so each id must resolve to the named type in the inflated
        // layout.
        nameText = (TittleTextView)findViewById(R.ViewIds.stock_name);
        quoteLayout = (LinearLayout)findViewById(R.ViewIds.qt_layout);
        question = (ImageView)findViewById(R.ViewIds.question);
        labelLayout = (LinearLayout)findViewById(R.ViewIds.label_layout);
        zxj = (TextView)findViewById(R.ViewIds.zxj);
        zd = (TextView)findViewById(R.ViewIds.zd);
        zdf = (TextView)findViewById(R.ViewIds.zdf);
        labelText = (TextView)findViewById(R.ViewIds.label);
        codeText = (TextView)findViewById(R.ViewIds.code);
    }

    public TextView getLabel() {
        return labelText;
    }

    public void setCode(String code) {
        this.codeText.setText(code);
    }

    public void setLabel(int market, String tag) {
        StockCodeUtils.setMarketLabel(this.labelText, market, tag);
    }

    public void setLabel_layout() {
        // Shows the label row and hides the quote row; setQt_layout does the reverse.
        labelLayout.setVisibility(VISIBLE);
        quoteLayout.setVisibility(GONE);
    }

    public void setName(String text) {
        nameText.setText(text);
        // The callback fires from TittleTextView's deferred measurement; true means the name did
        // not fit even at 13dp, which shows the question icon.
        nameText.resizeText(UiUtil.dipToPxInt(nameSize), new TittleTextView.ResizeCallback() {
            @Override
            public void onResult(boolean isTextOverflow) {
                if(isTextOverflow){
                    question.setVisibility(VISIBLE);
                }else{
                    question.setVisibility(GONE);
                }
            }
        });
    }

    public void setQt_layout() {
        quoteLayout.setVisibility(VISIBLE);
        labelLayout.setVisibility(GONE);
    }

    public void setQuote(String zxj, String zd, String zdf) {
        // One color, picked by ColorUtils2 from zd with the normal dark text color as the
        // alternative, is applied to all three quote fields.
        int color = ColorUtils2.getTextColorOr(getContext(), zd, R.color.hszq_text_normal_dark);
        // zxj falls back through orDoubleDash and zd through signedOrFallback with an empty
        // fallback, while zdf is shown as given.
        this.zxj.setText(TextFormatUtils.orDoubleDash(zxj));
        this.zxj.setTextColor(color);

        this.zd.setText(TextFormatUtils.signedOrFallback(zd, ""));
        this.zd.setTextColor(color);

        this.zdf.setText(zdf);
        this.zdf.setTextColor(color);
    }
}
