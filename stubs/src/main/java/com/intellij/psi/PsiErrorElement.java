// Stand-in for the IDE platform's PsiErrorElement: a parse error in the tree, with its message.
package com.intellij.psi;

import org.jetbrains.annotations.NotNull;

public interface PsiErrorElement extends PsiElement {
  @NotNull String getErrorDescription();
}
