package com.hs.wealth

import com.alibaba.android.arouter.facade.template.ISyringe

// Fills the @Autowired fields from the arguments; ARouter finds this class by its name. A key that is not there
// leaves the field as it is.
class `FundSubjectFragment$$ARouter$$Autowired` : ISyringe {
    override fun inject(target: Any) {
        val substitute = target as FundSubjectFragment
        val args = substitute.arguments ?: return
        substitute.type = args.getString("type", substitute.type)
        substitute.topicId = args.getString("topicId", substitute.topicId)
        substitute.topicName = args.getString("topicName", substitute.topicName)
    }
}
