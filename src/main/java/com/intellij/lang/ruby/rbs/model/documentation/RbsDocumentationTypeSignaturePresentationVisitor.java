/*
 * Renders an RBS type signature as styled documentation text by acting as a visitor. Each visit
 * method builds the presentation of one signature kind into the single myText field, which getText
 * returns afterwards. Every token goes through an RbsDocumentationChunk helper (keyword,
 * operation, brackets and so on), and nested signatures are rendered through
 * RbsDocumentationChunk.typeSignature. Union, intersection, tuple and record lists longer than
 * three are cut to their first two members plus an ellipsis. Union, intersection and proc
 * signatures are parenthesized where they appear inside a larger signature.
 */
package com.intellij.lang.ruby.rbs.model.documentation;

import com.intellij.lang.ruby.rbs.psi.RbsMethodTypeParameter;
import com.intellij.lang.ruby.rbs.psi.data.RbsBooleanLiteralSignature;
import com.intellij.lang.ruby.rbs.psi.data.RbsIntegerLiteralSignature;
import com.intellij.lang.ruby.rbs.psi.data.RbsIntersectionTypeSignature;
import com.intellij.lang.ruby.rbs.psi.data.RbsKeywordTypeSignature;
import com.intellij.lang.ruby.rbs.psi.data.RbsLiteralSignature;
import com.intellij.lang.ruby.rbs.psi.data.RbsMethodTypeSignature;
import com.intellij.lang.ruby.rbs.psi.data.RbsNilLiteralSignature;
import com.intellij.lang.ruby.rbs.psi.data.RbsOptionalTypeSignature;
import com.intellij.lang.ruby.rbs.psi.data.RbsProcTypeSignature;
import com.intellij.lang.ruby.rbs.psi.data.RbsQualifiedNameReferenceSignature;
import com.intellij.lang.ruby.rbs.psi.data.RbsQualifiedNameTypeSignature;
import com.intellij.lang.ruby.rbs.psi.data.RbsRecordTypeSignature;
import com.intellij.lang.ruby.rbs.psi.data.RbsSingletonTypeSignature;
import com.intellij.lang.ruby.rbs.psi.data.RbsStringLiteralSignature;
import com.intellij.lang.ruby.rbs.psi.data.RbsSymbolLiteralSignature;
import com.intellij.lang.ruby.rbs.psi.data.RbsTupleTypeSignature;
import com.intellij.lang.ruby.rbs.psi.data.RbsTypeSignature;
import com.intellij.lang.ruby.rbs.psi.data.RbsTypeSignatureVisitor;
import com.intellij.lang.ruby.rbs.psi.data.RbsTypeVariableReferenceSignature;
import com.intellij.lang.ruby.rbs.psi.data.RbsUnionTypeSignature;
import com.intellij.lang.ruby.rbs.util.RbsNamingConventionUtils;
import com.intellij.openapi.util.NlsSafe;
import com.intellij.openapi.util.text.Strings;

import java.util.List;
import java.util.Locale;
import java.util.stream.Collectors;

import org.jetbrains.annotations.NotNull;

final class RbsDocumentationTypeSignaturePresentationVisitor implements RbsTypeSignatureVisitor {

  /**
   * Holds the text of the last visit. Most visit methods replace it outright, but
   * visitMethodTypeSignature only appends when the signature has no type parameters, so on that
   * path the result builds on this starting empty value.
   */
  private @NlsSafe String myText = "";

  public @NotNull @NlsSafe String getText() {
    return myText;
  }

  @Override
  public void visitBooleanLiteralSignature(@NotNull RbsBooleanLiteralSignature signature) {
    // Booleans render as keywords rather than literals, styled like nil.
    myText = RbsDocumentationChunk.keyword(signature.getLiteral() ? "true" : "false");
  }

  @Override
  public void visitIntegerLiteralSignature(@NotNull RbsIntegerLiteralSignature signature) {
    // The literal's toString form is styled as a number.
    myText = RbsDocumentationChunk.number(signature.getLiteral().toString());
  }

