// Stand-in for the IDE platform's PsiFileStubImpl: the stub tree root, bound to its file and to the file's
// modification stamp at the time it was built.
package com.intellij.psi.stubs;

import com.intellij.psi.PsiFile;
import com.intellij.psi.tree.IElementType;

import org.jetbrains.annotations.NotNull;

public class PsiFileStubImpl<T extends PsiFile> extends StubBase<T> implements PsiFileStub<T> {
  private final long myModificationStamp;

  public PsiFileStubImpl(@NotNull T file, @NotNull IElementType fileElementType) {
    super(null, fileElementType);
    setPsi(file);
    myModificationStamp = file.getModificationStamp();
  }

  /** The file's modification stamp when the stubs were built; a different one means they are stale. */
  public long getModificationStamp() {
    return myModificationStamp;
  }

  @Override
  public String toString() {
    return "PsiFileStub";
  }
}
