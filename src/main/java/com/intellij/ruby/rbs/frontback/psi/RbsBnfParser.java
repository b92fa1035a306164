package com.intellij.ruby.rbs.frontback.psi;

import com.intellij.lang.ASTNode;
import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiParser;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;
import com.intellij.ruby.rbs.frontback.psi.tree.RbsTokenSets;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import static com.intellij.ruby.rbs.frontback.psi.tree.RbsElementTypesGenerated.*;

/**
 * Recursive-descent parser of RBS. It builds one composite node per PSI interface, shaped so that
 * the PSI accessors find their parts among the direct children:
 * <pre>
 * file              := (UseDirective | declaration | error)*
 * UseDirective      := 'use' UseCls (',' UseCls)*
 * UseCls            := UseNamespaceWildcard | UseNamespace ('as' UseAlias)?
 * UseNamespaceWildcard := UseNamespace{TNAMESPACE} '*'
 * UseNamespace      := TNAMESPACE? (TUIDENT | TLIDENT | TINTERFACEIDENT);  UseAlias := the same name tokens
 * ClassDecl         := Annotation* 'class' ClassName ModuleTypeParams? SuperClass? DeclarationMembers 'end'
 * ModuleDecl        := Annotation* 'module' ClassName ModuleTypeParams? (':' ModuleSelfType (',' ModuleSelfType)*)?
 *                      DeclarationMembers 'end'
 * InterfaceDecl     := Annotation* 'interface' InterfaceName ModuleTypeParams? DeclarationMembers 'end'
 * ClassAlias        := Annotation* 'class' AliasTarget '=' AliasSource        (ModuleAlias likewise with 'module')
 * TypeDecl          := Annotation* 'type' TypeAliasName ModuleTypeParams? '=' Type
 * ConstDecl         := Namespace? TUKEYWORD Type | ClassName ':' Type         (TUKEYWORD is "Name:")
 * GlobalDecl        := TGLOBALIDENT ':' Type
 * DeclarationMembers := (member | declaration | error)*                     (present, maybe empty, in every body)
 * MethodMember      := Annotation* VisibilityModifier? 'def' (('self' | 'self?') '.')? MethodName ':'
 *                      (MethodType | MethodTypeMore) ('|' (MethodType | MethodTypeMore))*
 * MethodTypeMore    := '...'
 * AttributeMember   := Annotation* VisibilityModifier? ('attr_reader' | 'attr_writer' | 'attr_accessor')
 *                      AttributeKind? MethodName AttrVar? ':' Type
 * AttributeKind     := 'self' '.';  AttrVar := '(' TIVAR? ')'
 * AliasMember       := Annotation* 'alias' ('self' '.')? MethodName ('self' '.')? MethodName
 * IncludeMember     := Annotation* 'include' QualifiedName ('[' TypeList ']')?  (ExtendMember, PrependMember likewise)
 * VarTypeMember     := ('self' '.')? (TIVAR | TCLASSVAR) ':' Type
 * PublicMember      := 'public';  PrivateMember := 'private'                  (standalone, on a line of their own)
 * VisibilityModifier := KPUBLIC_INLINE | KPRIVATE_INLINE                      (the inline "public def ...")
 * MethodName        := TMETHOD_NAME | '`' TMETHOD_NAME '`'
 * ClassName, AliasTarget, AliasSource := Namespace? TUIDENT;  Namespace := TNAMESPACE ("Foo::Bar::", "::")
 * InterfaceName     := Namespace? TINTERFACEIDENT;  TypeAliasName := Namespace? TLIDENT
 * QualifiedName     := Namespace? (TUIDENT | TLIDENT | TINTERFACEIDENT)
 * ModuleSelfType    := QualifiedName ('[' TypeList ']')?
 * SuperClass        := '<' ClassName ('[' TypeList ']')?
 * ModuleTypeParams  := '[' ModuleTypeParam (',' ModuleTypeParam)* ']'
 * ModuleTypeParam   := 'unchecked'? ('in' | 'out')? TUIDENT GenericsBound? DefaultType?
 * GenericsBound     := '<' Type;  DefaultType := '=' Type
 * MethodType        := Annotation* ('[' TypeParam (',' TypeParam)* ']')? ProcType
 * TypeParam         := TUIDENT GenericsBound?
 * ProcType          := '^'? ('(' (Param (',' Param)* | '?')? ')')? SelfTypeBinding? Block? '->' SimpleType
 *                      ('^' only where the proc is a type; a lone '?' marks untyped parameters)
 * Block             := '?'? '{' SimpleFunctionType '}'
 * SimpleFunctionType := ('(' params ')')? SelfTypeBinding? '->' SimpleType
 * SelfTypeBinding   := '[' 'self' ':' Type ']'
 * RequiredPositional := Type VarName?;  OptionalPositional := '?' Type VarName?;  RestPositional := '*' Type VarName?
 * RequiredKeyword   := KeywordName Type VarName?;  OptionalKeyword := '?' KeywordName Type VarName?
 * RestKeyword       := '**' Type VarName?;  KeywordName := Keyword
 * VarName           := TLIDENT | a reserved word | '`' TQUOTEDIDENT '`'
 * Keyword           := TLKEYWORD | TUKEYWORD | IdentifierKeywords ':'     (TLKEYWORD is "name:", colon included)
 * IdentifierKeywords := a reserved word used as a name, as in "class: String"
 * Type              := OrType | AndType | SimpleType
 * OrType            := (AndType | SimpleType) ('|' (AndType | SimpleType))+;  AndType := SimpleType ('&' SimpleType)+
 * SimpleType        := ( '(' Type ')' | '[' TypeList? ']' | RecordType | ProcType | 'singleton' '(' ClassName ')'
 *                      | keyword type | TINTEGER | TSYMBOL | open-quote TSTRING? close-quote
 *                      | QualifiedName ('[' TypeList ']')? ) '?'?
 * TypeList          := Type (',' Type)*
 * RecordType        := '{' (RecordField (',' RecordField)* ','?)? '}'
 * RecordField       := '?'? ( Keyword Type | open-quote TSTRING? close-quote (':' | '=>') Type
 *                      | '`' TQUOTEDIDENT '`' ':' Type | (TSYMBOL | TINTEGER | 'true' | 'false') '=>' Type )
 * Annotation        := TANNOTATION
 * </pre>
 * A type that the grammar requires but the text lacks becomes a SimpleType holding only an error
 * element, so accessors that promise a type still find one. Text that fits nowhere becomes an
 * error element and parsing goes on with the next declaration.
 */
