// Stand-in for the IDE platform's CharFilter: a predicate over characters.
package com.intellij.openapi.util.text;

@FunctionalInterface
public interface CharFilter {
  CharFilter NOT_WHITESPACE_FILTER = ch -> !Character.isWhitespace(ch);

  boolean accept(char ch);
}
