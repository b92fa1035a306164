// Stand-in for the IDE platform's StringUtil: the string helpers the plug-in uses.
package com.intellij.openapi.util.text;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class StringUtil {
  /**
   * Every run of white space (line breaks included) becomes one space; leading and trailing white
   * space is dropped.
   */
  public static @NotNull String collapseWhiteSpace(@NotNull CharSequence s) {
    StringBuilder result = new StringBuilder();
    boolean pendingSpace = false;
    for (int i = 0; i < s.length(); i++) {
      char c = s.charAt(i);
      if (Character.isWhitespace(c)) {
        pendingSpace = true;
      }
      else {
        if (pendingSpace && !result.isEmpty()) result.append(' ');
        pendingSpace = false;
        result.append(c);
      }
    }
    return result.toString();
  }

  public static boolean containsLineBreak(@NotNull CharSequence text) {
    for (int i = 0; i < text.length(); i++) {
      char c = text.charAt(i);
      if (c == '\n' || c == '\r') return true;
    }
    return false;
  }

  public static int countNewLines(@NotNull CharSequence text) {
    int count = 0;
    for (int i = 0; i < text.length(); i++) {
      if (text.charAt(i) == '\n') count++;
    }
    return count;
  }

  public static @NotNull String defaultIfEmpty(@Nullable String value, @NotNull String defaultValue) {
    return value == null || value.isEmpty() ? defaultValue : value;
  }

  /**
   * The items' {@code toString()} values joined with {@code separator}.
   */
  public static @NotNull String join(@NotNull Iterable<?> items, @NotNull String separator) {
    StringBuilder result = new StringBuilder();
    boolean first = true;
    for (Object item : items) {
      if (!first) result.append(separator);
      first = false;
      result.append(item);
    }
    return result.toString();
  }

  /** The text made safe inside HTML: markup characters become entities. */
  public static @NotNull String escapeXmlEntities(@NotNull String text) {
    return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
  }

  public static @NotNull String notNullize(@Nullable String s) {
    return s == null ? "" : s;
  }

  /**
   * Null for an empty string, and with {@code nullizeSpaces} also for one of white space only.
   */
  @Contract("null, _ -> null")
  public static @Nullable String nullize(@Nullable String s, boolean nullizeSpaces) {
    if (s == null) return null;
    if (nullizeSpaces ? s.isBlank() : s.isEmpty()) return null;
    return s;
  }

  /**
   * Keeps the characters {@code filter} accepts.
   */
  public static @NotNull String strip(@NotNull String s, @NotNull CharFilter filter) {
    StringBuilder result = new StringBuilder(s.length());
    for (int i = 0; i < s.length(); i++) {
      char c = s.charAt(i);
      if (filter.accept(c)) result.append(c);
    }
    return result.toString();
  }

  /**
   * The text after the first {@code subString}, or null when it does not occur.
   */
  public static @Nullable String substringAfter(@NotNull String text, @NotNull String subString) {
    int i = text.indexOf(subString);
    return i < 0 ? null : text.substring(i + subString.length());
  }

  /**
   * The text after the last {@code subString}, or null when it does not occur.
   */
  public static @Nullable String substringAfterLast(@NotNull String text, @NotNull String subString) {
    int i = text.lastIndexOf(subString);
    return i < 0 ? null : text.substring(i + subString.length());
  }

  /**
   * The text before the first {@code subString}, or null when it does not occur.
   */
  public static @Nullable String substringBefore(@NotNull String text, @NotNull String subString) {
    int i = text.indexOf(subString);
    return i < 0 ? null : text.substring(0, i);
  }

  /**
   * The text before the last {@code subString}, or the whole text when it does not occur.
   */
  public static @NotNull String substringBeforeLast(@NotNull String text, @NotNull String subString) {
    int i = text.lastIndexOf(subString);
    return i < 0 ? text : text.substring(0, i);
  }

  public static @NotNull String trimEnd(@NotNull String s, @NotNull String suffix) {
    return Strings.trimEnd(s, suffix);
  }

  public static @NotNull String trimStart(@NotNull String s, @NotNull String prefix) {
    return Strings.trimStart(s, prefix);
  }

  /**
   * {@code s} without all the {@code c} characters it starts with.
   */
  public static @NotNull String trimLeading(@NotNull String s, char c) {
    int i = 0;
    while (i < s.length() && s.charAt(i) == c) i++;
    return s.substring(i);
  }
}
