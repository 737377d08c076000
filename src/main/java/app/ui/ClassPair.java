/*
 * Pairs the given class with BaseType.class, which is always the second element.
 */
package app.ui;

public final class ClassPair {
    public final Class first;
    public final Class second;

    public ClassPair(Class cls) {
        this.first = cls;
        this.second = BaseType.class;
    }

}
