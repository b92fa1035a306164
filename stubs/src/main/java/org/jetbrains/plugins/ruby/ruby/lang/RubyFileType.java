// Stand-in for the Ruby support's file type: `.rb` files, in the Ruby language.
package org.jetbrains.plugins.ruby.ruby.lang;

import com.intellij.openapi.fileTypes.LanguageFileType;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class RubyFileType extends LanguageFileType {
  public static final RubyFileType INSTANCE = new RubyFileType();

  private RubyFileType() {
    super(RubyLanguage.INSTANCE);
  }

  @Override
  public @NotNull String getName() {
    return "Ruby";
  }

  @Override
  public @NotNull String getDescription() {
    return "Ruby";
  }

  @Override
  public @NotNull String getDefaultExtension() {
    return "rb";
  }

  @Override
  public @Nullable Icon getIcon() {
    // This stub gives no icon, whereas the Ruby plug-in shows a Ruby icon for these files.
    return null;
  }
}
