/*
 * Finds the PSI declarations of an RBS symbol within a search scope and passes each one to a
 * caller-supplied processor. processDeclarations dispatches on the symbol's concrete class to one
 * visit method of MyVisitor. Symbols keyed by a fully qualified name, or by container and name,
 * are looked up in stub indexes. Type variables, parameters and use-clause aliases are found by
 * walking the single element the symbol refers to, once that element's file is confirmed to lie in
 * the scope. Each visit method records in the shared myContinue flag whether the processor asked
 * to stop, and that flag becomes the result; getDeclarations wraps the search with a collecting
 * processor.
 */
package com.intellij.lang.ruby.rbs.model.psi;

import com.intellij.lang.ruby.rbs.model.api.RbsSymbol;
import com.intellij.lang.ruby.rbs.model.impl.RbsAttributeSymbol;
import com.intellij.lang.ruby.rbs.model.impl.RbsClassSymbol;
import com.intellij.lang.ruby.rbs.model.impl.RbsClassVariableSymbol;
import com.intellij.lang.ruby.rbs.model.impl.RbsConstantSymbol;
import com.intellij.lang.ruby.rbs.model.impl.RbsContainerTypeVariableSymbol;
import com.intellij.lang.ruby.rbs.model.impl.RbsGlobalVariableSymbol;
import com.intellij.lang.ruby.rbs.model.impl.RbsInstanceVariableSymbol;
import com.intellij.lang.ruby.rbs.model.impl.RbsInterfaceSymbol;
import com.intellij.lang.ruby.rbs.model.impl.RbsMethodAliasSymbol;
import com.intellij.lang.ruby.rbs.model.impl.RbsMethodSymbol;
import com.intellij.lang.ruby.rbs.model.impl.RbsMethodTypeVariableSymbol;
import com.intellij.lang.ruby.rbs.model.impl.RbsModuleMethodSymbol;
import com.intellij.lang.ruby.rbs.model.impl.RbsModuleSymbol;
import com.intellij.lang.ruby.rbs.model.impl.RbsParameterSymbol;
import com.intellij.lang.ruby.rbs.model.impl.RbsTypeAliasSymbol;
import com.intellij.lang.ruby.rbs.model.impl.RbsTypeAliasTypeVariableSymbol;
import com.intellij.lang.ruby.rbs.model.impl.RbsUseClauseAliasSymbol;
import com.intellij.lang.ruby.rbs.psi.RbsAliasDeclarationElement;
import com.intellij.lang.ruby.rbs.psi.RbsAttributeDeclarationElement;
import com.intellij.lang.ruby.rbs.psi.RbsContainerDeclarationElement;
import com.intellij.lang.ruby.rbs.psi.RbsDeclarationType;
import com.intellij.lang.ruby.rbs.psi.RbsMethodDeclarationElement;
import com.intellij.lang.ruby.rbs.psi.RbsProcType;
import com.intellij.lang.ruby.rbs.psi.RbsTypeDeclarationElement;
import com.intellij.lang.ruby.rbs.psi.RbsUseCls;
import com.intellij.lang.ruby.rbs.psi.RbsVariableDeclarationElement;
import com.intellij.lang.ruby.rbs.psi.index.RbsAttributeDeclarationNameIndex;
import com.intellij.lang.ruby.rbs.psi.index.RbsClassDeclarationFqnIndex;
import com.intellij.lang.ruby.rbs.psi.index.RbsClassVariableDeclarationNameIndex;
import com.intellij.lang.ruby.rbs.psi.index.RbsConstantDeclarationFqnIndex;
import com.intellij.lang.ruby.rbs.psi.index.RbsGlobalVariableDeclarationNameIndex;
import com.intellij.lang.ruby.rbs.psi.index.RbsInstanceVariableDeclarationNameIndex;
import com.intellij.lang.ruby.rbs.psi.index.RbsInterfaceDeclarationFqnIndex;
import com.intellij.lang.ruby.rbs.psi.index.RbsMethodDeclarationNameIndex;
import com.intellij.lang.ruby.rbs.psi.index.RbsModuleDeclarationFqnIndex;
import com.intellij.lang.ruby.rbs.psi.index.RbsTypeDeclarationFqnIndex;
import com.intellij.lang.ruby.rbs.psi.mixin.RbsClassAliasDeclarationMixin;
import com.intellij.lang.ruby.rbs.psi.mixin.RbsClassDeclarationMixin;
import com.intellij.lang.ruby.rbs.psi.mixin.RbsKeywordParamMixin;
import com.intellij.lang.ruby.rbs.psi.mixin.RbsModuleAliasDeclarationMixin;
import com.intellij.lang.ruby.rbs.psi.mixin.RbsModuleDeclarationMixin;
import com.intellij.lang.ruby.rbs.psi.mixin.RbsParamMixin;
import com.intellij.lang.ruby.rbs.psi.stub.RbsStubBasedPsiElement;
import com.intellij.model.Symbol;
import com.intellij.openapi.progress.ProgressManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.search.SearchScope;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.psi.util.PsiUtilCore;
import com.intellij.util.Processor;
import com.intellij.util.concurrency.ThreadingAssertions;
import com.intellij.util.concurrency.annotations.RequiresBackgroundThread;
import com.intellij.util.concurrency.annotations.RequiresReadLock;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumSet;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Static-only entry point; the private constructor keeps it from being instantiated.
 */
