package com.intellij.lang.ruby.rbs.psi.data;

import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Binds the type variables of one container to the type arguments an inheritor passes to it, e.g.
 * {@code Elem} of {@code Array} to {@code String} for {@code class Names < Array[String]}. Only
 * container variables are bound, by position; method and type alias variables are left as they are.
 */
public final class RbsTypeSignatureBinding extends RbsTypeSignatureSubstitutor {
  /**
   * Used where the type arguments are unknown, e.g. for the receiver's own container.
   */
  public static final RbsTypeSignatureBinding UNTYPED = new RbsTypeSignatureBinding(Collections.emptyList());

  /**
   * This list is empty for UNTYPED, where every container variable becomes untyped.
   */
  private final List<RbsTypeSignature> myTypeArguments;

  /**
   * Argument i binds the container variable at position i. The list is copied, so later changes to
   * the caller's list do not leak in.
   */
  public RbsTypeSignatureBinding(@NotNull List<RbsTypeSignature> typeArguments) {
    myTypeArguments = List.copyOf(typeArguments);
  }

  @Override
  public void visitTypeVariableReferenceSignature(@NotNull RbsTypeVariableReferenceSignature signature) {
    if (signature.getReferenceType() != RbsTypeVariableReferenceSignature.ReferenceType.CONTAINER_VARIABLE) return;
    // For example, with arguments [String], position 0 gives String, while position 1 or a
    // negative position gives untyped.
    int position = signature.getPosition();
    // A variable without an argument, as in a raw `Array`, is untyped like in RBS itself.
    mySubstitute = position >= 0 && position < myTypeArguments.size()
                   ? myTypeArguments.get(position)
                   : RbsKeywordTypeSignature.UNTYPED;
  }
}
