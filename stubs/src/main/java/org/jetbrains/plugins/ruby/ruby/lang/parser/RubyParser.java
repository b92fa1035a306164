// Stand-in for the Ruby support's parser: a recursive-descent parser over PsiBuilder for the Ruby forms the product
// inspects (classes, modules, methods with every parameter kind, calls with receivers, arguments and blocks, yield,
// alias, assignments, constants, variables, literals). Other control structures are kept as CONTROL nodes so their
// statements still parse; what it cannot read becomes an error element and parsing goes on.
package org.jetbrains.plugins.ruby.ruby.lang.parser;

import com.intellij.lang.ASTNode;
import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiParser;
import com.intellij.psi.TokenType;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashSet;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import static org.jetbrains.plugins.ruby.ruby.lang.lexer.RubyTokenTypes.*;
import static org.jetbrains.plugins.ruby.ruby.lang.parser.RubyElementTypes.*;

public final class RubyParser implements PsiParser {
  @Override
  public @NotNull ASTNode parse(@NotNull IElementType root, @NotNull PsiBuilder builder) {
    new Parsing(builder).parseFile(root);
    return builder.getTreeBuilt();
  }

  private static final TokenSet[] BINARY_LEVELS = {
    TokenSet.create(tDOT2, tDOT3),
    TokenSet.create(tOROP),
    TokenSet.create(tANDOP),
    TokenSet.create(tCMP, tEQ, tEQQ, tNEQ, tMATCH, tNMATCH),
    TokenSet.create(tLT, tGT, tLEQ, tGEQ),
    TokenSet.create(tPIPE, tCARET),
    TokenSet.create(tAMPER),
    TokenSet.create(tLSHFT, tRSHFT),
    TokenSet.create(tPLUS, tMINUS),
    TokenSet.create(tSTAR, tDIV, tPERC),
  };
  private static final TokenSet UNARY_OPERATORS = TokenSet.create(tNOT, tMINUS, tPLUS, tTILDE);
  private static final TokenSet MODIFIERS = TokenSet.create(kIF, kUNLESS, kWHILE, kUNTIL, kRESCUE);
  /** Tokens that start a command argument (`foo bar`, `attr_reader :a`) when they follow a method name and a space. */
  private static final TokenSet COMMAND_ARGUMENT_STARTS = TokenSet.create(
    tIDENTIFIER, tFID, tCONSTANT, tLABEL, tGVAR, tIVAR, tCVAR, tINTEGER, tFLOAT, tSTRING, tWORDS, tSYMBOL,
    kSELF, kNIL, kTRUE, kFALSE, kNOT, kDEF, kSUPER, kYIELD, kCASE, kBEGIN, tCOLON2, tARROW,
    tLPAREN, tLBRACK);
  /** Tokens that start an argument only when written tight to what follows (`foo *a`, `foo -1`, `foo &b`, `foo !x`). */
  private static final TokenSet PREFIX_ARGUMENT_STARTS = TokenSet.create(tSTAR, tDSTAR, tAMPER, tMINUS, tNOT, tCOLON2);
  /** Words accepted as method names after `def` or a dot besides identifiers and constants. */
  private static final TokenSet OPERATOR_METHOD_NAMES = TokenSet.create(
    tPLUS, tMINUS, tSTAR, tDSTAR, tDIV, tPERC, tEQ, tEQQ, tNEQ, tMATCH, tNMATCH, tCMP, tLT, tGT, tLEQ, tGEQ, tNOT,
    tTILDE, tAMPER, tPIPE, tCARET, tLSHFT, tRSHFT);

  private static final class Parsing {
    private final PsiBuilder b;
    /** Local variable scopes; a hard scope (def, class, module, file) hides the ones below it. */
    private final Deque<Scope> myScopes = new ArrayDeque<>();
    /** Above zero while parsing arguments without parentheses, whose `do` block belongs to the outer call. */
    private int myNoDoBlock;
    /** Above zero while parsing block parameter defaults, where `|` closes the parameters. */
    private int myNoPipe;