public final class RbsPsiSymbolDeclarationSearcher {
  private RbsPsiSymbolDeclarationSearcher() {
  }

  /**
   * @return list of declarations corresponding to the symbol in the given search scope
   */
  @RequiresReadLock
  @RequiresBackgroundThread(generateAssertion = false)
  public static @NotNull List<? extends RbsPsiSymbolDeclaration<?>> getDeclarations(
    @NotNull Project project,
    @NotNull SearchScope searchScope,
    @NotNull Symbol symbol
  ) {
    // Soft assertion: a missing read lock is reported, but the search still runs.
    ThreadingAssertions.softAssertReadAccess();
    final var result = new ArrayList<RbsPsiSymbolDeclaration<?>>();
    // The collecting processor always returns true, so every declaration is gathered.
    // checkCanceled lets a cancelled progress indicator abort a long search by throwing instead.
    processDeclarations(project, searchScope, symbol, it -> {
      ProgressManager.checkCanceled();
      result.add(it);
      return true;
    });
    // Callers get a read-only view of the collected declarations.
    return Collections.unmodifiableList(result);
  }

  /**
   * @return {@code true} if all declarations were processed, {@code false} otherwise
   */
  @RequiresReadLock
  @RequiresBackgroundThread(generateAssertion = false)
  public static boolean processDeclarations(
    @NotNull Project project,
    @NotNull SearchScope searchScope,
    @NotNull Symbol symbol,
    @NotNull Processor<? super RbsPsiSymbolDeclaration<?>> processor
  ) {
    ThreadingAssertions.softAssertReadAccess();
    // Symbols from other languages have no RBS declarations. True means nothing asked to stop,
    // which is not the same as finding something.
    if (!(symbol instanceof RbsSymbol)) {
      return true;
    }
    // The visitor holds the project, scope and processor shared by every visit method, plus the
    // continue flag that they write.
    final var visitor = new MyVisitor(project, searchScope, processor);
    // The first matching type in this chain wins. An RbsSymbol that matches none of the branches
    // leaves myContinue at its initial true, so the call reports full processing with no results.
    if (symbol instanceof RbsAttributeSymbol it) {
      visitor.visitAttributeSymbol(it);
    }
    else if (symbol instanceof RbsClassSymbol it) {
      visitor.visitClassSymbol(it);
    }
    else if (symbol instanceof RbsClassVariableSymbol it) {
      visitor.visitClassVariableSymbol(it);
    }
    else if (symbol instanceof RbsConstantSymbol it) {
      visitor.visitConstantSymbol(it);
    }
    else if (symbol instanceof RbsContainerTypeVariableSymbol it) {
      visitor.visitContainerTypeVariableSymbol(it);
    }
    else if (symbol instanceof RbsGlobalVariableSymbol it) {
      visitor.visitGlobalVariableSymbol(it);
    }
    else if (symbol instanceof RbsInstanceVariableSymbol it) {
      visitor.visitInstanceVariableSymbol(it);
    }
    else if (symbol instanceof RbsInterfaceSymbol it) {
      visitor.visitInterfaceSymbol(it);
    }
    else if (symbol instanceof RbsMethodAliasSymbol it) {
      visitor.visitMethodAliasSymbol(it);
    }
    else if (symbol instanceof RbsMethodSymbol it) {
      visitor.visitMethodSymbol(it);
    }
    else if (symbol instanceof RbsMethodTypeVariableSymbol it) {
      visitor.visitMethodTypeVariableSymbol(it);
    }
    else if (symbol instanceof RbsModuleSymbol it) {
      visitor.visitModuleSymbol(it);
    }
    else if (symbol instanceof RbsModuleMethodSymbol it) {
      visitor.visitModuleMethodSymbol(it);
    }
    else if (symbol instanceof RbsParameterSymbol it) {
      visitor.visitParameterSymbol(it);
    }
    else if (symbol instanceof RbsTypeAliasSymbol it) {
      visitor.visitTypeAliasSymbol(it);
    }
    else if (symbol instanceof RbsTypeAliasTypeVariableSymbol it) {
      visitor.visitTypeAliasTypeVariableSymbol(it);
    }
    else if (symbol instanceof RbsUseClauseAliasSymbol it) {
      visitor.visitUseClauseAliasSymbol(it);
    }
    // The flag is false only if some processor call returned false.
    return visitor.myContinue;
  }

