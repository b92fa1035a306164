// Stand-in for the IDE platform's PsiDocumentManager: one document per PsiFile, holding the file's text.
// Committing a document with edits reparses the file from it; PSI edits made since reach the document the
// next time it is asked for.
package com.intellij.psi;

import com.intellij.extapi.psi.PsiFileBase;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.impl.DocumentImpl;
import com.intellij.openapi.project.Project;

import java.util.IdentityHashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class PsiDocumentManager {
  private final Map<PsiFile, FileDocument> myDocuments = new IdentityHashMap<>();

  public PsiDocumentManager(@NotNull Project project) {
  }

  public static @NotNull PsiDocumentManager getInstance(@NotNull Project project) {
    return project.getService(PsiDocumentManager.class);
  }

  public @Nullable Document getDocument(@NotNull PsiFile file) {
    FileDocument document = myDocuments.computeIfAbsent(file, FileDocument::new);
    // The tree changed since the document last matched it (a quick fix edited the PSI): take its text.
    if (document.isCommitted() && document.myFileStamp != file.getModificationStamp()) {
      document.setText(file.getText());
      document.markCommitted();
    }
    return document;
  }

  /**
   * Unlike the IDE platform, which commits a document for any kind of PSI file, this stub throws
   * unless the file is a PsiFileBase.
   */
  public void commitDocument(@NotNull Document document) {
    if (!(document instanceof FileDocument fileDocument) || fileDocument.isCommitted()) return;
    if (!(fileDocument.myFile instanceof PsiFileBase file)) {
      throw new IllegalStateException("Only PsiFileBase files can be reparsed: " + fileDocument.myFile);
    }
    file.reparse(document.getText());
    fileDocument.markCommitted();
  }

  public void commitAllDocuments() {
    for (FileDocument document : myDocuments.values()) commitDocument(document);
  }

  private static final class FileDocument extends DocumentImpl {
    private final PsiFile myFile;
    private long myFileStamp;
    private long myCommittedStamp;

    private FileDocument(@NotNull PsiFile file) {
      super(file.getText());
      myFile = file;
      markCommitted();
    }

    private boolean isCommitted() {
      return myCommittedStamp == getModificationStamp();
    }

    private void markCommitted() {
      myCommittedStamp = getModificationStamp();
      myFileStamp = myFile.getModificationStamp();
    }
  }
}
