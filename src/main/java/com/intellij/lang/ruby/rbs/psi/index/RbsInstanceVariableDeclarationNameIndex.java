package com.intellij.lang.ruby.rbs.psi.index;

import com.intellij.lang.ruby.rbs.psi.RbsDeclarationType;
import com.intellij.lang.ruby.rbs.psi.mixin.RbsAttributeDeclarationMixin;
import com.intellij.lang.ruby.rbs.psi.mixin.RbsVariableDeclarationMixin;
import com.intellij.lang.ruby.rbs.psi.stub.RbsStubBasedPsiElement;
import com.intellij.lang.ruby.rbs.util.Fqn;
import com.intellij.openapi.project.Project;
import com.intellij.psi.search.SearchScope;
import com.intellij.psi.stubs.StubIndexKey;
import com.intellij.util.Processor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Instance variables by name without the {@code @}: variable members ({@code @foo: T}) and the attributes
 * that imply a variable ({@code attr_reader foo: T}, {@code attr_reader foo(@bar): T}).
 */
public final class RbsInstanceVariableDeclarationNameIndex {
  public static final StubIndexKey<String, RbsStubBasedPsiElement<?>> KEY = StubIndexKey.createIndexKey("rbs.instance.variable.name");
  private static final RbsInstanceVariableDeclarationNameIndex INSTANCE = new RbsInstanceVariableDeclarationNameIndex();

  private RbsInstanceVariableDeclarationNameIndex() {
  }

  public static @NotNull RbsInstanceVariableDeclarationNameIndex getInstance() {
    return INSTANCE;
  }

  public boolean processElements(@NotNull Project project,
                                 @NotNull SearchScope scope,
                                 @NotNull RbsDeclarationType declarationType,
                                 @NotNull Fqn containerFqn,
                                 @NotNull String name,
                                 @NotNull Processor<? super RbsStubBasedPsiElement<?>> processor) {
    return RbsStubIndexUtil.processElements(
      KEY, name, project, scope, RbsStubIndexUtil.STUB_BASED_ELEMENT,
      it -> getDeclarationType(it) == declarationType && it.getContainerFqn().isEquivalentTo(containerFqn),
      processor
    );
  }

  private static @Nullable RbsDeclarationType getDeclarationType(@NotNull RbsStubBasedPsiElement<?> element) {
    return switch (element) {
      case RbsVariableDeclarationMixin variable -> variable.getDeclarationType();
      case RbsAttributeDeclarationMixin attribute -> attribute.getDeclarationType();
      default -> null;
    };
  }
}
