package com.intellij.lang.ruby.rbs.psi;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.Nullable;

/**
 * A class or module, whose body accepts every kind of member.
 */
public interface RbsDeclarationMembersOwner extends PsiElement {
  /**
   * Null when the body is missing from incomplete source.
   */
  @Nullable
  RbsDeclarationMembers getDeclarationMembers();
}
