package com.intellij.lang.ruby.rbs.psi;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.Nullable;

/**
 * An interface, whose body accepts only the members allowed in interfaces (methods, aliases,
 * includes); it is kept apart from RbsDeclarationMembersOwner so that class-only checks skip it.
 */
public interface RbsDeclarationRestrictedMembersOwner extends PsiElement {
  /**
   * Null when the body is missing from incomplete source.
   */
  @Nullable
  RbsDeclarationMembers getDeclarationMembers();
}
