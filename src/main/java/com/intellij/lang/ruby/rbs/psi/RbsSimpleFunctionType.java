package com.intellij.lang.ruby.rbs.psi;

/**
 * Function type of a block, "(params) -> Type"; it is a proc type without the caret.
 */
public interface RbsSimpleFunctionType extends RbsProcType {
}
