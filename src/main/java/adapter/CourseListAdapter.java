/*
 * Builds the rows of a list view, one per course in the list passed in. Each row shows the
 * course's cover, loaded from its image field, and its name and lecturer as text. A row handed
 * back for reuse is filled again instead of inflating a new one.
 */
package adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dordevo.community.R;
import com.dordevo.util.ImageLoaderKt;
import com.draledor.stock.bean.information.CourseListBean;

import java.util.List;

/** The college page's course rows (cover, name, lecturer), over the list it is given. */
public class CourseListAdapter extends BaseAdapter {
    private final Activity activity;
    /**
     * The caller's own list, not a copy, so any change to it is seen by the next getCount and
     * getView.
     */
    private final List<CourseListBean.DataBean> courses;

    public CourseListAdapter(Activity activity, List<CourseListBean.DataBean> courses) {
        this.activity = activity;
        this.courses = courses;
    }

    @Override
    public int getCount() {
        return courses.size();
    }

    @Override
    public CourseListBean.DataBean getItem(int position) {
        return courses.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so an item's id changes when the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row already has the course layout, so only a missing row is inflated; it is
        // not attached to the parent, and the list view adds the returned row itself.
        View row = convertView != null ? convertView
                : activity.getLayoutInflater().inflate(R.layout.item_hs_college_course, parent, false);
        CourseListBean.DataBean course = courses.get(position);
        ImageLoaderKt.loadImage(null, (ImageView) row.findViewById(R.id.iv_course_image), course.courseImage);
        ((TextView) row.findViewById(R.id.tv_course_name)).setText(course.courseName);
        ((TextView) row.findViewById(R.id.tv_course_lecturer)).setText(course.lecturerName);
        return row;
    }
}
