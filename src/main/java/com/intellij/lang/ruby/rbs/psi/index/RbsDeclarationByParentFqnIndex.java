package com.intellij.lang.ruby.rbs.psi.index;

import com.intellij.lang.ruby.rbs.psi.stub.RbsStubBasedPsiElement;
import com.intellij.lang.ruby.rbs.util.Fqn;
import com.intellij.openapi.project.Project;
import com.intellij.psi.search.SearchScope;
import com.intellij.psi.stubs.StubIndexKey;

import java.util.function.BiConsumer;

import org.jetbrains.annotations.NotNull;

/**
 * Qualified-name declarations keyed by the FQN of their namespace, so that a wildcard {@code use Foo::*}
 * can list the names it brings in.
 */
public final class RbsDeclarationByParentFqnIndex {
  public static final StubIndexKey<String, RbsStubBasedPsiElement<?>> KEY = StubIndexKey.createIndexKey("rbs.declaration.by.parent.fqn");

  private RbsDeclarationByParentFqnIndex() {
  }

  /**
   * Top-level declarations have no namespace (INVALID) and are kept under its empty join.
   */
  public static @NotNull String parentKey(@NotNull Fqn fqn) {
    // Example: A::B::C splits into parent A::B and name C, so C is stored under the key of A::B.
    return RbsDeclarationFqnIndex.fqnKey(fqn.split().getParent());
  }

  /**
   * Passes the type and the simple name of every declaration directly inside {@code parentFqn}.
   */
  public static void processAllValues(@NotNull Project project,
                                      @NotNull SearchScope scope,
                                      @NotNull Fqn parentFqn,
                                      @NotNull BiConsumer<? super RbsDeclarationFqnIndex.Type, ? super String> consumer) {
    // Looks up with the same fqnKey that parentKey uses, so parentFqn may be given in any
    // spelling.
    RbsStubIndexUtil.processElements(KEY, RbsDeclarationFqnIndex.fqnKey(parentFqn), project, scope, RbsStubIndexUtil.STUB_BASED_ELEMENT, it -> true, element -> {
      RbsDeclarationFqnIndex.Type type = RbsDeclarationFqnIndex.Type.of(element);
      // Elements whose kind is outside Type are skipped rather than passed with a null type.
      if (type != null) {
        consumer.accept(type, RbsStubIndexUtil.getFqn(element).split().getName());
      }
      // Always true: every child is listed and the search never stops early.
      return true;
    });
  }
}
