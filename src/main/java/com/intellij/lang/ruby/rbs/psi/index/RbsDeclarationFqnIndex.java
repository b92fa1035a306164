package com.intellij.lang.ruby.rbs.psi.index;

import com.intellij.lang.ruby.rbs.psi.mixin.RbsClassAliasDeclarationMixin;
import com.intellij.lang.ruby.rbs.psi.mixin.RbsClassDeclarationMixin;
import com.intellij.lang.ruby.rbs.psi.mixin.RbsConstDeclarationMixin;
import com.intellij.lang.ruby.rbs.psi.mixin.RbsInterfaceDeclarationMixin;
import com.intellij.lang.ruby.rbs.psi.mixin.RbsModuleAliasDeclarationMixin;
import com.intellij.lang.ruby.rbs.psi.mixin.RbsModuleDeclarationMixin;
import com.intellij.lang.ruby.rbs.psi.mixin.RbsTypeDeclarationMixin;
import com.intellij.lang.ruby.rbs.psi.stub.RbsStubBasedPsiElement;
import com.intellij.lang.ruby.rbs.util.Fqn;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.psi.search.SearchScope;
import com.intellij.psi.stubs.StubIndexKey;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Every qualified-name declaration, keyed by the name of its {@link Type}: answers "which classes (modules,
 * ...) exist in this scope" without knowing their names.
 */
public final class RbsDeclarationFqnIndex {
  /**
   * Keys are Type names such as "CLASS", not FQNs; the FQN is read back from each element.
   */
  public static final StubIndexKey<String, RbsStubBasedPsiElement<?>> KEY = StubIndexKey.createIndexKey("rbs.declaration.fqn");

  /**
   * Constant names are stored as index keys, so renaming one changes the keys the index holds.
   */
  public enum Type {
    CLASS,
    CLASS_ALIAS,
    CONSTANT,
    INTERFACE,
    MODULE,
    MODULE_ALIAS,
    TYPE_ALIAS;

    /**
     * Null for any element that is not a qualified-name declaration; callers skip those.
     */
    static @Nullable Type of(@NotNull PsiElement element) {
      return switch (element) {
        case RbsClassDeclarationMixin ignored -> CLASS;
        case RbsClassAliasDeclarationMixin ignored -> CLASS_ALIAS;
        case RbsConstDeclarationMixin ignored -> CONSTANT;
        case RbsInterfaceDeclarationMixin ignored -> INTERFACE;
        case RbsModuleDeclarationMixin ignored -> MODULE;
        case RbsModuleAliasDeclarationMixin ignored -> MODULE_ALIAS;
        case RbsTypeDeclarationMixin ignored -> TYPE_ALIAS;
        default -> null;
      };
    }
  }

  private RbsDeclarationFqnIndex() {
  }

  /**
   * The key of a declaration in the FQN indexes. Callers search with any spelling of a name ({@code ::Foo},
   * {@code Foo}), so keys are the normalized form.
   */
  public static @NotNull String fqnKey(@NotNull Fqn fqn) {
    return fqn.normalize().join();
  }

  /**
   * @return the normalized FQNs of the declarations of the given type in the scope
   */
  public static @NotNull Set<Fqn> getAllValues(@NotNull Project project, @NotNull SearchScope scope, @NotNull Type type) {
    // A set, since several elements may declare the same FQN; normalizing before adding merges
    // different spellings.
    Set<Fqn> fqns = new HashSet<>();
    RbsStubIndexUtil.processElements(KEY, type.name(), project, scope, RbsStubIndexUtil.STUB_BASED_ELEMENT, it -> true, element -> {
      fqns.add(RbsStubIndexUtil.getFqn(element).normalize());
      // Always true, so every declaration of the type is collected.
      return true;
    });
    // A read-only view; callers cannot add to the result.
    return Collections.unmodifiableSet(fqns);
  }
}
