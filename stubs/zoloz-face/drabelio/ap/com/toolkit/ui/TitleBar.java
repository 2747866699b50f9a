// Stand-in for the face SDK toolkit's title bar (drabelio.ap.com.toolkit.ui), which no registry serves: a bar with a
// back icon and a title, as the app's TitleBarBinder fills it.
package drabelio.ap.com.toolkit.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

public class TitleBar extends FrameLayout {
    private final ImageView back;
    private final TextView title;

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        back = new ImageView(context);
        addView(back, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.START | Gravity.CENTER_VERTICAL));
        title = new TextView(context);
        title.setTextSize(17);
        addView(title, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public void setText(CharSequence text) {
        title.setText(text);
    }

    public void setTextColor(int color) {
        title.setTextColor(color);
    }

    public void setBackDrawable(Drawable drawable) {
        back.setImageDrawable(drawable);
    }
}
