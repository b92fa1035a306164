/*
 * Literal signatures contain no nested signatures, so the default apply passes the literal itself
 * to fun and returns its result.
 */
package com.intellij.lang.ruby.rbs.psi.data;

import java.util.function.Function;

import org.jetbrains.annotations.NotNull;

public interface RbsLiteralSignature extends RbsTypeSignature {

  @Override
  default @NotNull RbsTypeSignature apply(final @NotNull Function<RbsTypeSignature, RbsTypeSignature> fun) {
    return fun.apply(this);
  }
}
