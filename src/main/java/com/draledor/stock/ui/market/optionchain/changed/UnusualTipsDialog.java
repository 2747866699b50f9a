/*
 * Full-screen dialog that explains five kinds of unusual option activity, each shown as a colored
 * label and value in its own TextView. FullScreenDialog is given the layout id through
 * getLayoutId, and initView looks up the views in the view it receives, fills the five texts and
 * wires a scroll listener. Colors and strings come from field initializers, so they are resolved
 * once per dialog instance. The listener hides bottomView only when the scroll view sits exactly
 * at its lowest scroll position, and shows it at every other position.
 */
package com.draledor.stock.ui.market.optionchain.changed;

import android.view.View;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import com.dordevo.quotes.R;
import com.dordevo.quotes.R.ViewIds;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.stock.tool.SpanText;
import com.dordevo.trade.common.widget.dialog.FullScreenDialog;

/**
 * 异动提示内容Dialog
 */
public class UnusualTipsDialog extends FullScreenDialog {

    /**
     * Its scroll position alone decides whether bottomView is visible.
     */
    private NestedScrollView scrollView;
    private View bottomView;
    private TextView contentText1;
    private TextView contentText2;
    private TextView contentText3;
    private TextView contentText4;
    private TextView contentText5;

    /**
     * Read through ResourceUtils in field initializers, so both colors are fixed for the life of
     * this dialog.
     */
    private int primaryColor = ResourceUtils.getColor(R.color.hs_text_primary);
    private int contentColor = ResourceUtils.getColor(R.color.c_qt_option_change_tips_content);

    /**
     * These label strings and the value strings below pair up by number with contentText1 to
     * contentText5.
     */
    private String typeLabel1 = ResourceUtils.getStringById(R.string.qt_option_change_tips_content_type_1);
    private String typeLabel2 = ResourceUtils.getStringById(R.string.qt_option_change_tips_content_type_2);
    private String typeLabel3 = ResourceUtils.getStringById(R.string.qt_option_change_tips_content_type_3);
    private String typeLabel4 = ResourceUtils.getStringById(R.string.qt_option_change_tips_content_type_4);
    private String typeLabel5 = ResourceUtils.getStringById(R.string.qt_option_change_tips_content_type_5);

    private String typeValue1 = ResourceUtils.getStringById(R.string.qt_option_change_tips_content_type_1_value);
    private String typeValue2 = ResourceUtils.getStringById(R.string.qt_option_change_tips_content_type_2_value);
    private String typeValue3 = ResourceUtils.getStringById(R.string.qt_option_change_tips_content_type_3_value);
    private String typeValue4 = ResourceUtils.getStringById(R.string.qt_option_change_tips_content_type_4_value);
    private String typeValue5 = ResourceUtils.getStringById(R.string.qt_option_change_tips_content_type_5_value);

    @Override
    protected int getLayoutId() {
        // The layout must contain every id looked up in initView; Android's findViewById returns
        // null for a missing id, and the next call on that field would then throw.
        return R.layout.layout_qt_option_change_tips;
    }

    @Override
    protected void initView(View view) {
        scrollView = view.findViewById(ViewIds.sv_qt_option_change_tips_content);
        bottomView = view.findViewById(ViewIds.v_dialog_option_change_tips_bottom);
        contentText1 = view.findViewById(ViewIds.tv_qt_option_change_tips_content_1);
        contentText2 = view.findViewById(ViewIds.tv_qt_option_change_tips_content_2);
        contentText3 = view.findViewById(ViewIds.tv_qt_option_change_tips_content_3);
        contentText4 = view.findViewById(ViewIds.tv_qt_option_change_tips_content_4);
        contentText5 = view.findViewById(ViewIds.tv_qt_option_change_tips_content_5);

        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // The maximum scroll is the child's measured height minus the scroll view's, so
                // equality means scrolled to the very end. Example: a 1200px child in an 800px
                // view hides bottomView at scrollY 400 and shows it at 399.
                if (scrollY == v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight()) {
                    bottomView.setVisibility(View.GONE);
                } else {
                    bottomView.setVisibility(View.VISIBLE);
                }
            }
        });

        // Each text is built with SpanText as label, space, value and a trailing line break, with
        // primaryColor set in the label part of the chain and contentColor after the value.
        contentText1.setText(SpanText
                .create()
                .append(typeLabel1)
                .setColor(primaryColor)
                .space()
                .append(typeValue1)
                .setColor(contentColor)
                .newLine()
                .build());

        contentText2.setText(SpanText
                .create()
                .append(typeLabel2)
                .space()
                .setColor(primaryColor)
                .append(typeValue2)
                .setColor(contentColor)
                .newLine()
                .build());

        contentText3.setText(SpanText
                .create()
                .append(typeLabel3)
                .space()
                .setColor(primaryColor)
                .append(typeValue3)
                .setColor(contentColor)
                .newLine()
                .build());

        contentText4.setText(SpanText
                .create()
                .append(typeLabel4)
                .space()
                .setColor(primaryColor)
                .append(typeValue4)
                .setColor(contentColor)
                .newLine()
                .build());

        contentText5.setText(SpanText
                .create()
                .append(typeLabel5)
                .space()
                .setColor(primaryColor)
                .append(typeValue5)
                .setColor(contentColor)
                .newLine()
                .build());
    }
}
