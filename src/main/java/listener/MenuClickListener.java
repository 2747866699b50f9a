package listener;

import com.draledor.stock.ui.share.entity.ShareMenuType;

/** Told which extra menu entry (favourite, report, …) was tapped in the share panel. */
public interface MenuClickListener {
    void onMenuClick(ShareMenuType menu);
}
