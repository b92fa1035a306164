/*
 * Marker interface for statements, with no members of its own.
 */
package com.intellij.lang.ruby.rbs.psi;

public interface RbsStatement {

}
