// Stand-in for the IDE platform's PsiWhiteSpace: PSI of a whitespace token.
package com.intellij.psi;

public interface PsiWhiteSpace extends PsiElement {
}
