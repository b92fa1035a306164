/*
 * Joins the class statement marker with RbsStatementElement; it adds no members.
 */
package com.intellij.lang.ruby.rbs.psi;

public interface RbsClassStatementElement extends RbsClassStatement, RbsStatementElement {
}
