package unnamed

/** Build switches read by the network setup and the forum screens. */
object AppFlags {
    val isRelease: Boolean get() = !BuildConfig.DEBUG
}

object AppEnvironment {
    val isProduction: Boolean get() = AppConfig.useProductionServer
}
