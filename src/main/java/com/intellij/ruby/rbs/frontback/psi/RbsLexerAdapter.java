package com.intellij.ruby.rbs.frontback.psi;

import com.intellij.lexer.Lexer;
import com.intellij.psi.TokenType;
import com.intellij.psi.tree.IElementType;

import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import static com.intellij.ruby.rbs.frontback.psi.tree.RbsElementTypesGenerated.*;

/**
 * Hand-written lexer of RBS.
 * <p>
 * Most tokens depend on their text alone, but a few depend on what precedes them, and that context
 * is part of the lexer state so that lexing can restart at any token:
 * <ul>
 *   <li>after {@code def}, {@code alias} and the {@code attr_*} keywords, the next word or operator
 *   (after an optional {@code self.} or {@code self?.}) is a method name, RBS_TMETHOD_NAME, even when
 *   it is a keyword ({@code def class: ...}) or is followed by a colon ({@code def foo: ...});</li>
 *   <li>after {@code class}, {@code module}, {@code interface} and {@code type}, the declared name is
 *   never read as a keyword name, so {@code module Foo: Bar} keeps its self type;</li>
 *   <li>inside quotes and backquotes the text up to the closing quote is one token, and the quotes
 *   are tokens of their own.</li>
 * </ul>
 * A word that is directly followed by a single colon is a keyword name as in {@code name: String}:
 * RBS_TLKEYWORD or RBS_TUKEYWORD, colon included; a reserved word is kept and the colon becomes
 * RBS_KCOLON, so the parser can still take {@code class: String} as a keyword. {@code public} and
 * {@code private} followed on the same line by {@code def} or an {@code attr_*} keyword are the
 * inline modifiers RBS_KPUBLIC_INLINE and RBS_KPRIVATE_INLINE.
 */
public final class RbsLexerAdapter extends Lexer {
  /**
   * Context: what the next word means, given the tokens just read. It takes the low CONTEXT_BITS
   * bits of the lexer state.
   */
  private static final int CONTEXT_DEFAULT = 0;
  private static final int CONTEXT_DECLARATION_NAME = 1;
  private static final int CONTEXT_METHOD_NAME = 2;
  /** Two method names follow, as in {@code alias new_name old_name}. */
  private static final int CONTEXT_ALIAS_NAMES = 3;

  /**
   * Mode: whether lexing is inside quotes. It sits above the context bits, so each mode and
   * context pair is its own state.
   */
  private static final int MODE_NORMAL = 0;
  private static final int MODE_DOUBLE_QUOTED = 1;
  private static final int MODE_SINGLE_QUOTED = 2;
  private static final int MODE_QUOTED_METHOD_NAME = 3;
  private static final int MODE_QUOTED_IDENTIFIER = 4;

  /**
   * Context values 0 to 3 fit in these bits. Example: single quoted (2) after def (method name, 2)
   * packs to 2 << 3 | 2 = 18.
   */
  private static final int CONTEXT_BITS = 3;

  private static final Map<String, IElementType> KEYWORDS = Map.ofEntries(
    Map.entry("alias", RBS_KALIAS),
    Map.entry("as", RBS_KAS),
    Map.entry("attr_accessor", RBS_KATTRACCESSOR),
    Map.entry("attr_reader", RBS_KATTRREADER),
    Map.entry("attr_writer", RBS_KATTRWRITER),
    Map.entry("bool", RBS_KBOOL),
    Map.entry("bot", RBS_KBOT),
    Map.entry("class", RBS_KCLASS),
    Map.entry("def", RBS_KDEF),
    Map.entry("end", RBS_KEND),
    Map.entry("extend", RBS_KEXTEND),
    Map.entry("false", RBS_KFALSE),
    Map.entry("in", RBS_KIN),
    Map.entry("include", RBS_KINCLUDE),
    Map.entry("instance", RBS_KINSTANCE),
    Map.entry("interface", RBS_KINTERFACE),
    Map.entry("module", RBS_KMODULE),
    Map.entry("nil", RBS_KNIL),
    Map.entry("out", RBS_KOUT),
    Map.entry("prepend", RBS_KPREPEND),
    Map.entry("private", RBS_KPRIVATE),
    Map.entry("public", RBS_KPUBLIC),
    Map.entry("self", RBS_KSELF),
    Map.entry("singleton", RBS_KSINGLETON),
    Map.entry("top", RBS_KTOP),
    Map.entry("true", RBS_KTRUE),
    Map.entry("type", RBS_KTYPE),
    Map.entry("unchecked", RBS_KUNCHECKED),
    Map.entry("untyped", RBS_KUNTYPED),
    Map.entry("use", RBS_KUSE),
    Map.entry("void", RBS_KVOID),
    Map.entry("__todo__", RBS_K__TODO__)
  );

