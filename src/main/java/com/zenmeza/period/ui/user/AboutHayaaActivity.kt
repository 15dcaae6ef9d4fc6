/*
 * Shows the about screen under the about-app title and appends the version text 4.0.1 to whatever
 * tvVersion already holds from the layout.
 */
package com.zenmeza.period.ui.user

import android.os.Bundle
import com.meltatec.hayaa.R
import com.zenmeza.period.base.BaseToolbarActivity
import kotlinx.android.synthetic.main.activity_about_hayaa_layout.*

class AboutHayaaActivity : BaseToolbarActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_about_hayaa_layout)
        setTitle(R.string.action_about_app)

        tvVersion.append("4.0.1")
    }
}
