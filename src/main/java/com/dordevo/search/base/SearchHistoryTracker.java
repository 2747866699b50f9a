/*
 * Logs a "keywordSearching" event when a history entry is used, sending the text now in the
 * activity's edit_search field along with the entry's name and code.
 */
package com.dordevo.search.base;

import android.app.Activity;
import android.widget.EditText;

import com.draledor.stock.tool.EventTracker2;

public class SearchHistoryTracker {
    public static void trackHistorySearch(Activity activity, String name, String code){
        if (activity == null) return;
      EditText searchEdit = (EditText) activity.getWindow().getDecorView().findViewById(R.id.edit_search);
        EventTracker2.logEventArgs("keywordSearching", "搜索-历史搜索",
                new String[]{"para", searchEdit.getText().toString()},
                new String[]{"name", name},
                new String[]{"code", code});
    }
}
