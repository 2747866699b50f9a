/*
 * Feeds a list view with course items, each shown either as a numbered title row or as a lesson
 * row with its duration, saved play progress and a play-state icon. getView asks getItemViewType
 * which of the two layouts to use, inflates that layout and passes it to bindTitleItem or
 * bindLessonItem. The list given to the constructor is the same object that updateItems refills in
 * place before it triggers a redraw.
 */
package app.course;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.course.R;
import com.dordevo.course.bean.CourseInfo;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.stock.tool.StringUtils2;

import java.util.List;
import java.util.Objects;

@Instrumented
public class CourseLessonAdapter extends BaseAdapter {

    /**
     * Holds the views of a title row; a new one is filled on every bind and is not attached to the
     * row.
     */
    private class TitleViewHolder {
        ImageView icon;
        TextView titleText;

    }

    /**
     * Holds the views of a lesson row; bindLessonItem attaches it to the row view as its tag.
     */
    private class LessonViewHolder {
        LinearLayout root;
        ImageView playButton;
        TextView lessonName;
        TextView durationText;
        TextView progressText;
    }


    /**
     * Backing list. updateItems clears and refills this same object, so it must be mutable, and
     * the caller's list changes along with it.
     */
    private List<CourseInfo.DataBean.ItemListBean> items;
    private LayoutInflater inflater;
    private Context context;

    public CourseLessonAdapter(Context context, List<CourseInfo.DataBean.ItemListBean> items) {
        this.context = context;
        this.items = items;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Writes the item's name after its one-based position padded to two digits: position 0 gives
     * "01." and position 9 gives "10.".
     */
    public void bindTitleItem(int position, View convertView, ViewGroup viewGroup) {
        TitleViewHolder viewHolder = new TitleViewHolder();
        viewHolder.icon = convertView.findViewById(R.id.courseInfoIcon);
        viewHolder.titleText = convertView.findViewById(R.id.courseInfoTitle);
        if (position < 9) {
            viewHolder.titleText.setText("0" + (position + 1) + "." + items.get(position).itemName);
        } else {
            viewHolder.titleText.setText((position + 1) + "." + items.get(position).itemName);
        }
    }

    /**
     * Fills a lesson row with the numbered name, the duration text, the saved progress and the
     * colours and icon for the item's play status.
     */
    public void bindLessonItem(int position, View convertView, ViewGroup parent) {
        LessonViewHolder viewHolder = new LessonViewHolder();
        viewHolder.root = convertView.findViewById(R.id.root);
        viewHolder.playButton = convertView.findViewById(R.id.play);
        viewHolder.lessonName = convertView.findViewById(R.id.lesson_name);
        viewHolder.durationText = convertView.findViewById(R.id.time);
        viewHolder.progressText = convertView.findViewById(R.id.playedPercentage);
        convertView.setTag(viewHolder);
        CourseInfo.DataBean.ItemListBean item = items.get(position);

        if (position < 9) {
            viewHolder.lessonName.setText("0" + (position + 1) + "." + item.itemName);
        } else {
            viewHolder.lessonName.setText((position + 1) + "." + item.itemName);
        }
        // itemFileTime is passed as the format argument of the duration string resource.
        viewHolder.durationText.setText(context.getResources().getString(R.string.txt_video_duration, item.itemFileTime));
        // Progress comes from two stored floats per item, the played time and the full time, each
        // read under a key built from the item id.
        float playedTime = StringUtils2.getFloatValue(context, "PLAYED_TIME_" + item.id);
        float allTime = StringUtils2.getFloatValue(context, "ALL_TIME_" + item.id);
        // For example, 30 played of 120 gives 25. The cast truncates, so 119 of 120 gives 99.
        int playedPercentage = (int) (playedTime / allTime * 100);
        // A lesson that has been started shows at least 1% instead of 0%, for example 1 played of
        // 200.
        if (playedPercentage == 0) {
            playedPercentage = 1;
        }
        // From 96% up the lesson counts as finished and shows 100%: 116 of 120 truncates to 96 and
        // becomes 100.
        if (playedPercentage >= 96) {
            playedPercentage = 100;
        }
        // A played time of exactly zero shows the unplayed text instead of any percentage.
        if (playedTime == 0) {
            viewHolder.progressText.setText(context.getResources().getString(R.string.unplayed));
        } else {
            viewHolder.progressText.setText(context.getResources().getString(R.string.played_percentage, playedPercentage + "%"));
        }
        AnimationDrawable animalDrawable;
        // A status other than these three cases leaves the row's background, icon and text colour
        // unchanged.
        switch (item.status) {
            case READY:
                viewHolder.root.setBackgroundColor(ResourceUtils.getColor(R.color.hs_foreground));
                viewHolder.playButton.setBackgroundResource(R.drawable.icon_to_play);
                viewHolder.lessonName.setTextColor(ResourceUtils.getColor(R.color.hs_text_primary));
                viewHolder.progressText.setVisibility(View.VISIBLE);
                break;
            // The playing row gets the selected background and an animated icon, which is started
            // after it is set as the background. Progress text is hidden while the lesson plays or
            // is paused.
            case PLAYING:
                viewHolder.root.setBackgroundColor(ResourceUtils.getColor(R.color.bg_lesson_selected));
                viewHolder.playButton.clearAnimation();
                animalDrawable = (AnimationDrawable) context.getResources().getDrawable(R.drawable.animation_playing);
                viewHolder.playButton.setBackground(animalDrawable);
                viewHolder.lessonName.setTextColor(ResourceUtils.getColor(R.color.hs_accent));
                animalDrawable.start();
                viewHolder.progressText.setVisibility(View.GONE);
                break;
            case PAUSE:
                viewHolder.root.setBackgroundColor(ResourceUtils.getColor(R.color.bg_lesson_selected));
                viewHolder.playButton.clearAnimation();
                viewHolder.playButton.setBackgroundResource(R.drawable.icon_playing_frame_1);
                viewHolder.lessonName.setTextColor(ResourceUtils.getColor(R.color.hs_accent));
                viewHolder.progressText.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Copies the new items into the existing list instead of replacing the reference, then asks
     * the list view to redraw.
     */
    public void updateItems(List<CourseInfo.DataBean.ItemListBean> items) {
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        if (items == null) return 0;
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        if (items == null) return null;
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // File types above 1 are shown as lesson rows (type 0). Types 0 and 1 map to themselves,
        // and 1 selects the title layout.
        if (items.get(position).itemFileType > 1) {
            return 0;
        } else {
            return items.get(position).itemFileType;
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Each call inflates a new row for the position's type and binds it, without reusing
        // convertView.
        int type = getItemViewType(position);
        switch (type) {
            case 0:
                if (!Objects.nonNull(inflater)) {
                    convertView = inflater.inflate(R.layout.item_lessson, null);
                }else {
                    convertView = XMLParseInstrumentation.inflate(inflater, R.layout.item_lessson, null);
                }
                this.bindLessonItem(position, convertView, parent);
                break;
            case 1:
                if (!Objects.nonNull(inflater)) {
                    convertView = inflater.inflate(R.layout.wb_course_lesson_item_h5, parent, false);
                }else {
                    convertView = XMLParseInstrumentation.inflate(inflater, R.layout.wb_course_lesson_item_h5, parent, false);
                }
                this.bindTitleItem(position, convertView, parent);
                break;
        }
        return convertView;

    }
}
