/*
 * Gives each RBS PSI node type its own visit method, and each method by default forwards to a more
 * general one. The calls form chains that climb from a concrete node, through shared intermediate
 * nodes such as visitParam, visitType, visitClassName and visitProcType or an *Element method, to
 * visitPsiElement and finally the inherited visitElement. A subclass overrides whatever level it
 * cares about, and that override then catches every more specific node whose own method still
 * forwards. The class keeps no state. An override that does not call super stops the chain, so the
 * more general handlers above it never run for that node.
 */
package com.intellij.lang.ruby.rbs.psi;

import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;

/*This is a generated file. Not intended for manual editing.*/
public class RbsPsiVisitorGenerated extends PsiElementVisitor {
  /**
   * Routes alias members to visitAliasDeclarationElement, so a single override there handles every
   * alias declaration this visitor forwards to it.
   */
  public void visitAliasMember(@NotNull RbsAliasMember o) {
    visitAliasDeclarationElement(o);
  }
  
  /**
   * Alias sources and targets both pass through visitClassName, so a visitor that overrides
   * visitClassName also sees them. For example, the chain runs AliasSource → ClassName →
   * ClassNameElement → PsiElement → visitElement.
   */
  public void visitAliasSource(@NotNull RbsAliasSource o) {
    visitClassName(o);
  }
  
  public void visitAliasTarget(@NotNull RbsAliasTarget o) {
    visitClassName(o);
  }
  
  /**
   * Intersection, union (visitOrType) and simple types all funnel into visitType and then
   * visitTypeElement, so type-wide logic belongs in one of those two methods.
   */
  public void visitAndType(@NotNull RbsAndType o) {
    visitType(o);
  }
  
  public void visitAnnotation(@NotNull RbsAnnotation o) {
    visitPsiElement(o);
  }
  
  public void visitAttrVar(@NotNull RbsAttrVar o) {
    visitPsiElement(o);
  }
  
  public void visitAttributeKind(@NotNull RbsAttributeKind o) {
    visitPsiElement(o);
  }
  
  public void visitAttributeMember(@NotNull RbsAttributeMember o) {
    visitAttributeDeclarationElement(o);
  }
  
  public void visitBlock(@NotNull RbsBlock o) {
    visitPsiElement(o);
  }
  
  public void visitClassAlias(@NotNull RbsClassAlias o) {
    visitClassAliasDeclarationElement(o);
  }
  
  public void visitClassDecl(@NotNull RbsClassDecl o) {
    visitClassDeclarationElement(o);
  }
  
  public void visitClassName(@NotNull RbsClassName o) {
    visitClassNameElement(o);
  }
  
  public void visitConstDecl(@NotNull RbsConstDecl o) {
    visitConstantDeclarationElement(o);
  }
  
  public void visitDeclarationMembers(@NotNull RbsDeclarationMembers o) {
    visitPsiElement(o);
  }
  
  public void visitDefaultType(@NotNull RbsDefaultType o) {
    visitDefaultTypeElement(o);
  }
  
  public void visitExtendMember(@NotNull RbsExtendMember o) {
    visitExtendCallElement(o);
  }
  
  public void visitGenericsBound(@NotNull RbsGenericsBound o) {
    visitGenericsBoundElement(o);
  }
  
  public void visitGlobalDecl(@NotNull RbsGlobalDecl o) {
    visitGlobalDeclarationElement(o);
  }
  
  public void visitIdentifierKeywords(@NotNull RbsIdentifierKeywords o) {
    visitPsiElement(o);
  }
  
  public void visitIncludeMember(@NotNull RbsIncludeMember o) {
    visitIncludeCallElement(o);
  }
  
  public void visitInterfaceDecl(@NotNull RbsInterfaceDecl o) {
    visitInterfaceDeclarationElement(o);
  }
  
  public void visitInterfaceName(@NotNull RbsInterfaceName o) {
    visitInterfaceNameElement(o);
  }
  
  public void visitKeyword(@NotNull RbsKeyword o) {
    visitPsiElement(o);
  }
  
