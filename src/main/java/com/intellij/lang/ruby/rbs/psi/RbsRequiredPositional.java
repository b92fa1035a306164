package com.intellij.lang.ruby.rbs.psi;

/**
 * Positional parameter kind "Type name"; it adds no members to RbsParam.
 */
public interface RbsRequiredPositional extends RbsParam {
}
