/*
 * Wraps a raw Map so that equality, hashing and string form all come from the wrapped map. Two
 * instances with the same entries compare equal whatever map class backs them.
 */
package app.ui;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class AttributeMap {

  /**
   * Shared empty instance backed by an unmodifiable view of an empty HashMap, so no entries can be
   * added through it.
   */
  public static final AttributeMap EMPTY;
  public final Map entries;

  static {
    HashMap map = new HashMap<>();
    EMPTY = new AttributeMap(Collections.unmodifiableMap(map));
  }

  public AttributeMap(Map attributes) {
    this.entries = attributes;
  }

  @Override
  public boolean equals(Object o) {
    if (!(o instanceof AttributeMap)) {
      return false;
    }
    AttributeMap other = (AttributeMap) o;
    return this.entries.equals(other.entries);
  }

  @Override
  public int hashCode() {
    return entries.hashCode();
  }

  @Override
  public String toString() {
    return entries.toString();
  }
}
