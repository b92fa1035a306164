/*
 * Quick fix that substitutes a type parameter's default type for a reference to that parameter
 * inside the same type parameter list. It looks the parameter up by name in the nearest enclosing
 * list, rebuilds the type text around the default, and swaps in the parsed result; it does nothing
 * when the reference or the default is missing.
 */
package com.intellij.lang.ruby.rbs.lang.annotator;

import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.lang.ASTNode;
import com.intellij.lang.ruby.rbs.psi.RbsModuleTypeParam;
import com.intellij.lang.ruby.rbs.psi.RbsModuleTypeParams;
import com.intellij.lang.ruby.rbs.psi.RbsSimpleType;
import com.intellij.lang.ruby.rbs.psi.RbsType;
import com.intellij.lang.ruby.rbs.psi.util.RbsPsiElementFactory;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.ruby.rbs.frontback.RbsBundle;
import com.intellij.util.ObjectUtils;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import static com.intellij.ruby.rbs.frontback.psi.tree.RbsElementTypesGenerated.RBS_TUIDENT;

/**
 * Replaces a reference to a type parameter that has a default type with that default type.
 */
public final class RbsReplaceTypeVariableReferenceQuickFix implements LocalQuickFix {
  /**
   * The referenced parameter's name, matched against each parameter's identifier token and shown
   * in the label.
   */
  private final @NotNull String myName;

  public RbsReplaceTypeVariableReferenceQuickFix(@NotNull String name) {
    myName = name;
  }

  @Override
  public @NotNull String getFamilyName() {
    return RbsBundle.message("rbs.annotation.type.variable.depends.on.optional.type.variable.replace.quickfix.name", myName);
  }

  @Override
  public void applyFix(@NotNull Project project, @NotNull ProblemDescriptor descriptor) {
    PsiElement name = descriptor.getPsiElement();
    // Only a reference that forms a simple type is rewritten; the suffix below is cut from that
    // type's text, assuming the name starts it.
    RbsSimpleType type = ObjectUtils.tryCast(name.getParent(), RbsSimpleType.class);
    RbsType defaultType = findDefaultType(PsiTreeUtil.getParentOfType(name, RbsModuleTypeParams.class));
    if (type == null || defaultType == null) return;

    // "T?" keeps its "?"; parentheses keep a union or a suffixed type one type.
    String suffix = type.getText().substring(name.getTextLength());
    // With default "String | Integer", "T" becomes "(String | Integer)" and "T?" becomes "(String
    // | Integer)?"; with default "String", "T" becomes "String" but "T?" becomes "(String)?".
    String text = defaultType instanceof RbsSimpleType && suffix.isEmpty() ? defaultType.getText() : "(" + defaultType.getText() + ")";
    type.replace(RbsPsiElementFactory.createType(project, text + suffix));
  }

  /**
   * Returns the default of the first parameter whose identifier equals myName and that has a
   * default; a matching parameter without one is skipped, and null means there is no list or no
   * such parameter.
   */
  private @Nullable RbsType findDefaultType(@Nullable RbsModuleTypeParams typeParameters) {
    if (typeParameters == null) return null;
    for (RbsModuleTypeParam typeParameter : typeParameters.getModuleTypeParamList()) {
      ASTNode identifier = typeParameter.getNode().findChildByType(RBS_TUIDENT);
      if (identifier != null && identifier.getText().equals(myName) && typeParameter.getDefaultType() != null) {
        return typeParameter.getDefaultType().getType();
      }
    }
    return null;
  }
}