    private record Scope(Set<String> names, boolean hard) {
    }

    Parsing(@NotNull PsiBuilder builder) {
      b = builder;
    }

    void parseFile(@NotNull IElementType root) {
      PsiBuilder.Marker file = b.mark();
      pushScope(true);
      compound(TokenSet.EMPTY);
      popScope();
      file.done(root);
    }

    // --- token helpers

    private boolean at(@NotNull IElementType type) {
      return b.getTokenType() == type;
    }

    private boolean atAny(@NotNull TokenSet types) {
      return types.contains(b.getTokenType());
    }

    private boolean consume(@NotNull IElementType type) {
      if (!at(type)) return false;
      b.advanceLexer();
      return true;
    }

    private void expect(@NotNull IElementType type, @NotNull String what) {
      if (!consume(type)) b.error(what + " expected");
    }

    /** True when a line break (or the start of the file) separates the current token from the previous one. */
    private boolean newlineBefore() {
      b.getTokenType();
      for (int k = -1; ; k--) {
        IElementType type = b.rawLookup(k);
        if (type == null) return true;
        if (type == TokenType.WHITE_SPACE) {
          CharSequence text = b.getOriginalText().subSequence(b.rawTokenTypeStart(k), b.rawTokenTypeStart(k + 1));
          if (text.charAt(0) != '\\' && text.toString().indexOf('\n') >= 0) return true;
        }
        else if (type != tCOMMENT) {
          return false;
        }
      }
    }

    /** True when whitespace separates the current token from the previous one. */
    private boolean spaceBefore() {
      b.getTokenType();
      IElementType previous = b.rawLookup(-1);
      return previous == TokenType.WHITE_SPACE || previous == tCOMMENT;
    }

    /** True when the token after the current one follows it directly. */
    private boolean nextIsTight() {
      b.getTokenType();
      IElementType next = b.rawLookup(1);
      return next != null && next != TokenType.WHITE_SPACE && next != tCOMMENT;
    }

    private boolean atStatementEnd() {
      return b.eof() || at(tSEMICOLON) || newlineBefore();
    }

    private void errorToken(@NotNull String message) {
      PsiBuilder.Marker error = b.mark();
      b.advanceLexer();
      error.error(message);
    }

    // --- local variable scopes

    private void pushScope(boolean hard) {
      myScopes.push(new Scope(new HashSet<>(), hard));
    }

    private void popScope() {
      myScopes.pop();
    }

    private void declare(@NotNull String name) {
      myScopes.peek().names().add(name);
    }

    private boolean isLocal(@NotNull String name) {
      for (Scope scope : myScopes) {
        if (scope.names().contains(name)) return true;
        if (scope.hard()) return false;
      }
      return false;
    }

    // --- statements

    /** Statements up to one of the terminators (not consumed), wrapped in a COMPOUND_STATEMENT. */
    private void compound(@NotNull TokenSet terminators) {
      PsiBuilder.Marker marker = b.mark();
      while (!b.eof() && !atAny(terminators)) {
        if (consume(tSEMICOLON)) continue;
        int before = b.rawTokenIndex();
        if (!statement() || b.rawTokenIndex() == before) {
          if (b.rawTokenIndex() == before) errorToken("Unexpected " + b.getTokenText());
        }
      }
      marker.done(COMPOUND_STATEMENT);
    }

    private boolean statement() {
      PsiBuilder.Marker marker = b.mark();
      if (expression() == null) {
        marker.drop();
        return false;
      }
      while (atAny(MODIFIERS) && !newlineBefore()) {
        b.advanceLexer();
        if (expression() == null) b.error("Expression expected");
        marker.done(MODIFIER);
        marker = marker.precede();
      }
      marker.drop();
      return true;
    }