public final class RbsBnfParser implements PsiParser {
  /**
   * Tokens that can end a qualified name; a leading TNAMESPACE is checked separately.
   */
  private static final TokenSet NAME_TOKENS = TokenSet.create(RBS_TUIDENT, RBS_TLIDENT, RBS_TINTERFACEIDENT);

  /**
   * Keyword tokens whose colon is part of the token, as in "name:" or "Name:".
   */
  private static final TokenSet KEYWORD_TOKENS = TokenSet.create(RBS_TLKEYWORD, RBS_TUKEYWORD);

  /**
   * Types that are one reserved word each, consumed as a single token by parseSimpleTypeBody.
   */
  private static final TokenSet TYPE_KEYWORDS = TokenSet.create(
    RBS_KSELF, RBS_KSELFQ, RBS_KINSTANCE, RBS_KCLASS, RBS_KVOID, RBS_KUNTYPED, RBS_KNIL, RBS_KTOP, RBS_KBOT,
    RBS_KBOOL, RBS_KTRUE, RBS_KFALSE, RBS_K__TODO__
  );

  /** Reserved words, which may still name a keyword argument or a record key. */
  private static final TokenSet IDENTIFIER_KEYWORDS = TokenSet.create(
    RBS_KALIAS, RBS_KAS, RBS_KATTRACCESSOR, RBS_KATTRREADER, RBS_KATTRWRITER, RBS_KBOOL, RBS_KBOT, RBS_KCLASS,
    RBS_KDEF, RBS_KEND, RBS_KEXTEND, RBS_KFALSE, RBS_KIN, RBS_KINCLUDE, RBS_KINSTANCE, RBS_KINTERFACE, RBS_KMODULE,
    RBS_KNIL, RBS_KOUT, RBS_KPREPEND, RBS_KPRIVATE, RBS_KPUBLIC, RBS_KSELF, RBS_KSELFQ, RBS_KSINGLETON, RBS_KTOP,
    RBS_KTRUE, RBS_KTYPE, RBS_KUNCHECKED, RBS_KUNTYPED, RBS_KUSE, RBS_KVOID, RBS_K__TODO__
  );

  /**
   * Parameter names: a lowercase identifier or any reserved word written bare.
   */
  private static final TokenSet VAR_NAME_TOKENS = TokenSet.orSet(TokenSet.create(RBS_TLIDENT), IDENTIFIER_KEYWORDS);

  /**
   * Visibility written before 'def' or an attribute keyword; these are separate token types from
   * the standalone 'public' and 'private'.
   */
  private static final TokenSet INLINE_VISIBILITY = TokenSet.create(RBS_KPUBLIC_INLINE, RBS_KPRIVATE_INLINE);

  /** Tokens at which error recovery stops, as they start a declaration or a member. */
  private static final TokenSet STATEMENT_START = TokenSet.create(
    RBS_KUSE, RBS_KCLASS, RBS_KMODULE, RBS_KINTERFACE, RBS_KTYPE, RBS_KDEF, RBS_KATTRREADER, RBS_KATTRWRITER,
    RBS_KATTRACCESSOR, RBS_KALIAS, RBS_KINCLUDE, RBS_KEXTEND, RBS_KPREPEND, RBS_KPUBLIC, RBS_KPRIVATE,
    RBS_KPUBLIC_INLINE, RBS_KPRIVATE_INLINE, RBS_TANNOTATION, RBS_TUKEYWORD, RBS_TGLOBALIDENT, RBS_TIVAR, RBS_TCLASSVAR
  );

  @Override
  public @NotNull ASTNode parse(@NotNull IElementType root, @NotNull PsiBuilder builder) {
    // The file marker opens before any token and closes after the last, so every top-level node
    // and error becomes its child.
    PsiBuilder.Marker file = builder.mark();
    new Parsing(builder).parseFile();
    file.done(root);
    return builder.getTreeBuilt();
  }

