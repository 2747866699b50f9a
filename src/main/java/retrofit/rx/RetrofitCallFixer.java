/*
 * Patches a Retrofit call in place by reflection so that request() can be tried again. It clears
 * the cached creationFailure and switches the call's request factory to form-encoded,
 * non-multipart. Fields are looked up on the runtime class, and any exception, such as a missing
 * field, is swallowed and leaves the remaining steps unapplied.
 */
package retrofit.rx;

import java.lang.reflect.Field;

import retrofit2.Call;

/**
 * @描述: 清除Call的创建失败状态，并把请求工厂改为表单编码、非Multipart
 */

final class RetrofitCallFixer {
    public static void fixFormEncoding(Call<?> call) {
        try {
            Field failureField = call.getClass().getDeclaredField("creationFailure");
            failureField.setAccessible(true);
            failureField.set(call, null);
            Field factoryField = call.getClass().getDeclaredField("requestFactory");
            factoryField.setAccessible(true);
            Object requestFactory = factoryField.get(call);
            Field formField = requestFactory.getClass().getDeclaredField("isFormEncoded");
            formField.setAccessible(true);
            formField.set(requestFactory, true);
            Field multipartField = requestFactory.getClass().getDeclaredField("isMultipart");
            multipartField.setAccessible(true);
            multipartField.set(requestFactory, false);
        }catch (Exception ignore) {

        }
    }
}