    /** A method, class, module or begin body up to `end`, with its rescue/else/ensure clauses; `end` not consumed. */
    private void body() {
      TokenSet terminators = TokenSet.create(kRESCUE, kELSE, kENSURE, kEND);
      compound(terminators);
      while (atAny(TokenSet.create(kRESCUE, kELSE, kENSURE))) {
        PsiBuilder.Marker clause = b.mark();
        boolean rescue = at(kRESCUE);
        b.advanceLexer();
        if (rescue) {
          while (!atStatementEnd() && !at(tASSOC) && !at(kTHEN)) {
            if (ternary() == null) break;
            if (!consume(tCOMMA)) break;
          }
          if (consume(tASSOC)) {
            if (at(tIDENTIFIER)) {
              declare(b.getTokenText());
              PsiBuilder.Marker variable = b.mark();
              b.advanceLexer();
              variable.done(IDENTIFIER);
            }
            else {
              primary();
            }
          }
          consume(kTHEN);
        }
        compound(terminators);
        clause.done(CLAUSE);
      }
    }

    // --- expressions; each returns the type of the node it built, or null when nothing starts here

    private @Nullable IElementType expression() {
      PsiBuilder.Marker marker = b.mark();
      IElementType type = notExpression();
      if (type == null) {
        marker.drop();
        return null;
      }
      while ((at(kAND) || at(kOR)) && !newlineBefore()) {
        b.advanceLexer();
        if (notExpression() == null) b.error("Expression expected");
        marker.done(BINARY);
        type = BINARY;
        marker = marker.precede();
      }
      marker.drop();
      return type;
    }

    private @Nullable IElementType notExpression() {
      if (!at(kNOT)) return assignment();
      PsiBuilder.Marker marker = b.mark();
      b.advanceLexer();
      if (notExpression() == null) b.error("Expression expected");
      marker.done(UNARY);
      return UNARY;
    }

    private @Nullable IElementType assignment() {
      PsiBuilder.Marker marker = b.mark();
      IElementType type = ternary();
      if (type == null) {
        marker.drop();
        return null;
      }
      if ((at(tASSGN) || at(tOP_ASGN)) && isAssignable(type)) {
        boolean plain = at(tASSGN);
        b.advanceLexer();
        if (assignmentValue() == null) b.error("Expression expected");
        marker.done(plain ? ASSIGNMENT : SELF_ASSIGNMENT);
        return plain ? ASSIGNMENT : SELF_ASSIGNMENT;
      }
      marker.drop();
      return type;
    }

    /** The right side of an assignment: another assignment, or a command call such as `x = foo 1`. */
    private @Nullable IElementType assignmentValue() {
      PsiBuilder.Marker marker = b.mark();
      IElementType type = assignment();
      if (type == null) {
        marker.drop();
        return null;
      }
      // `a = 1, 2` assigns an array
      if (at(tCOMMA) && !newlineBefore()) {
        while (consume(tCOMMA)) {
          if (ternary() == null) b.error("Expression expected");
        }
        marker.done(ARRAY);
        return ARRAY;
      }
      marker.drop();
      return type;
    }

    private static boolean isAssignable(@NotNull IElementType type) {
      return type == IDENTIFIER || type == CONSTANT || type == COLON_REFERENCE || type == GLOBAL_VARIABLE ||
             type == INSTANCE_VARIABLE || type == CLASS_VARIABLE || type == CALL || type == INDEX;
    }

    private @Nullable IElementType ternary() {
      PsiBuilder.Marker marker = b.mark();
      IElementType type = binary(0);
      if (type == null) {
        marker.drop();
        return null;
      }
      if (at(tQUESTION) && !newlineBefore()) {
        b.advanceLexer();
        if (ternary() == null) b.error("Expression expected");
        expect(tCOLON, "':'");
        if (ternary() == null) b.error("Expression expected");
        marker.done(TERNARY);
        return TERNARY;
      }
      marker.drop();
      return type;
    }

