/*
 * Element-level counterpart of RbsInterfaceStatement that also inherits the class statement
 * element contract.
 */
package com.intellij.lang.ruby.rbs.psi;

public interface RbsInterfaceStatementElement extends RbsInterfaceStatement, RbsClassStatementElement {
}
