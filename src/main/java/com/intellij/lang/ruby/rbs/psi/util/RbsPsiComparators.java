package com.intellij.lang.ruby.rbs.psi.util;

import com.intellij.lang.ruby.rbs.psi.RbsClassStatementElement;
import com.intellij.lang.ruby.rbs.psi.RbsModuleInclusionCall;
import com.intellij.lang.ruby.rbs.psi.RbsStatementElement;
import com.intellij.lang.ruby.rbs.psi.RbsUseDirectiveElement;

import java.util.Comparator;

import org.jetbrains.annotations.NotNull;

/**
 * Orderings of RBS statements, used to decide where a statement goes in a body.
 */
public final class RbsPsiComparators {
  /**
   * The order statements are written in: use directives, then include/extend/prepend, then the rest;
   * within each, public before private, so a private statement goes to the end of the body.
   */
  public static final Comparator<RbsStatementElement> STATEMENT_COMPARATOR =
    Comparator.<RbsStatementElement>comparingInt(RbsPsiComparators::kindRank)
      .thenComparing(it -> it instanceof RbsClassStatementElement member ? RbsPsiUtil.getDeclarationVisibility(member) : null,
                     Comparator.nullsFirst(Comparator.naturalOrder()));

  private RbsPsiComparators() {
  }

  /**
   * Statements that are not class members have a null visibility, so they sort first within their
   * rank.
   */
  private static int kindRank(@NotNull RbsStatementElement statement) {
    if (statement instanceof RbsUseDirectiveElement) return 0;
    // Ranks 0, 1 and 2 stand for use directives, inclusion calls and all else.
    return statement instanceof RbsModuleInclusionCall ? 1 : 2;
  }
}
