/*
 * Adapts a BeanObserver result into an ObservableEmitter so that a chart request can take part in
 * Observable.zip; each outcome emits exactly one bean and then completes.
 */
package com.dordevo.positionchange;

import androidx.annotation.NonNull;

import com.dordevo.positionchange.bean.BrokerIndustrialChartBean;
import com.draledor.fragment.BaseFragment;

import io.reactivex.ObservableEmitter;

class ChartEmitterCallback extends BaseFragment.BeanObserver<BrokerIndustrialChartBean> {

    final BrokersIndustrialChartFragment outerFragment;
    final ObservableEmitter emitter;

    ChartEmitterCallback(final BrokersIndustrialChartFragment brokersIndustrialChartFragment, ObservableEmitter emitter)
    {
        // Qualified superclass call, needed because BeanObserver is an inner class of BaseFragment
        // and takes this fragment as its enclosing instance.
        brokersIndustrialChartFragment.super();
        outerFragment = brokersIndustrialChartFragment;
        this.emitter  = emitter;
    }

    @Override public void onResult(@NonNull BrokerIndustrialChartBean brokerIndustrialChartBean)
    {
        emitter.onNext(brokerIndustrialChartBean);
        emitter.onComplete();
    }

    @Override public void onFailed(String code, String info)
    {
        // Emitting an empty bean instead of calling onError keeps zip alive, so the other market's
        // result still reaches applyChartData.
        emitter.onNext(new BrokerIndustrialChartBean());
        emitter.onComplete();
    }
}
