/*
 * Binds the views of the authorization dialog layout. bind looks up each required child by id and,
 * if all are found, passes them to the private constructor, which exposes them as final fields.
 * The root must be a ConstraintLayout, and a missing child stops binding with an exception naming
 * its id. No inflate helper exists here, so callers inflate the layout themselves and pass in the
 * resulting root view.
 */
package app.binding4;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.dordevo.real_trades.R;

/**
 * 授权协议布局的视图绑定
 */
@Instrumented
public final class AuthorizeDialogBinding implements ViewBinding {
    // 根布局
    @NonNull
    private final ConstraintLayout rootView;
    
    // 勾选框
    @NonNull
    public final ImageView checkImage;
    
    // 协议内容文本
    @NonNull
    public final TextView contentText;
    
    // 第二分隔线视图
    @NonNull
    public final View line2;
    
    // 第一分隔线视图
    @NonNull
    public final View line;
    
    // 标题
    @NonNull
    public final TextView titleText;
    
    // 同意按钮
    @NonNull
    public final TextView tvAgree;
    
    // 不同意按钮
    @NonNull
    public final TextView tvDisagree;
    
    // 许可协议
    @NonNull
    public final TextView tvLicense;
    
    // 隐私政策
    @NonNull
    public final TextView tvPrivacy;
    
    // 服务协议
    @NonNull
    public final TextView tvService;
    
    private AuthorizeDialogBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView checkImage,
                                   @NonNull TextView contentText, @NonNull View line2,
                                   @NonNull View line, @NonNull TextView titleText,
                                   @NonNull TextView tvAgree, @NonNull TextView tvDisagree,
                                   @NonNull TextView tvLicense, @NonNull TextView tvPrivacy,
                                   @NonNull TextView tvService) {
        this.rootView = rootView;
        this.checkImage = checkImage;
        this.contentText = contentText;
        this.line2 = line2;
        this.line = line;
        this.titleText = titleText;
        this.tvAgree = tvAgree;
        this.tvDisagree = tvDisagree;
        this.tvLicense = tvLicense;
        this.tvPrivacy = tvPrivacy;
        this.tvService = tvService;
    }
    
    /**
     * Returns the same root view that was handed to bind, typed as ConstraintLayout.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }
    
    /**
     * 从根视图绑定子视图
     * @param rootView 根视图
     * @return 绑定对象
     */
    @NonNull
    public static AuthorizeDialogBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        // This is done to optimize the compiled bytecode for size and performance.
        int id;
        // Each lookup stores its id before searching. A null result breaks out of this labeled
        // block to the code below, so id always holds the first id that was not found.
        missingId: {
            // ViewBindings.findChildViewById searches the root's descendants, not the root itself,
            // and returns null when nothing matches. The lookups run in this fixed order.
            id = R.ViewIds.checkAuthorize;
            ImageView checkImage = ViewBindings.findChildViewById(rootView, id);
            if (checkImage == null) {
                break missingId;
            }
            
            id = R.ViewIds.contentAuthorize;
            TextView contentText = ViewBindings.findChildViewById(rootView, id);
            if (contentText == null) {
                break missingId;
            }
            
            id = R.ViewIds.line2Authorize;
            View line2 = ViewBindings.findChildViewById(rootView, id);
            if (line2 == null) {
                break missingId;
            }
            
            id = R.ViewIds.lineAuthorize;
            View line = ViewBindings.findChildViewById(rootView, id);
            if (line == null) {
                break missingId;
            }
            
            id = R.ViewIds.titleAuthorize;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }
            
            id = R.ViewIds.tvAgree;
            TextView tvAgree = ViewBindings.findChildViewById(rootView, id);
            if (tvAgree == null) {
                break missingId;
            }
            
            id = R.ViewIds.tvDisagree;
            TextView tvDisagree = ViewBindings.findChildViewById(rootView, id);
            if (tvDisagree == null) {
                break missingId;
            }
            
            id = R.ViewIds.tvLicense;
            TextView tvLicense = ViewBindings.findChildViewById(rootView, id);
            if (tvLicense == null) {
                break missingId;
            }
            
            id = R.ViewIds.tvPrivacy;
            TextView tvPrivacy = ViewBindings.findChildViewById(rootView, id);
            if (tvPrivacy == null) {
                break missingId;
            }
            
            id = R.ViewIds.tvService;
            TextView tvService = ViewBindings.findChildViewById(rootView, id);
            if (tvService == null) {
                break missingId;
            }
            
            // All ten views were found. The cast throws ClassCastException if the root passed in
            // is not a ConstraintLayout.
            return new AuthorizeDialogBinding((ConstraintLayout) rootView, checkImage, contentText,
                    line2, line, titleText, tvAgree, tvDisagree, tvLicense, tvPrivacy, tvService);
        }
        // For example, if tvAgree is absent, id equals R.ViewIds.tvAgree here and its full
        // resource name is placed in the message.
        String missingId = rootView.getResources().getResourceName(id);
        // A missing view surfaces as a NullPointerException instead of a partially filled binding.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
