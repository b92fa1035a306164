package com.intellij.lang.ruby.rbs.psi;

import com.intellij.psi.PsiElement;

/**
 * Marker for the trailing "more" part of a method type list.
 */
public interface RbsMethodTypeMore extends PsiElement {
}
