/*
 * A raw Map type that also carries a marker interface and exposes a default value.
 */
package app.ui;

import java.util.Map;

public interface ExtendedMap extends Map, IteratorMarker {
    Object getDefaultValue();
}
