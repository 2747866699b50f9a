package exposure;

import androidx.recyclerview.widget.RecyclerView;

import com.draledor.stock.tool.EventTracker2;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Exposure hooks of list adapters (written from its caller, InvestmentMustReadAdapter): each row of a
 * list is reported once to the app's event tracker, the first time it is attached after the adapter
 * joined its list; the type tells the lists apart.
 */
public final class ExposureTracker {
    private static final Map<RecyclerView.Adapter<?>, Set<Integer>> EXPOSED = new WeakHashMap<>();

    private ExposureTracker() {
    }

    public static void onAttachedToRecyclerView(RecyclerView recyclerView, RecyclerView.Adapter<?> adapter, int type) {
        EXPOSED.put(adapter, new HashSet<>());
    }

    public static void onViewAttachedToWindow(RecyclerView.ViewHolder holder, RecyclerView.Adapter<?> adapter, int type) {
        Set<Integer> exposed = EXPOSED.get(adapter);
        int position = holder.getAdapterPosition();
        if (exposed != null && position >= 0 && exposed.add(position)) {
            EventTracker2.logArgs("item_exposure", new String[]{"type", String.valueOf(type)},
                    new String[]{"position", String.valueOf(position)});
        }
    }
}
