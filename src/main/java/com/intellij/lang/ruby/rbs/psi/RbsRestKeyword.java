package com.intellij.lang.ruby.rbs.psi;

/**
 * Rest keyword parameter "**Type name"; it has no keyword name, so it is not a keyword param.
 */
public interface RbsRestKeyword extends RbsParam {
}
