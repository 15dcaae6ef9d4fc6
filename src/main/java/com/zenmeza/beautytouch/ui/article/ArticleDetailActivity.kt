/*
 * Opens and hosts an article detail screen. The launcher packs an optional url, article id and
 * article into the intent, and onCreate reads them back under the same keys and passes them to
 * FragmentFactory. Orientation changes and the boolean listener callback keep the window's
 * full-screen state and a SettingsView fragment in step, so the keys in launch and onCreate must
 * stay identical.
 */
package com.zenmeza.beautytouch.ui.article

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import com.meltatec.hayaa.R
import com.zenmeza.beautytouch.ui.common.OnBooleanChangeListener
import com.zenmeza.common.data.model.Article
import unnamed.BaseActivity
import unnamed.FragmentFactory
import unnamed.SettingsView
import unnamed.runSafely
import unnamed.AndroidUtilsKt.setFullScreen
import unnamed.AndroidUtilsKt.setOrientation

class ArticleDetailActivity : BaseActivity(), OnBooleanChangeListener {

    companion object Launcher {
        fun launch(context: Context,
                   url: String? = null,
                   articleId: String? = null,
                   article: Article? = null) {
            val intent = Intent(context, ArticleDetailActivity::class.java)
            // Each extra is added only when its argument is non-null, so onCreate reads back null
            // for any argument that was omitted.
            url?.let { intent.putExtra("url", url) }
            articleId?.let { intent.putExtra("article_id", articleId) }
            article?.let { intent.putExtra("article", article) }
            context.startActivity(intent)
        }
    }

    private fun setFragmentFullScreen(fullScreen: Boolean) = runSafely {
        currentFragment().let {
            // The flag reaches the fragment only when it is an attached SettingsView; otherwise
            // the call does nothing.
            if (it is SettingsView && it.isAdded) it.setVisible(fullScreen)
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Portrait turns full screen off, and every other orientation value, including undefined,
        // turns it on.
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            setFullScreen(this, false)
            setFragmentFullScreen(false)
        } else {
            setFullScreen(this, true)
            setFragmentFullScreen(true)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_article_detail)
        val fragmentClass = FragmentFactory.fragmentClass
        // A fragment of the factory's class may already exist, for example after a recreation with
        // saved state, so a new one is built only when none is found.
        if (findFragment(fragmentClass) == null) {
            val url = intent.getStringExtra("url")
            val articleId = intent.getStringExtra("article_id")
            val article = intent.getParcelableExtra<Article?>("article")
            val fragment = FragmentFactory.createFragment(url, articleId, article)
            showFragment(R.id.articleDetailContainer, fragment)
        }
    }

    override fun onChanged(value: Boolean) = setOrientation(this, value)

    override fun handleBackPressed() {
        val fragment = currentFragment()
        // A ready SettingsView consumes the back press by resetting the orientation
        if (fragment is SettingsView && fragment.isReady()) {
            onChanged(false)
        } else {
            super.handleBackPressed()
        }
    }
}
