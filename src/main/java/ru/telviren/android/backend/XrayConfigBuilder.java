/*
 * Declares no members; the private constructor prevents any instance being created.
 */
package ru.telviren.android.backend;

public final class XrayConfigBuilder {

  private XrayConfigBuilder() {}

}
