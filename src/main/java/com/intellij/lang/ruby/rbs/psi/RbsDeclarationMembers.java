/*
 * Describes a declaration body as one typed list per member kind, so code that needs only, say,
 * the method members or the nested class declarations asks for that kind alone instead of walking
 * and filtering every child.
 */
package com.intellij.lang.ruby.rbs.psi;

import com.intellij.psi.PsiElement;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Body of a class, module or interface; each list holds the direct children of one member kind.
 */
public interface RbsDeclarationMembers extends PsiElement {
  /**
   * Each getter returns an empty list, not null, when the body has no member of that kind, so
   * results can be iterated without checks.
   */
  @NotNull
  List<RbsAliasMember> getAliasMemberList();

  @NotNull
  List<RbsAttributeMember> getAttributeMemberList();

  @NotNull
  List<RbsClassAlias> getClassAliasList();

  @NotNull
  List<RbsClassDecl> getClassDeclList();

  @NotNull
  List<RbsConstDecl> getConstDeclList();

  @NotNull
  List<RbsExtendMember> getExtendMemberList();

  @NotNull
  List<RbsGlobalDecl> getGlobalDeclList();

  @NotNull
  List<RbsIncludeMember> getIncludeMemberList();

  @NotNull
  List<RbsInterfaceDecl> getInterfaceDeclList();

  @NotNull
  List<RbsMethodMember> getMethodMemberList();

  @NotNull
  List<RbsModuleAlias> getModuleAliasList();

  @NotNull
  List<RbsModuleDecl> getModuleDeclList();

  @NotNull
  List<RbsPrependMember> getPrependMemberList();

  @NotNull
  List<RbsPrivateMember> getPrivateMemberList();

  @NotNull
  List<RbsPublicMember> getPublicMemberList();

  @NotNull
  List<RbsTypeDecl> getTypeDeclList();

  @NotNull
  List<RbsVarTypeMember> getVarTypeMemberList();
}
