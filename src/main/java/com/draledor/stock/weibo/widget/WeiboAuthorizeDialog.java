/*
 * Authorization prompt dialog whose layout is built on demand. The constructor applies the custom
 * style and window animation and keeps the inflater and screen metrics. bindLayout then inflates
 * the layout, connects the confirm and close listeners, sizes the panel to 80% of the screen width
 * and adds the layout as content. changeContentText fills the title, the two body lines and the
 * button label for one of four entry types. bindLayout must run first, because changeContentText
 * uses the view and button that it stores.
 */
package com.draledor.stock.weibo.widget;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.community.R;

import java.util.Objects;

/**
 * 微博授权弹框（支持参数控制）
 */
@Instrumented
public class WeiboAuthorizeDialog extends Dialog {
    private LayoutInflater inflater;
    /**
     * Root of the inflated layout. It stays null until bindLayout runs.
     */
    private RelativeLayout view;
    /**
     * Screen metrics read at construction. Only widthPixels is used, to size the panel.
     */
    private DisplayMetrics metric;

    /**
     * Its label is set by changeContentText, and its click goes to the confirm listener.
     */
    private TextView confirmBtn;
    private ImageView closeIV;

    /**
     * 用户中心入口类型
     */
    public final static int WEIBO_AUTHOR_TYPE_USERCENTER_ENTER = 100;
    /**
     * 微博主题列表入口类型
     */
    public final static int WEIBO_AUTHOR_TYPE_TOPIC_ENTER = 101;

    /**
     * 其他入口类型
     */
    public final static int WEIBO_AUTHOR_TYPE_OTHER_ENTER = 102;

    /**
     * 搜索入口类型
     */
    public final static int WEIBO_AUTHOR_TYPE_SEARCH = 103;

    /**
     * The window animation is set only when the dialog has a window. Nothing is inflated here, so
     * the dialog has no content until bindLayout runs.
     */
    public WeiboAuthorizeDialog(Context context) {
        super(context, R.style.widget_custom_dialog);
        inflater = LayoutInflater.from(context);
        metric = context.getResources().getDisplayMetrics();
        if (getWindow() != null) {
            getWindow().setWindowAnimations(R.style.dialogWindowAnim);
        }
    }

    /**
     * Each call inflates and adds another copy of the layout and replaces the stored view and
     * button references.
     */
    public void bindLayout(View.OnClickListener confirmListener, View.OnClickListener cancleListener) {
        view = (RelativeLayout) (!Objects.nonNull(inflater)
                ? inflater.inflate(R.layout.wb_author_dialog, null)
                : XMLParseInstrumentation.inflate(inflater, R.layout.wb_author_dialog, null));
        closeIV = view.findViewById(R.ViewIds.close);
        confirmBtn = view.findViewById(R.ViewIds.confirmBtn);
        confirmBtn.setOnClickListener(confirmListener);
        closeIV.setOnClickListener(cancleListener);

        // The panel width is 80% of the screen width, truncated: a 1080-pixel screen gives 864
        // pixels. The height wraps the content.
        int width = metric.widthPixels;
        View layoutDialog = view.findViewById(com.wq.controls.R.id.layoutDialog);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams((int) (width * 0.8), ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutDialog.setLayoutParams(layoutParams);
        // The root fills the dialog window, and the panel inside it keeps the width set above.
        this.addContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * 根据类型改变弹框内容
     */
    public void changeContentText(int type) {
        // Every text starts empty, so a type that matches none of the four constants leaves the
        // title, both lines and the button label blank.
        String title = "";
        String content01 = "";
        String content02 = "";
        String btnText = "";
        // User-center and topic entries share button text type2. Other and search entries share
        // type1.
        switch (type){
            case WEIBO_AUTHOR_TYPE_USERCENTER_ENTER:{
                title = getContext().getResources().getString(R.string.wb_author_dialog_text01_type_usercenter);
                content01 = getContext().getResources().getString(R.string.wb_author_dialog_text02_type_usercenter);
                content02 = getContext().getResources().getString(R.string.wb_author_dialog_text03_type_usercenter);
                btnText = getContext().getResources().getString(R.string.wb_author_dialog_btntext_type2);
            }
            break;
            case WEIBO_AUTHOR_TYPE_TOPIC_ENTER:{
                title = getContext().getResources().getString(R.string.wb_author_dialog_text01_type_topic);
                content01 = getContext().getResources().getString(R.string.wb_author_dialog_text02_type_topic);
                content02 = getContext().getResources().getString(R.string.wb_author_dialog_text03_type_topic);
                btnText = getContext().getResources().getString(R.string.wb_author_dialog_btntext_type2);
            }
            break;
            case WEIBO_AUTHOR_TYPE_OTHER_ENTER:{
                title = getContext().getResources().getString(R.string.wb_author_dialog_text01_type_other);
                content01 = getContext().getResources().getString(R.string.wb_author_dialog_text02_type_other);
                content02 = getContext().getResources().getString(R.string.wb_author_dialog_text03_type_other);
                btnText = getContext().getResources().getString(R.string.wb_author_dialog_btntext_type1);
            }
            break;
            // Search reuses the other-entry title and button label. Only its two body lines
            // differ, and they are read through Context.getString.
            case WEIBO_AUTHOR_TYPE_SEARCH:{
                title = getContext().getResources().getString(R.string.wb_author_dialog_text01_type_other);
                content01 = getContext().getString(R.string.wb_txt_dialog_type_search01);
                content02 = getContext().getString(R.string.wb_txt_dialog_type_search02);
                btnText = getContext().getResources().getString(R.string.wb_author_dialog_btntext_type1);
            }
            break;
        }
        // These lookups go through the stored view, so calling this before bindLayout throws a
        // NullPointerException.
        TextView tv_title_text = view.findViewById(R.ViewIds.tv_title_text);
        TextView tv_first_line_text = view.findViewById(R.ViewIds.tv_first_line_text);
        TextView tv_second_line_text = view.findViewById(R.ViewIds.tv_second_line_text);

        tv_title_text.setText(title);
        tv_first_line_text.setText(content01);
        tv_second_line_text.setText(content02);

        confirmBtn.setText(btnText);

    }
}