  /** Operator method names, longest first so that the longest one wins. */
  private static final List<String> OPERATOR_NAMES = List.of(
    "[]=", "<=>", "===",
    "[]", "==", "=~", "!=", "!~", "<=", ">=", "<<", ">>", "**", "+@", "-@",
    "!", "~", "+", "-", "*", "/", "%", "&", "|", "^", "<", ">", "`"
  );

  private static final List<String> INLINE_VISIBILITY_TARGETS = List.of("def", "attr_reader", "attr_writer", "attr_accessor");

  private static final String ANNOTATION_OPENERS = "{([<|";
  private static final String ANNOTATION_CLOSERS = "})]>|";
  private static final String SPECIAL_GLOBAL_CHARS = "~*$?!@/\\;,.=:<>\"&'`+";

  private CharSequence myBuffer = "";
  private int myBufferEnd;
  private int myTokenStart;
  private int myTokenEnd;
  private @Nullable IElementType myTokenType;
  private int myTokenState;
  private int myContext;
  private int myMode;

  @Override
  public void start(@NotNull CharSequence buffer, int startOffset, int endOffset, int initialState) {
    myBuffer = buffer;
    myBufferEnd = endOffset;
    myTokenEnd = startOffset;
    // Splits a state from getState back into context and mode, the inverse of the packing in
    // advance.
    myContext = initialState & ((1 << CONTEXT_BITS) - 1);
    myMode = initialState >> CONTEXT_BITS;
    advance();
  }

  @Override
  public int getState() {
    return myTokenState;
  }

  @Override
  public @Nullable IElementType getTokenType() {
    return myTokenType;
  }

  @Override
  public int getTokenStart() {
    return myTokenStart;
  }

  @Override
  public int getTokenEnd() {
    return myTokenEnd;
  }

  @Override
  public void advance() {
    myTokenStart = myTokenEnd;
    // The state is taken before the token is read, so restarting at this token with it rebuilds
    // the same context and mode.
    myTokenState = (myMode << CONTEXT_BITS) | myContext;
    // A null token type marks the end of the range.
    if (myTokenStart >= myBufferEnd) {
      myTokenType = null;
      return;
    }
    myTokenType = switch (myMode) {
      case MODE_DOUBLE_QUOTED -> lexQuoted('"', RBS_TSTRING, RBS_KCLOSE_DQUOTE);
      case MODE_SINGLE_QUOTED -> lexQuoted('\'', RBS_TSTRING, RBS_KCLOSE_SQUOTE);
      case MODE_QUOTED_METHOD_NAME -> lexQuoted('`', RBS_TMETHOD_NAME, RBS_KBACKQUOTE);
      case MODE_QUOTED_IDENTIFIER -> lexQuoted('`', RBS_TQUOTEDIDENT, RBS_KBACKQUOTE);
      default -> lexNormal();
    };
  }

  @Override
  public @NotNull CharSequence getBufferSequence() {
    return myBuffer;
  }

  @Override
  public int getBufferEnd() {
    return myBufferEnd;
  }

  private char charAt(int offset) {
    // Past the end this yields '\0', which is no identifier part, digit, quote or line break, so
    // lookahead needs no bounds checks.
    return offset < myBufferEnd ? myBuffer.charAt(offset) : '\0';
  }

  private boolean startsWith(int offset, @NotNull String text) {
    if (offset + text.length() > myBufferEnd) return false;
    for (int i = 0; i < text.length(); i++) {
      if (myBuffer.charAt(offset + i) != text.charAt(i)) return false;
    }
    return true;
  }

  private static boolean isIdentifierStart(char c) {
    return c == '_' || Character.isLetter(c);
  }

  private static boolean isIdentifierPart(char c) {
    return c == '_' || Character.isLetterOrDigit(c);
  }

  private int skipIdentifier(int offset) {
    while (isIdentifierPart(charAt(offset))) offset++;
    return offset;
  }

  private static boolean isLineBreak(char c) {
    return c == '\n' || c == '\r';
  }

