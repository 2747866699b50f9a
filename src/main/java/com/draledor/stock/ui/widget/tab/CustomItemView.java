/*
 * Builds one tab cell by inflating a layout into this ConstraintLayout and caching its text view
 * and corner image, which callers reach through the getters or the two setText overloads. Every
 * constructor inflates before returning, so once construction ends the getters return the views
 * found in that layout.
 */
package com.draledor.stock.ui.widget.tab;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.StringRes;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.common.R;
import com.dordevo.common.R.CommonIdResources;
import com.draledor.common.tools.ResourceUtils;

import java.util.Objects;

@Instrumented
public class CustomItemView extends ConstraintLayout {

    private TextView textView;
    private ImageView cornerView;

    /**
     * The instrumentation helper attaches the layout's children directly to this view, and the
     * lookups below depend on that. This must run before any getter or setText call, because both
     * fields stay null until it does.
     */
    private void initViews() {
        final LayoutInflater layoutInflater = LayoutInflater.from(getContext());
        final int layoutId = R.layout.qt_item_custom_tab;
        if (Objects.nonNull(layoutInflater)) XMLParseInstrumentation.inflate(layoutInflater, layoutId, this);
        else layoutInflater.inflate(layoutId, this);

        // The text uses the platform id android.R.id.text1, so the inflated layout must declare a
        // view with exactly that id.
        cornerView = findViewById(CommonIdResources.more_corner);
        textView = findViewById(android.R.id.text1);
    }

    public CustomItemView(Context context) {
        super(context);
        initViews();
    }

    public CustomItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public CustomItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    public ImageView getCorner() {
        return cornerView;
    }

    public TextView getText() {
        return textView;
    }

    /**
     * Turns the resource id into a string through ResourceUtils before setting it. The other
     * overload sets a caller's string directly.
     */
    public void setText(@StringRes int textRid) {
        textView.setText(ResourceUtils.getStringById(textRid));
    }

    public void setText(String text) {
        textView.setText(text);
    }
}
