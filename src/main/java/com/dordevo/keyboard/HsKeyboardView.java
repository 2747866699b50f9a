/*
 * A KeyboardView for numeric input. init picks one of four key layouts by type code, replaces the
 * delete, plus and minus key icons with themed drawables, and installs a KeyboardActionHandler
 * that writes into the bound KeyboardEditText. The done key (-4) gets its own accent background
 * and text colour; all other keys use the base view's styling. The typeface is static, so one
 * setTypeface call applies to every instance. The KbdSetting is stored separately and read by the
 * handler on each key press.
 */
package com.dordevo.keyboard;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.annotation.NonNull;

import com.dordevo.keyboard.android.KeyboardLayout;
import com.dordevo.keyboard.android.KeyboardView;
import com.dordevo.keyboard.widget.KeyboardEditText;

public class HsKeyboardView extends KeyboardView {
    /**
     * Shared by all instances and null until setTypeface is called. getPaintTypeface returns it as
     * is.
     */
    private static Typeface typeface;

    private KeyboardLayout keyboard;
    private KeyboardEditText inputEditText;
    private int layoutType;

    private Drawable accentKeyBackground;

    private KbdSetting kbdSetting;

    public HsKeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HsKeyboardView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public HsKeyboardView(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
    }

    public static void setTypeface(Typeface type) {
        typeface = type;
    }

    /**
     * Type 5 selects the quantity layout, 2 the decimal layout and 17 the negative layout; any
     * other value falls back to the plain number layout.
     */
    private int getXmlLayoutResId() {
        switch (layoutType) {
            case 5:
                return R.xml.hs_kbd_quantity;
            case 2:
                return R.xml.hs_kbd_decimal;
            case 17:
                return R.xml.hs_kbd_negative;
            default:
                return R.xml.hs_kbd_number;
        }
    }

    public KbdSetting getKbdSetting() { return kbdSetting; }

    @Override
    protected Drawable getKeyBackground(int[] primaryCode) {
        // Only the done key (-4) gets the accent background. Other function keys keep the default
        // background.
        if (KeyboardDrawables.isSpecialKey(primaryCode) &&
            KeyboardDrawables.isDoneKey(primaryCode[0])) {
            return accentKeyBackground;
        }
        return super.getKeyBackground(primaryCode);
    }

    @Override
    protected int getKeyTextColor(int[] primaryCode) {
        if (KeyboardDrawables.isSpecialKey(primaryCode)) {
            if (KeyboardDrawables.isDoneKey(primaryCode[0])) {
                return getResources().getColor(R.color.hs_kbd_accent_text);
            }
        }
        return super.getKeyTextColor(primaryCode);
    }

    @Override
    protected Typeface getPaintTypeface() {
        return typeface;
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    public void init(KeyboardEditText editText, int type) {
        Context context = getContext();
        this.inputEditText = editText;
        this.layoutType = type;

        // 完成键的强调背景（按下/正常两种状态）
        accentKeyBackground = KeyboardDrawables.createAccentKeyBackground(context);

        setPreviewEnabled(false);
        keyboard = new KeyboardLayout(getContext(), getXmlLayoutResId());
        // Only delete (-5), plus and minus get icons. The done (-4) and clear (-100) keys pass
        // isSpecialKey but match no case here, so they keep their layout labels.
        for (KeyboardLayout.Key key : keyboard.getKeys()) {
            if (KeyboardDrawables.isSpecialKey(key.codes)) {
                switch (key.codes[0]) {
                    case -5:
                        key.icon = KeyboardDrawables.getDeleteDrawable(context);
                        break;
                    case '+':
                        key.icon = KeyboardDrawables.getPlusDrawable(context);
                        break;
                    case '-':
                        key.icon = KeyboardDrawables.getMinusDrawable(context);
                        break;
                }
            }
        }
        setKeyboard(keyboard);
        // The handler reads kbdSetting on each press, not at this point, so setKbdSetting can be
        // called after init and still take effect.
        setOnKeyboardActionListener(new KeyboardActionHandler(this.inputEditText, this));
    }

    public void setKbdSetting(@NonNull KbdSetting kbdSetting) {
        this.kbdSetting = kbdSetting;
    }
}
