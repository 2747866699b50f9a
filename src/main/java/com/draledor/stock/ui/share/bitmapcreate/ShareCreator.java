/*
 * Base class for building a share image. A subclass supplies a layout id and fills the inflated
 * view. The base then lays the view out at full screen size and renders it to a Bitmap, and
 * createBitmap runs the whole chain through createView.
 */
package com.draledor.stock.ui.share.bitmapcreate;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.draledor.common.tools.UiUtil;

import java.util.Objects;

import app.bitmap.BitmapUtils;

/**
 * 分享的构建者。
 * 获取bitmap的整个流程。
 */
@Instrumented
public abstract class ShareCreator {
    protected Context context;

    public ShareCreator(Context context) {
        this.context = context;
    }

    public Bitmap createBitmap() {
        return BitmapUtils.viewToBitmap(createView(), true);
    }

    /**
     * Order matters here: initViews fills the content before applyLayout measures it, so the
     * laid-out view reflects the subclass's data.
     */
    public View createView() {
        LayoutInflater inflater = LayoutInflater.from(context);
        int layoutId = getLayoutId();
        View layout;
        if (!Objects.nonNull(inflater)) {
            layout = inflater.inflate(layoutId, null);
        } else {
            layout = XMLParseInstrumentation.inflate(inflater, layoutId, null);
        }
        initViews(layout);
        applyLayout(layout);
        return layout;
    }

    /**
     * Subclasses may override this to lay out at another size. The default uses the screen width
     * and height from UiUtil.
     */
    protected void applyLayout(View layout) {
        BitmapUtils.layoutViewExactly(layout, UiUtil.getScreenWidth(context), UiUtil.getScreenHeight(context));
    }

    /**
     * 内容的布局ID
     *
     * @return ID
     */
    protected abstract int getLayoutId();

    /**
     * 初始化视图
     *
     * @param layout 内容的布局
     */
    protected abstract void initViews(View layout);
}
