/*
 * Lets any fragment reach its activity's activityComponent as a ContentVisitor.
 */
package unnamed

import androidx.fragment.app.Fragment

/**
 * The cast throws when the fragment is detached or hosted by something other than a BaseActivity.
 */
val Fragment.contentVisitor: ContentVisitor
    get() = (activity as BaseActivity).activityComponent
