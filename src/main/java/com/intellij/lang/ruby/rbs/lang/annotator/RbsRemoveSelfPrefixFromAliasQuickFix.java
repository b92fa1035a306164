package com.intellij.lang.ruby.rbs.lang.annotator;

import com.intellij.ruby.rbs.frontback.RbsBundle;

import org.jetbrains.annotations.NotNull;

/**
 * Deletes both {@code self.} prefixes of a singleton alias.
 */
public final class RbsRemoveSelfPrefixFromAliasQuickFix extends RbsRemoveSelfPrefixFromMethodQuickFix {
  /**
   * Only the fix name differs. The inherited loop deletes every prefix among the member's own
   * children, which covers both names of the alias.
   */
  @Override
  public @NotNull String getFamilyName() {
    return RbsBundle.message("rbs.annotation.singleton.in.interface.remove.alias.self.quickfix.name");
  }
}
