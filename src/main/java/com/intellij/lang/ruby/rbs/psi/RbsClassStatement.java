/*
 * Marker that attribute, class, class-alias, constant and container declarations extend; it adds
 * nothing to RbsStatement.
 */
package com.intellij.lang.ruby.rbs.psi;

public interface RbsClassStatement extends RbsStatement {
}
