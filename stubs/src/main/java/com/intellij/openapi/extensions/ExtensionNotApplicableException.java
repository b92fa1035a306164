// Stand-in for the IDE platform's ExtensionNotApplicableException: an extension's constructor
// throws it to say "do not register me here"; whoever instantiates extensions skips that one.
package com.intellij.openapi.extensions;

import org.jetbrains.annotations.NotNull;

public final class ExtensionNotApplicableException extends RuntimeException {
  private ExtensionNotApplicableException() {
    super(null, null, false, false);
  }

  public static @NotNull ExtensionNotApplicableException create() {
    return new ExtensionNotApplicableException();
  }
}
