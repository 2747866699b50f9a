/*
 * Full-screen model description dialog that uses the English tips layout unless simplified or
 * traditional Chinese is the selected language.
 */
package com.draledor.stock.ui.market.optionchain.calc;

import com.dordevo.quotes.R;
import com.draledor.common.tools.LanguageUtils;
import com.dordevo.trade.common.widget.dialog.FullScreenDialog;

/**
 * 模型说明对话框。
 */
public class ModelDesDialog extends FullScreenDialog {


	@Override
	protected int getLayoutId() {
		if (!LanguageUtils.isSimplifiedChineseSelected() && !LanguageUtils.isTraditionalChineseSelected()) {
			return R.layout.layout_qt_option_calc_tips_en;
		} else {
			return R.layout.layout_qt_option_calc_tips_cn;
		}
	}
}
