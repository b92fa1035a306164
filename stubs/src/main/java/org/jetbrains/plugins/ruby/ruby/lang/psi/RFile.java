// Stand-in for the Ruby support's Ruby file PSI: a parsed `.rb` file; its one child is the top-level
// RCompoundStatement.
package org.jetbrains.plugins.ruby.ruby.lang.psi;

import com.intellij.extapi.psi.PsiFileBase;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.psi.FileViewProvider;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.plugins.ruby.ruby.lang.RubyFileType;
import org.jetbrains.plugins.ruby.ruby.lang.RubyLanguage;

public final class RFile extends PsiFileBase {
  public RFile(@NotNull FileViewProvider viewProvider) {
    super(viewProvider, RubyLanguage.INSTANCE);
  }

  @Override
  public @NotNull FileType getFileType() {
    return RubyFileType.INSTANCE;
  }
}