  @Override
  public void visitIntersectionTypeSignature(@NotNull RbsIntersectionTypeSignature signature) {
    List<RbsTypeSignature> signatures = signature.getTypeSignatures();
    // Up to three members are shown in full, and four or more keep only the first two: A & B & C &
    // D becomes A & B & …, while A & B & C stays whole. An empty list falls into this branch and
    // joins to an empty string.
    if (signatures.size() <= 3) {
      // Nested unions, intersections and procs get parentheses, so a member written as (A | B)
      // keeps its grouping.
      myText = signature.getTypeSignatures().stream()
        .map(it -> isParenthesesRequired(it) ?
                   RbsDocumentationChunk.parentheses("(") +
                   RbsDocumentationChunk.typeSignature(it) +
                   RbsDocumentationChunk.parentheses(")") :
                   RbsDocumentationChunk.typeSignature(it))
        .collect(Collectors.joining(" " + RbsDocumentationChunk.operation("&") + " "));
    }
    else {
      // The trailing & … is appended after the join of the two kept members, so the ellipsis
      // always follows one more operator.
      myText = signature.getTypeSignatures().stream()
                 .limit(2)
                 .map(it -> isParenthesesRequired(it) ?
                            RbsDocumentationChunk.parentheses("(") +
                            RbsDocumentationChunk.typeSignature(it) +
                            RbsDocumentationChunk.parentheses(")") :
                            RbsDocumentationChunk.typeSignature(it))
                 .collect(Collectors.joining(" " + RbsDocumentationChunk.operation("&") + " ")) + " " +
               RbsDocumentationChunk.operation("&") + " " +
               RbsDocumentationChunk.operation("…");
    }
  }

  @Override
  public void visitKeywordTypeSignature(@NotNull RbsKeywordTypeSignature signature) {
    // Uses the enum constant's name lowercased with Locale.ROOT, so the output does not vary with
    // the default locale.
    myText = RbsDocumentationChunk.keyword(signature.name().toLowerCase(Locale.ROOT));
  }

  @Override
  public void visitLiteralSignature(@NotNull RbsLiteralSignature signature) {
    // Only the concrete literal kinds have a rendering, and this general callback throws if
    // reached.
    throw new IllegalStateException();
  }

  /**
   * Builds the method form in a fixed order: type parameters, parameters, self type, block, arrow,
   * return type.
   */
  @Override
  public void visitMethodTypeSignature(@NotNull RbsMethodTypeSignature signature) {
    // With no type parameters, the joined text is blank and the bracket block is omitted.
    String typeParametersText = Strings.join(
        signature.getTypeParameters(),
        (RbsMethodTypeParameter parameter) -> {
          String name = parameter.getName();
          RbsTypeSignature upperBound = parameter.getUpperBound();
          // A bounded parameter reads T < Bound, and an unbounded one is just its name, styled
          // like a qualified name.
          return upperBound != null ?
                 RbsDocumentationChunk.fqn(name) + " " +
                 RbsDocumentationChunk.operation("<") + " " +
                 RbsDocumentationChunk.typeSignature(upperBound) :
                 RbsDocumentationChunk.fqn(name);
        },
        RbsDocumentationChunk.operation(",") + " "
      );
    if (!typeParametersText.isBlank()) {
      // This is the only assignment in the method; every later part appends with +=.
      myText = RbsDocumentationChunk.brackets("[") +
                  typeParametersText +
                  RbsDocumentationChunk.brackets("]") + " ";
    }

    // Untyped parameters print as "(?)", as for a proc.
    String parametersText = signature.hasUntypedParameters() ? RbsDocumentationChunk.operation("?") : Strings.join(
      signature.getParameters(),
      RbsDocumentationChunk::parameter,
      RbsDocumentationChunk.operation(",") + " "
    );
    // Unlike a proc, a method with no parameters prints no parentheses, so a plain method reads ->
    // X.
    if (!parametersText.isBlank()) {
      myText += RbsDocumentationChunk.parentheses("(") +
                  parametersText +
                  RbsDocumentationChunk.parentheses(")") + " ";
    }

    // The self type prints as [self: T] between the parameters and the block.
    RbsTypeSignature selfTypeSignature = signature.getSelfTypeSignature();
    if (selfTypeSignature != null) {
      String selfText = RbsDocumentationChunk.typeSignature(selfTypeSignature);
      myText += RbsDocumentationChunk.brackets("[") +
                  RbsDocumentationChunk.keyword("self") +
                  RbsDocumentationChunk.operation(":") + " " +
                  selfText +
                  RbsDocumentationChunk.brackets("]") + " ";
    }

    RbsProcTypeSignature blockTypeSignature = signature.getBlockTypeSignature();
    if (blockTypeSignature != null) {
      // An optional block is marked by a ? just before its opening brace, as ?{ … }.
      String blockOptionalMarker = signature.isBlockOptional() ? RbsDocumentationChunk.operation("?") : "";
      String blockText = RbsDocumentationChunk.typeSignature(blockTypeSignature);
      myText += blockOptionalMarker + RbsDocumentationChunk.braces("{") +
                  " " +
                  blockText +
                  " " +
                  RbsDocumentationChunk.braces("}") +
                  " " +
                  RbsDocumentationChunk.operation("->") + " ";
    }
    else {
      // Without a block, the arrow still separates the parameters from the return type.
      myText += RbsDocumentationChunk.operation("->") + " ";
    }

    RbsTypeSignature returnTypeSignature = signature.getReturnTypeSignature();
    // Compound return types are parenthesized, so the output reads -> (A | B) rather than -> A |
    // B.
    if (isParenthesesRequired(returnTypeSignature)) {
      myText += RbsDocumentationChunk.parentheses("(") +
                  RbsDocumentationChunk.typeSignature(returnTypeSignature) +
                  RbsDocumentationChunk.parentheses(")");
    }
    else {
      myText += RbsDocumentationChunk.typeSignature(returnTypeSignature);
    }
  }

