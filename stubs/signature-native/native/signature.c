/*
 * Stand-in for the app's native library libsignature.so (not in the sources), which
 * com.dordevo.lib.basekit.encrypt.EncryptUtil loads. Only encrypt(content, keyStr) is called
 * (RequestBodyBuilder, HsErrorInterceptor: the text that SignUtil then signs); it builds that text as
 * the shared layer's com.hs.kmp.baselib.net.signature.EncryptUtil.encrypt(base, buzz) does:
 * "base=<content>&buzz=<keyStr>&format=json", an empty part left out. getKey and channelDecode
 * (EncryptUtil.decrypt, which nothing calls) are not provided.
 */
#include <jni.h>
#include <stdlib.h>
#include <string.h>

JNIEXPORT jstring JNICALL
Java_com_dordevo_lib_basekit_encrypt_EncryptUtil_encrypt(JNIEnv *env, jclass cls, jstring content, jstring keyStr) {
    const char *base = content ? (*env)->GetStringUTFChars(env, content, NULL) : NULL;
    const char *buzz = keyStr ? (*env)->GetStringUTFChars(env, keyStr, NULL) : NULL;
    size_t n = (base ? strlen(base) : 0) + (buzz ? strlen(buzz) : 0) + 32;
    char *text = malloc(n);
    text[0] = '\0';
    if (base && *base) {
        strcat(text, "base=");
        strcat(text, base);
    }
    if (buzz && *buzz) {
        if (*text) strcat(text, "&");
        strcat(text, "buzz=");
        strcat(text, buzz);
    }
    strcat(text, "&format=json");
    if (base) (*env)->ReleaseStringUTFChars(env, content, base);
    if (buzz) (*env)->ReleaseStringUTFChars(env, keyStr, buzz);
    jstring result = (*env)->NewStringUTF(env, text);
    free(text);
    return result;
}
