/*
 * Looks up RBS global variable declarations by name through one shared instance, handing each
 * declaration found in the scope to a processor.
 */
package com.intellij.lang.ruby.rbs.psi.index;

import com.intellij.lang.ruby.rbs.psi.mixin.RbsGlobalDeclarationMixin;
import com.intellij.openapi.project.Project;
import com.intellij.psi.search.SearchScope;
import com.intellij.psi.stubs.StubIndexKey;
import com.intellij.util.Processor;

import org.jetbrains.annotations.NotNull;

/**
 * Global variable declarations by name.
 */
public final class RbsGlobalVariableDeclarationNameIndex {
  /**
   * Lookups read the stub index under this key.
   */
  public static final StubIndexKey<String, RbsGlobalDeclarationMixin> KEY = StubIndexKey.createIndexKey("rbs.global.variable.name");
  private static final RbsGlobalVariableDeclarationNameIndex INSTANCE = new RbsGlobalVariableDeclarationNameIndex();

  private RbsGlobalVariableDeclarationNameIndex() {
  }

  public static @NotNull RbsGlobalVariableDeclarationNameIndex getInstance() {
    return INSTANCE;
  }

  public boolean processElements(@NotNull Project project,
                                 @NotNull SearchScope scope,
                                 @NotNull String name,
                                 @NotNull Processor<? super RbsGlobalDeclarationMixin> processor) {
    // The name is used as the key as given, with no filter on the hits; returns false when the
    // processor stops the walk, true once every match was handed over.
    return RbsStubIndexUtil.processElements(KEY, name, project, scope, RbsGlobalDeclarationMixin.class, it -> true, processor);
  }
}
