/*
 * Exposes one shared CompanionDefaults instance, created when the class is loaded.
 */
package app.ui;

public abstract class CompanionHost {
    public static final CompanionDefaults Companion = new CompanionDefaults();
}
