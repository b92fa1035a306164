// Stand-in for the IDE platform's InsertionContext: where an item's lookup string was inserted (start and tail
// offsets, which follow later document edits), in which editor, document and file.
package com.intellij.codeInsight.completion;

import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.impl.DocumentImpl;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiFile;

import org.jetbrains.annotations.NotNull;

/**
 * The platform's context also keeps the completion character; this one has none.
 */
public class InsertionContext {
  private final @NotNull Editor myEditor;
  private final @NotNull PsiFile myFile;
  private final int @NotNull [] myStartOffset;
  private final int @NotNull [] myTailOffset;

  /** The document must be a DocumentImpl, so the offsets can follow its edits. */
  public InsertionContext(@NotNull Editor editor, @NotNull PsiFile file, int startOffset, int tailOffset) {
    myEditor = editor;
    myFile = file;
    DocumentImpl document = (DocumentImpl)editor.getDocument();
    myStartOffset = document.trackOffset(startOffset);
    myTailOffset = document.trackOffset(tailOffset);
  }

  public @NotNull Editor getEditor() {
    return myEditor;
  }

  public @NotNull Document getDocument() {
    return myEditor.getDocument();
  }

  /** The file as of the last commit: commit after document edits to see them here. */
  public @NotNull PsiFile getFile() {
    return myFile;
  }

  public @NotNull Project getProject() {
    return myFile.getProject();
  }

  public int getStartOffset() {
    return myStartOffset[0];
  }

  public int getTailOffset() {
    return myTailOffset[0];
  }

  public void commitDocument() {
    PsiDocumentManager.getInstance(getProject()).commitDocument(getDocument());
  }
}