  public void visitKeywordName(@NotNull RbsKeywordName o) {
    visitPsiElement(o);
  }
  
  /**
   * Keyword parameters reach visitParam, so parameter-wide handling covers them. Keyword-only
   * handling belongs here, where the optional and required keyword variants also arrive.
   */
  public void visitKeywordParam(@NotNull RbsKeywordParam o) {
    visitParam(o);
  }
  
  public void visitMethodMember(@NotNull RbsMethodMember o) {
    visitMethodDeclarationElement(o);
  }
  
  public void visitMethodName(@NotNull RbsMethodName o) {
    visitPsiElement(o);
  }
  
  public void visitMethodType(@NotNull RbsMethodType o) {
    visitMethodTypeElement(o);
  }
  
  public void visitMethodTypeMore(@NotNull RbsMethodTypeMore o) {
    visitPsiElement(o);
  }
  
  public void visitModuleAlias(@NotNull RbsModuleAlias o) {
    visitModuleAliasDeclarationElement(o);
  }
  
  public void visitModuleDecl(@NotNull RbsModuleDecl o) {
    visitModuleDeclarationElement(o);
  }
  
  public void visitModuleSelfType(@NotNull RbsModuleSelfType o) {
    visitModuleSelfTypeElement(o);
  }
  
  public void visitModuleTypeParam(@NotNull RbsModuleTypeParam o) {
    visitModuleTypeParamElement(o);
  }
  
  /**
   * Unlike the single module type parameter above, the parameter list has no *Element tier and
   * goes straight to visitPsiElement.
   */
  public void visitModuleTypeParams(@NotNull RbsModuleTypeParams o) {
    visitPsiElement(o);
  }
  
  public void visitNamespace(@NotNull RbsNamespace o) {
    visitPsiElement(o);
  }
  
  /**
   * This is one of the longest chains, four hops before visitElement: OptionalKeyword →
   * KeywordParam → Param → PsiElement → visitElement. Overriding any of those steps without
   * calling super stops the later ones.
   */
  public void visitOptionalKeyword(@NotNull RbsOptionalKeyword o) {
    visitKeywordParam(o);
  }
  
  public void visitOptionalPositional(@NotNull RbsOptionalPositional o) {
    visitParam(o);
  }
  
  public void visitOrType(@NotNull RbsOrType o) {
    visitType(o);
  }
  
  /**
   * visitParam is the meeting point for keyword parameters and for required, optional and rest
   * positional parameters. visitRestKeyword also forwards here directly, so it skips
   * visitKeywordParam.
   */
  public void visitParam(@NotNull RbsParam o) {
    visitPsiElement(o);
  }
  
  public void visitPrependMember(@NotNull RbsPrependMember o) {
    visitPrependCallElement(o);
  }
  
  /**
   * Private and public members both go to visitClassStatementElement, so one override there sees
   * both. visitVisibilityModifier, by contrast, forwards directly to visitPsiElement.
   */
  public void visitPrivateMember(@NotNull RbsPrivateMember o) {
    visitClassStatementElement(o);
  }
  
  public void visitProcType(@NotNull RbsProcType o) {
    visitProcTypeElement(o);
  }
  
  public void visitPublicMember(@NotNull RbsPublicMember o) {
    visitClassStatementElement(o);
  }
  
  public void visitQualifiedName(@NotNull RbsQualifiedName o) {
    visitQualifiedNameElement(o);
  }
  
  public void visitRecordField(@NotNull RbsRecordField o) {
    visitPsiElement(o);
  }
  
  public void visitRecordType(@NotNull RbsRecordType o) {
    visitRecordTypeElement(o);
  }
  
  public void visitRequiredKeyword(@NotNull RbsRequiredKeyword o) {
    visitKeywordParam(o);
  }
  
  public void visitRequiredPositional(@NotNull RbsRequiredPositional o) {
    visitParam(o);
  }
  
