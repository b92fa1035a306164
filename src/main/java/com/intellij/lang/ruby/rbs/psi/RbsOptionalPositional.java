/*
 * Marks an optional positional parameter; it adds nothing to RbsParam.
 */
package com.intellij.lang.ruby.rbs.psi;

public interface RbsOptionalPositional extends RbsParam {
}