    private @Nullable IElementType binary(int level) {
      if (level == BINARY_LEVELS.length) return unary();
      PsiBuilder.Marker marker = b.mark();
      IElementType type = binary(level + 1);
      if (type == null) {
        marker.drop();
        return null;
      }
      while (atAny(BINARY_LEVELS[level]) && !newlineBefore() && !(myNoPipe > 0 && at(tPIPE))) {
        b.advanceLexer();
        if (binary(level + 1) == null) b.error("Expression expected");
        marker.done(BINARY);
        type = BINARY;
        marker = marker.precede();
      }
      marker.drop();
      return type;
    }

    private @Nullable IElementType unary() {
      if (atAny(UNARY_OPERATORS)) {
        PsiBuilder.Marker marker = b.mark();
        b.advanceLexer();
        if (unary() == null) b.error("Expression expected");
        marker.done(UNARY);
        return UNARY;
      }
      PsiBuilder.Marker marker = b.mark();
      IElementType type = postfix();
      if (type == null) {
        marker.drop();
        return null;
      }
      if (at(tDSTAR) && !newlineBefore()) {
        b.advanceLexer();
        if (unary() == null) b.error("Expression expected");
        marker.done(BINARY);
        return BINARY;
      }
      marker.drop();
      return type;
    }

    /** A primary followed by method calls, `::` references and indexes. */
    private @Nullable IElementType postfix() {
      PsiBuilder.Marker marker = b.mark();
      IElementType type = primary();
      if (type == null) {
        marker.drop();
        return null;
      }
      while (true) {
        if (at(tDOT) || at(tAMPER_DOT) || at(tCOLON2) && b.lookAhead(1) != tCONSTANT) {
          // a leading dot on the next line continues the chain
          b.advanceLexer();
          if (at(tLPAREN)) {
            // `callable.(args)`
            callArguments();
          }
          else {
            if (!methodName()) b.error("Method name expected");
            callArguments();
          }
          marker.done(CALL);
          PsiBuilder.Marker outer = withBlock(marker);
          type = outer == marker ? CALL : BLOCK_CALL;
          marker = outer.precede();
        }
        else if (at(tCOLON2)) {
          b.advanceLexer();
          PsiBuilder.Marker constant = b.mark();
          b.advanceLexer();
          constant.done(CONSTANT);
          if (at(tLPAREN) && !spaceBefore()) {
            // `Foo::Bar(1)` calls the method Bar
            callArguments();
            marker.done(CALL);
            type = CALL;
          }
          else {
            marker.done(COLON_REFERENCE);
            type = COLON_REFERENCE;
          }
          marker = marker.precede();
        }
        else if (at(tLBRACK) && !spaceBefore() && !newlineBefore()) {
          b.advanceLexer();
          PsiBuilder.Marker arguments = b.mark();
          argumentList(tRBRACK);
          arguments.done(CALL_ARGUMENTS);
          expect(tRBRACK, "']'");
          marker.done(INDEX);
          type = INDEX;
          marker = marker.precede();
        }
        else {
          break;
        }
      }
      marker.drop();
      return type;
    }

    private boolean methodName() {
      IElementType type = b.getTokenType();
      if (type == tIDENTIFIER || type == tFID || type == tCONSTANT || KEYWORD_SET.contains(type) || OPERATOR_METHOD_NAMES.contains(type)) {
        b.advanceLexer();
        return true;
      }
      return false;
    }

    /** Arguments of a call whose name was just read: `(...)` written tight, or a command argument list. */
    private void callArguments() {
      if (at(tLPAREN) && !spaceBefore()) {
        b.advanceLexer();
        PsiBuilder.Marker arguments = b.mark();
        argumentList(tRPAREN);
        arguments.done(CALL_ARGUMENTS);
        expect(tRPAREN, "')'");
      }
      else if (atCommandArgument()) {
        PsiBuilder.Marker arguments = b.mark();
        myNoDoBlock++;
        commandArgumentList();
        myNoDoBlock--;
        arguments.done(CALL_ARGUMENTS);
      }
    }

