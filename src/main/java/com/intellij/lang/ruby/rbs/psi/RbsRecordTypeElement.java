/*
 * Lets a record type's PSI hand out its value-form signature, which stubs store and equals
 * compares.
 */
package com.intellij.lang.ruby.rbs.psi;

import com.intellij.lang.ruby.rbs.psi.data.RbsRecordTypeSignature;
import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;

public interface RbsRecordTypeElement extends PsiElement {
  @NotNull
  RbsRecordTypeSignature getTypeSignature();
}
