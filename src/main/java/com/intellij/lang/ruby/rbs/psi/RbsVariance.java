/*
 * Models the variance of an RBS type parameter: it is read from a keyword node, can be inverted,
 * and can be shown to users under a localized name.
 */
package com.intellij.lang.ruby.rbs.psi;

import com.intellij.lang.ASTNode;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.util.PsiUtilCore;
import com.intellij.ruby.rbs.frontback.RbsBundle;
import com.intellij.ruby.rbs.frontback.psi.tree.RbsElementTypesGenerated;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public enum RbsVariance {
  INVARIANT,
  COVARIANT,
  CONTRAVARIANT;

  public @NotNull @Nls(capitalization = Nls.Capitalization.Sentence) String getPresentableName() {
    // The switch covers every constant, so adding a constant fails to compile until a bundle key
    // is given for it here.
    return RbsBundle.message(switch (this) {
                               case INVARIANT -> "rbs.model.descriptions.invariant";
                               case COVARIANT -> "rbs.model.descriptions.covariant";
                               case CONTRAVARIANT -> "rbs.model.descriptions.contravariant";
                             });
  }

  /**
   * Swaps covariant and contravariant and leaves invariant unchanged, so calling invert twice
   * always returns the starting value.
   */
  public @NotNull RbsVariance invert() {
    return switch (this) {
      case INVARIANT -> INVARIANT;
      case COVARIANT -> CONTRAVARIANT;
      case CONTRAVARIANT -> COVARIANT;
    };
  }

  /**
   * An RBS_KIN node gives CONTRAVARIANT and an RBS_KOUT node gives COVARIANT; anything else,
   * including a null node, falls through to INVARIANT.
   */
  public static @NotNull RbsVariance fromNode(@Nullable ASTNode node) {
    IElementType elementType = PsiUtilCore.getElementType(node);
    if (elementType == RbsElementTypesGenerated.RBS_KIN) {
      return CONTRAVARIANT;
    }
    else if (elementType == RbsElementTypesGenerated.RBS_KOUT) {
      return COVARIANT;
    }
    else {
      return INVARIANT;
    }
  }
}
