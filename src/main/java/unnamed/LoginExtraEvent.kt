package unnamed

/** Posted as "event_login_extra" after a login started for a purpose, named by tag (e.g. "forget_password"). */
data class LoginExtraEvent(val tag: String?)
