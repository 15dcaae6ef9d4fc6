package unnamed;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding of item_article_recommend_tag, a topic tag in the article list: its picture, name and
 * description under the read label; the same views as the psychological item, with a wider picture.
 */
public class RecommendTagBinding extends PsychologicalBinding {

    public RecommendTagBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0.2f);
    }
}
