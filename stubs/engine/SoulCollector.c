/*
 * Stand-in for the game engine libSoulCollector (README): the real engine is a native renderer and
 * game runtime that is not part of this project. Each native method that the Java side declares is
 * here and does nothing, so that System.loadLibrary("SoulCollector") and every native call succeed.
 */
#include <jni.h>

#define ENGINE(cls, name) JNIEXPORT void JNICALL Java_##cls##_##name

/* com.DalbeVel.DestinyChild.MainActivity */
ENGINE(com_DalbeVel_DestinyChild_MainActivity, nativeDone)(JNIEnv *env, jclass cls) {}
ENGINE(com_DalbeVel_DestinyChild_MainActivity, nativeOnCreateTextImage)(JNIEnv *env, jclass cls, jint width, jint height, jbyteArray pixels) {}
ENGINE(com_DalbeVel_DestinyChild_MainActivity, nativeOnChangeCouponID)(JNIEnv *env, jclass cls, jstring id) {}
ENGINE(com_DalbeVel_DestinyChild_MainActivity, nativeOnCheckedBanner)(JNIEnv *env, jclass cls, jint id, jint isNew) {}
ENGINE(com_DalbeVel_DestinyChild_MainActivity, nativeOnReceivePushToken)(JNIEnv *env, jclass cls, jstring token) {}
ENGINE(com_DalbeVel_DestinyChild_MainActivity, nativeOnSucceedToSendMessage)(JNIEnv *env, jclass cls, jint timestamp) {}
ENGINE(com_DalbeVel_DestinyChild_MainActivity, nativeOnFailedToReceiveHttpRequest)(JNIEnv *env, jclass cls, jint requestID) {}
ENGINE(com_DalbeVel_DestinyChild_MainActivity, nativeOnReceivedHttpRequest)(JNIEnv *env, jclass cls, jint requestID, jstring response, jint responseSize) {}
ENGINE(com_DalbeVel_DestinyChild_MainActivity, nativeOnReceiveIAPNotifyID)(JNIEnv *env, jclass cls, jstring id) {}
ENGINE(com_DalbeVel_DestinyChild_MainActivity, nativeOnPressBackButton)(JNIEnv *env, jclass cls) {}
ENGINE(com_DalbeVel_DestinyChild_MainActivity, nativeOnAddKakaoFriend)(JNIEnv *env, jclass cls, jstring kakaoId, jstring uuid, jstring nickname, jstring profileImage, jboolean isBlocked, jboolean uid6) {}
ENGINE(com_DalbeVel_DestinyChild_MainActivity, nativeOnAddKakaoFriendComplete)(JNIEnv *env, jclass cls) {}

/* com.syvetix.renderer.OpenGLSurfaceView */
ENGINE(com_syvetix_renderer_OpenGLSurfaceView, nativeSetOpenglesVersion)(JNIEnv *env, jclass cls, jint version) {}
ENGINE(com_syvetix_renderer_OpenGLSurfaceView, nativeResume)(JNIEnv *env, jclass cls) {}
ENGINE(com_syvetix_renderer_OpenGLSurfaceView, nativePause)(JNIEnv *env, jclass cls) {}
ENGINE(com_syvetix_renderer_OpenGLSurfaceView, nativeUpdateBackgroundDownload)(JNIEnv *env, jclass cls) {}

/* com.syvetix.renderer.OpenGLRenderer */
ENGINE(com_syvetix_renderer_OpenGLRenderer, nativeInit)(JNIEnv *env, jclass cls, jint width, jint height) {}
ENGINE(com_syvetix_renderer_OpenGLRenderer, nativeResize)(JNIEnv *env, jclass cls, jint width, jint height) {}
ENGINE(com_syvetix_renderer_OpenGLRenderer, nativeRender)(JNIEnv *env, jclass cls) {}

/* com.syvetix.sensor.TouchManager */
ENGINE(com_syvetix_sensor_TouchManager, nativeTouchesBegin)(JNIEnv *env, jclass cls, jint id, jfloat x, jfloat y) {}
ENGINE(com_syvetix_sensor_TouchManager, nativeTouchesEnd)(JNIEnv *env, jclass cls, jint id, jfloat x, jfloat y) {}
ENGINE(com_syvetix_sensor_TouchManager, nativeTouchesMove)(JNIEnv *env, jclass cls, jintArray ids, jfloatArray xs, jfloatArray ys) {}
ENGINE(com_syvetix_sensor_TouchManager, nativeTouchesCancel)(JNIEnv *env, jclass cls, jintArray ids, jfloatArray xs, jfloatArray ys) {}
