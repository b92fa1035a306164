/*
 * Marker for type nodes, inheriting the type signature accessor from the type element interface.
 */
package com.intellij.lang.ruby.rbs.psi;

public interface RbsType extends RbsTypeElement {

}
