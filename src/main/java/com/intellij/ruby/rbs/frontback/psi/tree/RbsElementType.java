package com.intellij.ruby.rbs.frontback.psi.tree;

import com.intellij.psi.tree.IElementType;
import com.intellij.ruby.rbs.frontback.RbsLanguage;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

/**
 * Element type of an RBS token or tree node.
 */
public class RbsElementType extends IElementType {
  /**
   * Every node and token type is bound to the RBS language. Creating one registers a new element
   * type, so instances are held in static constants.
   */
  public RbsElementType(@NonNls @NotNull String debugName) {
    super(debugName, RbsLanguage.getInstance());
  }
}
