/*
 * Namespace node in a use clause; its behaviour comes from RbsUseNamespaceElement.
 */
package com.intellij.lang.ruby.rbs.psi;

public interface RbsUseNamespace extends RbsUseNamespaceElement {

}
