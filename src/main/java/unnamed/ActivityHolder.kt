package unnamed

import androidx.fragment.app.FragmentActivity

class ActivityHolder(val activity: FragmentActivity)
