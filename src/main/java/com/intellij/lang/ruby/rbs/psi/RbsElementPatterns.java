package com.intellij.lang.ruby.rbs.psi;

import com.intellij.lang.ruby.rbs.psi.util.RbsPsiUtil;
import com.intellij.patterns.PatternCondition;
import com.intellij.patterns.PlatformPatterns;
import com.intellij.patterns.PsiElementPattern;
import com.intellij.psi.PsiComment;
import com.intellij.psi.PsiElement;
import com.intellij.util.ProcessingContext;

import java.util.function.Predicate;

import org.jetbrains.annotations.NotNull;

/**
 * Completion positions in an RBS file, each a test of the leaf at the caret by RbsPsiUtil.
 */
public final class RbsElementPatterns {
  /**
   * This must stay above the patterns that exclude it, because a static initializer cannot refer
   * to a field declared later in the class.
   */
  public static final PsiElementPattern.Capture<PsiElement> TYPE_PATTERN =
    position("type", RbsPsiUtil::isInsideQualifiedName);

  // Statement keywords start a line, but a line may also go on with a type of the statement above.
  public static final PsiElementPattern.Capture<PsiElement> TOP_LEVEL_PATTERN =
    position("topLevel", RbsPsiUtil::canBeFirstElementOfTopLevelDeclaration).andNot(TYPE_PATTERN);

  /**
   * As with TOP_LEVEL_PATTERN, a caret that continues a type on the line above is left to
   * TYPE_PATTERN.
   */
  public static final PsiElementPattern.Capture<PsiElement> DECLARATION_PATTERN =
    position("declaration", RbsPsiUtil::canBeFirstElementOfContainerDeclaration).andNot(TYPE_PATTERN);

  /**
   * The same exclusion applies here, so member keywords are not offered where a type is expected.
   */
  public static final PsiElementPattern.Capture<PsiElement> MEMBER_PATTERN =
    position("member", RbsPsiUtil::isFirstElementOfDeclarationMember).andNot(TYPE_PATTERN);

  public static final PsiElementPattern.Capture<PsiElement> MODULE_TYPE_PARAMS_PATTERN =
    position("moduleTypeParams", RbsPsiUtil::isInsideModuleTypeParams);

  /** A method name of a method or alias member, where "self." may go first. */
  public static final PsiElementPattern.Capture<PsiElement> SELF_PATTERN =
    position("self", RbsPsiUtil::isInsideMethodOrAliasMember).withParent(RbsMethodName.class);

  public static final PsiElementPattern.Capture<PsiElement> USE_CLAUSE_AS_PATTERN =
    position("useClauseAs", RbsPsiUtil::isLastElementOfUseClause);

  public static final PsiElementPattern.Capture<PsiElement> USE_CLAUSE_WILDCARD_PATTERN =
    position("useClauseWildcard", RbsPsiUtil::isLastElementOfUseClauseNamespace);

  private RbsElementPatterns() {
  }

  /**
   * The name only labels the condition when the pattern is printed, so it does not affect
   * matching.
   */
  private static @NotNull PsiElementPattern.Capture<PsiElement> position(@NotNull String name,
                                                                         @NotNull Predicate<PsiElement> predicate) {
    return PlatformPatterns.psiElement().with(new PatternCondition<>(name) {
      @Override
      public boolean accepts(@NotNull PsiElement element, ProcessingContext context) {
        // Nothing is completed inside a comment.
        return !(element instanceof PsiComment) && predicate.test(element);
      }
    });
  }
}
