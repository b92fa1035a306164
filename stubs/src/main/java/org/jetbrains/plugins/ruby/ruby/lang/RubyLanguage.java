// Stand-in for the Ruby support's language: the language of `.rb` files, parsed by the small Ruby parser in
// org.jetbrains.plugins.ruby.ruby.lang.parser.
package org.jetbrains.plugins.ruby.ruby.lang;

import com.intellij.lang.Language;

public final class RubyLanguage extends Language {
  public static final RubyLanguage INSTANCE = new RubyLanguage();

  private RubyLanguage() {
    super("ruby");
  }
}