  /** A single colon, not the start of "::". */
  private boolean isSingleColon(int offset) {
    return charAt(offset) == ':' && charAt(offset + 1) != ':';
  }

  /**
   * Text between quotes: the content up to the closing quote as one token, then the closing quote.
   * An unterminated quote ends at the line break, where lexing goes back to normal.
   */
  private @NotNull IElementType lexQuoted(char quote, @NotNull IElementType contentType, @NotNull IElementType closeType) {
    int offset = myTokenStart;
    char c = charAt(offset);
    // The closing quote always leaves quoted mode, even with no content before it.
    if (c == quote) {
      myMode = MODE_NORMAL;
      myTokenEnd = offset + 1;
      return closeType;
    }
    // An unterminated quote stops at the line break, which is then lexed as whitespace in normal
    // mode.
    if (isLineBreak(c)) {
      myMode = MODE_NORMAL;
      return lexNormal();
    }
    while (offset < myBufferEnd && charAt(offset) != quote && !isLineBreak(charAt(offset))) {
      // an escaped character, the quote among them, belongs to the content
      if (charAt(offset) == '\\' && quote != '`' && offset + 1 < myBufferEnd && !isLineBreak(charAt(offset + 1))) offset++;
      offset++;
    }
    myTokenEnd = offset;
    // A quoted method name counts as a name only once its content is read, so alias `a` `b` still
    // expects a second name.
    if (myMode == MODE_QUOTED_METHOD_NAME) advanceMethodNameContext();
    return contentType;
  }

  private @NotNull IElementType lexNormal() {
    int offset = myTokenStart;
    char c = charAt(offset);

    // Whitespace and comments keep the context, so a def at the end of one line still names the
    // method on the next.
    if (Character.isWhitespace(c)) {
      while (offset < myBufferEnd && Character.isWhitespace(charAt(offset))) offset++;
      myTokenEnd = offset;
      return TokenType.WHITE_SPACE;
    }
    if (c == '#') {
      while (offset < myBufferEnd && !isLineBreak(charAt(offset))) offset++;
      myTokenEnd = offset;
      return RBS_LINE_COMMENT;
    }
    // Tried before anything else, so keywords and words followed by a colon become
    // RBS_TMETHOD_NAME here.
    if (myContext == CONTEXT_METHOD_NAME || myContext == CONTEXT_ALIAS_NAMES) {
      IElementType type = lexMethodNamePart();
      if (type != null) return type;
      // no method name where one was expected: read the text as usual
      myContext = CONTEXT_DEFAULT;
    }

    IElementType type = lexDefault();
    // The declaration keyword has just set this context, and a namespace prefix comes before the
    // name, so neither ends it; any other token does.
    if (myContext == CONTEXT_DECLARATION_NAME && type != RBS_TNAMESPACE && !isDeclarationKeyword(type)) {
      myContext = CONTEXT_DEFAULT;
    }
    return type;
  }

  private static boolean isDeclarationKeyword(@NotNull IElementType type) {
    return type == RBS_KCLASS || type == RBS_KMODULE || type == RBS_KINTERFACE || type == RBS_KTYPE;
  }

  private void advanceMethodNameContext() {
    // alias steps from two expected names to one; a single name steps back to default.
    myContext = myContext == CONTEXT_ALIAS_NAMES ? CONTEXT_METHOD_NAME : CONTEXT_DEFAULT;
  }

