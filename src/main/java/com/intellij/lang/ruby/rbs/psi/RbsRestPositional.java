package com.intellij.lang.ruby.rbs.psi;

/**
 * Rest positional parameter "*Type name"; it adds no members to RbsParam.
 */
public interface RbsRestPositional extends RbsParam {
}
