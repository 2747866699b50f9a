package decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A gap of the given height (px) under each row of a list; the last row gets one only with showLast.
 * Built through DividerBuilder.
 */
public class DividerDecoration extends RecyclerView.ItemDecoration {

    private final int height;
    private final boolean showLast;
    /** The adapter position of the row that last got its gap (-1 before any). */
    private int position = -1;

    private DividerDecoration(DividerBuilder builder) {
        height = builder.height;
        showLast = builder.showLast;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        position = parent.getChildAdapterPosition(view);
        boolean last = position == state.getItemCount() - 1;
        outRect.set(0, 0, 0, last && !showLast ? 0 : height);
    }

    public int getPosition() {
        return position;
    }

    public static class DividerBuilder {
        private final int height;
        private boolean showLast;

        public DividerBuilder(int height) {
            this.height = height;
        }

        public DividerBuilder setShowLast(boolean showLast) {
            this.showLast = showLast;
            return this;
        }

        public DividerDecoration build() {
            return new DividerDecoration(this);
        }
    }
}