  /** What may start at a statement position: whether it takes annotations, and where it is allowed. */
  private enum Statement {
    /**
     * Arguments are: may carry annotations, allowed at the top level, allowed in a body. 'use' is
     * the only statement that is top-level only.
     */
    USE(false, true, false),
    CLASS(true, true, true),
    CLASS_ALIAS(true, true, true),
    MODULE(true, true, true),
    MODULE_ALIAS(true, true, true),
    INTERFACE(true, true, true),
    TYPE(true, true, true),
    CONSTANT(false, true, true),
    GLOBAL(false, true, true),
    /**
     * Members still parse at the top level, but parseStatement wraps them in an error there.
     */
    METHOD(true, false, true),
    ATTRIBUTE(true, false, true),
    ALIAS(true, false, true),
    INCLUDE(true, false, true),
    EXTEND(true, false, true),
    PREPEND(true, false, true),
    PUBLIC(false, false, true),
    PRIVATE(false, false, true),
    VARIABLE(false, false, true);

    /**
     * When false, any annotations are reported and kept outside the statement node.
     */
    final boolean myAnnotated;
    /** Allowed at the top level of a file. */
    final boolean myTopLevel;
    /** Allowed in the body of a class, module or interface. */
    final boolean myMember;

    Statement(boolean annotated, boolean topLevel, boolean member) {
      myAnnotated = annotated;
      myTopLevel = topLevel;
      myMember = member;
    }
  }

  /** The state of one parse: the builder it drives. */
  private static final class Parsing {
    private final PsiBuilder myBuilder;

    private Parsing(@NotNull PsiBuilder builder) {
      myBuilder = builder;
    }

    private @Nullable IElementType at() {
      return myBuilder.getTokenType();
    }

    private boolean at(@NotNull IElementType type) {
      return myBuilder.getTokenType() == type;
    }

    private boolean at(@NotNull TokenSet types) {
      return types.contains(myBuilder.getTokenType());
    }

    /**
     * lookAhead(1) is the token after the current one.
     */
    private @Nullable IElementType ahead(int steps) {
      return myBuilder.lookAhead(steps);
    }

    private void advance() {
      myBuilder.advanceLexer();
    }

    private boolean consume(@NotNull IElementType type) {
      if (!at(type)) return false;
      advance();
      return true;
    }

    private void expect(@NotNull IElementType type, @NotNull String what) {
      // The message is what + " expected", so callers pass only the noun: "':'" gives "':'
      // expected".
      if (!consume(type)) error(what + " expected");
    }

    private void error(@NotNull String message) {
      myBuilder.error(message);
    }

    /** A node of one token. */
    private void wrap(@NotNull IElementType type) {
      // Consumes the current token unconditionally, so the caller must have checked it.
      PsiBuilder.Marker marker = myBuilder.mark();
      advance();
      marker.done(type);
    }

    // ---- declarations and members

    void parseFile() {
      while (!myBuilder.eof()) {
        // recover always consumes at least one token, so the loop ends even where no statement can
        // start.
        if (!parseStatement(true)) recover(true);
      }
    }

    /** Skips to the next token that can start a statement, wrapping the skipped text in an error. */
    private void recover(boolean topLevel) {
      PsiBuilder.Marker marker = myBuilder.mark();
      // Taken unconditionally because recovery can start on a STATEMENT_START token that
      // statementAhead rejected, such as an inline 'public' not followed by 'def'. Without it the
      // loop would never end.
      advance();
      while (!myBuilder.eof() && !at(STATEMENT_START) && (topLevel || !at(RBS_KEND))) advance();
      marker.error(topLevel ? "Declaration expected" : "Member declaration expected");
    }

    private void parseMembersAndEnd() {
      // The members node is built even for an empty body, because every declaration has one.
      PsiBuilder.Marker members = myBuilder.mark();
      // End of input also ends the loop; expect then reports the missing 'end'.
      while (!myBuilder.eof() && !at(RBS_KEND)) {
        if (!parseStatement(false)) recover(false);
      }
      members.done(RBS_DECLARATION_MEMBERS);
      expect(RBS_KEND, "'end'");
    }

    private @Nullable Statement statementAhead() {
      IElementType type = at();
      if (type == null) return null;
      if (type == RBS_KUSE) return Statement.USE;
      if (type == RBS_KCLASS) return isAliasAhead() ? Statement.CLASS_ALIAS : Statement.CLASS;
      if (type == RBS_KMODULE) return isAliasAhead() ? Statement.MODULE_ALIAS : Statement.MODULE;
      if (type == RBS_KINTERFACE) return Statement.INTERFACE;
      if (type == RBS_KTYPE) return Statement.TYPE;
      // Looks past an inline visibility to the 'def' or attribute keyword after it; other
      // statements do not take the prefix.
      IElementType member = INLINE_VISIBILITY.contains(type) ? ahead(1) : type;
      if (member == RBS_KDEF) return Statement.METHOD;
      if (RbsTokenSets.RBS_ATTRIBUTE_KEYWORDS.contains(member)) return Statement.ATTRIBUTE;
      if (type == RBS_KALIAS) return Statement.ALIAS;
      if (type == RBS_KINCLUDE) return Statement.INCLUDE;
      if (type == RBS_KEXTEND) return Statement.EXTEND;
      if (type == RBS_KPREPEND) return Statement.PREPEND;
      if (type == RBS_KPUBLIC) return Statement.PUBLIC;
      if (type == RBS_KPRIVATE) return Statement.PRIVATE;
      if (type == RBS_TIVAR || type == RBS_TCLASSVAR) return Statement.VARIABLE;
      // 'self' '.' before a variable is a singleton variable type, not a method.
      if (type == RBS_KSELF && ahead(1) == RBS_KDOT && (ahead(2) == RBS_TIVAR || ahead(2) == RBS_TCLASSVAR)) {
        return Statement.VARIABLE;
      }
      if (type == RBS_TGLOBALIDENT) return Statement.GLOBAL;
      if (type == RBS_TUKEYWORD) return Statement.CONSTANT;
      // Offset of the name token: 1 after a namespace, so "Foo::Bar : T" is checked as TNAMESPACE
      // TUIDENT ':'.
      int name = type == RBS_TNAMESPACE ? 1 : 0;
      // "Foo::Bar: T" lexes the name and its colon as one TUKEYWORD.
      if (name == 1 && ahead(1) == RBS_TUKEYWORD) return Statement.CONSTANT;
      if ((name == 0 ? type : ahead(1)) == RBS_TUIDENT && ahead(name + 1) == RBS_KCOLON) return Statement.CONSTANT;
      return null;
    }