  @Override
  public void visitNilLiteralSignature(@NotNull RbsNilLiteralSignature signature) {
    myText = RbsDocumentationChunk.keyword("nil");
  }

  @Override
  public void visitOptionalTypeSignature(@NotNull RbsOptionalTypeSignature signature) {
    // Parenthesizing the compound inner types makes an optional union read (A | B)?, so the ?
    // covers the whole union.
    if (isParenthesesRequired(signature.getTypeSignature())) {
      myText = RbsDocumentationChunk.parentheses("(") +
                  RbsDocumentationChunk.typeSignature(signature.getTypeSignature()) +
                  RbsDocumentationChunk.parentheses(")") +
                  RbsDocumentationChunk.operation("?");
    }
    else {
      myText = RbsDocumentationChunk.typeSignature(signature.getTypeSignature()) + RbsDocumentationChunk.operation("?");
    }
  }

  @Override
  public void visitProcTypeSignature(@NotNull RbsProcTypeSignature signature) {
    String parametersText;
    if (signature.hasUntypedParameters()) {
      parametersText = RbsDocumentationChunk.operation("?");
    }
    else {
      parametersText = Strings.join(
          signature.getParameters(),
          RbsDocumentationChunk::parameter,
          RbsDocumentationChunk.operation(",") + " "
      );
    }

    // A proc always prints its parameter parentheses, giving () when it has no parameters and (?)
    // when they are untyped.
    myText = RbsDocumentationChunk.parentheses("(") +
              parametersText +
              RbsDocumentationChunk.parentheses(")") + " ";

    RbsTypeSignature selfTypeSignature = signature.getSelfTypeSignature();
    if (selfTypeSignature != null) {
      String selfText = RbsDocumentationChunk.typeSignature(selfTypeSignature);
      myText += RbsDocumentationChunk.brackets("[") +
                  RbsDocumentationChunk.keyword("self") +
                  RbsDocumentationChunk.operation(":") +
                  " " +
                  selfText +
                  RbsDocumentationChunk.brackets("]") + " ";
    }

    RbsProcTypeSignature blockTypeSignature = signature.getBlockTypeSignature();
    if (blockTypeSignature != null) {
      // This is the same block form as for methods, but the arrow is added once below for both
      // cases.
      String blockOptionalMarker = signature.isBlockOptional() ? RbsDocumentationChunk.operation("?") : "";
      String blockText = RbsDocumentationChunk.typeSignature(blockTypeSignature);
      myText +=
        blockOptionalMarker + RbsDocumentationChunk.braces("{") +
        " " +
        blockText +
        " " +
        RbsDocumentationChunk.braces("}") +
        " ";
    }
    // The arrow is unconditional, so a proc always reads (params) … -> Return.
    myText += RbsDocumentationChunk.operation("->") + " ";

    RbsTypeSignature returnTypeSignature = signature.getReturnTypeSignature();
    if (isParenthesesRequired(returnTypeSignature)) {
      myText += RbsDocumentationChunk.parentheses("(") +
                  RbsDocumentationChunk.typeSignature(returnTypeSignature) +
                  RbsDocumentationChunk.parentheses(")");
    }
    else {
      myText += RbsDocumentationChunk.typeSignature(returnTypeSignature);
    }
  }

