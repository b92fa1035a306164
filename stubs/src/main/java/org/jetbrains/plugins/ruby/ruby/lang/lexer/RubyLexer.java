// Stand-in for the Ruby support's lexer: splits `.rb` text into the tokens of RubyTokenTypes. Whitespace, newlines
// included, is TokenType.WHITE_SPACE (the parser reads line ends from the text); heredocs and regexp literals are
// not recognised.
package org.jetbrains.plugins.ruby.ruby.lang.lexer;

import com.intellij.lexer.Lexer;
import com.intellij.psi.TokenType;
import com.intellij.psi.tree.IElementType;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import static org.jetbrains.plugins.ruby.ruby.lang.lexer.RubyTokenTypes.*;

public final class RubyLexer extends Lexer {
  private static final String[] OPERATORS = {
    "**=", "<=>", "===", "...", "<<=", ">>=", "&&=", "||=",
    "**", "==", "!=", "=~", "!~", ">=", "<=", "&&", "||", "<<", ">>", "+=", "-=", "*=", "/=", "%=", "|=", "&=", "^=",
    "::", "..", "=>", "->", "&.",
    "(", ")", "[", "]", "{", "}", ",", ";", ".", ":", "?", "=", "+", "-", "*", "/", "%", "<", ">", "!", "~", "&", "|", "^"};
  private static final IElementType[] OPERATOR_TYPES = {
    tOP_ASGN, tCMP, tEQQ, tDOT3, tOP_ASGN, tOP_ASGN, tOP_ASGN, tOP_ASGN,
    tDSTAR, tEQ, tNEQ, tMATCH, tNMATCH, tGEQ, tLEQ, tANDOP, tOROP, tLSHFT, tRSHFT, tOP_ASGN, tOP_ASGN, tOP_ASGN,
    tOP_ASGN, tOP_ASGN, tOP_ASGN, tOP_ASGN, tOP_ASGN,
    tCOLON2, tDOT2, tASSOC, tARROW, tAMPER_DOT,
    tLPAREN, tRPAREN, tLBRACK, tRBRACK, tLBRACE, tRBRACE, tCOMMA, tSEMICOLON, tDOT, tCOLON, tQUESTION, tASSGN, tPLUS,
    tMINUS, tSTAR, tDIV, tPERC, tLT, tGT, tNOT, tTILDE, tAMPER, tPIPE, tCARET};
  private static final String[] OPERATOR_SYMBOLS = {
    "[]=", "[]", "<=>", "===", "==", "=~", "!=", "!~", "**", "+@", "-@", "<<", ">>", "<=", ">=",
    "+", "-", "*", "/", "%", "<", ">", "!", "~", "&", "|", "^"};

  private CharSequence myBuffer = "";
  private int myEnd;
  private final List<IElementType> myTypes = new ArrayList<>();
  private final List<Integer> myStarts = new ArrayList<>();
  private int myIndex;

  @Override
  public void start(@NotNull CharSequence buffer, int startOffset, int endOffset, int initialState) {
    myBuffer = buffer;
    myEnd = endOffset;
    myTypes.clear();
    myStarts.clear();
    myIndex = 0;
    int pos = startOffset;
    while (pos < endOffset) {
      int next = lexToken(pos);
      myStarts.add(pos);
      pos = next;
    }
    myStarts.add(endOffset);
  }

  @Override
  public int getState() {
    return 0;
  }

  @Override
  public @Nullable IElementType getTokenType() {
    return myIndex < myTypes.size() ? myTypes.get(myIndex) : null;
  }

  @Override
  public int getTokenStart() {
    return myStarts.get(myIndex);
  }

  @Override
  public int getTokenEnd() {
    return myStarts.get(Math.min(myIndex + 1, myStarts.size() - 1));
  }

  @Override
  public void advance() {
    if (myIndex < myTypes.size()) myIndex++;
  }

  @Override
  public @NotNull CharSequence getBufferSequence() {
    return myBuffer;
  }

  @Override
  public int getBufferEnd() {
    return myEnd;
  }

  private char at(int pos) {
    return pos < myEnd ? myBuffer.charAt(pos) : '\0';
  }

  private boolean startsWith(int pos, @NotNull String text) {
    if (pos + text.length() > myEnd) return false;
    for (int i = 0; i < text.length(); i++) {
      if (myBuffer.charAt(pos + i) != text.charAt(i)) return false;
    }
    return true;
  }

