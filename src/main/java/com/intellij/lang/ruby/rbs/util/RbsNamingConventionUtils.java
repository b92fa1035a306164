/*
 * Checks whether a whole string is a valid RBS name of a given kind by matching it against
 * precompiled regexes. Class, module and constant names share one pattern. Interfaces need an
 * underscore before their last segment, type aliases need a lowercase last segment, type variables
 * take no namespace, and symbols start with a colon.
 */
package com.intellij.lang.ruby.rbs.util;

import java.util.regex.Pattern;

import org.jetbrains.annotations.NotNull;

public final class RbsNamingConventionUtils {
  private RbsNamingConventionUtils() {}

  /**
   * Raw regex text, spliced into character classes below: \x7f-\x{10FFFF} covers every code point
   * from 0x7F upward, so every non-ASCII letter the lexer takes counts as an identifier part.
   */
  private static final String UNICODE_RANGE = "\\x7f-\\x{10FFFF}";
  private static final String IDENT_PART_ANY_CASE = "[_A-Za-z0-9" + UNICODE_RANGE + "]";

  /**
   * The first character is an uppercase ASCII or Unicode letter; the rest can be any identifier
   * part, so "Foo9_x" matches and "foo" fails.
   */
  private static final String CONST_REGEXP = "[A-Z\\p{Lu}]" + IDENT_PART_ANY_CASE + "*";
  private static final String TYPE_ALIAS_REGEXP = "[a-z]" + IDENT_PART_ANY_CASE + "*";

  private static final String SYMBOL_REGEXP =
    ":(" +
      "(@@?|\\$)?" + "\\w+[?!]?" + "|" +
      "[|&/%~`^]|<=>|===?|=~|<<?|>>?|[<>]=?|[+-]@?|\\*\\*?|\\[]=?|![=~]?" +
      ")";

  /**
   * Only the last segment takes the underscore: "::Foo::_Bar" matches and "_Foo::Bar" fails.
   */
  private static final Pattern INTERFACE_NAME_PATTERN = Pattern.compile("(::)?(" + CONST_REGEXP + "::)*(_" + CONST_REGEXP + ")");

  // names may be qualified with namespaces, e.g. `Foo::Bar`
  private static final Pattern CLASS_NAME_PATTERN = Pattern.compile("(::)?(" + CONST_REGEXP + "::)*" + "(" + CONST_REGEXP + ")");

  /**
   * Both alias the same Pattern object, so editing CLASS_NAME_PATTERN changes all three checks.
   */
  private static final Pattern CONSTANT_NAME_PATTERN = CLASS_NAME_PATTERN;
  private static final Pattern MODULE_NAME_PATTERN = CLASS_NAME_PATTERN;
  private static final Pattern SYMBOL_PATTERN = Pattern.compile(SYMBOL_REGEXP);

  /**
   * "Foo::bar_t" matches; "Foo" fails because the last segment must start lowercase.
   */
  private static final Pattern TYPE_ALIAS_NAME_PATTERN = Pattern.compile("(::)?(" + CONST_REGEXP + "::)*" + "(" + TYPE_ALIAS_REGEXP + ")");
  /**
   * No "::" is allowed here, so "T" matches and "::T" fails.
   */
  private static final Pattern TYPE_VARIABLE_NAME_PATTERN = Pattern.compile(CONST_REGEXP);

  public static boolean isValidInterfaceName(@NotNull String name) {
    // matches() needs the entire string to fit, so trailing text such as "_Foo bar" fails.
    return INTERFACE_NAME_PATTERN.matcher(name).matches();
  }

  public static boolean isValidClassName(@NotNull String name) {
    return CLASS_NAME_PATTERN.matcher(name).matches();
  }

  public static boolean isValidConstantName(@NotNull String name) {
    return CONSTANT_NAME_PATTERN.matcher(name).matches();
  }

  public static boolean isValidModuleName(@NotNull String name) {
    return MODULE_NAME_PATTERN.matcher(name).matches();
  }

  public static boolean isValidSymbolName(@NotNull String name) {
    return SYMBOL_PATTERN.matcher(name).matches();
  }

  public static boolean isValidTypeAliasName(@NotNull String name) {
    return TYPE_ALIAS_NAME_PATTERN.matcher(name).matches();
  }

  public static boolean isValidTypeVariableName(@NotNull String name) {
    return TYPE_VARIABLE_NAME_PATTERN.matcher(name).matches();
  }
}
