/*
 * Type alias name node whose namespace prefix is null when absent.
 */
package com.intellij.lang.ruby.rbs.psi;

import org.jetbrains.annotations.Nullable;

public interface RbsTypeAliasName extends RbsTypeAliasNameElement {

  @Nullable
  RbsNamespace getNamespace();
}
