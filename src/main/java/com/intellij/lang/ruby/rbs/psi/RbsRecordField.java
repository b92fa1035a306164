package com.intellij.lang.ruby.rbs.psi;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.Nullable;

/**
 * One field of a record type. The keyword is set for "name:" keys; other key forms are literal
 * tokens read by the field mixin. The type is null while it is still being typed.
 */
public interface RbsRecordField extends PsiElement {
  /**
   * A null keyword does not mean the key is missing, because a literal key leaves this null.
   */
  @Nullable
  RbsKeyword getKeyword();

  @Nullable
  RbsType getType();
}
