/*
 * Copies the int "cond_type" argument into CondStrategyOperateFragment.condType when ARouter
 * injects the fragment. Before that, it looks up the serialization service through ARouter.
 */
package com.dordevo.trade.condorder.condcenter.ui;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class CondStrategyOperateFragment$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    CondStrategyOperateFragment substitute = (CondStrategyOperateFragment)target;
    substitute.condType = substitute.getArguments().getInt("cond_type");
  }
}
