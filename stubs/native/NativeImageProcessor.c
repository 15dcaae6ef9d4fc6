/* Stand-in for the app's native "NativeImageProcessor" library (an Android .so that is not in the repository): an empty host
 * library that the build compiles, so that SplashActivity's System.loadLibrary("NativeImageProcessor") succeeds. The app calls
 * no native method of it. */
