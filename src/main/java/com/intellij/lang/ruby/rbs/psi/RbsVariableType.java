/*
 * Distinguishes class variables from instance variables.
 */
package com.intellij.lang.ruby.rbs.psi;

public enum RbsVariableType {
  CLASS_VARIABLE,
  INSTANCE_VARIABLE
}
