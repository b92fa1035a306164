package com.intellij.lang.ruby.rbs.psi;

import com.intellij.extapi.psi.PsiFileBase;
import com.intellij.lang.ruby.rbs.psi.impl.RbsUseDirectiveImpl;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.util.io.FileUtilRt;
import com.intellij.psi.FileViewProvider;
import com.intellij.psi.PsiElement;
import com.intellij.psi.stubs.StubElement;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.ruby.rbs.frontback.RbsFileType;
import com.intellij.ruby.rbs.frontback.RbsLanguage;
import com.intellij.util.containers.ContainerUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.ruby.utils.NamingConventions;

public class RbsPsiFile extends PsiFileBase {

  public RbsPsiFile(@NotNull FileViewProvider viewProvider) {
    super(viewProvider, RbsLanguage.getInstance());
  }

  @Override
  public @NotNull FileType getFileType() {
    return RbsFileType.INSTANCE;
  }

  public @Nullable RbsQualifiedNameDeclarationElement getPrimaryDeclaration() {
    String filename = FileUtilRt.getNameWithoutExtension(getName());
    // A file named only by its extension, such as ".rbs", has no base name to match against and
    // yields null.
    if (filename.isBlank()) return null;

    // The stub tree and the AST must give the same declarations in the same pre-order, so the
    // result does not depend on which tree is loaded.
    List<RbsQualifiedNameDeclarationElement> declarations = withGreenStubOrAst(stub -> getQualifiedNameDeclarations(stub),
                                                                               ast -> getQualifiedNameDeclarations(this));

    // The first match wins, so when several declarations fit the file name, the outermost one
    // declared first in the file is chosen.
    return ContainerUtil.find(declarations, it -> {
      // Interface names carry one leading character that the file name does not, so it is dropped
      // before comparing.
      String name = it.getFqn().split().getName().substring(it instanceof RbsInterfaceDeclaration ? 1 : 0);
      // Type declarations must match the file name exactly; other declarations match in underscore
      // case, so a class "FooBar" matches a file named "foo_bar".
      return filename.equals(it instanceof RbsTypeDeclaration ? name : NamingConventions.toUnderscoreCase(name));
    });
  }

  public @NotNull List<RbsUseClauseElement> getUseClauses() {
    // The stub path collects the PSI of the use clause stubs among the file's child stubs, while the
    // AST path reaches them through the use directives that hold them.
    return withGreenStubOrAst(stub -> ContainerUtil.filterIsInstance(ContainerUtil.map(stub.getChildrenStubs(), StubElement::getPsi),
                                                                     RbsUseClauseElement.class),
                              ast -> ContainerUtil.flatMap(PsiTreeUtil.getChildrenOfTypeAsList(this, RbsUseDirectiveImpl.class),
                                                           RbsUseDirectiveImpl::getUseClsList));
  }

  /**
   * Pre-order walk: a stub's own declaration is added before those of its children, which keeps
   * outer declarations ahead of nested ones.
   */
  private static @NotNull List<RbsQualifiedNameDeclarationElement> getQualifiedNameDeclarations(@NotNull StubElement<?> stub) {
    List<RbsQualifiedNameDeclarationElement> declarations = new ArrayList<>();
    PsiElement element = stub.getPsi();
    if (element instanceof RbsQualifiedNameDeclarationElement declaration) {
      declarations.add(declaration);
    }
    for (StubElement<?> childStub : stub.getChildrenStubs()) {
      declarations.addAll(getQualifiedNameDeclarations(childStub));
    }
    return Collections.unmodifiableList(declarations);
  }

  /**
   * Walks the AST, adding each element before its children, which is pre-order like the stub walk.
   */
  private static @NotNull List<RbsQualifiedNameDeclarationElement> getQualifiedNameDeclarations(@NotNull PsiElement root) {
    List<RbsQualifiedNameDeclarationElement> declarations = new ArrayList<>();
    root.accept(new RbsPsiRecursiveVisitor() {
      @Override
      public void visitElement(@NotNull PsiElement element) {
        // The element is added before its children are visited, so an enclosing declaration
        // lands in the list before the declarations nested in it.
        if (element instanceof RbsQualifiedNameDeclarationElement declaration) {
          declarations.add(declaration);
        }
        super.visitElement(element);
      }
    });
    return Collections.unmodifiableList(declarations);
  }
}
