/*
 * PSI node for a use directive, listing the use clauses it holds.
 */
package com.intellij.lang.ruby.rbs.psi;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface RbsUseDirective extends RbsUseDirectiveElement {

  @NotNull List<RbsUseCls> getUseClsList();
}
