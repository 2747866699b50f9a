package com.dordevo.trade.statement.ui.dialog

import com.alibaba.android.arouter.facade.template.ISyringe
import com.dordevo.trade.statement.bean.FileConvertBean

// Fills the @Autowired fields from the arguments; ARouter finds this class by its name. A key that is not there
// leaves the field as it is.
class `StatementPDFShareDialogFragment$$ARouter$$Autowired` : ISyringe {
    override fun inject(target: Any) {
        val substitute = target as StatementPDFShareDialogFragment
        val args = substitute.arguments ?: return
        substitute.fileConvertBean = args.getSerializable("fileConvertBean") as FileConvertBean?
        substitute.title = args.getString("title", substitute.title)
    }
}
