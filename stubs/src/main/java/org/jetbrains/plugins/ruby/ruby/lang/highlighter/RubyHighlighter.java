// Stand-in for the Ruby plug-in's RubyHighlighter: the text style keys of Ruby names, used to
// style navigation links.
package org.jetbrains.plugins.ruby.ruby.lang.highlighter;

import com.intellij.openapi.editor.colors.TextAttributesKey;

public final class RubyHighlighter {
  public static final TextAttributesKey CONSTANT = TextAttributesKey.createTextAttributesKey("RUBY_CONSTANT");
  public static final TextAttributesKey CVAR = TextAttributesKey.createTextAttributesKey("RUBY_CVAR");
  public static final TextAttributesKey GVAR = TextAttributesKey.createTextAttributesKey("RUBY_GVAR");
  public static final TextAttributesKey IDENTIFIER = TextAttributesKey.createTextAttributesKey("RUBY_IDENTIFIER");
  public static final TextAttributesKey IVAR = TextAttributesKey.createTextAttributesKey("RUBY_IVAR");
}
