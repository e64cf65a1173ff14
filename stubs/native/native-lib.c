/* Stand-in for the app's native-lib, which hides the real data server addresses: both functions return the base
   URL of the stand-in data server, from the environment variable TVMALAYSIA_DATA_URL, default http://127.0.0.1:8089/ */
#include <jni.h>
#include <stdlib.h>

static jstring baseUrl(JNIEnv *env) {
    const char *url = getenv("TVMALAYSIA_DATA_URL");
    return (*env)->NewStringUTF(env, url != NULL && url[0] != '\0' ? url : "http://127.0.0.1:8089/");
}

JNIEXPORT jstring JNICALL
Java_com_zenravan_studio_radio_model_AppDatabase_stringBaseJNI(JNIEnv *env, jclass clazz) {
    return baseUrl(env);
}

JNIEXPORT jstring JNICALL
Java_com_zenravan_studio_radio_model_AppDatabase_stringBaseCommonJNI(JNIEnv *env, jclass clazz) {
    return baseUrl(env);
}