  @Override
  public void visitQualifiedNameReferenceSignature(@NotNull RbsQualifiedNameReferenceSignature signature) {
    // Name references are not rendered by this visitor; visiting one throws.
    throw new UnsupportedOperationException();
  }

  @Override
  public void visitQualifiedNameTypeSignature(@NotNull RbsQualifiedNameTypeSignature signature) {
    // Type arguments follow the name in brackets, as in Hash[Symbol, Integer]. Without arguments
    // only the name prints, with no empty brackets.
    if (!signature.getTypeArgumentSignatures().isEmpty()) {
      String typeArgumentsText = Strings.join(
        signature.getTypeArgumentSignatures(),
        RbsDocumentationChunk::typeSignature,
        RbsDocumentationChunk.operation(",") + " "
      );
      myText = RbsDocumentationChunk.fqn(signature.getFqn()) +
                  RbsDocumentationChunk.brackets("[") +
                  typeArgumentsText +
                  RbsDocumentationChunk.brackets("]");
    }
    else {
      myText = RbsDocumentationChunk.fqn(signature.getFqn());
    }
  }

  @Override
  public void visitRecordTypeSignature(@NotNull RbsRecordTypeSignature signature) {
    List<RbsRecordTypeSignature.Field> fields = signature.getFields();
    if (fields.isEmpty()) {
      // An empty record prints {} with no inner space, unlike the empty tuple.
      myText = RbsDocumentationChunk.braces("{}");
    }
    else if (fields.size() <= 3) {
      myText = RbsDocumentationChunk.braces("{") +
                 Strings.join(
                   fields,
                   RbsDocumentationTypeSignaturePresentationVisitor::getPresentableText,
                   RbsDocumentationChunk.operation(",") + " "
                 ) +
                 RbsDocumentationChunk.braces("}");
    }
    else {
      // With four or more fields only the first two are kept, so five fields print as {a: A, b: B,
      // …}.
      myText = RbsDocumentationChunk.braces("{") +
                 Strings.join(
                   fields.subList(0, 2),
                   RbsDocumentationTypeSignaturePresentationVisitor::getPresentableText,
                   RbsDocumentationChunk.operation(",") + " "
                 ) +
                 RbsDocumentationChunk.operation(",") + " " +
                 RbsDocumentationChunk.operation("…") +
                 RbsDocumentationChunk.braces("}");
    }
  }

  /**
   * Builds one record field as key then value. A symbol key that passes the symbol-name check
   * prints in shorthand as name:. One that fails the check but has no backtick prints quoted as
   * `name`:. Any other key, including every non-symbol key, prints as its rendered signature
   * followed by =>.
   */
  private static @NlsSafe @NotNull String getPresentableText(RbsRecordTypeSignature.@NotNull Field field) {
    RbsLiteralSignature keySignature = field.getKeyTypeSignature();
    RbsTypeSignature valueSignature = field.getValueTypeSignature();

    String key;
    if (keySignature instanceof RbsSymbolLiteralSignature literal) {
      String text = literal.getLiteral();
      // The check runs on the text with a leading colon, as the symbol would be written.
      if (RbsNamingConventionUtils.isValidSymbolName(":" + text)) {
        key = text + RbsDocumentationChunk.operation(":");
      }
      else if (!text.contains("`")) {
        // Backticks can quote the name only if it contains none itself; otherwise the branch below
        // uses the arrow form.
        key = "`%s`".formatted(text) + RbsDocumentationChunk.operation(":");
      }
      else {
        key = RbsDocumentationChunk.typeSignature(keySignature) + " " + RbsDocumentationChunk.operation("=>");
      }
    }
    else {
      key = RbsDocumentationChunk.typeSignature(keySignature) + " " + RbsDocumentationChunk.operation("=>");
    }

    String value = RbsDocumentationChunk.typeSignature(valueSignature);

    // The switch has no default and covers both field kinds, so adding a kind breaks compilation
    // here. Optional fields get a leading ?, giving ?foo: Integer instead of foo: Integer.
    return switch (field.getFieldType()) {
      case REQUIRED -> "%s %s".formatted(key, value);
      case OPTIONAL -> "%s%s %s".formatted(RbsDocumentationChunk.operation("?"), key, value);
    };
  }

