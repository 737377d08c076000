/*
 * STAND-IN for the native library "dedsec" behind ru.telviren.android.security.NativeBridge.
 * The real library can't be had; this one holds none of its strings or keys. It answers from a
 * settings file (stubs/native/dedsec.properties, path in the system property dedsec.settings):
 *   b(id)  the value of the line "id=value" (the API domain and paths point at the stub server);
 *   d(...) hex HMAC-SHA256 of "<ts>\n<nonce>\n<body>" under the key of line 17 (39 when sec is set),
 *          computed by the JDK's javax.crypto.Mac; the stub server checks it the same way;
 *   f(s)   s encoded as URL-safe Base64 without padding;
 *   e(s)   the vendor id as the API gets it: the same encoding as f, which the stub server reverses;
 *   a, j   keep the signature hash and the device fingerprint they are given.
 * Only the functions the app calls are here.
 */
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

#define FN(name) Java_ru_telviren_android_security_NativeBridge_##name

static jbyteArray signature_hash;
static jbyteArray device_fingerprint;

static void keep(JNIEnv *env, jbyteArray *slot, jbyteArray value) {
    if (*slot) (*env)->DeleteGlobalRef(env, *slot);
    *slot = value ? (*env)->NewGlobalRef(env, value) : NULL;
}

/* Reads "id=value" from the settings file; returns a malloc'd string or NULL. */
static char *setting(JNIEnv *env, int id) {
    jclass sys = (*env)->FindClass(env, "java/lang/System");
    jmethodID get = (*env)->GetStaticMethodID(env, sys, "getProperty", "(Ljava/lang/String;)Ljava/lang/String;");
    jstring path = (*env)->CallStaticObjectMethod(env, sys, get, (*env)->NewStringUTF(env, "dedsec.settings"));
    if (!path) return NULL;
    const char *p = (*env)->GetStringUTFChars(env, path, NULL);
    FILE *f = fopen(p, "r");
    (*env)->ReleaseStringUTFChars(env, path, p);
    if (!f) return NULL;
    char line[4096], *found = NULL;
    while (!found && fgets(line, sizeof line, f)) {
        char *eq = strchr(line, '=');
        if (line[0] == '#' || !eq) continue;
        *eq = 0;
        if (atoi(line) != id || line[0] < '0' || line[0] > '9') continue;
        char *v = eq + 1;
        v[strcspn(v, "\r\n")] = 0;
        found = strdup(v);
    }
    fclose(f);
    return found;
}

static void throw_state(JNIEnv *env, const char *msg) {
    (*env)->ThrowNew(env, (*env)->FindClass(env, "java/lang/IllegalStateException"), msg);
}

JNIEXPORT void JNICALL FN(a)(JNIEnv *env, jclass cls, jbyteArray sig) { keep(env, &signature_hash, sig); }

JNIEXPORT void JNICALL FN(j)(JNIEnv *env, jclass cls, jbyteArray binding) { keep(env, &device_fingerprint, binding); }

JNIEXPORT jstring JNICALL FN(b)(JNIEnv *env, jclass cls, jint id) {
    char *v = setting(env, id);
    if (!v) { throw_state(env, "no such id in the settings"); return NULL; }
    jstring s = (*env)->NewStringUTF(env, v);
    free(v);
    return s;
}