  public void visitRestKeyword(@NotNull RbsRestKeyword o) {
    visitParam(o);
  }
  
  public void visitRestPositional(@NotNull RbsRestPositional o) {
    visitParam(o);
  }
  
  public void visitSelfTypeBinding(@NotNull RbsSelfTypeBinding o) {
    visitPsiElement(o);
  }
  
  /**
   * Simple function types are treated as proc types. The chain runs SimpleFunctionType → ProcType
   * → ProcTypeElement → PsiElement, so proc-type handling also fires for them.
   */
  public void visitSimpleFunctionType(@NotNull RbsSimpleFunctionType o) {
    visitProcType(o);
  }
  
  public void visitSimpleType(@NotNull RbsSimpleType o) {
    visitType(o);
  }
  
  public void visitSuperClass(@NotNull RbsSuperClass o) {
    visitSuperClassElement(o);
  }
  
  /**
   * Shared by AndType, OrType and SimpleType. Overriding this method rather than visitTypeElement
   * still leaves any other caller of visitTypeElement untouched.
   */
  public void visitType(@NotNull RbsType o) {
    visitTypeElement(o);
  }
  
  public void visitTypeAliasName(@NotNull RbsTypeAliasName o) {
    visitTypeAliasNameElement(o);
  }
  
  public void visitTypeDecl(@NotNull RbsTypeDecl o) {
    visitTypeDeclarationElement(o);
  }
  
  public void visitTypeList(@NotNull RbsTypeList o) {
    visitPsiElement(o);
  }
  
  public void visitTypeParam(@NotNull RbsTypeParam o) {
    visitTypeParamElement(o);
  }
  
  public void visitUseAlias(@NotNull RbsUseAlias o) {
    visitUseAliasElement(o);
  }
  
  public void visitUseCls(@NotNull RbsUseCls o) {
    visitUseClauseElement(o);
  }
  
  public void visitUseDirective(@NotNull RbsUseDirective o) {
    visitUseDirectiveElement(o);
  }
  
  public void visitUseNamespace(@NotNull RbsUseNamespace o) {
    visitUseNamespaceElement(o);
  }
  
  public void visitUseNamespaceWildcard(@NotNull RbsUseNamespaceWildcard o) {
    visitPsiElement(o);
  }
  
  public void visitVarName(@NotNull RbsVarName o) {
    visitPsiElement(o);
  }
  
  public void visitVarTypeMember(@NotNull RbsVarTypeMember o) {
    visitVariableDeclarationElement(o);
  }
  
  public void visitVisibilityModifier(@NotNull RbsVisibilityModifier o) {
    visitPsiElement(o);
  }
  
  /**
   * The *Element methods from here on are the second tier of the hierarchy. Each one forwards
   * straight to visitPsiElement, with no further grouping between them.
   */
  public void visitAliasDeclarationElement(@NotNull RbsAliasDeclarationElement o) {
    visitPsiElement(o);
  }
  
  public void visitAttributeDeclarationElement(@NotNull RbsAttributeDeclarationElement o) {
    visitPsiElement(o);
  }
  
  public void visitClassAliasDeclarationElement(@NotNull RbsClassAliasDeclarationElement o) {
    visitPsiElement(o);
  }
  
  public void visitClassDeclarationElement(@NotNull RbsClassDeclarationElement o) {
    visitPsiElement(o);
  }
  
  public void visitClassNameElement(@NotNull RbsClassNameElement o) {
    visitPsiElement(o);
  }
  
  /**
   * Reached from both visitPrivateMember and visitPublicMember.
   */
  public void visitClassStatementElement(@NotNull RbsClassStatementElement o) {
    visitPsiElement(o);
  }
  
  public void visitConstantDeclarationElement(@NotNull RbsConstantDeclarationElement o) {
    visitPsiElement(o);
  }
  
  public void visitDefaultTypeElement(@NotNull RbsDefaultTypeElement o) {
    visitPsiElement(o);
  }
  
  public void visitExtendCallElement(@NotNull RbsExtendCallElement o) {
    visitPsiElement(o);
  }
  
