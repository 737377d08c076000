/*
 * Base dispatcher: subclasses implement dispatch; handlers map keeps insertion order.
 */
package app.ui;

import java.util.LinkedHashMap;

public abstract class EventDispatcher {
   public final LinkedHashMap handlers = new LinkedHashMap<>();

   public abstract Object dispatch(Event event);
}
