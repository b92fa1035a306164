/*
 * Marks a use directive as a statement node with no extra behaviour.
 */
package com.intellij.lang.ruby.rbs.psi;

public interface RbsUseDirectiveElement extends RbsStatementElement {

}
