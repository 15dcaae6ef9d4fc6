package unnamed

/**
 * Where list ads go, from the remote config.
 */
object AdConfigManager {
    val adRemoteConfig: AdConfig
        get() = RemoteConfigHelper.getAdvertisingConfig()
}
