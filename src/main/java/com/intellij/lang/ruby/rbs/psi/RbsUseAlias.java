/*
 * PSI node for a use-clause alias; its behaviour comes from RbsUseAliasElement.
 */
package com.intellij.lang.ruby.rbs.psi;

public interface RbsUseAlias extends RbsUseAliasElement {

}
