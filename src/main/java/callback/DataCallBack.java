package callback;

import android.os.Bundle;

/**
 * Hands the detail center's data (a bundle of named values, such as the IPO status) to the page
 * that holds it.
 */
public interface DataCallBack {
    void onData(Bundle data);
}
