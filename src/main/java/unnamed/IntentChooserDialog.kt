/*
 * Builds a share picker from the activities that resolve the intent given to newInstance. It drops
 * any activity whose package starts with a prefix of an excluded group. On a tap it reports the
 * choice to the callback, then launches a copy of the intent aimed at that activity. The intent
 * travels in the arguments and the exclusions in the saved state, so both survive a rebuild by the
 * system.
 */
package unnamed

import android.app.Dialog
import android.content.Intent
import android.content.pm.ResolveInfo
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.meltatec.hayaa.R

/**
 * Lists the apps that take the share intent, less the groups in excludedGroups, and sends the
 * intent to the one picked.
 */
class IntentChooserDialog : DialogFragment() {

    interface ShareCallback {
        fun onTargetSelected(resolveInfo: ResolveInfo)
    }

    /** App families by package name prefix. */
    enum class ShareTargetGroup(vararg val packages: String) {
        Facebook("com.facebook.katana", "com.facebook.lite"),
        Messenger("com.facebook.orca", "com.facebook.mlite"),
        Twitter("com.twitter.android"),
        Sms("com.android.mms", "com.google.android.apps.messaging", "com.samsung.android.messaging"),
        Bluetooth("com.android.bluetooth", "com.mediatek.bluetooth")
    }

    /**
     * Callers add groups before the dialog is built, because onCreateDialog reads the set once per
     * build.
     */
    val excludedGroups = mutableSetOf<ShareTargetGroup>()

    private var callback: ShareCallback? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val context = requireContext()
        // A dialog rebuilt by the system gets its intent back from its arguments and its exclusions
        // from its saved state.
        savedInstanceState?.getSerializable("excluded_groups")?.let { excludedGroups.addAll(it as Set<ShareTargetGroup>) }
        val shareIntent = arguments?.getParcelable<Intent>("intent") ?: Intent(Intent.ACTION_SEND)
        // Matching by prefix means "com.facebook.katana" also excludes any package name that
        // begins with it.
        val targets = context.packageManager.queryIntentActivities(shareIntent, 0).filter { info ->
            excludedGroups.none { group -> group.packages.any { info.activityInfo.packageName.startsWith(it) } }
        }
        val labels = targets.map { it.loadLabel(context.packageManager) }.toTypedArray()
        return AlertDialog.Builder(context)
            .setTitle(R.string.share_to)
            .setItems(labels) { _, which ->
                val target = targets[which]
                // The callback runs before the launch, so it hears of the choice even if
                // startActivity throws.
                callback?.onTargetSelected(target)
                runSafely {
                    // Copying the intent and setting its class sends it straight to that activity
                    // instead of raising another chooser.
                    startActivity(Intent(shareIntent).setClassName(target.activityInfo.packageName, target.activityInfo.name))
                }
            }
            .create()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putSerializable("excluded_groups", HashSet(excludedGroups))
    }

    companion object {
        fun newInstance(intent: Intent, callback: ShareCallback): IntentChooserDialog =
            IntentChooserDialog().apply {
                this.callback = callback
                arguments = Bundle().apply { putParcelable("intent", intent) }
            }
    }
}