    /** {@code class Foo = Bar} rather than a class body. */
    private boolean isAliasAhead() {
      // Position of the name after 'class', which is 2 when a namespace comes first. "class Foo =
      // Bar" has TUIDENT at 1 and '=' at 2.
      int name = ahead(1) == RBS_TNAMESPACE ? 2 : 1;
      return ahead(name) == RBS_TUIDENT && ahead(name + 1) == RBS_KEQ;
    }

    /**
     * Parses one declaration or member with its annotations. Returns false, consuming nothing, when
     * none starts here.
     */
    private boolean parseStatement(boolean topLevel) {
      PsiBuilder.Marker marker = myBuilder.mark();
      // Annotations fall inside the statement marker, so they become children of the declaration
      // they precede.
      boolean annotated = parseAnnotations();
      Statement statement = statementAhead();
      if (statement == null) {
        if (!annotated) {
          // No annotations means nothing was consumed, so dropping the marker leaves the builder
          // unchanged for the caller's recovery.
          marker.drop();
          return false;
        }
        // The annotations alone become the error; the method returns true because tokens were
        // consumed.
        marker.error("Declaration expected after annotation");
        return true;
      }
      if (annotated && !statement.myAnnotated) {
        // Closes the annotations as an error and starts a fresh marker, so they do not belong to
        // the statement node.
        marker.error("Annotations are not allowed here");
        marker = myBuilder.mark();
      }
      // The node is built even where the statement is not allowed, so its PSI still works; the
      // error is added around it.
      marker.done(parseStatementBody(statement));
      if (topLevel ? !statement.myTopLevel : !statement.myMember) {
        // precede() opens a marker before the finished node, so the error wraps the whole
        // statement.
        marker.precede().error(topLevel
                               ? "Members are only allowed in a class, module or interface"
                               : "'use' directives are only allowed at the top level");
      }
      return true;
    }

