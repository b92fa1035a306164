/*
 * Marker for statements of interface bodies; each one is also a class statement.
 */
package com.intellij.lang.ruby.rbs.psi;

public interface RbsInterfaceStatement extends RbsClassStatement {
}
