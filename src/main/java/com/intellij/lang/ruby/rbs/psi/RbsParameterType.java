/*
 * Distinguishes positional parameters from keyword parameters.
 */
package com.intellij.lang.ruby.rbs.psi;

public enum RbsParameterType {
  POSITIONAL_PARAMETER, KEYWORD_PARAMETER
}
