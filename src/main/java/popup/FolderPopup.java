/*
 * Lists the picker's folders in a single-choice ListView shown as a popup. The rows are built in
 * the same order as folders, so the position of a tap is the folder's index. The listener must be
 * set before a tap for the tap to be reported.
 */
package popup;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.draledor.stock.weibo.common.image.picselect.bean.PhotosFolderInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The picker's folder list under its title: one row per folder with its picture count; a tap
 * tells the listener which folder was chosen.
 */
public class FolderPopup extends PopupWindow {

    /** Told of the chosen folder's index. */
    public interface OnFolderClickListener {
        void OnFolderClick(int currentFolder);
    }

    private OnFolderClickListener listener;

    public FolderPopup(Context context, List<PhotosFolderInfo> folders, int currentIndex) {
        super(context);
        List<String> rows = new ArrayList<>();
        for (PhotosFolderInfo folder : folders) {
            // Each row shows the folder name and its picture count, for example "Camera (12)". A
            // null image list counts as 0.
            rows.add(folder.getName() + " (" + (folder.getImages() == null ? 0 : folder.getImages().size()) + ")");
        }
        ListView list = new ListView(context);
        list.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_single_choice, rows));
        list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        // Marks the folder currently shown as checked.
        list.setItemChecked(currentIndex, true);
        list.setOnItemClickListener((parent, view, position, id) -> {
            if (listener != null) {
                // The position is passed unchanged as the folder's index in the list given to the
                // constructor.
                listener.OnFolderClick(position);
            }
        });
        setContentView(list);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Making the popup focusable lets it take key events such as back. Outside touches are
        // also delivered to it.
        setFocusable(true);
        setOutsideTouchable(true);
    }

    public void setFolderClickListener(OnFolderClickListener listener) {
        this.listener = listener;
    }
}