  @Override
  public void visitSingletonTypeSignature(@NotNull RbsSingletonTypeSignature signature) {
    // Renders as singleton(T), with no space before the parenthesis.
    myText = RbsDocumentationChunk.keyword("singleton") +
                RbsDocumentationChunk.parentheses("(") +
                RbsDocumentationChunk.typeSignature(signature.getTypeSignature()) +
                RbsDocumentationChunk.parentheses(")");
  }

  @Override
  public void visitStringLiteralSignature(@NotNull RbsStringLiteralSignature signature) {
    // The literal goes between single quotes as is; no escaping is done here.
    myText = RbsDocumentationChunk.string("'" + signature.getLiteral() + "'");
  }

  @Override
  public void visitSymbolLiteralSignature(@NotNull RbsSymbolLiteralSignature signature) {
    // Adds the symbol colon, so foo becomes :foo.
    myText = RbsDocumentationChunk.symbol(":" + signature.getLiteral());
  }

  @Override
  public void visitTupleTypeSignature(@NotNull RbsTupleTypeSignature signature) {
    List<RbsTypeSignature> signatures = signature.getTypeSignatures();
    if (signatures.isEmpty()) {
      // An empty tuple prints [ ] with a space between the brackets.
      myText = RbsDocumentationChunk.brackets("[") +
                  " " +
                  RbsDocumentationChunk.brackets("]");
    }
    else if (signatures.size() <= 3) {
      // Tuple members are comma-joined and, unlike union members, never parenthesized.
      myText = RbsDocumentationChunk.brackets("[") +
                  Strings.join(
                    signatures,
                    RbsDocumentationChunk::typeSignature,
                    RbsDocumentationChunk.operation(",") + " "
                  ) +
                  RbsDocumentationChunk.brackets("]");
    }
    else {
      // With four or more members only the first two are kept, so [A, B, C, D] becomes [A, B, …].
      myText = RbsDocumentationChunk.brackets("[") +
                  Strings.join(
                    signatures.subList(0, 2),
                    RbsDocumentationChunk::typeSignature,
                    RbsDocumentationChunk.operation(",") + " "
                  ) +
                  RbsDocumentationChunk.operation(",") + " " +
                  RbsDocumentationChunk.operation("…") +
      RbsDocumentationChunk.brackets("]");
    }
  }

  @Override
  public void visitTypeSignature(@NotNull RbsTypeSignature signature) {
    // The base callback is not a renderable kind, and reaching it throws.
    throw new IllegalStateException();
  }

  @Override
  public void visitTypeVariableReferenceSignature(@NotNull RbsTypeVariableReferenceSignature signature) {
    // Type variables use the same fqn styling as class names.
    myText = RbsDocumentationChunk.fqn(signature.getName());
  }

  @Override
  public void visitUnionTypeSignature(@NotNull RbsUnionTypeSignature signature) {
    List<RbsTypeSignature> signatures = signature.getTypeSignatures();
    // The truncation matches intersections, with | as the operator: A | B | C | D becomes A | B |
    // ….
    if (signatures.size() <= 3) {
      myText = signature.getTypeSignatures().stream()
        .map(it -> isParenthesesRequired(it) ?
                   RbsDocumentationChunk.parentheses("(") +
                   RbsDocumentationChunk.typeSignature(it) +
                   RbsDocumentationChunk.parentheses(")") :
                   RbsDocumentationChunk.typeSignature(it))
        .collect(Collectors.joining(" " + RbsDocumentationChunk.operation("|") + " "));
    }
    else {
      myText = signature.getTypeSignatures().stream()
                 .limit(2)
                 .map(it -> isParenthesesRequired(it) ?
                            RbsDocumentationChunk.parentheses("(") +
                            RbsDocumentationChunk.typeSignature(it) +
                            RbsDocumentationChunk.parentheses(")") :
                            RbsDocumentationChunk.typeSignature(it))
                 .collect(Collectors.joining(" " + RbsDocumentationChunk.operation("|") + " ")) + " " +
               RbsDocumentationChunk.operation("|") + " " +
               RbsDocumentationChunk.operation("…");
    }
  }

  /**
   * Returns true for the three compound kinds whose operators or arrow would otherwise run into
   * the surrounding text. Callers wrap these in parentheses inside unions, intersections,
   * optionals and return types.
   */
  private static boolean isParenthesesRequired(@NotNull RbsTypeSignature signature) {
    return
      signature instanceof RbsIntersectionTypeSignature ||
      signature instanceof RbsProcTypeSignature ||
      signature instanceof RbsUnionTypeSignature;
  }
}
