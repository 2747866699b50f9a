/*
 * Copies cond_type and strategy_id from a CondStrategyFragment's argument bundle into its fields
 * when ARouter injects the fragment. The keys match those written by CondStrategyFragment.start,
 * and a missing key reads as 0.
 */
package com.dordevo.trade.condorder.condcenter.ui;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class CondStrategyFragment$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  /**
   * Requires the target's arguments to be set already; getArguments() is dereferenced without a
   * null check.
   */
  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    CondStrategyFragment substitute = (CondStrategyFragment)target;
    substitute.condType = substitute.getArguments().getInt("cond_type");
    substitute.strategyId = substitute.getArguments().getInt("strategy_id");
  }
}
