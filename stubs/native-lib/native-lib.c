/*
 * Stand-in for native-lib, the native face engine: a renderer, not rebuilt here. It keeps the
 * engine's plain state (resource path, screen size, viewport type and zoom, eye feature points,
 * eyelash on/off and the current eyelash, the loaded model, neck and gaze) and draws nothing.
 * A model file (face.bin) holds the twelve eye feature points as text: six x,y pairs for the
 * right eye, then six for the left, normalised to the viewport with y up.
 */
#include <jni.h>
#include <stdio.h>
#include <string.h>
#include <sys/stat.h>

#define NUM_FP 12

static const float TEMPLATE_FP[2][NUM_FP] = {
    {0.30f, 0.55f, 0.34f, 0.58f, 0.40f, 0.58f, 0.44f, 0.55f, 0.40f, 0.53f, 0.34f, 0.53f},
    {0.56f, 0.55f, 0.60f, 0.58f, 0.66f, 0.58f, 0.70f, 0.55f, 0.66f, 0.53f, 0.60f, 0.53f}};

static char resPath[1024];
static char modelPath[1024];
static int screenW, screenH;
static int viewportType;
static float zoom = 1.0f;
static float eyeFP[2][NUM_FP]; /* [0] right, [1] left */
static int eyelashOn = 1;
static int eyelash[24], upperAngle, lowerAngle;
static float neckRotX, neckRotY, gaze[3], unconsciousGain;
static int faceCreated;

#define FN(cls, name) Java_valvalia_motionportrait_com_eyelash_##cls##_##name

static void copyString(JNIEnv *env, jstring s, char *out, size_t size) {
    const char *c = (*env)->GetStringUTFChars(env, s, NULL);
    snprintf(out, size, "%s", c);
    (*env)->ReleaseStringUTFChars(env, s, c);
}

JNIEXPORT jint JNICALL FN(Screen_MainActivity, nativeSetResourcePath)(JNIEnv *env, jclass c, jstring path) {
    struct stat st;
    copyString(env, path, resPath, sizeof resPath);
    return stat(resPath, &st) == 0 && S_ISDIR(st.st_mode) ? 0 : -1;
}

JNIEXPORT jint JNICALL FN(Views_AvatarRenderer, nativeInit)(JNIEnv *env, jclass c) {
    memcpy(eyeFP, TEMPLATE_FP, sizeof eyeFP);
    viewportType = 0;
    zoom = 1.0f;
    return 0;
}

JNIEXPORT void JNICALL FN(Views_AvatarRenderer, nativeSetScreenSize)(JNIEnv *env, jclass c, jint w, jint h) {
    screenW = w;
    screenH = h;
}

JNIEXPORT void JNICALL FN(Views_AvatarRenderer, nativeRender)(JNIEnv *env, jclass c) {}

JNIEXPORT void JNICALL FN(Views_AvatarRenderer, nativeApplyFilter)(JNIEnv *env, jclass c) {}

JNIEXPORT void JNICALL FN(Views_AvatarRenderer, nativeSetViewportByType)(JNIEnv *env, jclass c, jint type, jfloat z) {
    viewportType = type;
    zoom = z;
}

/* 0 when the photo is large enough to hold a face (64 px each way), else 1: no face found. */
JNIEXPORT jint JNICALL FN(Views_AvatarRenderer, nativeCreateAvatar)(JNIEnv *env, jclass c, jobject bitmap) {
    jclass cls = (*env)->GetObjectClass(env, bitmap);
    jint w = (*env)->CallIntMethod(env, bitmap, (*env)->GetMethodID(env, cls, "getWidth", "()I"));
    jint h = (*env)->CallIntMethod(env, bitmap, (*env)->GetMethodID(env, cls, "getHeight", "()I"));
    faceCreated = w >= 64 && h >= 64;
    return faceCreated ? 0 : 1;
}

