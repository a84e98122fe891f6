// The ad and billing ids that FireBaseInitializeApp reads. The real ids are not part of this
// source: these are placeholders, and the public key verifies no purchase.
#include <jni.h>

extern "C" JNIEXPORT jstring JNICALL
Java_com_hk_lanlatec_chess_FireBaseInitializeApp_StringAdmobCode(JNIEnv *env, jobject) {
    // publisher id::app id::banner unit::interstitial unit::native unit::merchant id::
    // in-app public key::firebase key
    return env->NewStringUTF("pub-0000000000000000::ca-app-pub-0000000000000000~0000000000::"
                             "ca-app-pub-0000000000000000/1111111111::ca-app-pub-0000000000000000/2222222222::"
                             "ca-app-pub-0000000000000000/3333333333::merchant-placeholder::"
                             "public-key-placeholder::firebase-key-placeholder");
}

extern "C" JNIEXPORT jstring JNICALL
Java_com_hk_lanlatec_chess_FireBaseInitializeApp_StringFBCode(JNIEnv *env, jobject) {
    // native banner id::native id
    return env->NewStringUTF("000000000000000_111111111111111::000000000000000_222222222222222");
}
