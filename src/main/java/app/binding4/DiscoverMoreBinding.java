package app.binding4;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.real_trades.R;

import java.util.Objects;

/**
 * 发现更多页面的视图绑定类
 * 对应布局 sc_fragment_discover_more，提供对界面元素的访问
 */
@Instrumented
public final class DiscoverMoreBinding implements ViewBinding {
  /**
   * 根视图，整个界面的主要容器
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * 内容容器
   */
  @NonNull
  public final LinearLayout containerLl;

  /**
   * 显示用户名称的文本视图
   */
  @NonNull
  public final TextView userNameTv;

  /**
   * 私有构造函数，初始化视图组件
   * @param rootView 根视图
   * @param containerLl 容器布局
   * @param userNameTv 用户名文本视图
   */
  private DiscoverMoreBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout containerLl,
      @NonNull TextView userNameTv) {
    this.rootView = rootView;
    this.containerLl = containerLl;
    this.userNameTv = userNameTv;
  }

  /**
   * 获取根视图
   * @return 根视图
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * 通过视图绑定工具类将布局文件中的视图绑定到当前绑定对象
   * @param rootView 要绑定的根视图
   * @return DiscoverMoreBinding 绑定后的对象
   */
  @NonNull
  public static DiscoverMoreBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // id always holds the id of the last lookup, so the failure message names the view that was
    // not found.
    missingId: {
      // The root must contain both container_ll and user_name_tv. The first one absent is
      // reported.
      id = R.ViewIds.container_ll;
      LinearLayout containerLl = ViewBindings.findChildViewById(rootView, id);
      if (containerLl == null) {
        break missingId;
      }

      id = R.ViewIds.user_name_tv;
      TextView userNameTv = ViewBindings.findChildViewById(rootView, id);
      if (userNameTv == null) {
        break missingId;
      }

      // The root must itself be a LinearLayout, or this cast throws ClassCastException.
      return new DiscoverMoreBinding((LinearLayout) rootView, containerLl, userNameTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
 
  /**
   * 通过布局填充器填充布局并返回绑定后的对象
   * @param inflater 布局填充器
   * @param parent 父视图组
   * @param attachToParent 是否将填充后的视图添加到父视图组
   * @return DiscoverMoreBinding 绑定后的对象
   */
  @NonNull
  public static DiscoverMoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A non-null inflater goes through XMLParseInstrumentation.inflate. The layout is always
    // inflated unattached, so the returned view is the layout's own root.
    final View view = !Objects.nonNull(inflater) ? inflater.inflate(R.layout.sc_fragment_discover_more, parent, false) : XMLParseInstrumentation.inflate(inflater, R.layout.sc_fragment_discover_more, parent, false);
    // Attaching is done here instead of by the inflater. parent must be non-null when
    // attachToParent is true.
    if (attachToParent) {
      parent.addView(view);
    }
    return bind(view);
  }
}
