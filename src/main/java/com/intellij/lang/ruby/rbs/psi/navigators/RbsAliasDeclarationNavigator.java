package com.intellij.lang.ruby.rbs.psi.navigators;

import com.intellij.lang.ruby.rbs.psi.RbsMethodName;
import com.intellij.lang.ruby.rbs.psi.impl.RbsAliasMemberImpl;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.ContainerUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Static helpers that walk from an alias name up to the declaration owning it.
 */
public final class RbsAliasDeclarationNavigator {
  private RbsAliasDeclarationNavigator() {
  }

  /**
   * Returns the alias declaration only when the name is its first method name; the aliased name
   * that follows it yields null, as does any other parent type.
   */
  public static @Nullable RbsAliasMemberImpl getByAliasName(@NotNull RbsMethodName aliasName) {
    RbsAliasMemberImpl declaration = ObjectUtils.tryCast(aliasName.getParent(), RbsAliasMemberImpl.class);
    // the alias name is the first method name of the declaration, the aliased one follows it
    return declaration != null && aliasName.equals(ContainerUtil.getFirstItem(declaration.getMethodNameList())) ? declaration : null;
  }
}
