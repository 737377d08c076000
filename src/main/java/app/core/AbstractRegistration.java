/*
 * Abstract subclass of RegistrationBase that declares no members of its own.
 */
package app.core;

public abstract class AbstractRegistration extends RegistrationBase {
}
