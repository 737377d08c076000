/*
 * Runtime-retained annotation that carries an array of names, which can be read by reflection on
 * the annotated element.
 */
package app.ui;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface NameList {
    String[] names();
}
