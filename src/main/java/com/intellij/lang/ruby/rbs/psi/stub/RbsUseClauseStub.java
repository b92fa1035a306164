/*
 * Stub for a use clause that records only the clause type. The element type is fixed to the use
 * clause element type, and the getter returns the value that was passed to the constructor.
 */
package com.intellij.lang.ruby.rbs.psi.stub;

import com.intellij.lang.ruby.rbs.psi.RbsUseClause;
import com.intellij.lang.ruby.rbs.psi.RbsUseClauseType;
import com.intellij.lang.ruby.rbs.psi.mixin.RbsUseClauseMixin;
import com.intellij.psi.stubs.StubElement;
import com.intellij.ruby.rbs.frontback.psi.tree.RbsUseClauseElementType;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class RbsUseClauseStub
  extends RbsStub<RbsUseClauseMixin>
  implements RbsUseClause {
  private final RbsUseClauseType myClauseType;

  public RbsUseClauseStub(@Nullable StubElement parent,
                          @NotNull RbsUseClauseType clauseType) {
    super(parent, RbsUseClauseElementType.INSTANCE);
    myClauseType = clauseType;
  }

  @Override
  public @NotNull RbsUseClauseType getClauseType() {
    return myClauseType;
  }

  @Override
  public @NotNull String toString() {
    // String.formatted applies this template the same way String.format does, so a null clause
    // type would print as "null".
    return "RbsUseClauseStub{myClauseType=%s}".formatted(myClauseType);
  }
}
