package com.intellij.lang.ruby.rbs.psi;

/**
 * The "public" line in a class body; it has no accessors of its own.
 */
public interface RbsPublicMember extends RbsClassStatementElement {
}