  /**
   * The parts of a method name: an optional singleton prefix {@code self.} or {@code self?.}, then
   * the name itself. Returns null when the text is not a method name.
   */
  private @Nullable IElementType lexMethodNamePart() {
    int offset = myTokenStart;
    char c = charAt(offset);
    // Only "self" is returned; the dot after it is read next as RBS_KDOT while the name is still
    // expected.
    if (startsWith(offset, "self") && !isIdentifierPart(charAt(offset + 4))) {
      if (charAt(offset + 4) == '.') {
        myTokenEnd = offset + 4;
        return RBS_KSELF;
      }
      if (charAt(offset + 4) == '?' && charAt(offset + 5) == '.') {
        myTokenEnd = offset + 5;
        return RBS_KSELFQ;
      }
    }
    // ".." and "..." are excluded here and lexed as usual.
    if (c == '.' && charAt(offset + 1) != '.') {
      myTokenEnd = offset + 1;
      return RBS_KDOT;
    }
    if (isIdentifierStart(c)) {
      int end = skipIdentifier(offset);
      char next = charAt(end);
      if (next == '?' || next == '!') {
        end++;
      }
      else if (next == '=' && "=~>".indexOf(charAt(end + 1)) < 0) {
        end++;
      }
      myTokenEnd = end;
      advanceMethodNameContext();
      return RBS_TMETHOD_NAME;
    }
    // A backquote opens a quoted name only when a closing one follows on the same line with text
    // between; otherwise it falls through to the "`" operator.
    if (c == '`' && findOnLine(offset + 1, '`') > offset + 1) {
      myTokenEnd = offset + 1;
      myMode = MODE_QUOTED_METHOD_NAME;
      return RBS_KBACKQUOTE;
    }
    // Order matters: "[]=" must be tried before "[]", and "<=>" before "<=".
    for (String operator : OPERATOR_NAMES) {
      if (startsWith(offset, operator)) {
        myTokenEnd = offset + operator.length();
        advanceMethodNameContext();
        return RBS_TMETHOD_NAME;
      }
    }
    return null;
  }

  /** Offset of the character on the same line, or -1. */
  private int findOnLine(int offset, char c) {
    for (; offset < myBufferEnd && !isLineBreak(charAt(offset)); offset++) {
      if (charAt(offset) == c) return offset;
    }
    return -1;
  }

  private @NotNull IElementType lexDefault() {
    int offset = myTokenStart;
    char c = charAt(offset);
    char next = charAt(offset + 1);

    if (isIdentifierStart(c)) return lexWord();
    // A sign belongs to a number only right before a digit, so "-1" is one integer and "->" an
    // arrow. Underscores may separate digits, as in 1_000.
    if (Character.isDigit(c) || (c == '-' || c == '+') && Character.isDigit(next)) {
      offset++;
      while (Character.isDigit(charAt(offset)) || charAt(offset) == '_') offset++;
      myTokenEnd = offset;
      return RBS_TINTEGER;
    }
    switch (c) {
      case '@' -> {
        // "@@x" is a class variable and "@x" an instance variable; "@" with no name after it is a
        // bad character.
        int nameStart = next == '@' ? offset + 2 : offset + 1;
        if (isIdentifierStart(charAt(nameStart))) {
          myTokenEnd = skipIdentifier(nameStart);
          return next == '@' ? RBS_TCLASSVAR : RBS_TIVAR;
        }
        return single(TokenType.BAD_CHARACTER);
      }
      case '$' -> {
        return lexGlobal();
      }
      case '%' -> {
        return lexAnnotation();
      }
      case ':' -> {
        return lexColon();
      }
      case '"' -> {
        myMode = MODE_DOUBLE_QUOTED;
        return single(RBS_KOPEN_DQUOTE);
      }
      case '\'' -> {
        myMode = MODE_SINGLE_QUOTED;
        return single(RBS_KOPEN_SQUOTE);
      }
      case '`' -> {
        // An unclosed backquote stays a lone token and leaves normal mode in place.
        if (findOnLine(offset + 1, '`') > offset + 1) myMode = MODE_QUOTED_IDENTIFIER;
        return single(RBS_KBACKQUOTE);
      }
      case '-' -> {
        if (next == '>') return fixed(2, RBS_KARROW);
        return single(TokenType.BAD_CHARACTER);
      }
      case '=' -> {
        return next == '>' ? fixed(2, RBS_KFATARROW) : single(RBS_KEQ);
      }
      case '*' -> {
        return next == '*' ? fixed(2, RBS_KSTAR2) : single(RBS_KSTAR);
      }
      case '.' -> {
        return startsWith(offset, "...") ? fixed(3, RBS_KDOT3) : single(RBS_KDOT);
      }
      case '(' -> {
        return single(RBS_KLPAREN);
      }
      case ')' -> {
        return single(RBS_KRPAREN);
      }
      case '[' -> {
        return single(RBS_KLBRACKET);
      }
      case ']' -> {
        return single(RBS_KRBRACKET);
      }
      case '{' -> {
        return single(RBS_KLBRACE);
      }
      case '}' -> {
        return single(RBS_KRBRACE);
      }
      case ',' -> {
        return single(RBS_KCOMMA);
      }
      case '|' -> {
        return single(RBS_KBAR);
      }
      case '&' -> {
        return single(RBS_KAMP);
      }
      case '^' -> {
        return single(RBS_KHAT);
      }
      case '?' -> {
        return single(RBS_KQUESTION);
      }
      case '<' -> {
        return single(RBS_KLT);
      }
      default -> {
        return single(TokenType.BAD_CHARACTER);
      }
    }
  }

