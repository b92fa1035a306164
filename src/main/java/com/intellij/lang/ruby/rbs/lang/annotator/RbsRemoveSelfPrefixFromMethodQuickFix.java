package com.intellij.lang.ruby.rbs.lang.annotator;

import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.ruby.rbs.frontback.RbsBundle;

import org.jetbrains.annotations.NotNull;

import static com.intellij.psi.util.PsiUtilCore.getElementType;
import static com.intellij.ruby.rbs.frontback.psi.tree.RbsElementTypesGenerated.RBS_KSELF;
import static com.intellij.ruby.rbs.frontback.psi.tree.RbsElementTypesGenerated.RBS_KSELFQ;

/**
 * Turns a singleton member into an instance one by deleting its {@code self.} (or {@code self?.})
 * prefixes.
 */
public class RbsRemoveSelfPrefixFromMethodQuickFix implements LocalQuickFix {
  @Override
  public @NotNull String getFamilyName() {
    return RbsBundle.message("rbs.annotation.singleton.in.interface.remove.self.quickfix.name");
  }

  @Override
  public void applyFix(@NotNull Project project, @NotNull ProblemDescriptor descriptor) {
    PsiElement member = descriptor.getPsiElement();
    // Only the member's own tokens are prefixes; a "self" inside its types is a nested element.
    PsiElement child = member.getFirstChild();
    while (child != null) {
      // The next non-whitespace sibling, whatever its type, is treated as the dot. A "self" with
      // nothing after it is left in place.
      PsiElement dot = PsiTreeUtil.skipWhitespacesForward(child);
      if ((getElementType(child) == RBS_KSELF || getElementType(child) == RBS_KSELFQ) && dot != null) {
        // Taken before the delete, which detaches everything from child through dot.
        PsiElement next = dot.getNextSibling();
        // Removes "self", any whitespace and the dot. "def self.foo" becomes "def foo", and "alias
        // self.a self.b" becomes "alias a b".
        member.deleteChildRange(child, dot);
        child = next;
      }
      else {
        child = child.getNextSibling();
      }
    }
  }
}
