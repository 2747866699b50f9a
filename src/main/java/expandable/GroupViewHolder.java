package expandable;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * The holder of a group row of an {@link ExpandableAdapter}: a click on the row expands or
 * collapses the group, and the arrow is told the state.
 */
public class GroupViewHolder<P extends ExpandableGroup<C>, C> extends RecyclerView.ViewHolder implements View.OnClickListener {
    interface Toggle {
        void onGroupClicked(int adapterPosition);
    }

    Toggle toggle;

    public GroupViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    /** Called on bind with the group's expansion state. */
    public void setArrowExpanded(boolean isExpand) {
    }

    @Override
    public void onClick(View v) {
        int position = getBindingAdapterPosition();
        if (toggle != null && position != RecyclerView.NO_POSITION) {
            toggle.onGroupClicked(position);
        }
    }
}