  /**
   * One-shot holder for a single search; it is created per call and is not reused across symbols.
   */
  private static final class MyVisitor {
    private final Project myProject;
    private final SearchScope mySearchScope;
    private final Processor<? super RbsPsiSymbolDeclaration<?>> myProcessor;
    /**
     * Starts true and stays true when nothing is found. It is overwritten by each index-based
     * visit, or cleared when a local walk is stopped.
     */
    private boolean myContinue = true;

    private MyVisitor(
      @NotNull Project project,
      @NotNull SearchScope searchScope,
      @NotNull Processor<? super RbsPsiSymbolDeclaration<?>> processor
    ) {
      myProject = project;
      mySearchScope = searchScope;
      myProcessor = processor;
    }

    private void visitAttributeSymbol(@NotNull RbsAttributeSymbol symbol) {
      // The index is keyed by declaration type, container FQN and name.
      myContinue = RbsAttributeDeclarationNameIndex.getInstance().processElements(myProject, mySearchScope, symbol.getDeclarationType(), symbol.getContainerFqn(), symbol.getName(), it -> {
        // Indexed elements without a symbol declaration are skipped; returning true lets the index
        // keep iterating.
        final RbsPsiSymbolDeclaration<?> declaration = it.getSymbolDeclaration();
        return declaration == null || myProcessor.process(declaration);
      });
    }

    private void visitClassSymbol(@NotNull RbsClassSymbol symbol) {
      // The class FQN index can yield both class declarations and class alias declarations, so
      // both count as declarations of the class. Any other element kind is skipped with true.
      myContinue = RbsClassDeclarationFqnIndex.getInstance().processElements(myProject, mySearchScope, symbol.getFqn(), it -> {
        if (it instanceof RbsClassDeclarationMixin) {
          final RbsPsiSymbolDeclaration<?> declaration = ((RbsClassDeclarationMixin)it).getSymbolDeclaration();
          return declaration == null || myProcessor.process(declaration);
        }
        if (it instanceof RbsClassAliasDeclarationMixin) {
          final RbsPsiSymbolDeclaration<?> declaration = ((RbsClassAliasDeclarationMixin)it).getSymbolDeclaration();
          return declaration == null || myProcessor.process(declaration);
        }
        return true;
      });
    }

