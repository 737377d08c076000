/*
 * Holds one shared guard that PropertyLookup builds from EmptySetOwner's "emptySet" property.
 */
package app.core;

public abstract class EmptySets {
    public static final StartSwitchGuard EMPTY_SET = PropertyLookup.of(EmptySetOwner.class, "emptySet");
}
