// Stand-in for the IDE platform's FileViewProvider: ties a file's text, language and disk file to its one PsiFile.
package com.intellij.psi;

import com.intellij.lang.Language;
import com.intellij.lang.LanguageParserDefinitions;
import com.intellij.lang.ParserDefinition;
import com.intellij.openapi.vfs.VirtualFile;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class FileViewProvider {
  private final PsiManager myManager;
  private final VirtualFile myVirtualFile;
  private final String myName;
  private final Language myLanguage;
  private final CharSequence myText;
  private PsiFile myPsiFile;

  /** A view of a disk file (virtualFile != null) or of text that lives in memory only. */
  public FileViewProvider(@NotNull PsiManager manager, @Nullable VirtualFile virtualFile, @NotNull String name,
                          @NotNull Language language, @NotNull CharSequence text) {
    myManager = manager;
    myVirtualFile = virtualFile;
    myName = name;
    myLanguage = language;
    myText = text;
  }

  public @NotNull PsiManager getManager() {
    return myManager;
  }

  public @Nullable VirtualFile getVirtualFile() {
    return myVirtualFile;
  }

  public @NotNull String getName() {
    return myName;
  }

  /** The text the file was opened with, before any edit. */
  public @NotNull CharSequence getOriginalContents() {
    return myText;
  }

  public @Nullable PsiFile getPsi(@NotNull Language language) {
    if (language != myLanguage) return null;
    if (myPsiFile == null) {
      ParserDefinition definition = LanguageParserDefinitions.INSTANCE.forLanguage(language);
      if (definition == null) return null;
      myPsiFile = definition.createFile(this);
    }
    return myPsiFile;
  }
}
