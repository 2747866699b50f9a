/*
 * Shows a horizontal strip of course resource tiles; each tile is an image that opens its redirect
 * target and reports click events when tapped. The constructor fixes each tile's slot at a quarter
 * of the screen width less 10dp on each side. onCreateViewHolder reads the item layout's left
 * margin once into selectedPosition and narrows every tile by twice that margin. onBindViewHolder
 * uses the same value as the gap between tiles, and the first and last tiles get the content
 * padding on their outer side.
 */
package app.course;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.MethodInfo;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.course.R;
import com.dordevo.course.bean.CourseComBean;
import com.dordevo.platformcomm.gio.NewsSensorManager;
import com.draledor.common.tools.UiUtil;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.controls.image.ImageLoaderHolder;
import com.draledor.stock.global.AppGlobals;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import community.tracking.CommunityTracker;
import router.ProviderHub;

import java.util.Objects;

/**
 * 教辅资料adapter
 */
@Instrumented
public class CourseTeachAdapter extends RecyclerView.Adapter<CourseTeachAdapter.CourseTeachViewHolder> {
    private Activity activity;
    private CourseComBean courseBean;
    private LayoutInflater inflater;

    /**
     * For example, a 1080px screen where 10dp is 30px gives (1080 - 60) / 4 = 255px.
     */
    private final int itemWidth;
    /**
     * Holds the item layout's left margin in pixels after the first view holder is created; -1
     * means it has not been read yet.
     */
    private int selectedPosition = -1;

    private static final int PADDING = ResourceUtils.getDimensionOffset(R.dimen.content_padding);
    
    public CourseTeachAdapter(Activity activity, CourseComBean courseBean) {
        this.activity = activity;
        this.courseBean = courseBean;
        inflater = LayoutInflater.from(activity);
        int screenWidth = UiUtil.getScreenWidth(AppGlobals.getContext());
        itemWidth = (screenWidth - UiUtil.dipToPxInt(10) * 2) / 4;
    }
    
    @Override
    public int getItemCount() {
        // A null bean counts as empty; otherwise the bean's data list must not be null.
        return null == courseBean ? 0 : courseBean.getData().size();
    }

    @Override
    public void onBindViewHolder(@NonNull CourseTeachViewHolder holder, int position) {
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) holder.getItemView().getLayoutParams();

        // The outer edges of the strip get PADDING and every inner side gets the layout margin, so
        // two neighbouring tiles are separated by twice that margin.
        layoutParams.setMarginStart(position == 0 ? PADDING : selectedPosition);
        layoutParams.setMarginEnd(position == getItemCount() - 1 ? PADDING : selectedPosition);

        holder.bind(courseBean.getData().get(position));
    }

    @NonNull
    @Override
    public CourseTeachViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View inflate;
        if (!Objects.nonNull(inflater)) {
            inflate = inflater.inflate(R.layout.course_teach_item, parent, false);
        } else {
            inflate = XMLParseInstrumentation.inflate(inflater, R.layout.course_teach_item, parent, false);
        }

        // 动态宽度
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) inflate.getLayoutParams();
        // Only the first inflated item sets the margin; later items reuse it.
        if (selectedPosition < 0 ) {
            selectedPosition = layoutParams.leftMargin;
        }

        // For example, a 255px slot with an 8px margin gives a 239px tile, so the tile plus both
        // margins fills the slot.
        layoutParams.width = itemWidth - selectedPosition * 2;

        return new CourseTeachViewHolder(inflate );
    }

    public class CourseTeachViewHolder extends RecyclerView.ViewHolder {
        private View itemView;
        private ImageView imageView;

        public CourseTeachViewHolder(@NonNull View itemView) {
            super(itemView);
            imageView = itemView.findViewById(com.dordevo.course.R.id.img);
            this.itemView = itemView;
        }

        public View getItemView() {
            return itemView;
        }

        /**
         * Loads the tile image with the subject default drawable passed for both fallback
         * arguments, then wires the click to this data bean.
         */
        public void bind(CourseComBean.DataBean dataBean) {
            ImageLoaderHolder.getLoader().loadImage(activity, imageView, dataBean.getCombImg(),
                    com.dordevo.course.R.drawable.icon_subject_default, com.dordevo.course.R.drawable.icon_subject_default);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    MethodInfo.onClickEventEnter(v, CourseTeachAdapter.class);
                    //资源埋点
                    NewsSensorManager.diamondResourceClick(dataBean.getTitle());
                    // The redirect type is turned into a string for the dispatcher.
                    ProviderHub.dispatchRedirect(activity, dataBean.getRedirectType() + "", dataBean.getRedirectValue());
                    CommunityTracker.INSTANCE.reportCommunityClassClick("顶部tab位", dataBean.getTitle());
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    MethodInfo.onClickEventEnd();
                }
            });
        }
    }
}
