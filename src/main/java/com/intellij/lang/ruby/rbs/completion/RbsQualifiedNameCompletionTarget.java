package com.intellij.lang.ruby.rbs.completion;

/**
 * Kinds of symbols a qualified name reference offers in completion. Type variable kinds also decide
 * whether a plain name may resolve to a type variable of an enclosing declaration.
 */
public enum RbsQualifiedNameCompletionTarget {
  CLASS,
  MODULE,
  INTERFACE,
  TYPE_ALIAS,
  /**
   * The three type variable kinds differ by the declaration that binds the variable.
   */
  CONTAINER_TYPE_VARIABLE,
  METHOD_TYPE_VARIABLE,
  TYPE_ALIAS_TYPE_VARIABLE
}
