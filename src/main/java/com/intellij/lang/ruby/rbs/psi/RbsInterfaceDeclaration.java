/*
 * Marks interface declarations as containers that are also top-level and class statements.
 */
package com.intellij.lang.ruby.rbs.psi;

public interface RbsInterfaceDeclaration extends RbsContainerDeclaration, RbsTopLevelStatement, RbsClassStatement {
}
