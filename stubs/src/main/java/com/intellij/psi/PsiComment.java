// Stand-in for the IDE platform's PsiComment: PSI of a comment token.
package com.intellij.psi;

public interface PsiComment extends PsiElement {
}