  private @NotNull IElementType single(@NotNull IElementType type) {
    return fixed(1, type);
  }

  private @NotNull IElementType fixed(int length, @NotNull IElementType type) {
    myTokenEnd = myTokenStart + length;
    return type;
  }

  private @NotNull IElementType lexWord() {
    int start = myTokenStart;
    int end = skipIdentifier(start);
    char first = charAt(start);
    // A declared name never takes its colon, so in module Foo: Bar the colon stays RBS_KCOLON.
    boolean keywordNameAllowed = myContext != CONTEXT_DECLARATION_NAME;

    if (Character.isUpperCase(first)) {
      // "Foo::Bar::Baz" gives RBS_TNAMESPACE "Foo::Bar::" and then RBS_TUIDENT "Baz".
      if (startsWith(end, "::")) {
        myTokenEnd = skipNamespace(start);
        return RBS_TNAMESPACE;
      }
      if (keywordNameAllowed && isSingleColon(end)) {
        myTokenEnd = end + 1;
        return RBS_TUKEYWORD;
      }
      myTokenEnd = end;
      return RBS_TUIDENT;
    }
    // "_Foo" is an interface name; "_foo" goes on to the keyword and plain identifier checks.
    if (first == '_' && Character.isUpperCase(charAt(start + 1))) {
      myTokenEnd = end;
      return RBS_TINTERFACEIDENT;
    }

    String word = myBuffer.subSequence(start, end).toString();
    IElementType keyword = KEYWORDS.get(word);
    if (keyword != null) {
      myTokenEnd = end;
      // "self?" is one token, RBS_KSELFQ.
      if (keyword == RBS_KSELF && charAt(end) == '?') {
        myTokenEnd = end + 1;
        return RBS_KSELFQ;
      }
      // The inline check only looks ahead on the same line; these keywords never change the
      // context.
      if (keyword == RBS_KPUBLIC || keyword == RBS_KPRIVATE) {
        if (isFollowedByInlineTarget(end)) return keyword == RBS_KPUBLIC ? RBS_KPUBLIC_INLINE : RBS_KPRIVATE_INLINE;
        return keyword;
      }
      // a keyword used as a keyword name, as in "class: String", starts nothing
      if (isSingleColon(end)) return keyword;
      if (keyword == RBS_KDEF || keyword == RBS_KATTRREADER || keyword == RBS_KATTRWRITER || keyword == RBS_KATTRACCESSOR) {
        myContext = CONTEXT_METHOD_NAME;
      }
      else if (keyword == RBS_KALIAS) {
        myContext = CONTEXT_ALIAS_NAMES;
      }
      else if (isDeclarationKeyword(keyword)) {
        myContext = CONTEXT_DECLARATION_NAME;
      }
      return keyword;
    }

    if (keywordNameAllowed) {
      // A lowercase keyword name may end in '?' or '!': "name?: bool" gives RBS_TLKEYWORD
      // "name?:".
      int colon = charAt(end) == '?' || charAt(end) == '!' ? end + 1 : end;
      if (isSingleColon(colon)) {
        myTokenEnd = colon + 1;
        return RBS_TLKEYWORD;
      }
    }
    myTokenEnd = end;
    return RBS_TLIDENT;
  }

  /** {@code (::)?(Name::)*}: a namespace prefix is one token, the leading "::" included. */
  private int skipNamespace(int offset) {
    // The last name is left out: "::Foo" yields just "::", and "A::B::C" yields "A::B::".
    if (startsWith(offset, "::")) offset += 2;
    while (Character.isUpperCase(charAt(offset))) {
      int end = skipIdentifier(offset);
      if (!startsWith(end, "::")) break;
      offset = end + 2;
    }
    return offset;
  }

  private boolean isFollowedByInlineTarget(int offset) {
    while (charAt(offset) == ' ' || charAt(offset) == '\t') offset++;
    for (String target : INLINE_VISIBILITY_TARGETS) {
      if (startsWith(offset, target) && !isIdentifierPart(charAt(offset + target.length()))) return true;
    }
    return false;
  }

