/*
 * Turns an OkHttp response into a T and routes it to dispatch or to error reporting.
 * parseNetworkResponse reads the body once, keeps the raw text, and either parses the whole text
 * as T when T descends from BaseBean, or builds a BaseBean wrapper from the top-level "ro" and two
 * status fields and parses T from the field named by dataKey. onSuccess reads that wrapper (or the
 * bean itself), sends both status values to the request record, and handleResult dispatches the
 * data when ro.ok is true or reports the ro error. The code relies on parseNetworkResponse running
 * before onSuccess for the same response, since responseText and wrapperBean carry state between
 * them.
 */
package net.valnelor;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;
import com.draledor.common.domain.BaseBean;
import com.draledor.common.domain.Ro;
import com.draledor.network.RequestHandler;
import com.draledor.network.http.HttpConfigurations;
import com.draledor.network.http.HttpUtils;
import com.draledor.network.http.RequestRecord;

import app.log.Logger;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.List;

import callback.ResponseCallback;
import callback.ResponseCallback2;
import concurrent.CommonExecutors;
import app.json.JsonUtils2;
import app.page.ParseFinishListener;

import okhttp3.Call;
import okhttp3.Response;
import okhttp3.ResponseBody;

public abstract class JsonResponseCallback<T> extends ResponseCallback<T> implements ResponseCallback2 {
    /**
     * The resolved T: a Class, or a ParameterizedType such as List<Item>. It stays null when the
     * generic lookup in the String constructor fails, and the wrapper path then leaves the parsed
     * value null.
     */
    private Type dataType;
    /**
     * True when T is a class whose superclass chain reaches BaseBean; the whole body is then
     * parsed as T and dataKey is never set.
     */
    private boolean isBeanType;
    @Nullable
    private String dataKey;
    private String responseText;
    /**
     * Carries ro and the status fields from parseNetworkResponse to onSuccess; in the bean path it
     * is the parsed bean itself.
     */
    private BaseBean wrapperBean;

    public JsonResponseCallback() {
        // Reads T from the subclass's generic declaration and takes the payload from the "data"
        // field.
        this("data");
    }

    @Override
    public final void onFailure(Call call, Exception e) {
        // Logs locally with a fixed code string and the default message, then passes the exception
        // to HttpUtils.logError through the common pool with a null code and message.
        String code = String.valueOf(-2147483647);
        logError(code, DEFAULT_ERROR_MSG, e);
        CommonExecutors.executeOnCommonPool(() -> HttpUtils.logError(null, null, e));
    }

    @Override
    public final void onSuccess(T bean) {
        if (isBeanType) {
            // A null bean, for example when parseNetworkResponse found no body, is reported as an
            // empty response rather than dispatched.
            if (bean == null) {
                reportEmptyError();
                return;
            }
            RequestRecord record = getRequestRecord();
            // End is notified with BMPLV2Status before start is notified with USLV1Status, on this
            // request's record; the wrapper branch below keeps the same order.
            HttpConfigurations.get().notifyStatusEnd(record, ((BaseBean) bean).BMPLV2Status);
            HttpConfigurations.get().notifyStatusStart(record, ((BaseBean) bean).USLV1Status);

            Ro ro = ((BaseBean) bean).ro;
            handleResult(ro, bean);
        } else {
            // With no wrapperBean (no body, or a body that is not a JSON object) ro stays null and
            // handleResult reports the empty-response error; otherwise a null T is still
            // dispatched when ro.ok is true.
            Ro ro = null;
            if (wrapperBean != null) {
                ro = wrapperBean.ro;

                RequestRecord record = getRequestRecord();
                HttpConfigurations.get().notifyStatusEnd(record, wrapperBean.BMPLV2Status);
                HttpConfigurations.get().notifyStatusStart(record, wrapperBean.USLV1Status);
            }
            handleResult(ro, bean);
        }
    }

    private void handleResult(Ro ro, T data) {
        // Without ro there is nothing to tell success from failure, so the empty-response code is
        // reported; this early return also skips the clearing of responseText and wrapperBean
        // below.
        if (ro == null) {
            reportEmptyError();
            return;
        }

        if (ro.ok) {
            if (data instanceof ParseFinishListener) {
                ((ParseFinishListener) data).onFinishParse();
            }
            dispatchResult(data);
        } else {
            Ro.Result result = ro.result;
            // sid and imei go to the handler with the code and message; a missing result gives an
            // empty imei.
            String imei = result == null ? "" : result.imei;
            reportErrorWithDetail(ro.respCode, ro.respMsg, ro.sid, imei);
        }

        // Cleared after a handled ro so a later response cannot read this one's wrapper;
        // getResponseText returns null from here on.
        responseText = null;
        wrapperBean = null;
    }

