/*
 * Abstract data-binding holder for an article item layout. It exposes the image loader, the title,
 * date and count text views, and the nested header and footer bindings, plus presenter and article
 * variables for subclasses to bind.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.zenmeza.beautytouch.ui.article.ArticleAdapter.ItemCallback;
import com.zenmeza.common.data.model.Article;
import com.zenmeza.period.ui.widget.ImageClickLoadLayout;

public abstract class ArticleLayoutBinding extends ViewDataBinding {
  public final ImageClickLoadLayout imageLoadLayout;

  public final ArticleHeaderBinding headerLayout;

  public final ArticleFooterBinding footerLayout;

  protected ItemCallback mPresenter;

  protected Article mArticle;

  public final TextView titleText;

  public final TextView dateText;

  public final TextView countText;

  protected ArticleLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageClickLoadLayout imageLoadLayout, ImageView imgLayout, ArticleHeaderBinding headerLayout,
      ArticleFooterBinding footerLayout, TextView titleText, TextView dateText, TextView countText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imageLoadLayout = imageLoadLayout;
    this.headerLayout = headerLayout;
    // Each included binding is registered as contained, which links it to this parent binding in
    // the data-binding framework.
    setContainedBinding(this.headerLayout);
    this.footerLayout = footerLayout;
    setContainedBinding(this.footerLayout);
    this.titleText = titleText;
    this.dateText = dateText;
    this.countText = countText;
  }
}