  private @NotNull IElementType lexGlobal() {
    int offset = myTokenStart + 1;
    char c = charAt(offset);
    if (isIdentifierPart(c)) {
      myTokenEnd = skipIdentifier(offset);
      return RBS_TGLOBALIDENT;
    }
    // A dash and one name character, as in "$-w".
    if (c == '-' && isIdentifierPart(charAt(offset + 1))) {
      myTokenEnd = offset + 2;
      return RBS_TGLOBALIDENT;
    }
    if (c != '\0' && SPECIAL_GLOBAL_CHARS.indexOf(c) >= 0) {
      myTokenEnd = offset + 1;
      return RBS_TGLOBALIDENT;
    }
    return single(TokenType.BAD_CHARACTER);
  }

  /** {@code %a{...}} with any of the delimiter pairs RBS allows; unterminated, it ends with its line. */
  private @NotNull IElementType lexAnnotation() {
    int offset = myTokenStart;
    int opener = ANNOTATION_OPENERS.indexOf(charAt(offset + 2));
    // A '%' not followed by 'a' and an opener is a bad character of its own.
    if (charAt(offset + 1) != 'a' || opener < 0) return single(TokenType.BAD_CHARACTER);
    char closer = ANNOTATION_CLOSERS.charAt(opener);
    int end = offset + 3;
    while (end < myBufferEnd && charAt(end) != closer) end++;
    if (end < myBufferEnd) {
      myTokenEnd = end + 1;
    }
    else {
      // With no closer before the end of the range, the token ends with its line.
      int lineEnd = offset + 3;
      while (lineEnd < myBufferEnd && !isLineBreak(charAt(lineEnd))) lineEnd++;
      myTokenEnd = lineEnd;
    }
    return RBS_TANNOTATION;
  }

  /**
   * A colon is a namespace ("::Foo"), a symbol (":foo", ":+", ":\"foo\"") or plain punctuation. A
   * colon that directly follows a name, an operator method name or a closing bracket or quote is
   * always punctuation, as in {@code [self: T]}, {@code def +: ...} or {@code "key": T}.
   */
  private @NotNull IElementType lexColon() {
    int offset = myTokenStart;
    if (startsWith(offset, "::")) {
      myTokenEnd = skipNamespace(offset);
      return RBS_TNAMESPACE;
    }
    // only where a value may start, as after "(" or the "?" of an optional parameter: a colon right
    // after a name, bracket or quote is punctuation
    char prev = offset > 0 ? myBuffer.charAt(offset - 1) : ' ';
    // A '?' counts as an optional marker only when it does not end a name, as in "x?:".
    boolean optionalMarker = prev == '?' && (offset < 2 || !isIdentifierPart(myBuffer.charAt(offset - 2)));
    if (!Character.isWhitespace(prev) && "([{,|&^>".indexOf(prev) < 0 && !optionalMarker) return single(RBS_KCOLON);

    int start = offset + 1;
    char c = charAt(start);
    if (c == '"' || c == '\'') {
      int end = start + 1;
      while (end < myBufferEnd && charAt(end) != c && !isLineBreak(charAt(end))) {
        // A backslash escapes only inside double quotes. An unterminated quoted symbol leaves the
        // colon as a token of its own.
        if (charAt(end) == '\\' && c == '"' && end + 1 < myBufferEnd) end++;
        end++;
      }
      if (charAt(end) == c) {
        myTokenEnd = end + 1;
        return RBS_TSYMBOL;
      }
      return single(RBS_KCOLON);
    }
    // ":$x", ":@x" and ":@@x" skip their sigils before the name.
    int nameStart = c == '$' ? start + 1 : c == '@' ? (charAt(start + 1) == '@' ? start + 2 : start + 1) : start;
    if (isIdentifierStart(charAt(nameStart))) {
      int end = skipIdentifier(nameStart);
      // Only plain names take a '?', '!' or '=' suffix, as in ":foo=".
      if (nameStart == start) {
        char suffix = charAt(end);
        if (suffix == '?' || suffix == '!' || suffix == '=' && "=~>".indexOf(charAt(end + 1)) < 0) end++;
      }
      myTokenEnd = end;
      return RBS_TSYMBOL;
    }
    // Operator symbols such as ":+" or ":[]=".
    for (String operator : OPERATOR_NAMES) {
      if (startsWith(start, operator)) {
        myTokenEnd = start + operator.length();
        return RBS_TSYMBOL;
      }
    }
    return single(RBS_KCOLON);
  }
}
