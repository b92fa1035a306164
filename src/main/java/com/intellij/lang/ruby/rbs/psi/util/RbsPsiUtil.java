/*
 * Answers positional questions about RBS PSI elements. It tells whether an element starts its
 * line, and whether it sits inside a container, interface, method, alias, simple type, module type
 * parameters or qualified name. It also tells where an element stands relative to a use clause's
 * namespace. Most checks are strict ancestor lookups through getParentOfType, so an element never
 * counts as inside itself. The line-start test instead walks backwards over leaves. It also
 * derives a class statement's visibility from its inline modifier or from the nearest preceding
 * visibility member, and lists the use-clause types of the containing RBS file.
 */
package com.intellij.lang.ruby.rbs.psi.util;

import com.intellij.lang.ruby.rbs.psi.RbsAliasMember;
import com.intellij.lang.ruby.rbs.psi.RbsClassNameElement;
import com.intellij.lang.ruby.rbs.psi.RbsClassStatementElement;
import com.intellij.lang.ruby.rbs.psi.RbsContainerDeclarationElement;
import com.intellij.lang.ruby.rbs.psi.RbsDeclarationMembersOwner;
import com.intellij.lang.ruby.rbs.psi.RbsGenericsBound;
import com.intellij.lang.ruby.rbs.psi.RbsInterfaceDeclarationElement;
import com.intellij.lang.ruby.rbs.psi.RbsMethodMember;
import com.intellij.lang.ruby.rbs.psi.RbsModuleTypeParams;
import com.intellij.lang.ruby.rbs.psi.RbsPsiFile;
import com.intellij.lang.ruby.rbs.psi.RbsQualifiedNameElement;
import com.intellij.lang.ruby.rbs.psi.RbsSimpleType;
import com.intellij.lang.ruby.rbs.psi.RbsUseClause;
import com.intellij.lang.ruby.rbs.psi.RbsUseClauseType;
import com.intellij.lang.ruby.rbs.psi.RbsUseNamespace;
import com.intellij.lang.ruby.rbs.psi.RbsUseNamespaceElement;
import com.intellij.lang.ruby.rbs.psi.RbsVisibilityModifier;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiWhiteSpace;
import com.intellij.ruby.rbs.frontback.psi.RbsVisibility;
import com.intellij.util.containers.ContainerUtil;

import java.util.Collections;
import java.util.List;
import java.util.function.Predicate;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import static com.intellij.psi.util.PsiTreeUtil.findChildrenOfAnyType;
import static com.intellij.psi.util.PsiTreeUtil.getChildOfType;
import static com.intellij.psi.util.PsiTreeUtil.getParentOfType;
import static com.intellij.psi.util.PsiTreeUtil.nextVisibleLeaf;
import static com.intellij.psi.util.PsiTreeUtil.prevLeaf;
import static com.intellij.psi.util.PsiTreeUtil.prevVisibleLeaf;
import static com.intellij.psi.util.PsiUtilCore.getElementType;
import static com.intellij.ruby.rbs.frontback.psi.RbsVisibility.PRIVATE_VISIBILITY;
import static com.intellij.ruby.rbs.frontback.psi.RbsVisibility.PUBLIC_VISIBILITY;
import static com.intellij.ruby.rbs.frontback.psi.tree.RbsElementTypesGenerated.RBS_KAS;
import static com.intellij.ruby.rbs.frontback.psi.tree.RbsElementTypesGenerated.RBS_KPUBLIC_INLINE;
import static com.intellij.ruby.rbs.frontback.psi.tree.RbsElementTypesGenerated.RBS_PRIVATE_MEMBER;
import static com.intellij.ruby.rbs.frontback.psi.tree.RbsElementTypesGenerated.RBS_TNAMESPACE;
import static com.intellij.ruby.rbs.frontback.psi.tree.RbsTokenSets.RBS_VISIBILITY_MEMBERS;
import static com.intellij.util.ObjectUtils.tryCast;

public final class RbsPsiUtil {
  private RbsPsiUtil() {
  }

