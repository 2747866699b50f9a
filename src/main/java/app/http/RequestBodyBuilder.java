/*
 * Builds the signed request bodies used by HttpClientManager. Form bodies carry the common params
 * as a JSON base field, an optional JSON buzz field, format json and a sign. Multipart bodies
 * carry the same signed fields plus file parts. Common params are read from HttpConfigurations
 * each time a body is built. Form bodies sign base and buzz together, while multipart bodies sign
 * the sorted field map before the sign entry is added to it.
 */
package app.http;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.welvilio.sdk.agent.engine.external.FastJsonInstrumentation;
import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.dordevo.lib.basekit.encrypt.EncryptUtil;
import com.draledor.network.http.HttpConfigurations;
import com.draledor.network.http.RequestRecord;

import java.io.File;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import app.quotes.AppConfig;

import signing.SignUtil;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

@Instrumented
public class RequestBodyBuilder {

  public static FormBody buildFormBody(String buzzParams) {
    FormBody.Builder builder = new FormBody.Builder();
    // The LinkedHashMap keeps the body's fields in base, buzz, format, sign order.
    Map<String, String> params = new LinkedHashMap<>();

    Map<String, String> commonParams = getCommonParams();
    String base = FastJsonInstrumentation.toJSONString(commonParams);
    params.put("base", base);
    // A null or empty buzz is left out of the body and is signed as an empty string.
    if (!TextUtils.isEmpty(buzzParams)) {
      params.put("buzz", buzzParams);
    }
    params.put("format", "json");
    // A null or empty base is signed as an empty string.
    String sign = TextUtils.isEmpty(base) ? "" : base;
    String sign2 = TextUtils.isEmpty(buzzParams) ? "" : buzzParams;
    String md5String = EncryptUtil.encrypt(sign, sign2);
    String signString = SignUtil.signContent(md5String, AppConfig.accountName);
    params.put("sign", signString);
    for (Map.Entry<String, String> entry : params.entrySet()) {
      String key = entry.getKey();
      String value = entry.getValue();
      builder.add(key, value);
    }
    return builder.build();
  }

  static FormBody buildFormBodyWithCallback(HashMap<String, Object> params, @NonNull RequestRecord record) {
    String buzz = null;
    // Null or empty params give no buzz field and leave the record's params unset.
    if (params != null && !params.isEmpty()) {
      buzz = FastJsonInstrumentation.toJSONString(params);
      record.setParams(buzz);
    }
    return buildFormBody(buzz);
  }

  private static MultipartBody.Builder buildMultipartBody(HashMap<String, String> params) {
    MultipartBody.Builder builder = new MultipartBody.Builder();
    builder.setType(MultipartBody.FORM);
    // The TreeMap sorts fields by key, so signing and the parts see one order. A caller param
    // named base replaces the common base, because it is put afterwards, while one named format is
    // overwritten by json.
    Map<String, String> treeMap = new TreeMap<>();
    Map<String, String> commonParams = getCommonParams();
    String value = FastJsonInstrumentation.toJSONString(commonParams);
    treeMap.put("base", value);
    if (params != null) {
      for (Map.Entry<String, String> entry : params.entrySet()) {
        treeMap.put(entry.getKey(), entry.getValue());
      }
    }
    treeMap.put("format", "json");
    treeMap.put("sign", SignUtil.signParams(treeMap, AppConfig.accountName));
    for (Map.Entry<String, String> entry : treeMap.entrySet()) {
      builder.addFormDataPart(entry.getKey(), entry.getValue());
    }
    return builder;
  }


  private static MultipartBody.Builder buildMultipartBodyWithBuzz(HashMap<String, String> params) {
    MultipartBody.Builder builder = new MultipartBody.Builder();
    builder.setType(MultipartBody.FORM);
    Map<String, String> treeMap = new TreeMap<>();
    Map<String, String> commonParams = getCommonParams();
    String base = FastJsonInstrumentation.toJSONString(commonParams);
    treeMap.put("base", base);
    // All params go into a single JSON buzz field instead of separate parts.
    treeMap.put("buzz", FastJsonInstrumentation.toJSONString(params));
    treeMap.put("format", "json");
    treeMap.put("sign", SignUtil.signParams(treeMap, AppConfig.accountName));
    for (Map.Entry<String, String> entry : treeMap.entrySet()) {
      builder.addFormDataPart(entry.getKey(), entry.getValue());
    }
    return builder;
  }

  public static RequestBody buildFileMultipartBody(HashMap<String, String> params, String fileKey, List<File> files,
      MediaType mediaType) {
    MultipartBody.Builder builder = buildMultipartBody(params);
    // Null files yield a body with only the signed fields. Each file is read from disk with the
    // given media type when the body is written, and every file shares fileKey.
    if (files != null) {
      for (File file : files) {
        builder.addFormDataPart(fileKey, file.getName(),
            RequestBody.create(mediaType, file));
      }
    }
    return builder.build();
  }

  public static RequestBody buildMultipartFilesBody(HashMap<String, String> params, HashMap<String, File> files, MediaType mediaType) {
    MultipartBody.Builder builder = buildMultipartBody(params);
    if (files != null) {
      // Each map key becomes the field name of its file's part.
      for (Map.Entry<String, File> entry : files.entrySet()) {
        File file = entry.getValue();
        builder.addFormDataPart(entry.getKey(), file.getName(),
            RequestBody.create(mediaType, file));
      }
    }
    return builder.build();
  }

  public static RequestBody buildMultipartFilesBodyWithBuzz(HashMap<String, String> params, HashMap<String, File> files, MediaType mediaType) {
    MultipartBody.Builder builder = buildMultipartBodyWithBuzz(params);
    if (files != null) {
      for (Map.Entry<String, File> entry : files.entrySet()) {
        File file = entry.getValue();
        builder.addFormDataPart(entry.getKey(), file.getName(),
            RequestBody.create(mediaType, file));
      }
    }
    return builder.build();
  }


  private static Map<String, String> getCommonParams() {

    return HttpConfigurations.get().getBasicParams();
  }
}