    private @NotNull IElementType parseStatementBody(@NotNull Statement statement) {
      switch (statement) {
        case USE -> {
          advance();
          parseUseClause();
          while (consume(RBS_KCOMMA)) parseUseClause();
          return RBS_USE_DIRECTIVE;
        }
        case CLASS -> {
          advance();
          if (!parseClassName(RBS_CLASS_NAME)) error("Class name expected");
          if (at(RBS_KLBRACKET)) parseModuleTypeParams();
          if (at(RBS_KLT)) parseSuperClass();
          parseMembersAndEnd();
          return RBS_CLASS_DECL;
        }
        case CLASS_ALIAS, MODULE_ALIAS -> {
          advance();
          // isAliasAhead has shown that a name and '=' follow, so neither the result nor the next
          // token needs a check.
          parseClassName(RBS_ALIAS_TARGET);
          // Skips the '='.
          advance();
          if (!parseClassName(RBS_ALIAS_SOURCE)) {
            error(statement == Statement.CLASS_ALIAS ? "Class name expected" : "Module name expected");
          }
          return statement == Statement.CLASS_ALIAS ? RBS_CLASS_ALIAS : RBS_MODULE_ALIAS;
        }
        case MODULE -> {
          advance();
          if (!parseClassName(RBS_CLASS_NAME)) error("Module name expected");
          if (at(RBS_KLBRACKET)) parseModuleTypeParams();
          if (consume(RBS_KCOLON)) {
            do {
              parseModuleSelfType();
            }
            while (consume(RBS_KCOMMA));
          }
          parseMembersAndEnd();
          return RBS_MODULE_DECL;
        }
        case INTERFACE -> {
          advance();
          if (!parseName(RBS_INTERFACE_NAME, RBS_TINTERFACEIDENT)) error("Interface name expected");
          if (at(RBS_KLBRACKET)) parseModuleTypeParams();
          parseMembersAndEnd();
          return RBS_INTERFACE_DECL;
        }
        case TYPE -> {
          advance();
          if (!parseName(RBS_TYPE_ALIAS_NAME, RBS_TLIDENT)) error("Type alias name expected");
          if (at(RBS_KLBRACKET)) parseModuleTypeParams();
          expect(RBS_KEQ, "'='");
          parseTypeRequired();
          return RBS_TYPE_DECL;
        }
        case CONSTANT -> {
          // Either "Name:" alone or a namespace followed by "Name:".
          if (at(RBS_TUKEYWORD) || ahead(1) == RBS_TUKEYWORD) {
            if (at(RBS_TNAMESPACE)) wrap(RBS_NAMESPACE);
            advance();
          }
          else {
            parseClassName(RBS_CLASS_NAME);
            // Skips the ':' that statementAhead saw after the class name.
            advance();
          }
          parseTypeRequired();
          return RBS_CONST_DECL;
        }
        case GLOBAL -> {
          advance();
          expect(RBS_KCOLON, "':'");
          parseTypeRequired();
          return RBS_GLOBAL_DECL;
        }
        case METHOD -> {
          if (at(INLINE_VISIBILITY)) wrap(RBS_VISIBILITY_MODIFIER);
          // Skips 'def'. Only methods accept 'self?.'.
          advance();
          if (at(RBS_KSELF) || at(RBS_KSELFQ)) {
            advance();
            expect(RBS_KDOT, "'.'");
          }
          parseMethodName();
          expect(RBS_KCOLON, "':'");
          parseMethodTypeOrMore();
          while (consume(RBS_KBAR)) parseMethodTypeOrMore();
          return RBS_METHOD_MEMBER;
        }
        case ATTRIBUTE -> {
          if (at(INLINE_VISIBILITY)) wrap(RBS_VISIBILITY_MODIFIER);
          // Skips attr_reader, attr_writer or attr_accessor. Here only 'self.' is accepted, not
          // 'self?.'.
          advance();
          if (at(RBS_KSELF)) {
            PsiBuilder.Marker kind = myBuilder.mark();
            advance();
            expect(RBS_KDOT, "'.'");
            kind.done(RBS_ATTRIBUTE_KIND);
          }
          parseMethodName();
          if (at(RBS_KLPAREN)) {
            PsiBuilder.Marker variable = myBuilder.mark();
            advance();
            consume(RBS_TIVAR);
            expect(RBS_KRPAREN, "')'");
            variable.done(RBS_ATTR_VAR);
          }
          expect(RBS_KCOLON, "':'");
          parseTypeRequired();
          return RBS_ATTRIBUTE_MEMBER;
        }
        case ALIAS -> {
          advance();
          // Exactly two method names, each optionally prefixed with 'self.'.
          for (int i = 0; i < 2; i++) {
            if (consume(RBS_KSELF)) expect(RBS_KDOT, "'.'");
            parseMethodName();
          }
          return RBS_ALIAS_MEMBER;
        }
        case INCLUDE, EXTEND, PREPEND -> {
          advance();
          if (at(RBS_TNAMESPACE) || at(NAME_TOKENS)) {
            parseQualifiedName();
            if (at(RBS_KLBRACKET)) parseTypeArguments();
          }
          else {
            error("Module or interface name expected");
          }
          return statement == Statement.INCLUDE ? RBS_INCLUDE_MEMBER
                 : statement == Statement.EXTEND ? RBS_EXTEND_MEMBER
                 : RBS_PREPEND_MEMBER;
        }
        case PUBLIC, PRIVATE -> {
          advance();
          return statement == Statement.PUBLIC ? RBS_PUBLIC_MEMBER : RBS_PRIVATE_MEMBER;
        }
        case VARIABLE -> {
          // Consumes 'self' and skips the '.', both already seen by statementAhead.
          if (consume(RBS_KSELF)) advance();
          // Skips the instance or class variable token.
          advance();
          expect(RBS_KCOLON, "':'");
          parseTypeRequired();
          return RBS_VAR_TYPE_MEMBER;
        }
      }
      // Every Statement constant has a case above; a constant added without one fails here.
      throw new AssertionError(statement);
    }

    private boolean parseAnnotations() {
      boolean any = false;
      while (at(RBS_TANNOTATION)) {
        wrap(RBS_ANNOTATION);
        any = true;
      }
      return any;
    }

    private void parseUseClause() {
      PsiBuilder.Marker clause = myBuilder.mark();
      // Two-token lookahead tells "Foo::*" apart from "Foo::Bar".
      if (at(RBS_TNAMESPACE) && ahead(1) == RBS_KSTAR) {
        PsiBuilder.Marker wildcard = myBuilder.mark();
        wrap(RBS_USE_NAMESPACE);
        advance();
        wildcard.done(RBS_USE_NAMESPACE_WILDCARD);
      }
      else if (at(RBS_TNAMESPACE) || at(NAME_TOKENS)) {
        PsiBuilder.Marker namespace = myBuilder.mark();
        consume(RBS_TNAMESPACE);
        if (at(NAME_TOKENS)) advance();
        else error("Name expected");
        namespace.done(RBS_USE_NAMESPACE);
        if (consume(RBS_KAS)) {
          if (at(NAME_TOKENS)) wrap(RBS_USE_ALIAS);
          else error("Alias name expected");
        }
      }
      else {
        // No USE_CLS is built and nothing is consumed, so the comma loop in the caller ends.
        clause.drop();
        error("Name expected");
        return;
      }
      clause.done(RBS_USE_CLS);
    }

    /** A name token with its namespace, as the given element; false when no name starts here. */
    private boolean parseName(@NotNull IElementType elementType, @NotNull IElementType nameToken) {
      // Returns false without consuming, leaving the error to the caller. A namespace without a
      // name still builds the element with an error inside and returns true.
      if (!at(RBS_TNAMESPACE) && !at(nameToken)) return false;
      PsiBuilder.Marker name = myBuilder.mark();
      if (at(RBS_TNAMESPACE)) wrap(RBS_NAMESPACE);
      if (!consume(nameToken)) error("Name expected");
      name.done(elementType);
      return true;
    }

    private boolean parseClassName(@NotNull IElementType elementType) {
      return parseName(elementType, RBS_TUIDENT);
    }

    private void parseQualifiedName() {
      PsiBuilder.Marker name = myBuilder.mark();
      if (at(RBS_TNAMESPACE)) wrap(RBS_NAMESPACE);
      if (at(NAME_TOKENS)) advance();
      else error("Name expected");
      name.done(RBS_QUALIFIED_NAME);
    }

