/*
 * Single shared lookup of interface declarations by Fqn; the walk itself is inherited from
 * RbsFqnKeyedIndex.
 */
package com.intellij.lang.ruby.rbs.psi.index;

import com.intellij.lang.ruby.rbs.psi.mixin.RbsInterfaceDeclarationMixin;
import com.intellij.psi.stubs.StubIndexKey;

import org.jetbrains.annotations.NotNull;

/**
 * Interface declarations by normalized FQN.
 */
public final class RbsInterfaceDeclarationFqnIndex extends RbsFqnKeyedIndex<RbsInterfaceDeclarationMixin> {
  public static final StubIndexKey<String, RbsInterfaceDeclarationMixin> KEY = StubIndexKey.createIndexKey("rbs.interface.fqn");
  private static final RbsInterfaceDeclarationFqnIndex INSTANCE = new RbsInterfaceDeclarationFqnIndex();

  private RbsInterfaceDeclarationFqnIndex() {
    // The key and exact element class are all that set this index apart from the other Fqn-keyed
    // ones.
    super(KEY, RbsInterfaceDeclarationMixin.class);
  }

  public static @NotNull RbsInterfaceDeclarationFqnIndex getInstance() {
    return INSTANCE;
  }
}
