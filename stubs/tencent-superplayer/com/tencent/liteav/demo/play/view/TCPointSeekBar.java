/*
 * Stand-in for the Tencent LiteAV SuperPlayer demo module (com.tencent.liteav.demo.play, not served): the player's progress bar, here a plain SeekBar with the player's listener form.
 */
package com.tencent.liteav.demo.play.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

/**
 * No key-frame points are marked along the track in this stub, unlike the SuperPlayer demo's bar,
 * which draws them.
 */
public class TCPointSeekBar extends SeekBar {

    public interface OnSeekBarChangeListener {
        void onProgressChanged(TCPointSeekBar seekBar, int progress, boolean fromUser);

        void onStartTrackingTouch(TCPointSeekBar seekBar);

        void onStopTrackingTouch(TCPointSeekBar seekBar);
    }

    public TCPointSeekBar(Context context) {
        super(context);
    }

    public TCPointSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnSeekBarChangeListener(final OnSeekBarChangeListener listener) {
        super.setOnSeekBarChangeListener(listener == null ? null : new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                listener.onProgressChanged(TCPointSeekBar.this, progress, fromUser);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                listener.onStartTrackingTouch(TCPointSeekBar.this);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                listener.onStopTrackingTouch(TCPointSeekBar.this);
            }
        });
    }
}
