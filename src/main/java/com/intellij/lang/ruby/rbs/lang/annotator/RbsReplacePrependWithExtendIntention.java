/*
 * Sets the replacement keyword to extend and the reparsed class to RbsExtendMember; the interface
 * name only feeds the label.
 */
package com.intellij.lang.ruby.rbs.lang.annotator;

import com.intellij.lang.ruby.rbs.psi.RbsExtendMember;

import org.jetbrains.annotations.NotNull;

public final class RbsReplacePrependWithExtendIntention extends RbsReplacePrependIntention {
  public RbsReplacePrependWithExtendIntention(@NotNull String interfaceName) {
    super("extend", RbsExtendMember.class, interfaceName);
  }
}
