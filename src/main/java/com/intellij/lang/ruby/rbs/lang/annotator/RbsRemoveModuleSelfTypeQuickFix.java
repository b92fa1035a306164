/*
 * Quick fix that deletes one self type from a module's self type list and, when it was the only
 * entry, the colon that introduces the list. Both neighbours are inspected before any edit,
 * because the deletions change what those neighbours are.
 */
package com.intellij.lang.ruby.rbs.lang.annotator;

import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.lang.ruby.rbs.psi.util.RbsPsiEditUtil;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiWhiteSpace;
import com.intellij.ruby.rbs.frontback.RbsBundle;

import org.jetbrains.annotations.NotNull;

import static com.intellij.psi.util.PsiTreeUtil.skipWhitespacesBackward;
import static com.intellij.psi.util.PsiTreeUtil.skipWhitespacesForward;
import static com.intellij.psi.util.PsiUtilCore.getElementType;
import static com.intellij.ruby.rbs.frontback.psi.tree.RbsElementTypesGenerated.RBS_KCOLON;
import static com.intellij.ruby.rbs.frontback.psi.tree.RbsElementTypesGenerated.RBS_KCOMMA;

public final class RbsRemoveModuleSelfTypeQuickFix implements LocalQuickFix {
  /**
   * Used only to fill in the label.
   */
  private final @NotNull String mySelfTypeName;

  public RbsRemoveModuleSelfTypeQuickFix(@NotNull String selfTypeName) {
    mySelfTypeName = selfTypeName;
  }

  @Override
  public @NotNull String getFamilyName() {
    return RbsBundle.message("rbs.annotation.type.alias.used.as.self.type.remove.quickfix.name", mySelfTypeName);
  }

  @Override
  public void applyFix(@NotNull Project project, @NotNull ProblemDescriptor descriptor) {
    PsiElement selfType = descriptor.getPsiElement();
    PsiElement colon = skipWhitespacesBackward(selfType);
    // A colon right before and no comma after means this self type is the list's sole entry.
    boolean onlySelfType = getElementType(colon) == RBS_KCOLON && getElementType(skipWhitespacesForward(selfType)) != RBS_KCOMMA;
    // Without the space in front, ": a, B" and ": B, a" both lose exactly ", " or "a, " with the list element.
    if (selfType.getPrevSibling() instanceof PsiWhiteSpace space) space.delete();
    RbsPsiEditUtil.deleteListElement(selfType);
    // Example: "module M : a" loses the space and "a", leaving "module M :"; then the space and
    // colon go, giving "module M". The colon found before the edits is still in the tree, since
    // only its neighbours were removed.
    if (onlySelfType) {
      if (colon.getPrevSibling() instanceof PsiWhiteSpace space) space.delete();
      colon.delete();
    }
  }
}
