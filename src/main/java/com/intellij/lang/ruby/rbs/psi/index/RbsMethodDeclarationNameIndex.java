package com.intellij.lang.ruby.rbs.psi.index;

import com.intellij.lang.ruby.rbs.psi.RbsDeclarationType;
import com.intellij.lang.ruby.rbs.psi.mixin.RbsAliasDeclarationMixin;
import com.intellij.lang.ruby.rbs.psi.mixin.RbsAttributeDeclarationMixin;
import com.intellij.lang.ruby.rbs.psi.mixin.RbsMethodDeclarationMixin;
import com.intellij.lang.ruby.rbs.psi.stub.RbsStubBasedPsiElement;
import com.intellij.lang.ruby.rbs.util.Fqn;
import com.intellij.openapi.project.Project;
import com.intellij.psi.search.SearchScope;
import com.intellij.psi.stubs.StubIndexKey;
import com.intellij.util.Processor;

import java.util.EnumSet;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

/**
 * Everything that declares a method, by method name: method members, method aliases (under the new name)
 * and attributes.
 */
public final class RbsMethodDeclarationNameIndex {
  public static final StubIndexKey<String, RbsStubBasedPsiElement<?>> KEY = StubIndexKey.createIndexKey("rbs.method.name");
  private static final RbsMethodDeclarationNameIndex INSTANCE = new RbsMethodDeclarationNameIndex();

  private RbsMethodDeclarationNameIndex() {
  }

  public static @NotNull RbsMethodDeclarationNameIndex getInstance() {
    return INSTANCE;
  }

  public boolean processElements(@NotNull Project project,
                                 @NotNull SearchScope scope,
                                 @NotNull RbsDeclarationType declarationType,
                                 @NotNull Fqn containerFqn,
                                 @NotNull String name,
                                 @NotNull Processor<? super RbsStubBasedPsiElement<?>> processor) {
    return processElements(project, scope, EnumSet.of(declarationType), containerFqn, name, processor);
  }

  /**
   * Passes the declarations of {@code name} in the container that declare it on any of the given sides;
   * a {@code def self?.foo} counts for both.
   */
  public boolean processElements(@NotNull Project project,
                                 @NotNull SearchScope scope,
                                 @NotNull Set<RbsDeclarationType> declarationTypes,
                                 @NotNull Fqn containerFqn,
                                 @NotNull String name,
                                 @NotNull Processor<? super RbsStubBasedPsiElement<?>> processor) {
    return RbsStubIndexUtil.processElements(
      KEY, name, project, scope, RbsStubIndexUtil.STUB_BASED_ELEMENT,
      it -> RbsStubIndexUtil.isMemberOf(it, getDeclarationTypes(it), declarationTypes, containerFqn),
      processor
    );
  }

  private static @NotNull Set<RbsDeclarationType> getDeclarationTypes(@NotNull RbsStubBasedPsiElement<?> element) {
    return switch (element) {
      case RbsMethodDeclarationMixin method -> method.getDeclarationTypes();
      case RbsAliasDeclarationMixin alias -> EnumSet.of(alias.getDeclarationType());
      case RbsAttributeDeclarationMixin attribute -> EnumSet.of(attribute.getDeclarationType());
      default -> EnumSet.noneOf(RbsDeclarationType.class);
    };
  }
}
