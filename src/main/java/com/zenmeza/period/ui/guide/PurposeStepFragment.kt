/*
 * Runs the purpose step, offering two choices: pregnancy or period recording. Tapping a choice
 * tags OneSignal with the purpose, calls notifyListener with true, passes "pregnant" or "menses"
 * to the listener and moves the check icon. On view creation, restorePurpose shows the check for a
 * stored purpose, and "dont_know_purpose" hides both checks. setupContent calls notifyListener
 * with true only for a non-empty purpose other than "dont_know_purpose".
 */
package com.zenmeza.period.ui.guide

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.meltatec.hayaa.R
import unnamed.Analytics
import unnamed.AnalyticsEvent
import unnamed.OneSignalUtils
import unnamed.ViewIds
import unnamed.bindGone
import unnamed.bindVisibility
import kotlin.text.isEmpty as isEmptyText
import unnamed.setThrottledClickListener

class PurposeStepFragment : BaseGuideFragment()
{
	
	/**
	 * Both check icons are driven by one flag through the opposite helpers bindVisibility and
	 * bindGone, so the pregnant and record checks switch together.
	 */
	private fun updateCheckIcons(isPregnant: Boolean)
	{
		requireView().findViewById<ImageView>(ViewIds.ivCheckPregnant).bindVisibility { isPregnant }
		requireView().findViewById<ImageView>(ViewIds.ivCheckRecord).bindGone { isPregnant }
	}
	
	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
		return inflater.inflate(R.layout.layout_guide_step_1, container, false)
	}
	
	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		
		// The stored choice is drawn before the click handlers are attached.
		restorePurpose()
		
		requireView().findViewById<ImageView>(ViewIds.ivPregnancy).setThrottledClickListener {
			// Only the pregnancy choice sends an analytics event.
			Analytics.trackEvent(context, AnalyticsEvent.beiyun)
			
			OneSignalUtils.addTag("purpose", "pregnant")
			notifyListener(true)
			listener?.onPurposeSelected("pregnant")
			updateCheckIcons(true)
		}
		requireView().findViewById<ImageView>(ViewIds.ivRecord).setThrottledClickListener {
			OneSignalUtils.addTag("purpose", "menses")
			notifyListener(true)
			listener?.onPurposeSelected("menses")
			updateCheckIcons(false)
		}
		
		// onViewCreated always ends by calling notifyListener with false, even when a purpose was
		// restored. A later setupContent call recomputes it.
		notifyListener(false)
	}
	
	private fun restorePurpose() {
		val purpose = listener?.module?.userPurpose
		if (purpose == "dont_know_purpose") {
			requireView().findViewById<ImageView>(ViewIds.ivCheckPregnant).visibility = View.GONE
			requireView().findViewById<ImageView>(ViewIds.ivCheckRecord).visibility = View.GONE
		} else {
			// TextUtils.equals accepts null, so a missing or empty purpose takes the false branch,
			// the same as "menses".
			updateCheckIcons(TextUtils.equals("pregnant", purpose))
		}
	}
	
	override fun setupContent()
	{
		val purpose = listener?.module?.userPurpose
		// For example, null, "" and "dont_know_purpose" give false, while "menses" and "pregnant"
		// give true.
		val enable = !((purpose == null) || (purpose.isEmptyText()) || (purpose == "dont_know_purpose"))
		notifyListener(enable)
	}
	
	override fun onDestroyView() {
		super.onDestroyView()
	}
	
	override fun getScreenName(): String {
		return "GuideStep1Purpose"
	}
	
}
