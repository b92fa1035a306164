/*
 * Quick fix that takes the reported type parameter's text, appends " = untyped", parses that as a
 * new type parameter and swaps it in.
 */
package com.intellij.lang.ruby.rbs.lang.annotator;

import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.lang.ruby.rbs.psi.util.RbsPsiElementFactory;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.ruby.rbs.frontback.RbsBundle;

import org.jetbrains.annotations.NotNull;

/**
 * Gives a type parameter the default {@code untyped}, which fits any bound.
 */
public final class RbsAddTypeVariableDefaultTypeQuickFix implements LocalQuickFix {
  @Override
  public @NotNull String getFamilyName() {
    // The label takes no arguments, so every instance shows the same text.
    return RbsBundle.message("rbs.annotation.type.variable.after.optional.type.variable.add.quickfix.name");
  }

  @Override
  public void applyFix(@NotNull Project project, @NotNull ProblemDescriptor descriptor) {
    PsiElement typeParameter = descriptor.getPsiElement();
    // Example: "T < Numeric" becomes "T < Numeric = untyped"; the whole text is reused, so the
    // reported element must be exactly one type parameter.
    typeParameter.replace(RbsPsiElementFactory.createModuleTypeParam(project, typeParameter.getText() + " = untyped"));
  }
}
