package com.intellij.lang.ruby.rbs.psi.index;

import com.intellij.lang.ruby.rbs.psi.RbsQualifiedNameDeclaration;
import com.intellij.lang.ruby.rbs.psi.stub.RbsStubBasedPsiElement;
import com.intellij.lang.ruby.rbs.util.Fqn;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.psi.search.GlobalSearchScopeUtil;
import com.intellij.psi.search.SearchScope;
import com.intellij.psi.stubs.StubIndex;
import com.intellij.psi.stubs.StubIndexKey;
import com.intellij.util.Processor;

import java.util.function.Predicate;

import org.jetbrains.annotations.NotNull;

/**
 * What the RBS stub indexes share: a filtered walk over the host's stub index.
 */
final class RbsStubIndexUtil {
  /**
   * Element class of the indexes that hold several kinds of declaration.
   */
  @SuppressWarnings("unchecked")
  static final Class<RbsStubBasedPsiElement<?>> STUB_BASED_ELEMENT =
    (Class<RbsStubBasedPsiElement<?>>)(Class<?>)RbsStubBasedPsiElement.class;

  private RbsStubIndexUtil() {
  }

  /**
   * Elements the filter rejects are skipped and the walk continues. The result is false only when
   * the processor itself stopped it.
   */
  static <Psi extends PsiElement> boolean processElements(@NotNull StubIndexKey<String, Psi> indexKey,
                                                          @NotNull String key,
                                                          @NotNull Project project,
                                                          @NotNull SearchScope scope,
                                                          @NotNull Class<Psi> elementClass,
                                                          @NotNull Predicate<? super Psi> filter,
                                                          @NotNull Processor<? super Psi> processor) {
    // Symbol searches come with any SearchScope, the stub index takes only a global one.
    return StubIndex.getInstance().processElements(
      indexKey, key, project, GlobalSearchScopeUtil.toGlobalSearchScope(scope, project), elementClass,
      element -> !filter.test(element) || processor.process(element)
    );
  }

  /**
   * The element must be a RbsQualifiedNameDeclaration; any other element fails the cast with a
   * ClassCastException.
   */
  static @NotNull Fqn getFqn(@NotNull PsiElement element) {
    return ((RbsQualifiedNameDeclaration)element).getFqn();
  }
}