    @Override
    public final T parseNetworkResponse(Response response) throws Exception {
        bindRequestInfo(response.request().tag());
        ResponseBody body = response.body();
        if (body == null) {
            return null;
        }
        // body.string() reads the stream to its end and an OkHttp body can be read only once, so
        // the text is kept for logging and getResponseText.
        responseText = body.string();
        Logger.printStdout("response：" + response.request().url() + "\n" + responseText);
        Object bean = null;
        if (isBeanType) {
            // Bean path: the whole body is T, so dataType must be a Class here.
            bean = JsonUtils2.parseBean(responseText, (Class) dataType);
        } else {
            JSONObject jsonObject = JsonUtils2.parseObject(responseText);
            if (jsonObject == null) {
                return null;
            }
            // Wrapper path: for {"ro":{...},"BMPLV2Status":"...","USLV1Status":"...","data":[...]}
            // with dataKey "data", the wrapper gets ro and both statuses and the "data" text is
            // parsed below.
            wrapperBean = new BaseBean();
            wrapperBean.ro = JsonUtils2.parseBean(jsonObject.getString("ro"), Ro.class);
            wrapperBean.BMPLV2Status = jsonObject.getString("BMPLV2Status");
            wrapperBean.USLV1Status = jsonObject.getString("USLV1Status");

            String data = jsonObject.getString(dataKey);

            // Among parameterized types only List<E> is handled, with E cast to Class, so E must
            // be a plain class; any other parameterized T leaves bean null.
            if (dataType instanceof ParameterizedType) {
                // T 为 List 时按元素类型解析数组
                Type rawType = ((ParameterizedType) dataType).getRawType();
                if (isRawTypeOf(List.class, rawType)) {
                    Type listElementType = ((ParameterizedType) dataType).getActualTypeArguments()[0];
                    bean = JsonUtils2.parseArray(data, (Class) listElementType);
                }
            } else if (dataType instanceof Class) {
                bean = JsonUtils2.parseBean(data, (Class) dataType);
            }
        }

        // A parsed value that is itself a BaseBean replaces the wrapper, so its own ro decides
        // success here and in onSuccess.
        if (bean instanceof BaseBean) {
            wrapperBean = (BaseBean) bean;
        }

        // onBeanParsed runs during parsing, before onSuccess, and only for a non-null bean whose
        // ro reports ok.
        if (wrapperBean != null && wrapperBean.ro != null && bean != null && wrapperBean.ro.ok) {
            onBeanParsed((T) bean);
        }

        return (T) bean;
    }

    /**
     * Empty hook for subclasses, called from parseNetworkResponse under the conditions checked
     * just before the call.
     */
    public void onBeanParsed(@NonNull T bean) {

    }

    public String getResponseText() {
        return responseText;
    }

    private void reportEmptyError() {
        // Uses a fixed code and the default message, with empty sid and imei.
        reportError(String.valueOf(-2147483548), ResponseCallback.DEFAULT_ERROR_MSG);
    }

    public final void reportError(String respCode, String respMsg) {
        // send reports whether RequestHandler took the error; only when it returns false is the
        // error logged here through reportFailure.
        boolean sent = RequestHandler.getInstance().send(respCode, respMsg, "", "", null);
        if (!sent) {
            reportFailure(respCode, respMsg);
        }
    }

    public final void reportErrorWithDetail(String respCode, String respMsg, String sid, String imei) {
        boolean sent = RequestHandler.getInstance().send(respCode, respMsg, sid, imei, null);
        if (!sent) {
            reportFailure(respCode, respMsg);
        }
    }

    public final void reportFailure(String respCode, String respMsg) {
        // Prints to stdout, then passes code and message to HttpUtils.logError through the common
        // pool.
        logError(respCode, respMsg, null);
        CommonExecutors.executeOnCommonPool(() -> HttpUtils.logError(respCode, respMsg, null));
    }

    public void logError(String respCode, String respMsg, @Nullable Exception exception) {
        Logger.printStdout("onTroubleError: " + " respCode " + respCode + " respMsg: " + respMsg);
        // Only onFailure passes an exception; the reportFailure path passes null, so no trace is
        // printed.
        if (exception != null) {
            exception.printStackTrace();
        }
    }

    /**
     * Gives T and the parsing mode explicitly, for when the generic lookup cannot work; dataKey is
     * dropped when isBeanType is true.
     */
    public JsonResponseCallback(Type dataType, @Nullable String dataKey, boolean isBeanType) {
        this.dataType = dataType;
        this.isBeanType = isBeanType;

        if (!isBeanType) {
            this.dataKey = dataKey;
        }
    }

    // 判断泛型类型是否与某个 Class 对象相同
    private boolean isRawTypeOf(Class rawType, Type type) {
        // Compares by class name rather than identity; a ParameterizedType or any other non-Class
        // Type gives false.
        if (!(type instanceof Class)) {
            return false;
        }
        Class expected = rawType;
        Class actual = (Class) type;
        return expected.getName().equals(actual.getName());
    }

    public JsonResponseCallback(String dataKey) {
        try {
            // getClass() is the runtime subclass, so for Foo extends
            // JsonResponseCallback<List<Item>> this yields List<Item>. If the direct superclass is
            // not parameterized the cast throws, the trace is printed and dataType stays null.
            Type superclass = getClass().getGenericSuperclass();
            // 这里的 this 为子类，取泛型定义中的第一个参数为 dataType
            ParameterizedType type = (ParameterizedType) superclass;
            this.dataType = type.getActualTypeArguments()[0];
        } catch (Exception e) {
            e.printStackTrace();
        }

        // T 为 BaseBean 子类时按整体解析
        if (dataType instanceof Class<?>) {
            Class<?> temp = (Class<?>) dataType;
            // Walks up from T until an interface or Object's null superclass; for T = OrderBean
            // extends BaseBean the second step matches. A List<E> T is not a Class and always
            // takes the wrapper path.
            while (temp != null && !temp.isInterface()) {
                if (isRawTypeOf(BaseBean.class, temp)) {
                    isBeanType = true;
                    break;
                }
                temp = temp.getSuperclass();
            }
        }

        if (!isBeanType) {
            this.dataKey = dataKey;
        }
    }
}
