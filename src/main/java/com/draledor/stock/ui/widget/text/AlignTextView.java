/*
 * Draws plain String text justified to the view's width by spreading each line's spare width
 * evenly between its characters. The last line is drawn left-aligned unless alignOnlyOneLine is
 * set and the text has a single line. Text that is not a String, such as a Spanned, falls back to
 * normal TextView drawing. The custom drawing takes its colour from the paint, so setTextColor is
 * overridden to keep the paint in step.
 */
package com.draledor.stock.ui.widget.text;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.text.Layout;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dordevo.common.R;

import skin.support.widget.SkinCompatTextView;

public class AlignTextView extends SkinCompatTextView {

    private boolean alignOnlyOneLine;

    public AlignTextView(@NonNull Context context) {
        this(context, null);
    }

    public AlignTextView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AlignTextView(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    private void initAttributes(@NonNull Context context, AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.AlignTextView);

        // 是否只有一行的时候拉伸
        alignOnlyOneLine = ta.getBoolean(R.styleable.AlignTextView_alignOnlyOneLine, false);

        ta.recycle();

        // Re-applies the current colour so the override below copies it into the paint that onDraw
        // draws with.
        setTextColor(getCurrentTextColor());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if(getText() instanceof String) {
            String text = (String) getText();
            Layout layout = getLayout();
            if (layout != null) {
                for (int i=0;i<layout.getLineCount();i++){
                    // Layout baselines are measured from the top of the text area, so the top
                    // padding is added to get canvas coordinates.
                    int lineBaseline = layout.getLineBaseline(i)+getPaddingTop();
                    int lineStart = layout.getLineStart(i);
                    int lineEnd = layout.getLineEnd(i);
                    String line = text.substring(lineStart,lineEnd);
                    // The line's natural width, used to work out how much horizontal space is left
                    // to spread.
                    float width = Layout.getDesiredWidth(text,lineStart,lineEnd,getPaint());
                    if(alignOnlyOneLine && layout.getLineCount() == 1) {
                        drawAlignedLine(canvas,line,lineBaseline,width);
                    }else if(i != layout.getLineCount() - 1) {
                        drawAlignedLine(canvas,line,lineBaseline,width);
                    }else{
                        // Draws from lineStart to the end of the text, left-aligned at the left
                        // padding.
                        canvas.drawText(text.substring(lineStart),getPaddingLeft(),lineBaseline,getPaint());
                    }
                }
            }
        }else{
            super.onDraw(canvas);
        }
    }

    /**
     * Example: in a 300px-wide view with 10px padding on each side, a 5-character line with a
     * natural width of 180px has 300-180-20=100px spare across 4 gaps, so 25px goes after each
     * character. Lines that end in a newline or hold a single character are drawn as they are.
     */
    private void drawAlignedLine(Canvas canvas, String line,final int y,final float width){
        if(line.length() < 1) return;

        float startX = getPaddingLeft();
        final boolean endNewLine = line.charAt(line.length()-1)=='\n';

        final int waiterSize = line.length()-1;
        if(endNewLine || waiterSize == 0) {
            canvas.drawText(line, startX, y, getPaint());
            return;
        }

        final float avgWidth = (getMeasuredWidth() - width - getPaddingLeft() - getPaddingRight()) / waiterSize;

        for(int i=0;i<line.length();i++){
            final String character = String.valueOf(line.charAt(i));
            float chatWidth = Layout.getDesiredWidth(character, getPaint());
            canvas.drawText(character, startX, y, getPaint());
            startX += chatWidth+avgWidth;
        }

    }

    /**
     * onDraw draws with getPaint() directly, so the colour is also copied into that paint here.
     */
    @Override
    public void setTextColor(int color) {
        super.setTextColor(color);
        getPaint().setColor(color);
    }
}