  private static boolean isIdentStart(char c) {
    return Character.isLetter(c) || c == '_' || c > 127;
  }

  private static boolean isIdentPart(char c) {
    return Character.isLetterOrDigit(c) || c == '_' || c > 127;
  }

  private boolean atLineStart(int pos) {
    return pos == 0 || myBuffer.charAt(pos - 1) == '\n';
  }

  /** Adds the type of the token at pos and returns its end. */
  private int lexToken(int pos) {
    char c = at(pos);
    if (c == '\\' && at(pos + 1) == '\n') return add(TokenType.WHITE_SPACE, pos + 2);
    if (Character.isWhitespace(c)) {
      int end = pos;
      while (end < myEnd && Character.isWhitespace(at(end))) end++;
      return add(TokenType.WHITE_SPACE, end);
    }
    if (c == '#') return add(tCOMMENT, lineEnd(pos));
    if (c == '=' && atLineStart(pos) && startsWith(pos, "=begin")) {
      int end = pos;
      while (end < myEnd && !(atLineStart(end) && startsWith(end, "=end"))) end++;
      return add(tCOMMENT, end < myEnd ? lineEnd(end) : end);
    }
    // Ruby's rational and imaginary suffixes are not read: `3r` lexes as tINTEGER `3` followed by
    // the identifier `r`, whereas Ruby reads it as one rational literal.
    if (Character.isDigit(c)) return add(isFloat(pos) ? tFLOAT : tINTEGER, numberEnd(pos));
    if (isIdentStart(c)) return lexIdentifier(pos);
    if (c == '@') {
      int start = at(pos + 1) == '@' ? pos + 2 : pos + 1;
      int end = identEnd(start);
      return add(start == pos + 2 ? tCVAR : tIVAR, end);
    }
    // A dash-prefixed global such as `$-w` lexes as `$-` followed by the identifier `w`, whereas
    // in Ruby it is one global variable.
    if (c == '$') {
      int end = isIdentStart(at(pos + 1)) ? identEnd(pos + 1) : Character.isDigit(at(pos + 1)) ? digitsEnd(pos + 1) : Math.min(pos + 2, myEnd);
      return add(tGVAR, end);
    }
    if (c == '"' || c == '\'' || c == '`') return add(tSTRING, stringEnd(pos + 1, c));
    // Only %w, %W, %i, %I, %q and %Q are literals here; Ruby's `%(...)`, %r, %s and %x literals
    // lex as tPERC and whatever follows.
    if (c == '%' && "wWiIqQ".indexOf(at(pos + 1)) >= 0 && isDelimiter(at(pos + 2))) {
      char kind = at(pos + 1);
      return add(kind == 'q' || kind == 'Q' ? tSTRING : tWORDS, delimitedEnd(pos + 2));
    }
    if (c == ':' && at(pos + 1) != ':') {
      int end = symbolEnd(pos + 1);
      if (end > pos + 1) return add(tSYMBOL, end);
    }
    // A `?a` character literal lexes as tQUESTION followed by an identifier, whereas Ruby reads it
    // as a one-character string.
    for (int i = 0; i < OPERATORS.length; i++) {
      if (startsWith(pos, OPERATORS[i])) return add(OPERATOR_TYPES[i], pos + OPERATORS[i].length());
    }
    return add(TokenType.BAD_CHARACTER, pos + 1);
  }

  private int add(@NotNull IElementType type, int end) {
    myTypes.add(type);
    return end;
  }

  private int lineEnd(int pos) {
    while (pos < myEnd && at(pos) != '\n') pos++;
    return pos;
  }

  private int identEnd(int pos) {
    while (pos < myEnd && isIdentPart(at(pos))) pos++;
    return pos;
  }

  private int digitsEnd(int pos) {
    while (pos < myEnd && Character.isDigit(at(pos))) pos++;
    return pos;
  }

  private int lexIdentifier(int pos) {
    int end = identEnd(pos);
    String text = myBuffer.subSequence(pos, end).toString();
    boolean afterDot = isAfterDot(pos);
    // `name:` is a label unless it is `name::`
    if (at(end) == ':' && at(end + 1) != ':' && !afterDot) return add(tLABEL, end + 1);
    if ((at(end) == '?' || at(end) == '!') && at(end + 1) != '=') return add(tFID, end + 1);
    // After a dot every word is a method name, `foo.class` included.
    IElementType keyword = afterDot ? null : KEYWORDS.get(text);
    if (keyword != null) return add(keyword, end);
    return add(Character.isUpperCase(text.charAt(0)) ? tCONSTANT : tIDENTIFIER, end);
  }