JNIEXPORT void JNICALL FN(Views_AvatarRenderer, nativeLoadFaceObj)(JNIEnv *env, jclass c) {
    if (!faceCreated) return;
    memcpy(eyeFP, TEMPLATE_FP, sizeof eyeFP);
    modelPath[0] = 0;
    faceCreated = 0;
}

JNIEXPORT void JNICALL FN(Views_AvatarRenderer, nativeSetEyelashOn)(JNIEnv *env, jclass c, jboolean on) {
    eyelashOn = on;
}

JNIEXPORT void JNICALL FN(Views_AvatarRenderer, nativeLookat)(JNIEnv *env, jclass c, jfloat x, jfloat y, jfloat z) {
    gaze[0] = x;
    gaze[1] = y;
    gaze[2] = z;
}

JNIEXPORT jint JNICALL FN(Views_AvatarRenderer, nativeSetUnconsciousGain)(JNIEnv *env, jclass c, jfloat gain) {
    unconsciousGain = gain;
    return 0;
}

/* Keeps the path and the model's eye points when the file is there and holds them. */
JNIEXPORT void JNICALL FN(Views_AvatarRenderer, nativeLoadModel)(JNIEnv *env, jclass c, jstring path) {
    char p[1024];
    float fp[2][NUM_FP];
    int n = 0;
    copyString(env, path, p, sizeof p);
    FILE *f = fopen(p, "r");
    if (f == NULL) return;
    while (n < 2 * NUM_FP && fscanf(f, "%f", &fp[0][0] + n) == 1) n++;
    fclose(f);
    if (n < 2 * NUM_FP) return;
    memcpy(eyeFP, fp, sizeof eyeFP);
    snprintf(modelPath, sizeof modelPath, "%s", p);
}

JNIEXPORT void JNICALL FN(Views_AvatarRenderer, nativeRotateNeck)(JNIEnv *env, jclass c, jfloat x, jfloat y) {
    neckRotX = x;
    neckRotY = y;
}

JNIEXPORT void JNICALL FN(Views_AvatarRenderer, nativeApplyEyeFeaturePoint)(JNIEnv *env, jclass c) {}

JNIEXPORT void JNICALL FN(DataMgr, nativeGetEyeFeaturePoint)(JNIEnv *env, jclass c, jfloatArray right, jfloatArray left) {
    (*env)->SetFloatArrayRegion(env, right, 0, NUM_FP, eyeFP[0]);
    (*env)->SetFloatArrayRegion(env, left, 0, NUM_FP, eyeFP[1]);
}

JNIEXPORT void JNICALL FN(DataMgr, nativeSetEyeFeaturePoint)(JNIEnv *env, jclass c, jboolean isLeftEye, jint index, jfloat x, jfloat y) {
    if (index < 0 || index >= NUM_FP / 2) return;
    eyeFP[isLeftEye ? 1 : 0][index * 2] = x;
    eyeFP[isLeftEye ? 1 : 0][index * 2 + 1] = y;
}

/* The whole surface at zoom 1, scaled about its centre by the zoom. */
JNIEXPORT void JNICALL FN(DataMgr, nativeGetViewport)(JNIEnv *env, jclass c, jfloatArray xywh) {
    float v[4];
    v[2] = screenW * zoom;
    v[3] = screenH * zoom;
    v[0] = (screenW - v[2]) / 2;
    v[1] = (screenH - v[3]) / 2;
    (*env)->SetFloatArrayRegion(env, xywh, 0, 4, v);
}

JNIEXPORT void JNICALL FN(DataMgr, nativeSetEyelashOn)(JNIEnv *env, jclass c, jboolean on) {
    eyelashOn = on;
}

JNIEXPORT void JNICALL FN(DataMgr, nativeSetEyelash)(JNIEnv *env, jclass c, jintArray areas, jint upper, jint lower) {
    (*env)->GetIntArrayRegion(env, areas, 0, 24, eyelash);
    upperAngle = upper;
    lowerAngle = lower;
}
