/*
 * Binds a TitleBar view to theme resources by filling in the base ViewBinder hooks for background,
 * text and text colour. bind then adds the back-button drawable after those three have run.
 */
package app.titlebar;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.View;

import strings.Texts;
import drabelio.ap.com.toolkit.ui.HotReloadDrawable;
import drabelio.ap.com.toolkit.ui.TitleBar;

/**
 * TitleBar Binder
 * Binder must update all the content of the view
 */
public class TitleBarBinder extends ViewBinder {

    private TitleBar titleBar;

    public TitleBarBinder(View view) {
        super(view);
        // Casts the same view the base class keeps, so a view that is not a TitleBar throws
        // ClassCastException here, and a null view leaves titleBar null.
        titleBar = (TitleBar) view;
    }

    @Override
    public void bind() {
        super.bind();
        // When titleBar is null, super.bind has already returned early, so this check only skips
        // the back button.
        if (titleBar == null) {
            return;
        }
        updateBackButton();
    }

    @Override
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void updateBackground() {

        // A boolean resource picks the title bar background with or without a line.
        // View.setBackground was added in API 16, which the annotation above declares.
        if (drabelio.ap.com.toolkit.R2.bool.title_bar_with_line()) {
            titleBar.setBackground(HotReloadDrawable.titlebar_bg());
        } else {
            titleBar.setBackground(HotReloadDrawable.titlebar_bg_without_line());
        }
    }

    @Override
    public void updateTextColor() {
        titleBar.setTextColor(drabelio.ap.com.toolkit.R2.color.title_color());
    }

    @Override
    public void updateText() {
        titleBar.setText(Texts.TitleStrings.title());
    }

    public void updateBackButton() {
        titleBar.setBackDrawable(drabelio.ap.com.toolkit.R2.drawable.title_bar_back());
    }
}