  private boolean isAfterDot(int pos) {
    int i = myTypes.size() - 1;
    while (i >= 0 && (myTypes.get(i) == TokenType.WHITE_SPACE || myTypes.get(i) == tCOMMENT)) i--;
    return i >= 0 && (myTypes.get(i) == tDOT || myTypes.get(i) == tAMPER_DOT) && pos > 0;
  }

  private boolean isFloat(int pos) {
    int end = digitsOrUnderscoreEnd(pos);
    return at(end) == '.' && Character.isDigit(at(end + 1)) || at(end) == 'e' || at(end) == 'E';
  }

  private int digitsOrUnderscoreEnd(int pos) {
    while (pos < myEnd && (Character.isDigit(at(pos)) || at(pos) == '_')) pos++;
    return pos;
  }

  private int numberEnd(int pos) {
    if (at(pos) == '0' && "xXbBoO".indexOf(at(pos + 1)) >= 0) {
      pos += 2;
      while (pos < myEnd && (Character.isLetterOrDigit(at(pos)) || at(pos) == '_')) pos++;
      return pos;
    }
    pos = digitsOrUnderscoreEnd(pos);
    if (at(pos) == '.' && Character.isDigit(at(pos + 1))) pos = digitsOrUnderscoreEnd(pos + 1);
    if ((at(pos) == 'e' || at(pos) == 'E') && (Character.isDigit(at(pos + 1)) || (at(pos + 1) == '-' || at(pos + 1) == '+') && Character.isDigit(at(pos + 2)))) {
      pos = digitsEnd(pos + 2);
    }
    return pos;
  }

  /** The end of a quoted string whose body starts at pos; double quotes and backticks may interpolate. */
  private int stringEnd(int pos, char quote) {
    while (pos < myEnd) {
      char c = at(pos);
      if (c == '\\') {
        pos += 2;
      }
      else if (c == quote) {
        return pos + 1;
      }
      else if (quote != '\'' && c == '#' && at(pos + 1) == '{') {
        pos = interpolationEnd(pos + 2);
      }
      else {
        pos++;
      }
    }
    return myEnd;
  }

  /** The end of `#{...}` code whose body starts at pos, nested braces and strings skipped. */
  private int interpolationEnd(int pos) {
    int depth = 1;
    while (pos < myEnd) {
      char c = at(pos);
      if (c == '"' || c == '\'') {
        pos = stringEnd(pos + 1, c);
        continue;
      }
      if (c == '{') depth++;
      if (c == '}' && --depth == 0) return pos + 1;
      pos++;
    }
    return myEnd;
  }

  private static boolean isDelimiter(char c) {
    return c != '\0' && !Character.isLetterOrDigit(c) && !Character.isWhitespace(c);
  }

  private int delimitedEnd(int pos) {
    char open = at(pos);
    char close = switch (open) {
      case '(' -> ')';
      case '[' -> ']';
      case '{' -> '}';
      case '<' -> '>';
      default -> open;
    };
    int depth = 1;
    pos++;
    while (pos < myEnd) {
      char c = at(pos);
      if (c == '\\') {
        pos += 2;
        continue;
      }
      if (c == close && --depth == 0) return pos + 1;
      if (c == open && open != close) depth++;
      pos++;
    }
    return myEnd;
  }

  /** The end of a symbol whose name starts at pos (after the colon), or pos when none starts there. */
  private int symbolEnd(int pos) {
    char c = at(pos);
    if (c == '"' || c == '\'') return stringEnd(pos + 1, c);
    int start = pos;
    if (c == '$') pos++;
    else if (c == '@') pos += at(pos + 1) == '@' ? 2 : 1;
    if (isIdentStart(at(pos))) {
      int end = identEnd(pos);
      char last = at(end);
      if (last == '?' || last == '!') return end + 1;
      if (last == '=' && start == pos && "=~>".indexOf(at(end + 1)) < 0) return end + 1;
      return end;
    }
    if (pos != start) return start;
    for (String operator : OPERATOR_SYMBOLS) {
      if (startsWith(pos, operator)) return pos + operator.length();
    }
    return start;
  }
}