    private boolean atCommandArgument() {
      if (b.eof() || newlineBefore() || !spaceBefore()) return false;
      if (atAny(COMMAND_ARGUMENT_STARTS)) return true;
      return atAny(PREFIX_ARGUMENT_STARTS) && nextIsTight();
    }

    /**
     * Wraps a just-finished call in a BLOCK_CALL when a `{ }` or `do end` block follows it; returns the outermost
     * finished marker, which the next postfix step must precede.
     */
    private @NotNull PsiBuilder.Marker withBlock(@NotNull PsiBuilder.Marker call) {
      boolean brace = at(tLBRACE) && !newlineBefore();
      boolean doBlock = at(kDO) && myNoDoBlock == 0;
      if (!brace && !doBlock) return call;
      PsiBuilder.Marker blockCall = call.precede();
      codeBlock();
      blockCall.done(BLOCK_CALL);
      return blockCall;
    }

    private @NotNull IElementType doneCall(@NotNull PsiBuilder.Marker call) {
      call.done(CALL);
      return withBlock(call) == call ? CALL : BLOCK_CALL;
    }

    private void codeBlock() {
      PsiBuilder.Marker block = b.mark();
      boolean brace = at(tLBRACE);
      b.advanceLexer();
      pushScope(false);
      int noDo = myNoDoBlock;
      myNoDoBlock = 0;
      if (at(tPIPE)) {
        b.advanceLexer();
        PsiBuilder.Marker parameters = b.mark();
        parameters(tPIPE, true);
        parameters.done(BLOCK_ARGUMENTS);
        expect(tPIPE, "'|'");
      }
      else {
        consume(tOROP);
      }
      if (brace) {
        compound(TokenSet.create(tRBRACE));
        expect(tRBRACE, "'}'");
      }
      else {
        body();
        expect(kEND, "'end'");
      }
      myNoDoBlock = noDo;
      popScope();
      block.done(CODE_BLOCK);
    }

    /** Comma-separated arguments up to the closer (not consumed); line breaks allowed. */
    private void argumentList(@NotNull IElementType closer) {
      int noDo = myNoDoBlock;
      myNoDoBlock = 0;
      while (!b.eof() && !at(closer)) {
        if (!argument()) {
          errorToken("Argument expected");
          continue;
        }
        if (!consume(tCOMMA)) break;
      }
      myNoDoBlock = noDo;
    }

    /** Arguments without parentheses: they end with the line, unless a comma continues them. */
    private void commandArgumentList() {
      do {
        if (!argument()) {
          b.error("Argument expected");
          return;
        }
      }
      while (!newlineBefore() && consume(tCOMMA));
    }

    private boolean argument() {
      PsiBuilder.Marker marker = b.mark();
      if (at(tSTAR) || at(tDSTAR) || at(tAMPER)) {
        b.advanceLexer();
        ternary();
        marker.done(SPLAT);
        return true;
      }
      if (at(tLABEL)) {
        b.advanceLexer();
        if (!at(tCOMMA) && !at(tRPAREN) && !atStatementEnd()) ternary();
        marker.done(ASSOC);
        return true;
      }
      if (expression() == null) {
        marker.drop();
        return false;
      }
      if (consume(tASSOC)) {
        if (ternary() == null) b.error("Expression expected");
        marker.done(ASSOC);
        return true;
      }
      marker.drop();
      return true;
    }

    // --- primaries

