/*
 * Binds the real-trade guide layout, checking for five required children and keeping them with the
 * ConstraintLayout root in final fields. bind searches for each id in turn. The first one missing
 * aborts with an exception that names it; otherwise all views go to the private constructor.
 */
package app.binding4;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.dordevo.real_trades.R;

/**
 * 实盘引导布局的视图绑定
 */
@Instrumented
public final class RealGuideBinding implements ViewBinding {
    // 根布局
    @NonNull
    private final ConstraintLayout rootView;
    
    // 关闭图标
    @NonNull
    public final ImageView ivClose;
    
    // 引导内容容器
    @NonNull
    public final ConstraintLayout realGuideRoot;
    
    // 内容滚动区域
    @NonNull
    public final NestedScrollView scrollView;
    
    // 领取按钮
    @NonNull
    public final TextView tvGet;
    
    // 标题文本
    @NonNull
    public final TextView tvTitle;
    
    /**
     * rootView and realGuideRoot are separate objects: the first is the view handed to bind, the
     * second a descendant found by id.
     */
    private RealGuideBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivClose,
                             @NonNull ConstraintLayout realGuideRoot, @NonNull NestedScrollView scrollView,
                             @NonNull TextView tvGet, @NonNull TextView tvTitle) {
        this.rootView = rootView;
        this.ivClose = ivClose;
        this.realGuideRoot = realGuideRoot;
        this.scrollView = scrollView;
        this.tvGet = tvGet;
        this.tvTitle = tvTitle;
    }
    
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }
    
    @NonNull
    public static RealGuideBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        // This is done to optimize the compiled bytecode for size and performance.
        int id;
        // Each id is stored before its lookup, so after a break the exception below reports
        // exactly the view that failed, and later lookups are skipped.
        missingId: {
            id = R.ViewIds.ivRealGuideClose;
            ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
            if (ivClose == null) {
                break missingId;
            }
            
            // findChildViewById looks only among the descendants of rootView, so this id must
            // belong to an inner ConstraintLayout, not to the root itself.
            id = R.ViewIds.realGuideRoot;
            ConstraintLayout realGuideRoot = ViewBindings.findChildViewById(rootView, id);
            if (realGuideRoot == null) {
                break missingId;
            }
            
            id = R.ViewIds.scrollRealGuide;
            NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
            if (scrollView == null) {
                break missingId;
            }
            
            id = R.ViewIds.tvRealGuideGet;
            TextView tvGet = ViewBindings.findChildViewById(rootView, id);
            if (tvGet == null) {
                break missingId;
            }
            
            id = R.ViewIds.tvRealGuideTitle;
            TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }
            
            // The root cast requires a ConstraintLayout; any other view type throws
            // ClassCastException.
            return new RealGuideBinding((ConstraintLayout) rootView, ivClose, realGuideRoot,
                    scrollView, tvGet, tvTitle);
        }
        // For example, if scrollRealGuide is missing, id holds R.ViewIds.scrollRealGuide and its
        // resource name goes into the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
