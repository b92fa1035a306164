/*
 * Visits a whole RBS PSI subtree by recursing from each element into its children.
 */
package com.intellij.lang.ruby.rbs.psi;

import com.intellij.openapi.progress.ProgressManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiRecursiveVisitor;

import org.jetbrains.annotations.NotNull;

public abstract class RbsPsiRecursiveVisitor extends RbsPsiVisitor implements PsiRecursiveVisitor {
  @Override
  public void visitElement(@NotNull PsiElement element) {
    // Checking for cancellation at every node lets a long walk over a large file be interrupted.
    ProgressManager.checkCanceled();
    element.acceptChildren(this);
  }
}