    private @Nullable IElementType primary() {
      IElementType token = b.getTokenType();
      if (token == null) return null;
      if (token == tINTEGER) return single(INTEGER);
      if (token == tFLOAT) return single(FLOAT);
      if (token == tSYMBOL) return single(SYMBOL);
      if (token == tWORDS) return single(ARRAY);
      if (token == kNIL) return single(NIL);
      if (token == kTRUE) return single(TRUE);
      if (token == kFALSE) return single(FALSE);
      if (token == kSELF) return single(SELF);
      if (token == tGVAR) return single(GLOBAL_VARIABLE);
      if (token == tIVAR) return single(INSTANCE_VARIABLE);
      if (token == tCVAR) return single(CLASS_VARIABLE);
      if (token == tSTRING) {
        PsiBuilder.Marker marker = b.mark();
        b.advanceLexer();
        // adjacent literals concatenate
        while (at(tSTRING) && !newlineBefore()) b.advanceLexer();
        marker.done(STRING);
        return STRING;
      }
      if (token == tCONSTANT) {
        PsiBuilder.Marker marker = b.mark();
        b.advanceLexer();
        if (at(tLPAREN) && !spaceBefore()) {
          // `Integer("1")` calls the method Integer
          callArguments();
          return doneCall(marker);
        }
        marker.done(CONSTANT);
        return CONSTANT;
      }
      if (token == tCOLON2) {
        // `::Foo`, a top-level constant
        PsiBuilder.Marker marker = b.mark();
        b.advanceLexer();
        PsiBuilder.Marker constant = b.mark();
        if (at(tCONSTANT)) {
          b.advanceLexer();
          constant.done(CONSTANT);
        }
        else {
          constant.error("Constant expected");
        }
        marker.done(COLON_REFERENCE);
        return COLON_REFERENCE;
      }
      if (token == tIDENTIFIER || token == tFID) return identifier();
      if (token == kSUPER) {
        PsiBuilder.Marker marker = b.mark();
        b.advanceLexer();
        callArguments();
        return doneCall(marker);
      }
      if (token == kYIELD) {
        PsiBuilder.Marker marker = b.mark();
        b.advanceLexer();
        callArguments();
        marker.done(YIELD);
        return YIELD;
      }
      if (token == tLPAREN) {
        PsiBuilder.Marker marker = b.mark();
        b.advanceLexer();
        compound(TokenSet.create(tRPAREN));
        expect(tRPAREN, "')'");
        marker.done(PARENTHESIZED);
        return PARENTHESIZED;
      }
      if (token == tLBRACK) {
        PsiBuilder.Marker marker = b.mark();
        b.advanceLexer();
        argumentList(tRBRACK);
        expect(tRBRACK, "']'");
        marker.done(ARRAY);
        return ARRAY;
      }
      if (token == tLBRACE) return hash();
      if (token == tARROW) return lambda();
      if (token == kDEF) return method();
      if (token == kCLASS) return classDefinition();
      if (token == kMODULE) return module();
      if (token == kALIAS) return alias();
      if (token == kIF || token == kUNLESS || token == kWHILE || token == kUNTIL || token == kCASE || token == kBEGIN || token == kFOR) {
        return control();
      }
      if (token == kRETURN || token == kBREAK || token == kNEXT || token == kREDO || token == kRETRY || token == kUNDEF) {
        PsiBuilder.Marker marker = b.mark();
        b.advanceLexer();
        if (!atStatementEnd() && !atAny(MODIFIERS) && !at(kEND) && !at(tRBRACE) && !at(tRPAREN)) commandArgumentList();
        marker.done(JUMP);
        return JUMP;
      }
      return null;
    }

    private @NotNull IElementType single(@NotNull IElementType type) {
      PsiBuilder.Marker marker = b.mark();
      b.advanceLexer();
      marker.done(type);
      return type;
    }

    /** A local variable, or a call of a method without a receiver. */
    private @NotNull IElementType identifier() {
      String name = b.getTokenText();
      boolean plain = at(tIDENTIFIER);
      PsiBuilder.Marker marker = b.mark();
      b.advanceLexer();
      boolean tightParen = at(tLPAREN) && !spaceBefore();
      if (plain && !tightParen && (isLocal(name) || at(tASSGN) || at(tOP_ASGN))) {
        // an assignment makes a local variable of a name that was none
        if (at(tASSGN) || at(tOP_ASGN)) declare(name);
        marker.done(IDENTIFIER);
        return IDENTIFIER;
      }
      callArguments();
      return doneCall(marker);
    }

