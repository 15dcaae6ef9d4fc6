/*
 * Fragment base that wraps each subclass's content in a layout carrying its own Toolbar.
 * onCreateView inflates that shell, adds the view from createContentView to layoutContainer, wires
 * the back arrow to interceptBack and the host, and builds the toolbar menu once through the
 * fragment's own options-menu overrides. setHasOptionsMenu(false) is forced and made final so the
 * activity's options menu never invokes those same overrides.
 */
package unnamed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.annotation.StringRes
import androidx.appcompat.widget.Toolbar
import com.meltatec.hayaa.R

/**
 * 代替原生标题栏和Actionbar
 */
abstract class BaseTitleBarFragment : BaseFragment() {
    final override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val rootLayout = inflater.inflate(R.layout.fragment_base_title_bar, container, false)
        // The container is passed only for layout params; createContentView must not attach the
        // view itself, because it is added on the next line.
        val contentView =
            createContentView(inflater, rootLayout.findViewById<FrameLayout>(R.id.layoutContainer))
        rootLayout.findViewById<FrameLayout>(R.id.layoutContainer).addView(contentView)

        rootLayout.findViewById<Toolbar>(R.id.toolbar).setNavigationIcon(R.drawable.ic_arrow_back_black_24dp)
        rootLayout.findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener {
            // Returning true from interceptBack swallows the click; otherwise back is forwarded
            // only when backHandler is a BaseActivity.
            if (!interceptBack()) {
                (backHandler as? BaseActivity)?.onBackPressed()
            }
        }
        rootLayout.findViewById<Toolbar>(R.id.toolbar).menu.let {
            // The menu is filled and prepared once here; nothing in this class calls
            // onPrepareOptionsMenu again later.
            onCreateOptionsMenu(it, activity!!.menuInflater)
            onPrepareOptionsMenu(it)
        }

        rootLayout.findViewById<Toolbar>(R.id.toolbar).setOnMenuItemClickListener { item ->
            onOptionsItemSelected(item)
        }

        // 如果实现onCreateOptionsMenu 这个设置一下
        // 不要被外部修改
        setHasOptionsMenu(false)
        return rootLayout
    }

    open fun interceptBack(): Boolean = false

    final override fun setHasOptionsMenu(hasMenu: Boolean) {
        super.setHasOptionsMenu(hasMenu)
    }

    /**
     * Called by libriary
     * Override this method instead
     * ***/
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {}

    /**
     * Called by libriary
     * Override this method instead
     * ***/
    override fun onPrepareOptionsMenu(menu: Menu) {}

    /**
     * Called by libriary
     * Override this method instead
     * ***/
    override fun onOptionsItemSelected(item: MenuItem): Boolean = false

    /**
     * 创建内容
     * ***/
    abstract fun createContentView(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): View

    fun setTitle(title: CharSequence) {
        // Before the view exists or after it is destroyed, view is null and the title is silently
        // dropped.
        view?.findViewById<Toolbar>(R.id.toolbar)?.setTitle(title)
    }

    fun setTitleRes(@StringRes titleId: Int) {
        view?.findViewById<Toolbar>(R.id.toolbar)?.setTitle(titleId)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
