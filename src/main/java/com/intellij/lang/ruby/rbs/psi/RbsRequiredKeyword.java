package com.intellij.lang.ruby.rbs.psi;

/**
 * Keyword parameter kind "name: Type"; it adds nothing to RbsKeywordParam.
 */
public interface RbsRequiredKeyword extends RbsKeywordParam {
}
