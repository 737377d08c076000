package androidx.databinding;

/**
 * The component interface that the data binding compiler generates for an application; the app's
 * layouts use no binding adapters that need instances, so it has no methods.
 */
public interface DataBindingComponent {
}