    private void parseModuleSelfType() {
      if (!at(RBS_TNAMESPACE) && !at(NAME_TOKENS)) {
        error("Self type expected");
        return;
      }
      PsiBuilder.Marker selfType = myBuilder.mark();
      parseQualifiedName();
      if (at(RBS_KLBRACKET)) parseTypeArguments();
      selfType.done(RBS_MODULE_SELF_TYPE);
    }

    private void parseSuperClass() {
      PsiBuilder.Marker superClass = myBuilder.mark();
      advance();
      if (parseClassName(RBS_CLASS_NAME)) {
        if (at(RBS_KLBRACKET)) parseTypeArguments();
      }
      else {
        error("Superclass name expected");
      }
      superClass.done(RBS_SUPER_CLASS);
    }

    private void parseModuleTypeParams() {
      PsiBuilder.Marker params = myBuilder.mark();
      advance();
      do {
        PsiBuilder.Marker param = myBuilder.mark();
        consume(RBS_KUNCHECKED);
        // 'in' and 'out' exclude each other; at most one is taken.
        if (!consume(RBS_KIN)) consume(RBS_KOUT);
        expect(RBS_TUIDENT, "Type parameter name");
        if (at(RBS_KLT)) parseGenericsBound();
        if (at(RBS_KEQ)) {
          PsiBuilder.Marker defaultType = myBuilder.mark();
          advance();
          parseTypeRequired();
          defaultType.done(RBS_DEFAULT_TYPE);
        }
        param.done(RBS_MODULE_TYPE_PARAM);
      }
      while (consume(RBS_KCOMMA));
      expect(RBS_KRBRACKET, "']'");
      params.done(RBS_MODULE_TYPE_PARAMS);
    }

    private void parseGenericsBound() {
      PsiBuilder.Marker bound = myBuilder.mark();
      advance();
      parseTypeRequired();
      bound.done(RBS_GENERICS_BOUND);
    }

    private void parseMethodName() {
      PsiBuilder.Marker name = myBuilder.mark();
      if (consume(RBS_KBACKQUOTE)) {
        expect(RBS_TMETHOD_NAME, "Method name");
        expect(RBS_KBACKQUOTE, "'`'");
      }
      else if (!consume(RBS_TMETHOD_NAME)) {
        // Leaves no empty METHOD_NAME node when nothing was consumed.
        name.drop();
        error("Method name expected");
        return;
      }
      name.done(RBS_METHOD_NAME);
    }

    // ---- method types

    private void parseMethodTypeOrMore() {
      // '...' becomes a node of its own with no MethodType around it.
      if (at(RBS_KDOT3)) {
        wrap(RBS_METHOD_TYPE_MORE);
        return;
      }
      PsiBuilder.Marker methodType = myBuilder.mark();
      parseAnnotations();
      // "[self: T]" here is a self type binding on a function without parameters, not a list of
      // type parameters.
      if (at(RBS_KLBRACKET) && !isSelfTypeBindingAhead()) {
        advance();
        do {
          PsiBuilder.Marker param = myBuilder.mark();
          expect(RBS_TUIDENT, "Type parameter name");
          if (at(RBS_KLT)) parseGenericsBound();
          param.done(RBS_TYPE_PARAM);
        }
        while (consume(RBS_KCOMMA));
        expect(RBS_KRBRACKET, "']'");
      }
      // Method types have no '^', so the proc node starts at the parameters.
      parseFunction(myBuilder.mark(), RBS_PROC_TYPE, true);
      methodType.done(RBS_METHOD_TYPE);
    }

    private boolean isSelfTypeBindingAhead() {
      return at(RBS_KLBRACKET) && ahead(1) == RBS_KSELF && ahead(2) == RBS_KCOLON;
    }

    /**
     * The parameters, self type binding, block and return type of a method, proc or block type,
     * closed as the given element.
     */
    private void parseFunction(@NotNull PsiBuilder.Marker function, @NotNull IElementType elementType, boolean withBlock) {
      if (consume(RBS_KLPAREN)) {
        // "(?)" marks untyped parameters, while "(?Integer)" is an optional positional and goes to
        // parseParams.
        if (at(RBS_KQUESTION) && ahead(1) == RBS_KRPAREN) {
          advance();
        }
        else if (!at(RBS_KRPAREN)) {
          parseParams();
        }
        expect(RBS_KRPAREN, "')'");
      }
      if (isSelfTypeBindingAhead()) {
        PsiBuilder.Marker binding = myBuilder.mark();
        // Skips '[', 'self' and ':', which isSelfTypeBindingAhead has checked.
        advance();
        advance();
        advance();
        parseTypeRequired();
        expect(RBS_KRBRACKET, "']'");
        binding.done(RBS_SELF_TYPE_BINDING);
      }
      // A block, optional when '?' comes first, is taken only where withBlock is set, so a block's
      // own function never has one.
      if (withBlock && (at(RBS_KLBRACE) || at(RBS_KQUESTION) && ahead(1) == RBS_KLBRACE)) {
        PsiBuilder.Marker block = myBuilder.mark();
        consume(RBS_KQUESTION);
        advance();
        parseFunction(myBuilder.mark(), RBS_SIMPLE_FUNCTION_TYPE, false);
        expect(RBS_KRBRACE, "'}'");
        block.done(RBS_BLOCK);
      }
      if (consume(RBS_KARROW)) {
        // The return type is a simple type, so a following '|' is not part of it. In a method it
        // starts the next overload, and a union return type needs parentheses.
        if (!parseSimpleType()) missingType("Return type expected");
      }
      else {
        // The function node is closed even without '->', so accessors still find the parameters.
        error("'->' expected");
      }
      function.done(elementType);
    }

