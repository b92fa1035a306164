/*
 * Represents the body that RbsClassDecl reaches through getDeclarationMembers, and splits its
 * direct children into one typed list per member or nested-declaration kind. Unlike the
 * declaration elements, it has only the AST-node constructor. Each getter rescans the children on
 * every call, so a caller that needs several kinds pays one pass per kind, and the lists together
 * never say how members of different kinds were interleaved.
 */
package com.intellij.lang.ruby.rbs.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.lang.ruby.rbs.psi.RbsAliasMember;
import com.intellij.lang.ruby.rbs.psi.RbsAttributeMember;
import com.intellij.lang.ruby.rbs.psi.RbsClassAlias;
import com.intellij.lang.ruby.rbs.psi.RbsClassDecl;
import com.intellij.lang.ruby.rbs.psi.RbsConstDecl;
import com.intellij.lang.ruby.rbs.psi.RbsDeclarationMembers;
import com.intellij.lang.ruby.rbs.psi.RbsExtendMember;
import com.intellij.lang.ruby.rbs.psi.RbsGlobalDecl;
import com.intellij.lang.ruby.rbs.psi.RbsIncludeMember;
import com.intellij.lang.ruby.rbs.psi.RbsInterfaceDecl;
import com.intellij.lang.ruby.rbs.psi.RbsMethodMember;
import com.intellij.lang.ruby.rbs.psi.RbsModuleAlias;
import com.intellij.lang.ruby.rbs.psi.RbsModuleDecl;
import com.intellij.lang.ruby.rbs.psi.RbsPrependMember;
import com.intellij.lang.ruby.rbs.psi.RbsPrivateMember;
import com.intellij.lang.ruby.rbs.psi.RbsPsiVisitorGenerated;
import com.intellij.lang.ruby.rbs.psi.RbsPublicMember;
import com.intellij.lang.ruby.rbs.psi.RbsTypeDecl;
import com.intellij.lang.ruby.rbs.psi.RbsVarTypeMember;
import com.intellij.lang.ruby.rbs.psi.mixin.RbsCompositeElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class RbsDeclarationMembersImpl extends RbsCompositeElement implements RbsDeclarationMembers {

  public RbsDeclarationMembersImpl(@NotNull ASTNode node) {
    super(node);
  }

  public void accept(@NotNull RbsPsiVisitorGenerated visitor) {
    visitor.visitDeclarationMembers(this);
  }

  /**
   * A generated RBS visitor gets visitDeclarationMembers, and any other visitor falls back to the
   * inherited accept, so both kinds of visitor can walk a body.
   */
  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof RbsPsiVisitorGenerated) {
      accept((RbsPsiVisitorGenerated) visitor);
    } else {
      super.accept(visitor);
    }
  }

  @Override
  @NotNull
  public List<RbsAliasMember> getAliasMemberList() {
    // Each list holds only direct children in source order, with grandchildren left out; a body
    // with no members of this kind gives an empty list rather than null.
    return PsiTreeUtil.getChildrenOfTypeAsList(this, RbsAliasMember.class);
  }

  @Override
  @NotNull
  public List<RbsAttributeMember> getAttributeMemberList() {
    return PsiTreeUtil.getChildrenOfTypeAsList(this, RbsAttributeMember.class);
  }

  @Override
  @NotNull
  public List<RbsClassAlias> getClassAliasList() {
    return PsiTreeUtil.getChildrenOfTypeAsList(this, RbsClassAlias.class);
  }

  @Override
  @NotNull
  public List<RbsClassDecl> getClassDeclList() {
    // Nested class declarations show up here, so a class body can contain further RbsClassDecl
    // nodes, each with its own members element to descend into.
    return PsiTreeUtil.getChildrenOfTypeAsList(this, RbsClassDecl.class);
  }

  @Override
  @NotNull
  public List<RbsConstDecl> getConstDeclList() {
    return PsiTreeUtil.getChildrenOfTypeAsList(this, RbsConstDecl.class);
  }

  @Override
  @NotNull
  public List<RbsExtendMember> getExtendMemberList() {
    return PsiTreeUtil.getChildrenOfTypeAsList(this, RbsExtendMember.class);
  }

  @Override
  @NotNull
  public List<RbsGlobalDecl> getGlobalDeclList() {
    return PsiTreeUtil.getChildrenOfTypeAsList(this, RbsGlobalDecl.class);
  }

  @Override
  @NotNull
  public List<RbsIncludeMember> getIncludeMemberList() {
    return PsiTreeUtil.getChildrenOfTypeAsList(this, RbsIncludeMember.class);
  }

  @Override
  @NotNull
  public List<RbsInterfaceDecl> getInterfaceDeclList() {
    return PsiTreeUtil.getChildrenOfTypeAsList(this, RbsInterfaceDecl.class);
  }

  @Override
  @NotNull
  public List<RbsMethodMember> getMethodMemberList() {
    return PsiTreeUtil.getChildrenOfTypeAsList(this, RbsMethodMember.class);
  }

  @Override
  @NotNull
  public List<RbsModuleAlias> getModuleAliasList() {
    return PsiTreeUtil.getChildrenOfTypeAsList(this, RbsModuleAlias.class);
  }

  @Override
  @NotNull
  public List<RbsModuleDecl> getModuleDeclList() {
    return PsiTreeUtil.getChildrenOfTypeAsList(this, RbsModuleDecl.class);
  }

  @Override
  @NotNull
  public List<RbsPrependMember> getPrependMemberList() {
    return PsiTreeUtil.getChildrenOfTypeAsList(this, RbsPrependMember.class);
  }

  @Override
  @NotNull
  public List<RbsPrivateMember> getPrivateMemberList() {
    // Visibility markers come back in their own list, apart from the methods they precede. For a
    // body of private, def a, def b, this returns one element and getMethodMemberList returns two,
    // with nothing linking them; which methods a marker covers has to be read from the order of
    // children in the tree.
    return PsiTreeUtil.getChildrenOfTypeAsList(this, RbsPrivateMember.class);
  }

  @Override
  @NotNull
  public List<RbsPublicMember> getPublicMemberList() {
    return PsiTreeUtil.getChildrenOfTypeAsList(this, RbsPublicMember.class);
  }

  @Override
  @NotNull
  public List<RbsTypeDecl> getTypeDeclList() {
    return PsiTreeUtil.getChildrenOfTypeAsList(this, RbsTypeDecl.class);
  }

  @Override
  @NotNull
  public List<RbsVarTypeMember> getVarTypeMemberList() {
    return PsiTreeUtil.getChildrenOfTypeAsList(this, RbsVarTypeMember.class);
  }

}
