/*
 * Keeps LiveData for a strategy-tip list, like or unlike results, a locally chosen price and a
 * position value. likeStrategy sends the like state to the portfolio API and always publishes a
 * CondStrategyLikeBean carrying the requested id and like state, whether the call succeeds or
 * fails. setPrice and setPosition are purely local and publish their arguments at once. loadData
 * does nothing, so no data loads on init, and callers must call loadUseStrategies with an id.
 */
package com.dordevo.trade.condorder.condcenter.vm;

import android.app.Application;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import api2.TradeApiFactory;

import com.dordevo.trade.condorder.condcenter.data.CondStrategyLikeBean;
import com.dordevo.trade.condorder.condcenter.data.CondStrategySetPriceBean;
import com.dordevo.trade.condorder.condcenter.data.CondUseStrategyListBean;
import com.draledor.network.rx.HttpLoadStatusObserver;
import com.draledor.viewmodel.InitLoadVM;

import io.reactivex.disposables.Disposable;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class CondStrategyVM extends InitLoadVM {

    private final MutableLiveData<List<CondUseStrategyListBean.UseStrategyBean>> useStrategies;
    private final MutableLiveData<Integer> position;
    private final MutableLiveData<CondStrategyLikeBean> likeResult;
    private final MutableLiveData<CondStrategySetPriceBean> setPriceResult;

    public CondStrategyVM(@NonNull @NotNull Application app) {
        super(app);
        this.position = new MutableLiveData<>();
        this.likeResult = new MutableLiveData<>();
        this.setPriceResult = new MutableLiveData<>();
        this.useStrategies = new MutableLiveData<>();
    }

    public MutableLiveData<CondStrategySetPriceBean> getSetPrice() {
        return setPriceResult;
    }

    public MutableLiveData<List<CondUseStrategyListBean.UseStrategyBean>> getUseStrategies() {
        return useStrategies;
    }

    /**
     * liked maps to 1 and !liked to 0. For example, likeStrategy(7, true) calls likeBeginnerTip(1,
     * 7, 1).
     */
    public void likeStrategy(int id,boolean liked) {
        TradeApiFactory.portfolioApi()
                .likeBeginnerTip(1,id,liked ? 1 : 0)
                .subscribe(new HttpLoadStatusObserver<CondStrategyLikeBean>() {
                    @Override
                    public void onResult(@NonNull CondStrategyLikeBean beanList) {
                        // The server bean's id and like state are overwritten with the requested
                        // values, so observers can match the result to the item that was tapped.
                        beanList.setId(id);
                        beanList.setLiked(liked);
                        likeResult.setValue(beanList);
                    }

                    @Override
                    public void onFailed(String errMsg, String failCode) {
                        super.onFailed(errMsg, failCode);
                        // On failure a fresh bean is built with the same id and like state and
                        // success set to false, so for likeStrategy(7, true) observers get id 7,
                        // liked true, success false and can revert that item.
                        CondStrategyLikeBean bean = new CondStrategyLikeBean();
                        bean.setId(id);
                        bean.setLiked(liked);
                        bean.setSuccess(false);
                        likeResult.setValue(bean);
                    }

                    @Override
                    public void onStart(@NonNull Disposable d) {
                        addToComposite(d);
                    }
                });
    }

    /**
     * Only the tips inside the response are published.
     */
    public void loadUseStrategies(int id) {
        TradeApiFactory.portfolioApi().queryUseStrategyList(1,id)
                .subscribe(new HttpLoadStatusObserver<CondUseStrategyListBean>() {
                    @Override
                    public void onResult(@NonNull CondUseStrategyListBean bean) {
                        useStrategies.setValue(bean.getTips());
                    }

                    @Override
                    public void onFailed(String errMsg, String failCode) {
                        // A failure here leaves useStrategies at its previous value.
                        super.onFailed(errMsg, failCode);
                    }

                    @Override
                    public void onStart(@NonNull Disposable d) {
                        addToComposite(d);
                    }
                });
    }

    /**
     * No request is made: the code, direction and price are wrapped in one bean and handed
     * straight to setPriceResult observers.
     */
    public void setPrice(String code,int direction,int price){
        CondStrategySetPriceBean bean = new CondStrategySetPriceBean(code,direction,price);
        setPriceResult.setValue(bean);
    }

    @Override
    public void loadData() {
    }

    public void setPosition(@DrawableRes int pos) {
        position.setValue(pos);
    }

    public MutableLiveData<Integer> getPosition() {
        return position;
    }

    public MutableLiveData<CondStrategyLikeBean> getLikeResult() {
        return likeResult;
    }
}
