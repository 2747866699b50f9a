// Stand-in for PowerRecyclerView (com.lovejjfg.powerrecycle, JitPack only), in the minified names the app
// calls: a_2 is the adapter's item click listener.
package com.lovejjfg.powerrecycle;

import android.view.View;

public interface a_2 {
    void onItemClick(View view, int position);
}
