package com.intellij.lang.ruby.rbs.psi.index;

import com.intellij.lang.ruby.rbs.psi.stub.RbsStubBasedPsiElement;
import com.intellij.psi.stubs.StubIndexKey;

import org.jetbrains.annotations.NotNull;

/**
 * Class declarations and class aliases by normalized FQN: both declare a class of that name.
 */
public final class RbsClassDeclarationFqnIndex extends RbsFqnKeyedIndex<RbsStubBasedPsiElement<?>> {
  /**
   * The key name is the index ID, so renaming it makes this a different index.
   */
  public static final StubIndexKey<String, RbsStubBasedPsiElement<?>> KEY = StubIndexKey.createIndexKey("rbs.class.fqn");
  private static final RbsClassDeclarationFqnIndex INSTANCE = new RbsClassDeclarationFqnIndex();

  private RbsClassDeclarationFqnIndex() {
    // STUB_BASED_ELEMENT as the element class lets class and class-alias declarations share one
    // key.
    super(KEY, RbsStubIndexUtil.STUB_BASED_ELEMENT);
  }

  public static @NotNull RbsClassDeclarationFqnIndex getInstance() {
    return INSTANCE;
  }
}
