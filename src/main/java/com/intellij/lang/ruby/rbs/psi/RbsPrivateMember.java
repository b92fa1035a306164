/*
 * Class-statement element for a private member; it declares no members of its own.
 */
package com.intellij.lang.ruby.rbs.psi;

public interface RbsPrivateMember extends RbsClassStatementElement {
}
