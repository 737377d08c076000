/*
 * One-method interface that maps a ValueInput to an arbitrary result object.
 */
package app.ui;

public interface ValueMapper {
    Object apply(ValueInput valueInput);
}
