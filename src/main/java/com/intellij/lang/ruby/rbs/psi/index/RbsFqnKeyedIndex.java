/*
 * Holds one stub index key and its element class, and turns an Fqn lookup into a call on the
 * shared stub-index walk; each subclass only picks the key and class and passes them to the
 * constructor.
 */
package com.intellij.lang.ruby.rbs.psi.index;

import com.intellij.lang.ruby.rbs.util.Fqn;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.psi.search.SearchScope;
import com.intellij.psi.stubs.StubIndexKey;
import com.intellij.util.Processor;

import org.jetbrains.annotations.NotNull;

/**
 * An index of the declarations of one kind by normalized FQN; the kinds differ only in their key
 * and element class.
 */
abstract class RbsFqnKeyedIndex<Psi extends PsiElement> {
  private final @NotNull StubIndexKey<String, Psi> myKey;
  private final @NotNull Class<Psi> myElementClass;

  RbsFqnKeyedIndex(@NotNull StubIndexKey<String, Psi> key, @NotNull Class<Psi> elementClass) {
    myKey = key;
    myElementClass = elementClass;
  }

  public boolean processElements(@NotNull Project project,
                                 @NotNull SearchScope scope,
                                 @NotNull Fqn fqn,
                                 @NotNull Processor<? super Psi> processor) {
    // The filter accepts every hit, so each element under the key reaches the processor; the
    // result is false only when the processor stopped the walk.
    return RbsStubIndexUtil.processElements(myKey, RbsDeclarationFqnIndex.fqnKey(fqn), project, scope, myElementClass, it -> true, processor);
  }
}
