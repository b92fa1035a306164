/*
 * Intention that rewrites a prepend member so that another mixin keyword stands in place of
 * prepend, leaving the rest of the member's text as written. Subclasses fix the keyword and the
 * member class; invoke splices the keyword into the member's text, parses the result as that class
 * and replaces the old member.
 */
package com.intellij.lang.ruby.rbs.lang.annotator;

import com.intellij.codeInsight.intention.PsiElementBaseIntentionAction;
import com.intellij.lang.ruby.rbs.psi.RbsClassStatementElement;
import com.intellij.lang.ruby.rbs.psi.RbsPrependMember;
import com.intellij.lang.ruby.rbs.psi.util.RbsPsiElementFactory;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.ruby.rbs.frontback.RbsBundle;

import org.jetbrains.annotations.NotNull;

import static com.intellij.ruby.rbs.frontback.psi.tree.RbsElementTypesGenerated.RBS_KPREPEND;

/**
 * Replaces the {@code prepend} member at the caret with one that mixes the module in with another
 * keyword, keeping its annotations, name and type arguments.
 */
abstract class RbsReplacePrependIntention extends PsiElementBaseIntentionAction {
  private final @NotNull String myKeyword;
  /**
   * The class that createClassMember must produce from the rewritten text.
   */
  private final @NotNull Class<? extends RbsClassStatementElement> myMemberClass;

  RbsReplacePrependIntention(@NotNull String keyword, @NotNull Class<? extends RbsClassStatementElement> memberClass,
                             @NotNull String interfaceName) {
    myKeyword = keyword;
    myMemberClass = memberClass;
    // The label is set once here and doubles as the family name, so it carries the interface name
    // given at construction.
    setText(RbsBundle.message("rbs.annotation.interface.prepended.replace.intention.name", keyword, interfaceName));
  }

  @Override
  public @NotNull String getFamilyName() {
    return getText();
  }

  @Override
  public boolean isAvailable(@NotNull Project project, Editor editor, @NotNull PsiElement element) {
    return PsiTreeUtil.getParentOfType(element, RbsPrependMember.class) != null;
  }

  @Override
  public void invoke(@NotNull Project project, Editor editor, @NotNull PsiElement element) {
    RbsPrependMember member = PsiTreeUtil.getParentOfType(element, RbsPrependMember.class);
    // The member is found again from the element, and the call ends quietly when there is none.
    if (member == null) return;
    // Assumes the prepend keyword is a direct child of the member, so its offset in the parent is
    // an offset into the member's own text.
    PsiElement keyword = member.getNode().findChildByType(RBS_KPREPEND).getPsi();
    String text = member.getText();
    int start = keyword.getStartOffsetInParent();
    // Example: in "prepend _Each[Integer]" the keyword starts at 0 with length 7, so with
    // "include" the text becomes "include _Each[Integer]"; any text before the keyword, such as
    // annotations, is kept by the first substring.
    String newText = text.substring(0, start) + myKeyword + text.substring(start + keyword.getTextLength());
    member.replace(RbsPsiElementFactory.createClassMember(project, newText, myMemberClass));
  }
}
