/*
 * Marks an optional keyword parameter; it adds nothing to RbsKeywordParam.
 */
package com.intellij.lang.ruby.rbs.psi;

public interface RbsOptionalKeyword extends RbsKeywordParam {
}
