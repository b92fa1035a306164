// Stand-in for the IDE platform's PsiManager: one PsiFile per disk file per project, kept once created.
package com.intellij.psi;

import com.intellij.lang.Language;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.fileTypes.FileTypeManager;
import com.intellij.openapi.fileTypes.LanguageFileType;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.util.PsiModificationTracker;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class PsiManager {
  private final Project myProject;
  private final Map<VirtualFile, PsiFile> myFiles = new HashMap<>();

  public PsiManager(@NotNull Project project) {
    myProject = project;
  }

  public static @NotNull PsiManager getInstance(@NotNull Project project) {
    return project.getService(PsiManager.class);
  }

  public @NotNull Project getProject() {
    return myProject;
  }

  /** Null for directories, unreadable files and files of no registered language. */
  public @Nullable PsiFile findFile(@NotNull VirtualFile file) {
    // Files stay cached until dropFile, which the platform's PsiManager lacks; there PSI follows
    // disk changes on its own.
    PsiFile psiFile = myFiles.get(file);
    if (psiFile == null) {
      if (file.isDirectory()) return null;
      FileType type = FileTypeManager.getInstance().getFileTypeByFile(file);
      if (!(type instanceof LanguageFileType languageType)) return null;
      String text;
      try {
        // Always decoded as UTF-8; the platform uses the file's own charset.
        text = new String(file.contentsToByteArray(), StandardCharsets.UTF_8);
      }
      catch (IOException e) {
        return null;
      }
      psiFile = createFile(file, file.getName(), languageType.getLanguage(), text);
      if (psiFile == null) return null;
      myFiles.put(file, psiFile);
      PsiModificationTracker.incrementCount();
    }
    return psiFile;
  }

  /** Forgets the file's PSI, so the next findFile reads it from disk again. */
  public void dropFile(@NotNull VirtualFile file) {
    if (myFiles.remove(file) != null) PsiModificationTracker.incrementCount();
  }

  @Nullable PsiFile createFile(@Nullable VirtualFile file, @NotNull String name, @NotNull Language language, @NotNull CharSequence text) {
    return new FileViewProvider(this, file, name, language, text).getPsi(language);
  }
}
