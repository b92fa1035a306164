/*
 * Works out which type contexts are allowed at a PSI element. A visitor climbs from the element
 * through its parents until it reaches a member kind it recognises, and that member decides the
 * classish and self contexts. Then the nearest enclosing simple type decides the void context from
 * what its parent is.
 */
package com.intellij.lang.ruby.rbs.psi;

import com.intellij.psi.PsiElement;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.Collections;
import java.util.EnumSet;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

public enum RbsTypeContext {

  CLASSISH_CONTEXT,
  SELF_CONTEXT,
  VOID_CONTEXT;

  public static @NotNull Set<RbsTypeContext> getElementContexts(@NotNull PsiElement element) {
    Set<RbsTypeContext> contexts = EnumSet.noneOf(RbsTypeContext.class);
    element.accept(new RbsPsiVisitor() {
      @Override
      public void visitAttributeMember(@NotNull RbsAttributeMember member) {
        contexts.addAll(Set.of(CLASSISH_CONTEXT, SELF_CONTEXT));
      }

      @Override
      public void visitExtendMember(@NotNull RbsExtendMember member) {
        contexts.add(CLASSISH_CONTEXT);
      }

      @Override
      public void visitIncludeMember(@NotNull RbsIncludeMember member) {
        contexts.add(CLASSISH_CONTEXT);
      }

      @Override
      public void visitMethodMember(@NotNull RbsMethodMember member) {
        contexts.addAll(Set.of(CLASSISH_CONTEXT, SELF_CONTEXT));
      }

      @Override
      public void visitPrependMember(@NotNull RbsPrependMember member) {
        contexts.add(CLASSISH_CONTEXT);
      }

      @Override
      public void visitVarTypeMember(@NotNull RbsVarTypeMember member) {
        // Class variables allow only the classish context, while instance variables also allow
        // self; any other variable kind adds nothing.
        switch (member.getVariableType()) {
          case CLASS_VARIABLE -> contexts.add(CLASSISH_CONTEXT);
          case INSTANCE_VARIABLE -> contexts.addAll(Set.of(CLASSISH_CONTEXT, SELF_CONTEXT));
        }
      }

      // Elements without a specific visit method forward to their parent, so the walk climbs until
      // a recognised member stops it or a null parent ends it.
      @Override
      public void visitElement(@NotNull PsiElement element) {
        PsiElement parent = element.getParent();
        if (parent != null) {
          parent.accept(this);
        }
      }
    });
    // With strict set to false the element itself counts, so a simple type passed in directly is
    // used.
    var simpleType = PsiTreeUtil.getParentOfType(element, RbsSimpleType.class, false);
    if (simpleType != null) {
      var parent = simpleType.getParent();
      if (parent instanceof RbsProcType || parent instanceof RbsDefaultType) {
        contexts.add(VOID_CONTEXT);
      }
      else if (parent instanceof RbsTypeList && !((parent.getParent() instanceof RbsSimpleType grandparent) && grandparent.isTuple())) {
        contexts.add(VOID_CONTEXT);
      }
    }
    return Collections.unmodifiableSet(contexts);
  }
}
