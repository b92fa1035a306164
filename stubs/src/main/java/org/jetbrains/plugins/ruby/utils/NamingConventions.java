// Stand-in for the Ruby plug-in's NamingConventions: converts between Ruby's CamelCase constant
// names and the underscore names of files and methods.
package org.jetbrains.plugins.ruby.utils;

import java.util.Locale;

import org.jetbrains.annotations.NotNull;

public final class NamingConventions {
  /**
   * "FooBar" gives "foo_bar"; a run of capitals is one word, so "HTTPServer" gives "http_server".
   */
  public static @NotNull String toUnderscoreCase(@NotNull String name) {
    return name
      .replaceAll("([A-Z]+)([A-Z][a-z])", "$1_$2")
      .replaceAll("([a-z\\d])([A-Z])", "$1_$2")
      .replace('-', '_')
      .toLowerCase(Locale.ROOT);
  }
}
