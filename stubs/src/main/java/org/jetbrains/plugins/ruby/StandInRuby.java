// Stand-in for the Ruby support's start-up (stand-in only): registers the Ruby language's parser definition and the
// `.rb` file type with the host, and finds Ruby PSI at an offset, for the example that plays the host.
package org.jetbrains.plugins.ruby;

import com.intellij.lang.LanguageParserDefinitions;
import com.intellij.openapi.fileTypes.FileTypeManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.ruby.ruby.lang.RubyFileType;
import org.jetbrains.plugins.ruby.ruby.lang.RubyLanguage;
import org.jetbrains.plugins.ruby.ruby.lang.parser.RubyParserDefinition;

public final class StandInRuby {
  /** After this, PsiManager.findFile (and StandInProject.findPsiFile) parse `.rb` files into Ruby PSI. */
  public static void register() {
    LanguageParserDefinitions.INSTANCE.register(RubyLanguage.INSTANCE, new RubyParserDefinition());
    FileTypeManager.getInstance().registerFileType(RubyFileType.INSTANCE, "rb");
  }

  /** The token at the offset; at the end of a token (e.g. a caret right after a name) the token before it. */
  public static @Nullable PsiElement findLeafAt(@NotNull PsiFile file, int offset) {
    PsiElement leaf = file.findElementAt(offset);
    if ((leaf == null || leaf.getText().isBlank()) && offset > 0) {
      PsiElement before = file.findElementAt(offset - 1);
      if (before != null && !before.getText().isBlank()) return before;
    }
    return leaf;
  }
}