    private @NotNull IElementType hash() {
      PsiBuilder.Marker marker = b.mark();
      b.advanceLexer();
      argumentList(tRBRACE);
      expect(tRBRACE, "'}'");
      marker.done(HASH);
      return HASH;
    }

    private @NotNull IElementType lambda() {
      PsiBuilder.Marker marker = b.mark();
      b.advanceLexer();
      pushScope(false);
      if (consume(tLPAREN)) {
        PsiBuilder.Marker parameters = b.mark();
        parameters(tRPAREN, false);
        parameters.done(BLOCK_ARGUMENTS);
        expect(tRPAREN, "')'");
      }
      if (at(tLBRACE) || at(kDO)) codeBlock();
      else b.error("Lambda body expected");
      popScope();
      marker.done(LAMBDA);
      return LAMBDA;
    }

    // --- definitions

    private @NotNull IElementType method() {
      PsiBuilder.Marker marker = b.mark();
      b.advanceLexer();
      pushScope(true);
      // `def self.name` and `def Const.name`
      if ((at(kSELF) || at(tCONSTANT) || at(tIDENTIFIER)) && b.lookAhead(1) == tDOT) {
        b.advanceLexer();
        b.advanceLexer();
      }
      PsiBuilder.Marker name = b.mark();
      if (at(tLBRACK) && b.lookAhead(1) == tRBRACK) {
        b.advanceLexer();
        b.advanceLexer();
        if (b.rawLookup(0) == tASSGN) b.advanceLexer();
        name.done(METHOD_NAME);
      }
      else if (methodName()) {
        // a setter, `def name=(value)`, is written without space before `=`
        if (b.rawLookup(0) == tASSGN && b.lookAhead(1) == tLPAREN) b.advanceLexer();
        name.done(METHOD_NAME);
      }
      else {
        name.drop();
        b.error("Method name expected");
      }
      if (at(tLPAREN) && !newlineBefore()) {
        b.advanceLexer();
        PsiBuilder.Marker parameters = b.mark();
        parameters(tRPAREN, false);
        parameters.done(FUNCTION_ARGUMENT_LIST);
        expect(tRPAREN, "')'");
      }
      else if (!atStatementEnd() && !at(tASSGN)) {
        PsiBuilder.Marker parameters = b.mark();
        parameters(null, false);
        parameters.done(ARGUMENT_LIST);
      }
      if (consume(tASSGN)) {
        // an endless method, `def name = expression`
        PsiBuilder.Marker body = b.mark();
        if (!statement()) b.error("Expression expected");
        body.done(COMPOUND_STATEMENT);
      }
      else {
        body();
        expect(kEND, "'end'");
      }
      popScope();
      marker.done(METHOD);
      return METHOD;
    }

    /** Parameters up to the closer (not consumed); without a closer they end with the line. */
    private void parameters(@Nullable IElementType closer, boolean block) {
      while (!b.eof() && (closer != null ? !at(closer) : !atStatementEnd())) {
        PsiBuilder.Marker parameter = b.mark();
        if (at(tSTAR) || at(tDSTAR) || at(tAMPER)) {
          b.advanceLexer();
          if (at(tIDENTIFIER) && !spaceBefore()) {
            declare(b.getTokenText());
            b.advanceLexer();
          }
          else {
            consume(kNIL);
          }
        }
        else if (at(tLABEL)) {
          String label = b.getTokenText();
          declare(label.substring(0, label.length() - 1));
          b.advanceLexer();
          if (!at(tCOMMA) && (closer == null || !at(closer)) && !newlineBefore()) defaultValue(block);
        }
        else if (at(tIDENTIFIER)) {
          declare(b.getTokenText());
          b.advanceLexer();
          if (consume(tASSGN)) defaultValue(block);
        }
        else if (at(tDOT3)) {
          b.advanceLexer();
        }
        else if (at(tLPAREN) && block) {
          // a destructuring block parameter, `|(a, b)|`
          b.advanceLexer();
          while (!b.eof() && !at(tRPAREN) && !at(tPIPE)) {
            if (at(tIDENTIFIER)) declare(b.getTokenText());
            b.advanceLexer();
          }
          expect(tRPAREN, "')'");
        }
        else {
          parameter.drop();
          errorToken("Parameter expected");
          continue;
        }
        parameter.done(ARGUMENT);
        if (!consume(tCOMMA)) break;
      }
    }