  /**
   * Whether the element is the first non-whitespace element on its line and lies outside any container declaration.
   */
  @Contract("null -> false")
  public static boolean canBeFirstElementOfTopLevelDeclaration(@Nullable PsiElement element) {
    return isFirstNonWhiteSpaceElementOnLine(element) && !isInsideContainerDeclaration(element);
  }

  /**
   * Whether the element lies inside a container declaration and is the first non-whitespace element on its line.
   */
  @Contract("null -> false")
  public static boolean isFirstElementOfDeclarationMember(@Nullable PsiElement element) {
    return isInsideContainerDeclaration(element) && isFirstNonWhiteSpaceElementOnLine(element);
  }

  /**
   * Whether the element is the first non-whitespace element on its line and lies outside any interface declaration.
   */
  @Contract("null -> false")
  public static boolean canBeFirstElementOfContainerDeclaration(@Nullable PsiElement element) {
    return isFirstNonWhiteSpaceElementOnLine(element) && !isInsideInterfaceDeclaration(element);
  }

  /**
   * True when every leaf between the previous line break and the element is whitespace, and also
   * when the start of the file is reached. In "  def foo", for "def" the leaf before it is
   * whitespace holding a newline, so the result is true. For "foo" the space before it has no
   * newline, and the next leaf back is "def", so the result is false.
   */
  @Contract("null -> false")
  public static boolean isFirstNonWhiteSpaceElementOnLine(@Nullable PsiElement element) {
    if (element == null) return false;

    // walk back over non-empty leaves until a line break or a non-whitespace leaf
    while ((element = prevLeaf(element, true)) != null) {
      if (!(element instanceof PsiWhiteSpace)) return false;
      if (element.textContains('\n')) return true;
    }
    return true;
  }

  /**
   * The lookup is strict: a container declaration is only "inside" if another container encloses
   * it.
   */
  @Contract("null -> false")
  public static boolean isInsideContainerDeclaration(@Nullable PsiElement element) {
    return getParentOfType(element, RbsContainerDeclarationElement.class) != null;
  }

  @Contract("null -> false")
  public static boolean isInsideInterfaceDeclaration(@Nullable PsiElement element) {
    return getParentOfType(element, RbsInterfaceDeclarationElement.class) != null;
  }

  /**
   * Only the nearest enclosing container is checked. If that container is not an
   * RbsDeclarationMembersOwner, the result is null even when an outer container would qualify.
   */
  @Contract("null -> null")
  public static @Nullable RbsDeclarationMembersOwner getDirectParentClassOrModuleDeclaration(@Nullable PsiElement element) {
    RbsContainerDeclarationElement containerDeclaration = getParentOfType(element, RbsContainerDeclarationElement.class);
    return tryCast(containerDeclaration, RbsDeclarationMembersOwner.class);
  }

  /**
   * Clauses whose getClauseType is null are dropped. A file that is not an RbsPsiFile, or an
   * element with no containing file, yields an empty list.
   */
  public static @NotNull List<RbsUseClauseType> getUseClauseTypes(@NotNull PsiElement element) {
    if (element.getContainingFile() instanceof RbsPsiFile file) {
      return ContainerUtil.mapNotNull(file.getUseClauses(), RbsUseClause::getClauseType);
    }
    return Collections.emptyList();
  }

  /**
   * findChildrenOfAnyType searches all descendants, not only direct children, and collects them in
   * tree order. The filtered result comes from Stream.toList, so it cannot be modified.
   */
  public static <T extends PsiElement> @NotNull List<T> findChildrenOfTypeMatching(@NotNull PsiElement element,
                                                                                  @NotNull Class<T> clazz,
                                                                                  @NotNull Predicate<? super T> predicate) {
    return findChildrenOfAnyType(element, clazz).stream().filter(predicate).toList();
  }

