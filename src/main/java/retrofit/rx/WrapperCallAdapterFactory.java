/*
 * Retrofit factory that claims service methods returning MainThreadObservable, ObservableBase or
 * Single and builds a WrapperCallAdapter for them. Every other return type gets null, so Retrofit
 * asks the next registered factory.
 */
package retrofit.rx;

import com.draledor.network.rx.MainThreadObservable;
import com.draledor.network.rx.ObservableBase;

import io.reactivex.Single;

import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import retrofit2.CallAdapter;
import retrofit2.Retrofit;

public class WrapperCallAdapterFactory extends CallAdapter.Factory {

    private WrapperCallAdapterFactory() {
        //私有构造，只能通过create创建。
    }

    /**
     * 创建方法
     */
    public static WrapperCallAdapterFactory create() {
        return new WrapperCallAdapterFactory();
    }

    /**
     *  只处理MainThreadObservable、ObservableBase和Single返回类型，其余返回null
     */
    @Override
    public CallAdapter<?, ?> get(Type type, Annotation[] annotations, Retrofit retrofit) {
        Class<?> rawType = CallAdapter.Factory.getRawType(type);
        // Becomes the adapter's isSync argument: ObservableBase methods run the blocking
        // SyncCallObservable, while MainThreadObservable and Single methods enqueue through
        // HttpCallObservable.
        boolean isObservable = rawType == ObservableBase.class;
        boolean isSingle = rawType == Single.class;
        if (rawType != MainThreadObservable.class && rawType != ObservableBase.class
                && !isSingle) {
            //其他返回类型交给其他CallAdapter处理
            return null;
        }
        // A raw return type with no type argument is rejected when Retrofit builds the method.
        if (!(type instanceof ParameterizedType)) {
            String name = isSingle ? "Single" : "Observable";
            throw new IllegalStateException(name + " return type must be parameterized"
                    + " as " + name + "<Foo> or " + name + "<? extends Foo>");
        }
        // Upper bound of the first type argument: for Single<Wrapper<Foo>> or Single<? extends
        // Wrapper<Foo>> it is Wrapper<Foo>, which the adapter reports as its response type.
        Type responseType = CallAdapter.Factory.getParameterUpperBound(0, (ParameterizedType) type);
        //然后就取得CallAdapter的实例WrapperCallAdapter
        return new WrapperCallAdapter<>(responseType, isObservable, isSingle);
    }
}
