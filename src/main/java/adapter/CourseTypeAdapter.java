/*
 * Turns course categories into tag views for a flow layout. The list goes to the base tag adapter,
 * and each tag is a text view inflated afresh with no reuse, showing the category's type name.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.dordevo.community.R;
import com.draledor.controls.tagflow.TagAdapter;
import com.draledor.controls.tagflow.TagFlowLayout;
import com.draledor.stock.bean.information.CourseTypeListBean;

import java.util.List;

/** The course categories of the college page as tags, each showing its type name. */
public class CourseTypeAdapter extends TagAdapter<CourseTypeListBean.DataBean> {
    private final Context context;

    public CourseTypeAdapter(Context context, List<CourseTypeListBean.DataBean> types) {
        super(types);
        this.context = context;
    }

    @Override
    public View getView(TagFlowLayout parent, int position, CourseTypeListBean.DataBean type) {
        // The flow layout is passed only for layout params; the tag is not attached here, and the
        // returned view is what the flow layout gets.
        TextView tag = (TextView) LayoutInflater.from(context).inflate(R.layout.item_hs_college_tag, parent, false);
        tag.setText(type.typeName);
        return tag;
    }
}
