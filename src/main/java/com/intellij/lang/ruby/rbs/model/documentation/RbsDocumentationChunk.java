package com.intellij.lang.ruby.rbs.model.documentation;

import com.intellij.lang.ruby.rbs.psi.data.RbsProcTypeSignature;
import com.intellij.lang.ruby.rbs.psi.data.RbsTypeSignature;
import com.intellij.lang.ruby.rbs.util.Fqn;
import com.intellij.openapi.util.NlsSafe;
import com.intellij.openapi.util.text.StringUtil;

import org.jetbrains.annotations.NotNull;

/**
 * Pieces of documentation HTML. Each piece is escaped and wrapped in a span whose class names its
 * kind, so the documentation style can colour a signature the way the editor colours RBS.
 */
final class RbsDocumentationChunk {
  /**
   * Only static helpers; every piece is built as a string and concatenated by the caller.
   */
  private RbsDocumentationChunk() {
  }

  static @NlsSafe @NotNull String keyword(@NotNull String text) {
    return span("keyword", text);
  }

  static @NlsSafe @NotNull String fqn(@NotNull Fqn fqn) {
    return fqn(fqn.join());
  }

  static @NlsSafe @NotNull String fqn(@NotNull String name) {
    return span("fqn", name);
  }

  static @NlsSafe @NotNull String operation(@NotNull String text) {
    return span("operation", text);
  }

  static @NlsSafe @NotNull String brackets(@NotNull String text) {
    return span("brackets", text);
  }

  static @NlsSafe @NotNull String braces(@NotNull String text) {
    return span("braces", text);
  }

  static @NlsSafe @NotNull String parentheses(@NotNull String text) {
    return span("parentheses", text);
  }

  static @NlsSafe @NotNull String number(@NotNull String text) {
    return span("number", text);
  }

  static @NlsSafe @NotNull String string(@NotNull String text) {
    return span("string", text);
  }

  static @NlsSafe @NotNull String symbol(@NotNull String text) {
    return span("symbol", text);
  }

  /**
   * A parameter as RBS writes it: "?Integer x", "*String", "**Symbol opts", or for a keyword
   * "?name: String" (a keyword's variable name is not kept apart from it, so it is not shown).
   */
  static @NlsSafe @NotNull String parameter(@NotNull RbsProcTypeSignature.Parameter parameter) {
    // Required parameters get no prefix, and an optional keyword takes the same "?" as an optional
    // positional one.
    String prefix = switch (parameter.getParameterType()) {
      case POSITIONAL_OPTIONAL, KEYWORD_OPTIONAL -> operation("?");
      case POSITIONAL_REST -> operation("*");
      case KEYWORD_REST -> operation("**");
      case POSITIONAL_REQUIRED, KEYWORD_REQUIRED -> "";
    };
    String type = typeSignature(parameter.getTypeSignature());
    String name = parameter.getName();
    // An unnamed parameter shows its type alone, e.g. "*String" or "Integer".
    if (name == null) return prefix + type;
    // A keyword puts its name before the colon and the type after it, as in "?name: String".
    if (parameter.isKeyword()) return prefix + span("parameter", name) + operation(":") + " " + type;
    return prefix + type + " " + span("parameter", name);
  }

  static @NlsSafe @NotNull String typeSignature(@NotNull RbsTypeSignature signature) {
    // A fresh visitor each time: the method visit builds on the text the visitor already holds.
    RbsDocumentationTypeSignaturePresentationVisitor visitor = new RbsDocumentationTypeSignaturePresentationVisitor();
    signature.accept(visitor);
    return visitor.getText();
  }

  /**
   * Only the text is escaped; kind goes into the class attribute as is, so callers pass fixed
   * class names only.
   */
  private static @NotNull String span(@NotNull String kind, @NotNull String text) {
    return "<span class=\"" + kind + "\">" + StringUtil.escapeXmlEntities(text) + "</span>";
  }
}