  /**
   * An inline modifier decides the visibility on its own: public when its first child is the
   * public-inline keyword, private otherwise. Without one, the nearest visibility member among
   * earlier siblings decides. For example, a statement after a "private" line and then a "public"
   * line is public.
   */
  public static @NotNull RbsVisibility getDeclarationVisibility(@NotNull RbsClassStatementElement declaration) {
    RbsVisibilityModifier modifier = getChildOfType(declaration, RbsVisibilityModifier.class);
    if (modifier != null) {
      return getElementType(modifier.getFirstChild()) == RBS_KPUBLIC_INLINE
             ? PUBLIC_VISIBILITY
             : PRIVATE_VISIBILITY;
    }
    PsiElement prevMember = declaration.getPrevSibling();
    while (prevMember != null && !RBS_VISIBILITY_MEMBERS.contains(getElementType(prevMember))) {
      prevMember = prevMember.getPrevSibling();
    }
    // When no visibility member precedes the statement, prevMember is null, its element type is
    // not the private member type, and the default is public.
    return getElementType(prevMember) == RBS_PRIVATE_MEMBER ? PRIVATE_VISIBILITY : PUBLIC_VISIBILITY;
  }

  @Contract("null -> false")
  public static boolean isInsideMethodMember(@Nullable PsiElement element) {
    return getParentOfType(element, RbsMethodMember.class) != null;
  }

  @Contract("null -> false")
  public static boolean isInsideAliasMember(@Nullable PsiElement element) {
    return getParentOfType(element, RbsAliasMember.class) != null;
  }

  @Contract("null -> false")
  public static boolean isInsideMethodOrAliasMember(@Nullable PsiElement element) {
    return isInsideMethodMember(element) || isInsideAliasMember(element);
  }

  @Contract("null -> false")
  public static boolean isInsideSimpleType(@Nullable PsiElement element) {
    return getParentOfType(element, RbsSimpleType.class) != null;
  }

  /**
   * Any enclosing generics bound excludes the element, whether or not that bound lies within the
   * module type parameters.
   */
  @Contract("null -> false")
  public static boolean isInsideModuleTypeParams(@Nullable PsiElement element) {
    if (element == null) return false;
    RbsModuleTypeParams moduleTypeParams = getParentOfType(element, RbsModuleTypeParams.class);
    if (moduleTypeParams == null) return false;
    return getParentOfType(element, RbsGenericsBound.class) == null;
  }

  /**
   * The element must be a direct child of RbsUseNamespace, with a namespace token right before it
   * and anything but 'as' after it (including nothing), which marks the final segment of a
   * namespace use.
   */
  @Contract("null -> false")
  public static boolean isLastElementOfUseClauseNamespace(@Nullable PsiElement element) {
    if (element == null || !(element.getParent() instanceof RbsUseNamespace)) return false;
    return getElementType(prevVisibleLeaf(element)) == RBS_TNAMESPACE && getElementType(nextVisibleLeaf(element)) != RBS_KAS;
  }

  /**
   * This checks the leaf before the element, not the element itself. It is true when that leaf
   * belongs directly to an RbsUseNamespace and is not its namespace token, so the element may lie
   * just past the clause.
   */
  @Contract("null -> false")
  public static boolean isLastElementOfUseClause(@Nullable PsiElement element) {
    if (element == null) return false;
    PsiElement prevLeaf = prevVisibleLeaf(element);
    if (prevLeaf == null) return false;
    PsiElement prevParent = prevLeaf.getParent();
    return prevParent instanceof RbsUseNamespace && getElementType(prevLeaf) != RBS_TNAMESPACE;
  }

  /**
   * A null element yields a null alias and returns false before equals is reached. Only the exact
   * target identifier matches, not other parts of the alias.
   */
  @Contract("null -> false")
  public static boolean isMethodAliasTarget(@Nullable PsiElement element) {
    RbsAliasMember alias = getParentOfType(element, RbsAliasMember.class);
    return alias != null && element.equals(alias.getTargetMethodNameIdentifier());
  }

  /**
   * True if any ancestor is a class name, qualified name or use-namespace element, whichever is
   * found first.
   */
  @Contract("null -> false")
  public static boolean isInsideQualifiedName(@Nullable PsiElement element) {
    return getParentOfType(
      element,
      RbsClassNameElement.class, RbsQualifiedNameElement.class, RbsUseNamespaceElement.class
    ) != null;
  }
}