  public void visitGenericsBoundElement(@NotNull RbsGenericsBoundElement o) {
    visitPsiElement(o);
  }
  
  public void visitGlobalDeclarationElement(@NotNull RbsGlobalDeclarationElement o) {
    visitPsiElement(o);
  }
  
  public void visitIncludeCallElement(@NotNull RbsIncludeCallElement o) {
    visitPsiElement(o);
  }
  
  public void visitInterfaceDeclarationElement(@NotNull RbsInterfaceDeclarationElement o) {
    visitPsiElement(o);
  }
  
  public void visitInterfaceNameElement(@NotNull RbsInterfaceNameElement o) {
    visitPsiElement(o);
  }
  
  public void visitMethodDeclarationElement(@NotNull RbsMethodDeclarationElement o) {
    visitPsiElement(o);
  }
  
  public void visitMethodTypeElement(@NotNull RbsMethodTypeElement o) {
    visitPsiElement(o);
  }
  
  public void visitModuleAliasDeclarationElement(@NotNull RbsModuleAliasDeclarationElement o) {
    visitPsiElement(o);
  }
  
  public void visitModuleDeclarationElement(@NotNull RbsModuleDeclarationElement o) {
    visitPsiElement(o);
  }
  
  public void visitModuleSelfTypeElement(@NotNull RbsModuleSelfTypeElement o) {
    visitPsiElement(o);
  }
  
  public void visitModuleTypeParamElement(@NotNull RbsModuleTypeParamElement o) {
    visitPsiElement(o);
  }
  
  public void visitPrependCallElement(@NotNull RbsPrependCallElement o) {
    visitPsiElement(o);
  }
  
  /**
   * Reached from visitProcType, and through it from visitSimpleFunctionType.
   */
  public void visitProcTypeElement(@NotNull RbsProcTypeElement o) {
    visitPsiElement(o);
  }
  
  public void visitQualifiedNameElement(@NotNull RbsQualifiedNameElement o) {
    visitPsiElement(o);
  }
  
  public void visitRecordTypeElement(@NotNull RbsRecordTypeElement o) {
    visitPsiElement(o);
  }
  
  public void visitSuperClassElement(@NotNull RbsSuperClassElement o) {
    visitPsiElement(o);
  }
  
  public void visitTypeAliasNameElement(@NotNull RbsTypeAliasNameElement o) {
    visitPsiElement(o);
  }
  
  public void visitTypeDeclarationElement(@NotNull RbsTypeDeclarationElement o) {
    visitPsiElement(o);
  }
  
  /**
   * Reached only via visitType in this class, which is the path for the and, or and simple type
   * nodes.
   */
  public void visitTypeElement(@NotNull RbsTypeElement o) {
    visitPsiElement(o);
  }
  
  public void visitTypeParamElement(@NotNull RbsTypeParamElement o) {
    visitPsiElement(o);
  }
  
  public void visitUseAliasElement(@NotNull RbsUseAliasElement o) {
    visitPsiElement(o);
  }
  
  /**
   * Reached from visitUseCls, not from visitUseAlias or visitUseNamespace, which each have their
   * own *Element method.
   */
  public void visitUseClauseElement(@NotNull RbsUseClauseElement o) {
    visitPsiElement(o);
  }
  
  public void visitUseDirectiveElement(@NotNull RbsUseDirectiveElement o) {
    visitPsiElement(o);
  }
  
  public void visitUseNamespaceElement(@NotNull RbsUseNamespaceElement o) {
    visitPsiElement(o);
  }
  
  public void visitVariableDeclarationElement(@NotNull RbsVariableDeclarationElement o) {
    visitPsiElement(o);
  }
  
  /**
   * Every chain in the class ends here before the inherited visitElement. Overriding this method
   * therefore gives a catch-all for all RBS nodes whose chain was not cut short by an earlier
   * override.
   */
  public void visitPsiElement(@NotNull PsiElement o) {
    visitElement(o);
  }
}
