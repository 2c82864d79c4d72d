/*
 * Stand-in for the app's hello-jni native library, which AppConfig loads. Each function hands back
 * the backend's base URL or the MQTT broker's host, read from settings (environment variables) that
 * point at this machine by default:
 *   SUPERTRUCK_HTTP       base URL of the backend   (default http://127.0.0.1:18080)
 *   SUPERTRUCK_MQTT_HOST  host of the MQTT broker   (default 127.0.0.1)
 */
#include <jni.h>
#include <stdlib.h>

static jstring setting(JNIEnv *env, const char *name, const char *fallback) {
    const char *value = getenv(name);
    return (*env)->NewStringUTF(env, value && *value ? value : fallback);
}

static jstring http(JNIEnv *env) {
    return setting(env, "SUPERTRUCK_HTTP", "http://127.0.0.1:18080");
}

static jstring mqtt(JNIEnv *env) {
    return setting(env, "SUPERTRUCK_MQTT_HOST", "127.0.0.1");
}

JNIEXPORT jstring JNICALL Java_com_elrovo_supertruck_app_AppConfig_stringFromJNI(JNIEnv *env, jobject self) {
    return http(env);
}

JNIEXPORT jstring JNICALL Java_com_elrovo_supertruck_app_AppConfig_stringFromJNIonline(JNIEnv *env, jobject self) {
    return http(env);
}

JNIEXPORT jstring JNICALL Java_com_elrovo_supertruck_app_AppConfig_stringFromJNIHttps(JNIEnv *env, jobject self) {
    return http(env);
}

JNIEXPORT jstring JNICALL Java_com_elrovo_supertruck_app_AppConfig_stringFromJNIHttpsonline(JNIEnv *env, jobject self) {
    return http(env);
}

JNIEXPORT jstring JNICALL Java_com_elrovo_supertruck_app_AppConfig_mqttJNI(JNIEnv *env, jobject self) {
    return mqtt(env);
}

JNIEXPORT jstring JNICALL Java_com_elrovo_supertruck_app_AppConfig_mqttJNIonline(JNIEnv *env, jobject self) {
    return mqtt(env);
}