    private void parseParams() {
      do {
        // Allows the list to end after a trailing comma, as in "(Integer, )".
        if (at(RBS_KRPAREN)) break;
        if (!parseParam()) {
          error("Parameter expected");
          // skip what cannot be a parameter, up to the next one or the end of the list
          if (!myBuilder.eof() && !at(RBS_KCOMMA) && !at(RBS_KRPAREN) && !at(RBS_KARROW) && !at(STATEMENT_START)) {
            // Skipping stops at STATEMENT_START as well, so a broken list does not swallow the
            // next declaration.
            PsiBuilder.Marker skipped = myBuilder.mark();
            while (!myBuilder.eof() && !at(RBS_KCOMMA) && !at(RBS_KRPAREN) && !at(RBS_KARROW) && !at(STATEMENT_START)) advance();
            skipped.error("Unexpected text in parameters");
          }
        }
      }
      while (consume(RBS_KCOMMA));
    }

    private boolean isKeywordNameAhead() {
      // && binds tighter: either a TLKEYWORD or TUKEYWORD, or a reserved word directly followed by
      // ':'.
      return at(KEYWORD_TOKENS) || at(IDENTIFIER_KEYWORDS) && ahead(1) == RBS_KCOLON;
    }

    private boolean parseParam() {
      PsiBuilder.Marker param = myBuilder.mark();
      IElementType type;
      // '?' before a keyword makes an optional keyword; otherwise it makes an optional positional.
      if (consume(RBS_KQUESTION)) {
        if (isKeywordNameAhead()) {
          parseKeywordName();
          type = RBS_OPTIONAL_KEYWORD;
        }
        else {
          type = RBS_OPTIONAL_POSITIONAL;
        }
        parseTypeRequired();
      }
      else if (consume(RBS_KSTAR2)) {
        parseTypeRequired();
        type = RBS_REST_KEYWORD;
      }
      else if (consume(RBS_KSTAR)) {
        parseTypeRequired();
        type = RBS_REST_POSITIONAL;
      }
      else if (isKeywordNameAhead()) {
        parseKeywordName();
        parseTypeRequired();
        type = RBS_REQUIRED_KEYWORD;
      }
      else if (parseType()) {
        type = RBS_REQUIRED_POSITIONAL;
      }
      else {
        // Nothing was consumed; parseParams reports the error.
        param.drop();
        return false;
      }
      // Every kind of parameter may end with a name, as in "Integer count".
      parseVarName();
      param.done(type);
      return true;
    }

    /** The optional name after a parameter's type; a reserved word may be written in backquotes. */
    private void parseVarName() {
      if (at(VAR_NAME_TOKENS)) {
        wrap(RBS_VAR_NAME);
      }
      else if (at(RBS_KBACKQUOTE)) {
        PsiBuilder.Marker name = myBuilder.mark();
        advance();
        expect(RBS_TQUOTEDIDENT, "Name");
        expect(RBS_KBACKQUOTE, "'`'");
        name.done(RBS_VAR_NAME);
      }
    }

    private void parseKeywordName() {
      PsiBuilder.Marker name = myBuilder.mark();
      parseKeyword();
      name.done(RBS_KEYWORD_NAME);
    }

    /** "name:" as one token, or a reserved word and its colon. */
    private void parseKeyword() {
      PsiBuilder.Marker keyword = myBuilder.mark();
      if (!consume(RBS_TLKEYWORD) && !consume(RBS_TUKEYWORD)) {
        // Reached only when isKeywordNameAhead held, so this is a reserved word followed by ':';
        // the second advance skips the colon.
        wrap(RBS_IDENTIFIER_KEYWORDS);
        advance();
      }
      keyword.done(RBS_KEYWORD);
    }

    // ---- types

    private void parseTypeRequired() {
      if (!parseType()) missingType("Type expected");
    }

    /** A type the grammar requires but the text lacks: an empty simple type holding the error. */
    private void missingType(@NotNull String message) {
      PsiBuilder.Marker type = myBuilder.mark();
      error(message);
      type.done(RBS_SIMPLE_TYPE);
    }

    private boolean parseType() {
      // The OR_TYPE marker is dropped for a single operand, so a lone type is not wrapped.
      PsiBuilder.Marker union = myBuilder.mark();
      if (!parseIntersection()) {
        union.drop();
        return false;
      }
      if (!at(RBS_KBAR)) {
        union.drop();
        return true;
      }
      while (consume(RBS_KBAR)) {
        // A missing operand becomes an empty simple type, so "A |" still gives an OR_TYPE with two
        // children.
        if (!parseIntersection()) missingType("Type expected");
      }
      union.done(RBS_OR_TYPE);
      return true;
    }

    private boolean parseIntersection() {
      // Intersections bind tighter than unions: "A & B | C" is an OR_TYPE of an AND_TYPE and C.
      PsiBuilder.Marker intersection = myBuilder.mark();
      if (!parseSimpleType()) {
        intersection.drop();
        return false;
      }
      if (!at(RBS_KAMP)) {
        intersection.drop();
        return true;
      }
      while (consume(RBS_KAMP)) {
        if (!parseSimpleType()) missingType("Type expected");
      }
      intersection.done(RBS_AND_TYPE);
      return true;
    }

