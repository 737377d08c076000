/*
 * Combines PropertyValue and PropertyFlags into one type without adding members.
 */
package app.ui;

public interface SettingsListener extends PropertyValue, PropertyFlags {
}
