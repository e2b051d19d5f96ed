/* Stand-in for the app's native 'maze' library (MazeLib.check / checkPrint): a device integrity
 * check that reports an su binary on the usual root paths. Built by pom.xml into target/native. */
#include <jni.h>
#include <string.h>
#include <unistd.h>

static const char *SU_PATHS[] = {"/system/bin/su", "/system/xbin/su", "/sbin/su", "/su/bin/su"};

static int found(char *out, size_t size) {
    int n = 0;
    out[0] = '\0';
    for (size_t i = 0; i < sizeof(SU_PATHS) / sizeof(SU_PATHS[0]); i++) {
        if (access(SU_PATHS[i], F_OK) == 0) {
            if (n++ > 0) strncat(out, ",", size - strlen(out) - 1);
            strncat(out, SU_PATHS[i], size - strlen(out) - 1);
        }
    }
    return n;
}

JNIEXPORT jboolean JNICALL Java_kr_co_belrolor_maze_MazeLib_check(JNIEnv *env, jobject self, jobject context) {
    char paths[256];
    return found(paths, sizeof(paths)) > 0 ? JNI_TRUE : JNI_FALSE;
}

JNIEXPORT jstring JNICALL Java_kr_co_belrolor_maze_MazeLib_checkPrint(JNIEnv *env, jobject self, jobject context) {
    char paths[256];
    found(paths, sizeof(paths));
    return (*env)->NewStringUTF(env, paths);
}
