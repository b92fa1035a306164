/*
 * Sets the replacement keyword to include and the reparsed class to RbsIncludeMember; the
 * interface name only feeds the label.
 */
package com.intellij.lang.ruby.rbs.lang.annotator;

import com.intellij.lang.ruby.rbs.psi.RbsIncludeMember;

import org.jetbrains.annotations.NotNull;

public final class RbsReplacePrependWithIncludeIntention extends RbsReplacePrependIntention {
  public RbsReplacePrependWithIncludeIntention(@NotNull String interfaceName) {
    super("include", RbsIncludeMember.class, interfaceName);
  }
}
