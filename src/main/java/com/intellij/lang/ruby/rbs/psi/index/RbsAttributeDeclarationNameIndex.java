package com.intellij.lang.ruby.rbs.psi.index;

import com.intellij.lang.ruby.rbs.psi.RbsDeclarationType;
import com.intellij.lang.ruby.rbs.psi.mixin.RbsAttributeDeclarationMixin;
import com.intellij.lang.ruby.rbs.util.Fqn;
import com.intellij.openapi.project.Project;
import com.intellij.psi.search.SearchScope;
import com.intellij.psi.stubs.StubIndexKey;
import com.intellij.util.Processor;

import java.util.EnumSet;

import org.jetbrains.annotations.NotNull;

/**
 * Attribute members by attribute name.
 */
public final class RbsAttributeDeclarationNameIndex {
  public static final StubIndexKey<String, RbsAttributeDeclarationMixin> KEY = StubIndexKey.createIndexKey("rbs.attribute.name");
  private static final RbsAttributeDeclarationNameIndex INSTANCE = new RbsAttributeDeclarationNameIndex();

  private RbsAttributeDeclarationNameIndex() {
  }

  public static @NotNull RbsAttributeDeclarationNameIndex getInstance() {
    return INSTANCE;
  }

  public boolean processElements(@NotNull Project project,
                                 @NotNull SearchScope scope,
                                 @NotNull RbsDeclarationType declarationType,
                                 @NotNull Fqn containerFqn,
                                 @NotNull String name,
                                 @NotNull Processor<? super RbsAttributeDeclarationMixin> processor) {
    return RbsStubIndexUtil.processElements(
      KEY, name, project, scope, RbsAttributeDeclarationMixin.class,
      it -> RbsStubIndexUtil.isMemberOf(it, EnumSet.of(it.getDeclarationType()), EnumSet.of(declarationType), containerFqn),
      processor
    );
  }
}
