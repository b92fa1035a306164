package com.intellij.lang.ruby.rbs.psi;

import com.intellij.psi.PsiElement;

/**
 * PSI form of a qualified-name declaration; RbsPsiFile picks the file's primary declaration among
 * these.
 */
public interface RbsQualifiedNameDeclarationElement extends PsiElement, RbsQualifiedNameDeclaration {
}
