// Stand-in for the IDE platform's PsiFileBase: a language file whose tree is parsed on first use with the
// language's ParserDefinition (lexer -> PsiBuilder -> parser). Until then, a stub tree from indexing can answer.
package com.intellij.extapi.psi;

import com.intellij.lang.ASTNode;
import com.intellij.lang.Language;
import com.intellij.lang.LanguageParserDefinitions;
import com.intellij.lang.ParserDefinition;
import com.intellij.lang.impl.PsiBuilderImpl;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.FileViewProvider;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.PsiFile;
import com.intellij.psi.impl.source.tree.FileElement;
import com.intellij.psi.stubs.PsiFileStubImpl;
import com.intellij.psi.stubs.StubElement;
import com.intellij.psi.util.PsiModificationTracker;

import java.util.function.Function;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class PsiFileBase implements PsiFile {
  private final FileViewProvider myViewProvider;
  private final Language myLanguage;
  private FileElement myTreeElement;
  private PsiFileStubImpl<?> myStubTree;
  /** Stamps of the trees replaced by reparse, so the stamp keeps growing across them. */
  private long myStampBase;

  protected PsiFileBase(@NotNull FileViewProvider viewProvider, @NotNull Language language) {
    myViewProvider = viewProvider;
    myLanguage = language;
  }

  @Override
  public @NotNull FileElement getNode() {
    if (myTreeElement == null) myTreeElement = parse(myViewProvider.getOriginalContents());
    return myTreeElement;
  }

  /** The file this one is a copy of (completion runs on a copy with the dummy identifier); null for no copy. */
  private PsiFile myOriginalFile;

  @Override
  public @NotNull PsiFile getOriginalFile() {
    return myOriginalFile != null ? myOriginalFile : this;
  }

  public void setOriginalFile(@NotNull PsiFile originalFile) {
    myOriginalFile = originalFile;
  }

  /** True once the tree is parsed; before that, the stub tree (if indexed) answers. */
  public boolean isContentsLoaded() {
    return myTreeElement != null;
  }

  private @NotNull FileElement parse(@NotNull CharSequence text) {
    ParserDefinition definition = LanguageParserDefinitions.INSTANCE.forLanguage(myLanguage);
    if (definition == null) throw new IllegalStateException("No parser definition registered for " + myLanguage);
    Project project = getProject();
    PsiBuilderImpl builder = new PsiBuilderImpl(definition, definition.createLexer(project), text);
    ASTNode root = definition.createParser(project).parse(definition.getFileNodeType(), builder);
    FileElement fileElement;
    if (root instanceof FileElement element) {
      fileElement = element;
    }
    else {
      // A parser that did not close its root with the file type still gets a file root above its tree.
      fileElement = new FileElement(definition.getFileNodeType());
      fileElement.addChild(root);
    }
    fileElement.setPsi(this);
    return fileElement;
  }

  /** Replaces the tree with a fresh parse of the text, e.g. after the text changed outside the tree. */
  public void reparse(@NotNull CharSequence text) {
    myStampBase = getModificationStamp() + 1;
    myTreeElement = parse(text);
    myStubTree = null;
    PsiModificationTracker.incrementCount();
  }

  /** The stub tree indexing built for this file (read back from its stored form), or null. */
  public @Nullable PsiFileStubImpl<?> getStubTree() {
    return myStubTree;
  }

  public void setStubTree(@Nullable PsiFileStubImpl<?> stubTree) {
    myStubTree = stubTree;
  }

  /** The stub tree while the file is not parsed and the stubs match its text; null otherwise. */
  public @Nullable StubElement<?> getGreenStub() {
    if (myStubTree == null || myStubTree.getModificationStamp() != getModificationStamp()) return null;
    return myStubTree;
  }

  /** Answers from the stub tree when the file is not parsed yet, else from the tree. */
  public <R> R withGreenStubOrAst(@NotNull Function<? super StubElement<?>, ? extends R> stubProcessor,
                                  @NotNull Function<? super FileElement, ? extends R> astProcessor) {
    StubElement<?> stub = isContentsLoaded() ? null : getGreenStub();
    return stub != null ? stubProcessor.apply(stub) : astProcessor.apply(getNode());
  }

  @Override
  public long getModificationStamp() {
    return myStampBase + (myTreeElement == null ? 0 : myTreeElement.getModificationCount());
  }

  @Override
  public @NotNull String getName() {
    return myViewProvider.getName();
  }

  @Override
  public @Nullable VirtualFile getVirtualFile() {
    return myViewProvider.getVirtualFile();
  }

  @Override
  public @NotNull FileViewProvider getViewProvider() {
    return myViewProvider;
  }

  @Override
  public @NotNull Project getProject() {
    return myViewProvider.getManager().getProject();
  }

  @Override
  public @NotNull Language getLanguage() {
    return myLanguage;
  }

  @Override
  public @NotNull String getText() {
    return myTreeElement == null ? myViewProvider.getOriginalContents().toString() : myTreeElement.getText();
  }

  @Override
  public int getTextLength() {
    return myTreeElement == null ? myViewProvider.getOriginalContents().length() : myTreeElement.getTextLength();
  }

  @Override
  public @NotNull TextRange getTextRange() {
    return new TextRange(0, getTextLength());
  }

  @Override
  public int getStartOffsetInParent() {
    return 0;
  }

  @Override
  public boolean isValid() {
    VirtualFile file = getVirtualFile();
    return file == null || file.isValid();
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    visitor.visitFile(this);
  }

  @Override
  public String toString() {
    return getClass().getSimpleName() + ":" + getName();
  }
}
