/*
 * Fragment that shows a static menstrual knowledge page: the title-bar base class hosts the
 * inflated layout, the title is set once the view exists, and the screen reports itself as
 * "MenstrualKnowledge".
 */
package com.zenmeza.period.ui.period

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.meltatec.hayaa.R
import unnamed.BaseTitleBarFragment

class MenstrualKnowledgeFragment : BaseTitleBarFragment() {

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    setTitleRes(R.string.title_activity_menstrual_knowledge)
  }

  override fun createContentView(inflater: LayoutInflater, container: ViewGroup?): View =
      inflater.inflate(R.layout.activity_menstrual_knowledge, container, false)

  override fun onDestroyView() {
    super.onDestroyView()
  }

  override fun getScreenName(): String? {
    return "MenstrualKnowledge"
  }
}
