/*
 * Maps constant declarations to their normalized FQN through the RbsFqnKeyedIndex base, exposed as
 * one shared instance.
 */
package com.intellij.lang.ruby.rbs.psi.index;

import com.intellij.lang.ruby.rbs.psi.mixin.RbsConstDeclarationMixin;
import com.intellij.psi.stubs.StubIndexKey;

import org.jetbrains.annotations.NotNull;

/**
 * Constant declarations by normalized FQN.
 */
public final class RbsConstantDeclarationFqnIndex extends RbsFqnKeyedIndex<RbsConstDeclarationMixin> {
  public static final StubIndexKey<String, RbsConstDeclarationMixin> KEY = StubIndexKey.createIndexKey("rbs.constant.fqn");
  private static final RbsConstantDeclarationFqnIndex INSTANCE = new RbsConstantDeclarationFqnIndex();

  /**
   * Private, so the static INSTANCE returned by getInstance is the only instance.
   */
  private RbsConstantDeclarationFqnIndex() {
    super(KEY, RbsConstDeclarationMixin.class);
  }

  public static @NotNull RbsConstantDeclarationFqnIndex getInstance() {
    return INSTANCE;
  }
}
