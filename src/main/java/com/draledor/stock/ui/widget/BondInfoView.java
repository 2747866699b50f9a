/*
 * A vertical LinearLayout that inflates item_bond_name_and_label and shows a name line, a code
 * line and a currency icon. The child views are looked up in onFinishInflate. That callback runs
 * when this view is inflated from XML, so the setters need the view to come from XML. If it is
 * built with only the constructor, the child fields stay null.
 */
package com.draledor.stock.ui.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.hs.kmp.biz.common.constant.CurrencyType;
import com.dordevo.common.R;
import com.draledor.common.tools.TextFormatUtils;
import com.draledor.controls.text.CustomTextView;

import java.util.Objects;

@Instrumented
public class BondInfoView extends LinearLayout {
    private TextView nameView;
    private CustomTextView codeView;
    private ImageView labelView;

    public BondInfoView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflate through the APM agent when an inflater is available
        if (!Objects.nonNull(inflater)) {
            inflater.inflate(R.layout.item_bond_name_and_label, this);
        } else {
            XMLParseInstrumentation.inflate(inflater, R.layout.item_bond_name_and_label, this);
        }
    }

    private void bindInfo(String name, String labelText, String symbol) {
        nameView.setText(name);

        // Joins the two values through the "%s %s" pattern; for example, setStockBaseInfo("N",
        // "123", "HK") shows "123 HK" below "N".
        codeView.setText(TextFormatUtils.formatChinese("%s %s", labelText, symbol));
    }

    @Override
    protected void onFinishInflate() {
        // The fields are assigned here and not in the constructor, so they are only usable after
        // this callback.
        super.onFinishInflate();
        nameView = findViewById(R.id.tv_name);
        labelView = findViewById(R.id.label);
        codeView = findViewById(R.id.tv_code);
    }

    public void setLabelText(String unitStr) {
        if (TextUtils.isEmpty(unitStr)) {
            // Resource id 0 clears the icon for a null or empty currency.
            labelView.setImageResource(0);
        } else {
            // Upper-casing makes the match case-insensitive, so "usd" gets the USD icon.
            String unitText = unitStr.toUpperCase();
            if ("USD".equals(unitText)) {
                labelView.setImageResource(R.drawable.icon_bond_coin_usd);
            } else if (TextUtils.equals(unitText, "CNY")) {
                labelView.setImageResource(R.drawable.icon_bond_coin_cny);
            } else if (TextUtils.equals(unitText, CurrencyType.CNH.getCode())) {
                labelView.setImageResource(R.drawable.icon_bond_coin_cnh);
            } else {
                // Any other value, such as "EUR", falls through to the HKD icon.
                labelView.setImageResource(R.drawable.icon_bond_coin_hkd);
            }
        }
    }

    public void setStockBaseInfo(String name, String code, String nickName) {
        // The code argument becomes the first part of the code line and nickName the second.
        bindInfo(name, code, nickName);
    }
}
