package listener;

import com.draledor.stock.ui.share.entity.ShareChannel;

/** Told which share channel (WeChat, link, …) was tapped in the share panel. */
public interface ChannelClickListener {
    void onChannelClick(ShareChannel channel);
}
