/*
 * Class-name node with an optional namespace child; getNamespace returns null when that child is
 * absent.
 */
package com.intellij.lang.ruby.rbs.psi;

import org.jetbrains.annotations.Nullable;

public interface RbsClassName extends RbsClassNameElement {

  @Nullable RbsNamespace getNamespace();

}
