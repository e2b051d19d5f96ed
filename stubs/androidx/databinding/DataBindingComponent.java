// Stand-in for the data-binding runtime's DataBindingComponent: the app defines no binding adapters, so it is empty.
package androidx.databinding;

public interface DataBindingComponent {
}
