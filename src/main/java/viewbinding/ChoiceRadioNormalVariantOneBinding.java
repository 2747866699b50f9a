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
 * DTChoiceItemView 的 ViewBinding 核心类
 * 基于 XML 布局：R.layout.dt_choice_list_item_radio_normal_variant_one
 */
@Instrumented
public final class ChoiceRadioNormalVariantOneBinding implements ViewBinding {

    // 绑定的根视图对象（即 DTChoiceItemView）
    @NonNull
    private final DTChoiceItemView rootView;

    // 私有构造函数，防止外部直接实例化
    private ChoiceRadioNormalVariantOneBinding(@NonNull DTChoiceItemView rootView) {
        // This binding holds only the root DTChoiceItemView; the layout's child views are not
        // looked up by ID.
        this.rootView = rootView;
    }

    // 返回根视图（实现 ViewBinding 接口的方法）
    @Override
    @NonNull
    public DTChoiceItemView getRoot() {
        return rootView;
    }

    // 通过 inflate() 方式创建 binding 实例，并可选择是否附加到父布局
    @NonNull
    public static ChoiceRadioNormalVariantOneBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // 获取布局资源 ID
        int layoutId = R.layout.dt_choice_list_item_radio_normal_variant_one;
        // 使用 inflater 创建视图（inflater 非空时经 Welvilio 插桩加载）
        View root;
        // Inflating with attachToRoot false returns the layout's own root, not parent, which bind
        // needs; parent only supplies layout params.
        if (!Objects.nonNull(inflater)) {
            root = inflater.inflate(layoutId, parent, false);
        } else {
            root = XMLParseInstrumentation.inflate(inflater, layoutId, parent, false);
        }
        // parent must be non-null when attachToParent is true, or addView throws
        // NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        // 通过 root 创建 binding 实例
        return bind(root);
    }

    // 将已存在的 View 绑定为 binding 对象
    @NonNull
    public static ChoiceRadioNormalVariantOneBinding bind(@NonNull View rootView) {
        // 空指针检查
        if (rootView == null) {
            // A non-null root of any type other than DTChoiceItemView passes this check and throws
            // ClassCastException at the cast below.
            throw new NullPointerException("rootView");
        }
        // 强制转换为实际类型
        DTChoiceItemView rootItemView = (DTChoiceItemView) rootView;
        // 返回 binding 实例
        return new ChoiceRadioNormalVariantOneBinding(rootItemView);
    }
}
