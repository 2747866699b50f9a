/*
 * Declares the display operations a view must offer for mainland restriction handling: showing and
 * hiding dialogs, messages, toasts, titles and restriction state, plus permission checks, refresh
 * and finish. It extends IView, and implementers supply all behavior.
 */
package mainland.view;

import com.dordevo.trade.common.mainland.MainlandRestrictionUiState;
import com.draledor.base.view.IView;

public interface MainlandRestrictionView extends IView {
  void dismissDialog();

  boolean checkPermission(String s, String permission);

  void showInfo(String pos, String style, String msg);

  void showDetail(String pos, String style, String linkContent);

  void showMessage(String pos, String info);

  void showRestriction(MainlandRestrictionUiState uiState);

  void showToast(String msg);

  void hideDialog();

  void showTitle(String title);

  void showRestrictionDialog(int pos, int styleID, String title, String message, int position, String buttonName,
    String linkNumber, String direction, String linkStyle, boolean cancelable);

  void refresh();

  void finish2();
}
