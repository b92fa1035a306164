package com.intellij.lang.ruby.rbs.psi;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.ruby.rbs.frontback.psi.tree.RbsElementTypesGenerated;

import org.jetbrains.annotations.NotNull;

/**
 * Creates the PSI element for a composite node of the parsed tree.
 */
public final class RbsElementFactory {
  /**
   * This class only holds a static entry point and is never instantiated.
   */
  private RbsElementFactory() {
  }

  /**
   * Every node passed in must have an element type that the generated factory knows.
   */
  public static @NotNull PsiElement createElement(@NotNull ASTNode node) {
    // The generated factory knows the Impl class of every element type.
    return RbsElementTypesGenerated.Factory.createElement(node);
  }
}