    private void defaultValue(boolean block) {
      if (block) myNoPipe++;
      if (ternary() == null) b.error("Default value expected");
      if (block) myNoPipe--;
    }

    private @NotNull IElementType classDefinition() {
      PsiBuilder.Marker marker = b.mark();
      b.advanceLexer();
      if (consume(tLSHFT)) {
        if (expression() == null) b.error("Expression expected");
        pushScope(true);
        body();
        popScope();
        expect(kEND, "'end'");
        marker.done(SINGLETON_CLASS);
        return SINGLETON_CLASS;
      }
      containerName();
      if (consume(tLT)) {
        if (expression() == null) b.error("Superclass expected");
      }
      pushScope(true);
      body();
      popScope();
      expect(kEND, "'end'");
      marker.done(CLASS);
      return CLASS;
    }

    private @NotNull IElementType module() {
      PsiBuilder.Marker marker = b.mark();
      b.advanceLexer();
      containerName();
      pushScope(true);
      body();
      popScope();
      expect(kEND, "'end'");
      marker.done(MODULE);
      return MODULE;
    }

    /** `Foo` or `Foo::Bar` after class/module. */
    private void containerName() {
      PsiBuilder.Marker name = b.mark();
      consume(tCOLON2);
      if (!consume(tCONSTANT)) {
        name.drop();
        b.error("Constant name expected");
        return;
      }
      while (at(tCOLON2) && b.lookAhead(1) == tCONSTANT) {
        b.advanceLexer();
        b.advanceLexer();
      }
      name.done(NAME);
    }

    private @NotNull IElementType alias() {
      PsiBuilder.Marker marker = b.mark();
      b.advanceLexer();
      for (int i = 0; i < 2; i++) {
        if (at(tGVAR)) single(GLOBAL_VARIABLE);
        else if (at(tSYMBOL)) single(SYMBOL);
        else {
          PsiBuilder.Marker name = b.mark();
          if (methodName()) name.done(METHOD_NAME);
          else {
            name.drop();
            b.error("Name expected");
          }
        }
      }
      marker.done(ALIAS);
      return ALIAS;
    }

    private @NotNull IElementType control() {
      PsiBuilder.Marker marker = b.mark();
      IElementType keyword = b.getTokenType();
      b.advanceLexer();
      if (keyword == kBEGIN) {
        body();
      }
      else if (keyword == kCASE) {
        if (!atStatementEnd()) expression();
        while (at(kWHEN) || at(kIN)) {
          b.advanceLexer();
          commandArgumentList();
          consume(kTHEN);
          compound(TokenSet.create(kWHEN, kIN, kELSE, kEND));
        }
        if (consume(kELSE)) compound(TokenSet.create(kEND));
      }
      else if (keyword == kFOR) {
        if (at(tIDENTIFIER)) declare(b.getTokenText());
        if (postfix() == null) b.error("Variable expected");
        expect(kIN, "'in'");
        condition();
        compound(TokenSet.create(kEND));
      }
      else {
        condition();
        TokenSet terminators = TokenSet.create(kELSIF, kELSE, kEND);
        compound(terminators);
        while (consume(kELSIF)) {
          condition();
          compound(terminators);
        }
        if (consume(kELSE)) compound(TokenSet.create(kEND));
      }
      expect(kEND, "'end'");
      marker.done(CONTROL);
      return CONTROL;
    }

    /** The condition of if/while/for, with its optional `then`/`do`. */
    private void condition() {
      myNoDoBlock++;
      if (expression() == null) b.error("Condition expected");
      myNoDoBlock--;
      if (!consume(kTHEN)) consume(kDO);
    }
  }
}
