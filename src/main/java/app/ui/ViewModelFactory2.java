/*
 * Model factory in which every create overload ends in create(Class), which delegates to
 * VpnUtils.createViewModel.
 */
package app.ui;

public class ViewModelFactory2 implements ModelFactory {
    public static ViewModelFactory2 instance;

    @Override
    public CloseableOwner create(Class cls) {
        return VpnUtils.createViewModel(cls);
    }

    @Override
    public final CloseableOwner create(ModelType kClass, ModelExtras extras) {
        return create(SharedExtensions.javaClassOf(kClass), extras);
    }

    /**
     * Extras are ignored; a subclass that overrides create(Class) changes all three overloads at
     * once.
     */
    @Override
    public CloseableOwner create(Class cls, ModelExtras extras) {
        return create(cls);
    }
}