JNIEXPORT jstring JNICALL FN(d)(JNIEnv *env, jclass cls, jbyteArray body, jlong ts, jstring nonce, jboolean sec) {
    char *key = setting(env, sec ? 39 : 17);
    if (!key) { throw_state(env, "no signing key in the settings"); return NULL; }
    const char *n = (*env)->GetStringUTFChars(env, nonce, NULL);
    jsize blen = (*env)->GetArrayLength(env, body);
    char head[512];
    int hlen = snprintf(head, sizeof head, "%lld\n%s\n", (long long) ts, n);
    (*env)->ReleaseStringUTFChars(env, nonce, n);
    jbyteArray msg = (*env)->NewByteArray(env, hlen + blen);
    (*env)->SetByteArrayRegion(env, msg, 0, hlen, (const jbyte *) head);
    jbyte *b = (*env)->GetByteArrayElements(env, body, NULL);
    (*env)->SetByteArrayRegion(env, msg, hlen, blen, b);
    (*env)->ReleaseByteArrayElements(env, body, b, JNI_ABORT);

    jbyteArray k = (*env)->NewByteArray(env, (jsize) strlen(key));
    (*env)->SetByteArrayRegion(env, k, 0, (jsize) strlen(key), (const jbyte *) key);
    free(key);
    jstring alg = (*env)->NewStringUTF(env, "HmacSHA256");
    jclass specCls = (*env)->FindClass(env, "javax/crypto/spec/SecretKeySpec");
    jobject spec = (*env)->NewObject(env, specCls,
        (*env)->GetMethodID(env, specCls, "<init>", "([BLjava/lang/String;)V"), k, alg);
    jclass macCls = (*env)->FindClass(env, "javax/crypto/Mac");
    jobject mac = (*env)->CallStaticObjectMethod(env, macCls,
        (*env)->GetStaticMethodID(env, macCls, "getInstance", "(Ljava/lang/String;)Ljavax/crypto/Mac;"), alg);
    if ((*env)->ExceptionCheck(env)) return NULL;
    (*env)->CallVoidMethod(env, mac, (*env)->GetMethodID(env, macCls, "init", "(Ljava/security/Key;)V"), spec);
    if ((*env)->ExceptionCheck(env)) return NULL;
    jbyteArray out = (*env)->CallObjectMethod(env, mac, (*env)->GetMethodID(env, macCls, "doFinal", "([B)[B"), msg);
    if ((*env)->ExceptionCheck(env)) return NULL;

    jsize olen = (*env)->GetArrayLength(env, out);
    jbyte *o = (*env)->GetByteArrayElements(env, out, NULL);
    char hex[129];
    for (jsize i = 0; i < olen && i < 64; i++) sprintf(hex + 2 * i, "%02x", (unsigned char) o[i]);
    (*env)->ReleaseByteArrayElements(env, out, o, JNI_ABORT);
    return (*env)->NewStringUTF(env, hex);
}

JNIEXPORT jstring JNICALL FN(f)(JNIEnv *env, jclass cls, jstring plain) {
    jclass strCls = (*env)->FindClass(env, "java/lang/String");
    jclass utf8Cls = (*env)->FindClass(env, "java/nio/charset/StandardCharsets");
    jobject utf8 = (*env)->GetStaticObjectField(env, utf8Cls,
        (*env)->GetStaticFieldID(env, utf8Cls, "UTF_8", "Ljava/nio/charset/Charset;"));
    jbyteArray bytes = (*env)->CallObjectMethod(env, plain,
        (*env)->GetMethodID(env, strCls, "getBytes", "(Ljava/nio/charset/Charset;)[B"), utf8);
    jclass b64 = (*env)->FindClass(env, "java/util/Base64");
    jobject enc = (*env)->CallStaticObjectMethod(env, b64,
        (*env)->GetStaticMethodID(env, b64, "getUrlEncoder", "()Ljava/util/Base64$Encoder;"));
    jclass encCls = (*env)->FindClass(env, "java/util/Base64$Encoder");
    enc = (*env)->CallObjectMethod(env, enc, (*env)->GetMethodID(env, encCls, "withoutPadding", "()Ljava/util/Base64$Encoder;"));
    return (*env)->CallObjectMethod(env, enc,
        (*env)->GetMethodID(env, encCls, "encodeToString", "([B)Ljava/lang/String;"), bytes);
}

JNIEXPORT jstring JNICALL FN(e)(JNIEnv *env, jclass cls, jstring plain) { return FN(f)(env, cls, plain); }
