/*
 * Stand-in for the native library libgame (the cocos2d-x engine and the game's C++ code), which is
 * not in this repository. It holds only the JNI functions of JniTestHelper's native methods; the
 * engine is not rebuilt, so they do nothing.
 */

void Java_com_ralrazo_math4_JniTestHelper_exitApp(void *env, void *clazz) {
}

void Java_com_ralrazo_math4_JniTestHelper_setPackageName(void *env, void *clazz, void *packageName) {
}
