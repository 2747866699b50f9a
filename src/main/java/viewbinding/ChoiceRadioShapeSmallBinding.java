/*
 * Wraps a DTChoiceItemView root inflated from dt_choice_list_item_radio_shape_s. The binding holds
 * only that root and looks up no children. Callers either call inflate, which loads the layout and
 * then delegates to bind, or call bind on a view they already have. That view must be a
 * DTChoiceItemView, or the cast throws ClassCastException.
 */
package viewbinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.hs_design_token.R;
import com.dordevo.hs_design_token.widget.choice.DTChoiceItemView;

import java.util.Objects;

/**
 * 选择列表单选-形状-小的 ViewBinding 类
 * 用于管理 DTChoiceItemView 根视图的绑定操作
 */
@Instrumented
public final class ChoiceRadioShapeSmallBinding implements ViewBinding {

    // 绑定的根视图对象，即 DTChoiceItemView
    @NonNull
    private final DTChoiceItemView rootView;

    // 构造函数，防止外部直接新建该类
    private ChoiceRadioShapeSmallBinding(@NonNull DTChoiceItemView rootView) {
        this.rootView = rootView;
    }

    // 实现 ViewBinding 接口中的 getRoot 方法，返回根视图
    @Override
    @NonNull
    public DTChoiceItemView getRoot() {
        return rootView;
    }

    // 通过 inflate() 方法加载布局
    @NonNull
    public static ChoiceRadioShapeSmallBinding inflate(
            @NonNull LayoutInflater inflater,  // 布局渲染器
            @Nullable ViewGroup parent,        // 可选的父容器
            boolean attachToParent             // 是否将布局添加到父容器中
    ) {
        // 加载布局文件，得到对应的根 View（inflater 非空时经 Welvilio 插桩加载）
        int root = R.layout.dt_choice_list_item_radio_shape_s;
        // The inflater gets parent only to build the root's layout params. attachToRoot stays
        // false so that attaching happens once, through the addView call below.
        View view;
        if (!Objects.nonNull(inflater)) {
            view = inflater.inflate(root, parent, false);
        } else {
            view = XMLParseInstrumentation.inflate(inflater, root, parent, false);
        }
        // When attachToParent is true, parent has to be non-null because addView is called on it.
        // When it is false, the inflated view is returned detached.
        if (attachToParent) {
            parent.addView(view);
        }
        // 将加载好的 View 传入 bind 方法进行绑定
        return bind(view);
    }

    // 将已存在的 View 绑定到 ViewBinding 对象
    @NonNull
    public static ChoiceRadioShapeSmallBinding bind(@NonNull View rootView) {
        // 检查根视图是否为空
        if (rootView == null) {
            // The explicit check reports a null argument as a NullPointerException named rootView,
            // since the @NonNull annotation alone does not stop a null at runtime.
            throw new NullPointerException("rootView");
        }

        // 强制类型转换为 DTChoiceItemView 类型
        DTChoiceItemView typedRootView = (DTChoiceItemView) rootView;

        // 创建并返回绑定对象实例
        return new ChoiceRadioShapeSmallBinding(typedRootView);
    }
}
