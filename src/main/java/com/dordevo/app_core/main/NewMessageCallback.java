/*
 * Shows or hides the dynamic tab's new-message dot from the news flag of a fetched NewMessage, and
 * leaves the dot unchanged when the result or its data is null.
 */
package com.dordevo.app_core.main;

import com.dordevo.app_core.home.bean.NewMessage;

import net.valnelor.JsonResponseCallback;

class NewMessageCallback extends JsonResponseCallback<NewMessage> {
    final MainActivity activity;

    NewMessageCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(NewMessage result) {
        if (result != null && result.data != null) {
            activity.setNewIndicator(MainActivity.TAB_DYNAMIC, result.data.news);
        }
    }
}
