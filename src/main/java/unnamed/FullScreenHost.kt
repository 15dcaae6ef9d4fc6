package unnamed

/** An activity whose pages may turn it full screen (a playing video), as SplashActivity. */
interface FullScreenHost
