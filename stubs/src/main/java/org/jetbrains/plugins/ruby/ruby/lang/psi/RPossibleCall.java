// Stand-in for the Ruby support's RPossibleCall: an element that calls a method (here every RCall).
package org.jetbrains.plugins.ruby.ruby.lang.psi;

import org.jetbrains.annotations.Nullable;

public interface RPossibleCall extends RPsiElement {
  /** The name of the called method; null when the call names none (`callable.()`). */
  @Nullable String getCommand();
}
