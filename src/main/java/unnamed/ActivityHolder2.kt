/*
 * Wraps a FragmentActivity in a single value exposed as its activity property.
 */
package unnamed

import androidx.fragment.app.FragmentActivity

class ActivityHolder2(val activity: FragmentActivity)
