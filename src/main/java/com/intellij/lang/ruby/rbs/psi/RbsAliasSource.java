/*
 * Marks a class-name node by its role as an alias source; it adds no members to RbsClassName.
 */
package com.intellij.lang.ruby.rbs.psi;

public interface RbsAliasSource extends RbsClassName {
}
