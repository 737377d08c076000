/*
 * Lookup contract that maps a Class to its TypeHandler, plus a separate registration check.
 */
package app.core;

public interface TypeRegistry {
   TypeHandler resolve(Class<?> type);

   boolean isRegistered(Class<?> type);
}