    private boolean parseSimpleType() {
      PsiBuilder.Marker type = myBuilder.mark();
      if (!parseSimpleTypeBody()) {
        type.drop();
        return false;
      }
      // A trailing '?' belongs to the simple type, so in "A | B?" only B is optional.
      consume(RBS_KQUESTION);
      type.done(RBS_SIMPLE_TYPE);
      return true;
    }

    private boolean parseSimpleTypeBody() {
      IElementType type = at();
      // Null at end of input.
      if (type == null) return false;
      if (type == RBS_KLPAREN) {
        advance();
        parseTypeRequired();
        expect(RBS_KRPAREN, "')'");
      }
      else if (type == RBS_KLBRACKET) {
        advance();
        // "[]" is an empty tuple with no TYPE_LIST.
        if (!at(RBS_KRBRACKET)) parseTypeList();
        expect(RBS_KRBRACKET, "']'");
      }
      else if (type == RBS_KLBRACE) {
        parseRecordType();
      }
      else if (type == RBS_KHAT) {
        // The marker starts before '^', so the proc node includes it.
        PsiBuilder.Marker proc = myBuilder.mark();
        advance();
        parseFunction(proc, RBS_PROC_TYPE, true);
      }
      else if (type == RBS_KSINGLETON) {
        advance();
        expect(RBS_KLPAREN, "'('");
        if (!parseClassName(RBS_CLASS_NAME)) error("Class name expected");
        expect(RBS_KRPAREN, "')'");
      }
      else if (TYPE_KEYWORDS.contains(type) || type == RBS_TINTEGER || type == RBS_TSYMBOL) {
        advance();
      }
      else if (type == RBS_KOPEN_DQUOTE || type == RBS_KOPEN_SQUOTE) {
        parseString();
      }
      else if (type == RBS_TNAMESPACE || NAME_TOKENS.contains(type)) {
        parseQualifiedName();
        if (at(RBS_KLBRACKET)) parseTypeArguments();
      }
      else {
        // Nothing was consumed; parseSimpleType drops its marker.
        return false;
      }
      return true;
    }

    private void parseString() {
      // The closing quote must match the opening one. TSTRING is absent for an empty string.
      IElementType close = at(RBS_KOPEN_DQUOTE) ? RBS_KCLOSE_DQUOTE : RBS_KCLOSE_SQUOTE;
      advance();
      consume(RBS_TSTRING);
      expect(close, "Closing quote");
    }

    private void parseTypeArguments() {
      // Called only at '['; this skips it.
      advance();
      parseTypeList();
      expect(RBS_KRBRACKET, "']'");
    }

    private void parseTypeList() {
      PsiBuilder.Marker list = myBuilder.mark();
      parseTypeRequired();
      while (consume(RBS_KCOMMA)) {
        // Accepts a trailing comma before ']'.
        if (at(RBS_KRBRACKET)) break;
        parseTypeRequired();
      }
      list.done(RBS_TYPE_LIST);
    }

    private void parseRecordType() {
      PsiBuilder.Marker record = myBuilder.mark();
      // Skips '{'; "{}" gives an empty record.
      advance();
      while (!at(RBS_KRBRACE)) {
        if (!parseRecordField()) {
          error("Record field expected");
          // As with parameters, skipping stops at STATEMENT_START so the next declaration
          // survives.
          if (!myBuilder.eof() && !at(RBS_KCOMMA) && !at(RBS_KRBRACE) && !at(STATEMENT_START)) {
            PsiBuilder.Marker skipped = myBuilder.mark();
            while (!myBuilder.eof() && !at(RBS_KCOMMA) && !at(RBS_KRBRACE) && !at(STATEMENT_START)) advance();
            skipped.error("Unexpected text in record");
          }
        }
        // Without a comma the record ends. A comma followed by '}' ends the loop at its condition,
        // so a trailing comma is accepted.
        if (!consume(RBS_KCOMMA)) break;
      }
      expect(RBS_KRBRACE, "'}'");
      record.done(RBS_RECORD_TYPE);
    }

    private boolean parseRecordField() {
      PsiBuilder.Marker field = myBuilder.mark();
      boolean optional = consume(RBS_KQUESTION);
      IElementType type = at();
      if (isKeywordNameAhead()) {
        parseKeyword();
      }
      else if (type == RBS_KOPEN_DQUOTE || type == RBS_KOPEN_SQUOTE) {
        parseString();
        // "key": is a symbol key and "key" => a string key
        if (!consume(RBS_KCOLON)) expect(RBS_KFATARROW, "':' or '=>'");
      }
      else if (type == RBS_KBACKQUOTE) {
        advance();
        expect(RBS_TQUOTEDIDENT, "Name");
        expect(RBS_KBACKQUOTE, "'`'");
        expect(RBS_KCOLON, "':'");
      }
      else if (type == RBS_TSYMBOL || type == RBS_TINTEGER || type == RBS_KTRUE || type == RBS_KFALSE) {
        advance();
        expect(RBS_KFATARROW, "'=>'");
      }
      else if (!optional) {
        // Returns false only when nothing was consumed.
        field.drop();
        return false;
      }
      else {
        // The '?' was already consumed, so the field is still built, holding the error and any
        // type that follows.
        error("Record key expected");
      }
      parseTypeRequired();
      field.done(RBS_RECORD_FIELD);
      return true;
    }
  }
}
