/*
 * Interface name whose optional namespace prefix is exposed as a child.
 */
package com.intellij.lang.ruby.rbs.psi;

import org.jetbrains.annotations.Nullable;

public interface RbsInterfaceName extends RbsInterfaceNameElement {
  @Nullable
  RbsNamespace getNamespace();
}