    private void visitClassVariableSymbol(@NotNull RbsClassVariableSymbol symbol) {
      // Class variables are matched by container FQN and name only, with no declaration type in
      // the key.
      myContinue = RbsClassVariableDeclarationNameIndex.getInstance().processElements(myProject, mySearchScope, symbol.getContainerFqn(), symbol.getName(), it -> {
        final RbsPsiSymbolDeclaration<?> declaration = it.getSymbolDeclaration();
        return declaration == null || myProcessor.process(declaration);
      });
    }

    private void visitConstantSymbol(@NotNull RbsConstantSymbol symbol) {
      // A constant is located purely by its fully qualified name.
      myContinue = RbsConstantDeclarationFqnIndex.getInstance().processElements(myProject, mySearchScope, symbol.getFqn(), it -> {
        final RbsPsiSymbolDeclaration<?> declaration = it.getSymbolDeclaration();
        return declaration == null || myProcessor.process(declaration);
      });
    }

    /**
     * Container type variables are not indexed; they are read straight from the declaring
     * container element that the symbol holds.
     */
    private void visitContainerTypeVariableSymbol(@NotNull RbsContainerTypeVariableSymbol symbol) {
      final RbsContainerDeclarationElement element = symbol.getElement();
      // An element with no backing virtual file (for example, one in a non-physical file) cannot
      // be in any scope, so nothing is reported for it.
      final VirtualFile file = PsiUtilCore.getVirtualFile(element);
      if (file != null && mySearchScope.contains(file)) {
        for (final RbsPsiSymbolDeclaration<?> declaration : element.getTypeVariableSymbolDeclarations()) {
          // A container may declare several type variables; only those whose symbol equals the
          // searched one are passed on.
          if (declaration.getSymbol().equals(symbol)) {
            // A false from the processor stops the walk and is propagated through myContinue.
            if (!myProcessor.process(declaration)) {
              myContinue = false;
              break;
            }
          }
        }
      }
    }

    private void visitGlobalVariableSymbol(@NotNull RbsGlobalVariableSymbol symbol) {
      // Global variables are global, so the name alone is the key: no container or declaration
      // type.
      myContinue = RbsGlobalVariableDeclarationNameIndex.getInstance().processElements(myProject, mySearchScope, symbol.getName(), it -> {
        final RbsPsiSymbolDeclaration<?> declaration = it.getSymbolDeclaration();
        return declaration == null || myProcessor.process(declaration);
      });
    }

    private void visitInstanceVariableSymbol(@NotNull RbsInstanceVariableSymbol symbol) {
      // The instance-variable index also holds attribute declarations. This is why the element
      // kind decides which declaration is reported.
      myContinue = RbsInstanceVariableDeclarationNameIndex.getInstance().processElements(myProject, mySearchScope, symbol.getDeclarationType(), symbol.getContainerFqn(), symbol.getName(), it -> {
        RbsPsiSymbolDeclaration<?> declaration;
        if (it instanceof RbsAttributeDeclarationElement) {
          // When the attribute overrides its attribute variable, the instance-variable declaration
          // it carries is reported rather than the attribute's own symbol declaration.
          if (((RbsAttributeDeclarationElement)it).isOverridesAttributeVariable()) {
            declaration = ((RbsAttributeDeclarationElement)it).getInstanceVariableSymbolDeclaration();
          }
          else {
            declaration = ((RbsAttributeDeclarationElement)it).getSymbolDeclaration();
          }
        }
        else if (it instanceof RbsVariableDeclarationElement) {
          declaration = ((RbsVariableDeclarationElement)it).getSymbolDeclaration();
        }
        else {
          // Unknown element kinds give null and are skipped by the check below.
          declaration = null;
        }
        return declaration == null || myProcessor.process(declaration);
      });
    }

    private void visitInterfaceSymbol(@NotNull RbsInterfaceSymbol symbol) {
      // An interface is located by its fully qualified name.
      myContinue = RbsInterfaceDeclarationFqnIndex.getInstance().processElements(myProject, mySearchScope, symbol.getFqn(), it -> {
        final RbsPsiSymbolDeclaration<?> declaration = it.getSymbolDeclaration();
        return declaration == null || myProcessor.process(declaration);
      });
    }

