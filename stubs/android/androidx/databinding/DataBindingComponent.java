// Stand-in for androidx.databinding.DataBindingComponent (data-binding runtime, not served): the app registers no binding adapters instances.
package androidx.databinding;

public interface DataBindingComponent {
}
