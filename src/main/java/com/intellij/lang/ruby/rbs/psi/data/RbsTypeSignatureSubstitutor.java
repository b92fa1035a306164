/*
 * Base for rewriting a signature: apply lets a subclass's overridden visit methods store a
 * replacement in mySubstitute, and returns the original signature when none is stored.
 */
package com.intellij.lang.ruby.rbs.psi.data;

import com.intellij.util.ObjectUtils;

import java.util.function.Function;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class RbsTypeSignatureSubstitutor implements Function<RbsTypeSignature, RbsTypeSignature>, RbsTypeSignatureVisitor {
  protected @Nullable RbsTypeSignature mySubstitute;

  @Override
  public @NotNull RbsTypeSignature apply(@NotNull RbsTypeSignature signature) {
    // Cleared on every call so that a reused instance never returns the previous call's
    // replacement.
    mySubstitute = null;
    signature.accept(this);
    return ObjectUtils.coalesce(mySubstitute, signature);
  }
}
