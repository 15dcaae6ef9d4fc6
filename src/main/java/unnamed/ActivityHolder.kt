package unnamed

import androidx.fragment.app.FragmentActivity

/** LoginActivity names this module ActivityModule. */
typealias ActivityModule = ActivityHolder

class ActivityHolder(val activity: FragmentActivity)