    private void visitMethodAliasSymbol(@NotNull RbsMethodAliasSymbol symbol) {
      // Aliases share the method name index with methods and attributes. Only alias declarations
      // are accepted here, so a plain method of the same name is skipped.
      myContinue = RbsMethodDeclarationNameIndex.getInstance().processElements(myProject, mySearchScope, symbol.getDeclarationType(), symbol.getContainerFqn(), symbol.getName(), it -> {
        if (it instanceof RbsAliasDeclarationElement) {
          final RbsPsiSymbolDeclaration<?> declaration = ((RbsAliasDeclarationElement)it).getSymbolDeclaration();
          return declaration == null || myProcessor.process(declaration);
        }
        return true;
      });
    }

    private void visitMethodSymbol(@NotNull RbsMethodSymbol symbol) {
      // The method name index holds aliases, attributes and method definitions under one key. All
      // three count as declarations of a method symbol, each through its own getSymbolDeclaration.
      myContinue = RbsMethodDeclarationNameIndex.getInstance().processElements(myProject, mySearchScope, symbol.getDeclarationType(), symbol.getContainerFqn(), symbol.getName(), it -> {
        RbsPsiSymbolDeclaration<?> declaration;
        if (it instanceof RbsAliasDeclarationElement) {
          declaration = ((RbsAliasDeclarationElement)it).getSymbolDeclaration();
        }
        else if (it instanceof RbsAttributeDeclarationElement) {
          declaration = ((RbsAttributeDeclarationElement)it).getSymbolDeclaration();
        }
        else if (it instanceof RbsMethodDeclarationElement) {
          declaration = ((RbsMethodDeclarationElement)it).getSymbolDeclaration();
        }
        else {
          declaration = null;
        }
        return declaration == null || myProcessor.process(declaration);
      });
    }

    private void visitMethodTypeVariableSymbol(@NotNull RbsMethodTypeVariableSymbol symbol) {
      // Method type variables are found inside the method declaration the symbol points at,
      // filtered by symbol equality, as for containers.
      final RbsMethodDeclarationElement element = symbol.getElement();
      final VirtualFile file = PsiUtilCore.getVirtualFile(element);
      if (file != null && mySearchScope.contains(file)) {
        for (final RbsPsiSymbolDeclaration<?> declaration : element.getTypeVariableSymbolDeclarations()) {
          if (declaration.getSymbol().equals(symbol)) {
            if (!myProcessor.process(declaration)) {
              myContinue = false;
              break;
            }
          }
        }
      }
    }

    private void visitModuleSymbol(@NotNull RbsModuleSymbol symbol) {
      // Mirrors the class search: both module declarations and module alias declarations found by
      // FQN are reported.
      myContinue = RbsModuleDeclarationFqnIndex.getInstance().processElements(myProject, mySearchScope, symbol.getFqn(), it -> {
        if (it instanceof RbsModuleDeclarationMixin) {
          final RbsPsiSymbolDeclaration<?> declaration = ((RbsModuleDeclarationMixin)it).getSymbolDeclaration();
          return declaration == null || myProcessor.process(declaration);
        }
        if (it instanceof RbsModuleAliasDeclarationMixin) {
          final RbsPsiSymbolDeclaration<?> declaration = ((RbsModuleAliasDeclarationMixin)it).getSymbolDeclaration();
          return declaration == null || myProcessor.process(declaration);
        }
        return true;
      });
    }

    private void visitModuleMethodSymbol(@NotNull RbsModuleMethodSymbol symbol) {
      // EnumSet.allOf lifts the declaration-type filter, so a module method is searched under
      // every declaration type. Only plain method declarations are accepted from the results.
      myContinue = RbsMethodDeclarationNameIndex.getInstance().processElements(myProject, mySearchScope, EnumSet.allOf(RbsDeclarationType.class), symbol.getContainerFqn(), symbol.getName(), it -> {
        if (it instanceof RbsMethodDeclarationElement) {
          final RbsPsiSymbolDeclaration<?> declaration = ((RbsMethodDeclarationElement)it).getSymbolDeclaration();
          return declaration == null || myProcessor.process(declaration);
        }
        return true;
      });
    }

    private void visitParameterSymbol(@NotNull RbsParameterSymbol symbol) {
      // Parameters are read from the direct children of the proc type the symbol refers to, not
      // from an index.
      final RbsProcType element = symbol.getElement();
      final VirtualFile file = PsiUtilCore.getVirtualFile(element);
      if (file != null && mySearchScope.contains(file)) {
        // Positional parameters are checked first, through their positional symbol declaration.
        // getChildrenOfTypeAsList only looks at immediate children, so parameters of nested proc
        // types are not visited.
        for (final RbsParamMixin it : PsiTreeUtil.getChildrenOfTypeAsList(element, RbsParamMixin.class)) {
          final RbsPsiSymbolDeclaration<?> declaration = it.getPositionalSymbolDeclaration();
          // equals is called on the searched symbol, so a declaration whose getSymbol is null is
          // simply not matched.
          if (declaration != null && symbol.equals(declaration.getSymbol())) {
            if (!myProcessor.process(declaration)) {
              myContinue = false;
              break;
            }
          }
        }
        // The keyword pass runs only if the positional pass was not stopped. For example, if the
        // processor returns false on the first positional match, no keyword parameter is
        // inspected.
        if (myContinue) {
          for (final RbsKeywordParamMixin it : PsiTreeUtil.getChildrenOfTypeAsList(element, RbsKeywordParamMixin.class)) {
            // Keyword parameters expose their symbol through a separate keyword declaration
            // accessor.
            final RbsPsiSymbolDeclaration<?> declaration = it.getKeywordSymbolDeclaration();
            if (declaration != null && symbol.equals(declaration.getSymbol())) {
              if (!myProcessor.process(declaration)) {
                myContinue = false;
                break;
              }
            }
          }
        }
      }
    }

    private void visitTypeAliasSymbol(@NotNull RbsTypeAliasSymbol symbol) {
      // A type alias is located by its fully qualified name in the type declaration index.
      myContinue = RbsTypeDeclarationFqnIndex.getInstance().processElements(myProject, mySearchScope, symbol.getFqn(), it -> {
        final RbsPsiSymbolDeclaration<?> declaration = it.getSymbolDeclaration();
        return declaration == null || myProcessor.process(declaration);
      });
    }

    private void visitTypeAliasTypeVariableSymbol(@NotNull RbsTypeAliasTypeVariableSymbol symbol) {
      // Type-alias type variables come from the type declaration element itself, with the same
      // scope check and equality filter as the other type-variable searches.
      final RbsTypeDeclarationElement element = symbol.getElement();
      final VirtualFile file = PsiUtilCore.getVirtualFile(element);
      if (file != null && mySearchScope.contains(file)) {
        for (final RbsPsiSymbolDeclaration<?> declaration : element.getTypeVariableSymbolDeclarations()) {
          if (declaration.getSymbol().equals(symbol)) {
            if (!myProcessor.process(declaration)) {
              myContinue = false;
              break;
            }
          }
        }
      }
    }

    private void visitUseClauseAliasSymbol(@NotNull RbsUseClauseAliasSymbol symbol) {
      // A use-clause alias has at most one declaration, taken directly from the use clause
      // element.
      final RbsUseCls element = symbol.getElement();
      final VirtualFile file = PsiUtilCore.getVirtualFile(element);
      if (file != null && mySearchScope.contains(file)) {
        // If the file is outside the scope, myContinue stays true and nothing is reported.
        final RbsPsiSymbolDeclaration<RbsUseClauseAliasSymbol> declaration = element.getSymbolDeclaration();
        // A null declaration counts as fully processed; otherwise the processor's answer becomes
        // the result.
        myContinue = declaration == null || myProcessor.process(declaration);
      }
    }
  }
}
