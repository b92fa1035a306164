/*
 * Connects Ruby's type model to RBS signatures. One group of methods maps Ruby types and PSI
 * elements to RBS containers, falling back to Ruby-derived container symbols for classes RBS does
 * not declare. The matchingSignatures group returns Collectors that keep only the overloads whose
 * parameter lists fit a call, yield or operator. These use the Arguments tally together with the
 * acceptsBlock and accepts checks. The remaining methods pick the RBS type for one Ruby parameter
 * or one call argument, following Ruby's rules for positionals, keywords and splats. They also dig
 * element types out of Array-like and Hash-like signatures.
 */
package com.intellij.lang.ruby.rbs.ruby.types;

import com.intellij.lang.ruby.rbs.model.api.RbsContainerSymbol;
import com.intellij.lang.ruby.rbs.model.hierarchy.RbsContainerSymbolUtil;
import com.intellij.lang.ruby.rbs.model.impl.RbsClassSymbol;
import com.intellij.lang.ruby.rbs.model.impl.RbsModuleSymbol;
import com.intellij.lang.ruby.rbs.psi.data.RbsKeywordTypeSignature;
import com.intellij.lang.ruby.rbs.psi.data.RbsProcTypeSignature;
import com.intellij.lang.ruby.rbs.psi.data.RbsProcTypeSignature.Parameter;
import com.intellij.lang.ruby.rbs.psi.data.RbsProcTypeSignature.ParameterType;
import com.intellij.lang.ruby.rbs.psi.data.RbsQualifiedNameTypeSignature;
import com.intellij.lang.ruby.rbs.psi.data.RbsTypeSignature;
import com.intellij.lang.ruby.rbs.psi.data.RbsTypeSignatureBinding;
import com.intellij.lang.ruby.rbs.psi.data.RbsTypeVariableReferenceSignature;
import com.intellij.lang.ruby.rbs.ruby.model.impl.RbsRubyModuleSymbol;
import com.intellij.lang.ruby.rbs.ruby.model.impl.RbsRubySingletonSymbol;
import com.intellij.lang.ruby.rbs.util.Fqn;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.psi.search.SearchScope;
import com.intellij.psi.util.PsiUtilCore;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.stream.Collector;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.ruby.ruby.codeInsight.symbols.structure.Symbol;
import org.jetbrains.plugins.ruby.ruby.codeInsight.types.RSymbolType;
import org.jetbrains.plugins.ruby.ruby.codeInsight.types.RType;
import org.jetbrains.plugins.ruby.ruby.codeInsight.types.RTypeUtil;
import org.jetbrains.plugins.ruby.ruby.codeInsight.types.RTypeWithNilability;
import org.jetbrains.plugins.ruby.ruby.interpret.RubyInterpretUtil;
import org.jetbrains.plugins.ruby.ruby.lang.parser.RubyElementTypes;
import org.jetbrains.plugins.ruby.ruby.lang.psi.RPossibleCall;
import org.jetbrains.plugins.ruby.ruby.lang.psi.RPsiElement;
import org.jetbrains.plugins.ruby.ruby.lang.psi.RubyPsiUtil;
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.RYieldStatement;
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.methods.ArgumentInfo;
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.methods.RMethod;
import org.jetbrains.plugins.ruby.ruby.lang.psi.expressions.RBinaryExpression;
import org.jetbrains.plugins.ruby.ruby.lang.psi.iterators.RBlockCall;
import org.jetbrains.plugins.ruby.ruby.lang.psi.variables.fields.RField;
import org.jetbrains.plugins.ruby.util.StreamUtil;

/**
 * Maps Ruby types and elements to RBS containers, and Ruby call sites to the RBS overloads and
 * parameters they match.
 */
public final class RbsRubyTypeUtil {
  private static final Fqn ARRAY_FQN = Fqn.of("Array");
  private static final Fqn HASH_FQN = Fqn.of("Hash");
  /**
   * Keys of a Hash built for **opts are Symbols, because Ruby keyword names are symbols.
   */
  private static final Fqn SYMBOL_FQN = Fqn.of("Symbol");

  private RbsRubyTypeUtil() {
  }

  /**
   * The RBS container of a class or module type: its instance side, or its singleton for the class
   * object. A class RBS does not declare gets the RBS view of its Ruby ancestors.
   */
  public static @Nullable RbsContainerSymbol findContainerSymbolForRubyType(
    @NotNull Project project, @NotNull SearchScope searchScope, @NotNull RType type
  ) {
    // Nilability is dropped, so a possibly-nil type maps to the same container as its non-nil
    // type.
    if (type instanceof RTypeWithNilability nilable) type = nilable.getType();
    if (!(type instanceof RSymbolType symbolType)) return null;
    Symbol symbol = symbolType.getSymbol();
    // Aliases are followed and only container symbols are kept. If several match, the first one
    // found is used.
    RbsContainerSymbol container = RbsContainerSymbol.find(project, searchScope, Fqn.of(symbol.getFQNWithNesting()))
      .mapMulti(RbsContainerSymbolUtil.followAliases(project, searchScope))
      .mapMulti(StreamUtil.select(RbsContainerSymbol.class))
      .findFirst()
      .orElse(null);
    if (container == null) {
      return symbolType.isSingleton()
             ? RbsRubySingletonSymbol.create(project, searchScope, symbol)
             : RbsRubyModuleSymbol.create(project, searchScope, symbol);
    }
    // For the class object, an RBS class or module gives its singleton side. Any other container
    // kind gives null rather than the instance side.
    if (!symbolType.isSingleton()) return container;
    return switch (container) {
      case RbsClassSymbol classSymbol -> classSymbol.getSingletonSymbol();
      case RbsModuleSymbol moduleSymbol -> moduleSymbol.getSingletonSymbol();
      default -> null;
    };
  }

  /**
   * The RBS container that declares what the element defines: the class object for {@code def
   * self.x} and for fields of {@code self} in a class body, the instance side otherwise.
   */
  public static @Nullable RbsContainerSymbol findContainerSymbolForRubyElement(
    @NotNull Project project, @NotNull SearchScope searchScope, @NotNull PsiElement element
  ) {
    RType type;
    if (element instanceof RField) {
      type = RTypeUtil.getSelfType(element);
    }
    else {
      // attr_* calls and aliases in a class body define instance members, though self there is the class.
      RPsiElement container = RubyPsiUtil.getContainingClassOrModule(element);
      // Only singleton methods such as def self.x get the class object. Every other non-field
      // element inside a class body gets the instance side.
      boolean singleton = element instanceof RMethod method && method.isSingletonMethod();
      // Outside any class or module, the element's own self type is used.
      type = container == null ? RTypeUtil.getSelfType(element) : new RSymbolType(RTypeUtil.symbolOf(container), singleton);
    }
    return findContainerSymbolForRubyType(project, searchScope, type);
  }

  /** The overloads taking the call's arguments and a block. */
  public static <T extends RbsProcTypeSignature> @NotNull Collector<T, ?, Stream<T>> matchingSignatures(@NotNull RBlockCall call) {
    // The inner call's parent is this block call, so acceptsBlock sees the call as having a block.
    return matchingSignatures(call.getCall());
  }

  /** The overloads taking the call's arguments, and its block if it has one. */
  public static <T extends RbsProcTypeSignature> @NotNull Collector<T, ?, Stream<T>> matchingSignatures(@NotNull RPossibleCall call) {
    // With no upTo element, every argument counts and a missing required parameter rejects the
    // overload.
    return matching(it -> acceptsBlock(it, call) && accepts(it, RubyPsiUtil.getCallArgumentsIncludingIndexes(call), null));
  }

  /** As {@link #matchingSignatures(RPossibleCall)}, judged only by the arguments up to the given one, which may still be typed. */
  public static <T extends RbsProcTypeSignature> @NotNull Collector<T, ?, Stream<T>> matchingSignatures(
    @NotNull RPossibleCall call, @NotNull PsiElement argument
  ) {
    return matching(it -> acceptsBlock(it, call) && accepts(it, RubyPsiUtil.getCallArgumentsIncludingIndexes(call), argument));
  }

  /** The overloads of an operator method taking its right operand. */
  public static <T extends RbsProcTypeSignature> @NotNull Collector<T, ?, Stream<T>> matchingSignatures(
    @NotNull RBinaryExpression expression, @NotNull RPsiElement argument
  ) {
    // An operator takes no block, so the block check is skipped. Its single operand is also the
    // upTo element, which means missing required parameters are tolerated.
    return matching(it -> accepts(it, List.of(argument), argument));
  }

  /** The block signatures taking what the yield passes. */
  public static <T extends RbsProcTypeSignature> @NotNull Collector<T, ?, Stream<T>> matchingSignatures(@NotNull RYieldStatement yield) {
    // A yield passes no block to the block signature, so only the arguments are compared.
    return matching(it -> accepts(it, yield.getArguments(), null));
  }

  /**
   * Like the overload above, but only the yielded arguments up to the given one count, so missing
   * required parameters are tolerated while that argument is being typed.
   */
  public static <T extends RbsProcTypeSignature> @NotNull Collector<T, ?, Stream<T>> matchingSignatures(
    @NotNull RYieldStatement yield, @NotNull PsiElement argument
  ) {
    return matching(it -> accepts(it, yield.getArguments(), argument));
  }

  /**
   * The RBS type of a Ruby method or block parameter: positional parameters by position, keywords
   * by name; {@code *a} and {@code **a} get the Array and Hash their values are collected in.
   */
  public static @Nullable RbsTypeSignature findMatchingParameterTypeSignature(
    @NotNull RbsProcTypeSignature signature, @NotNull List<ArgumentInfo> parameters, @NotNull ArgumentInfo parameter
  ) {
    return switch (parameter.getType()) {
      case SIMPLE, PREDEFINED -> {
        // Counts the plain and optional parameters before this one. For def m(a, *r, z), the
        // parameter z gets index 1 and so maps to the second positional parameter of the
        // signature. A parameter not in the list gives index 0.
        int index = (int)parameters.subList(0, Math.max(0, parameters.indexOf(parameter))).stream()
          .filter(it -> it.getType() == ArgumentInfo.Type.SIMPLE || it.getType() == ArgumentInfo.Type.PREDEFINED)
          .count();
        Parameter positional = signature.findParameter(ParameterType.POSITIONAL_TYPES, index);
        // If there is no positional parameter at that index, the type of the rest parameter is
        // used instead.
        yield positional != null ? positional.getTypeSignature() : typeOf(signature.findParameter(ParameterType.POSITIONAL_REST));
      }
      // Ruby collects the extra values of *a into an Array, so an element type T becomes Array[T].
      case ARRAY -> wrap(ARRAY_FQN, signature.findParameter(ParameterType.POSITIONAL_REST));
      case KEYREQ, NAMED -> keywordType(signature, parameter.getName());
      // **opts collects keywords into a Hash, so a value type T becomes Hash[Symbol, T].
      case HASH -> wrap(HASH_FQN, signature.findParameter(ParameterType.KEYWORD_REST));
      case BLOCK, BLOCK_REQUIRED -> signature.getBlockTypeSignature();
      case CAPTURE -> null;
    };
  }

  /** The RBS parameter type for one argument of a call or yield; null for splats and arguments of no parameter. */
  public static @Nullable RbsTypeSignature findMatchingParameterTypeSignature(
    @NotNull RbsProcTypeSignature signature, @NotNull List<? extends PsiElement> arguments, @NotNull PsiElement argument
  ) {
    // An argument that is not in the list gets null.
    int index = arguments.indexOf(argument);
    if (index < 0) return null;
    // An overload with untyped parameters gives the untyped type for every argument.
    if (signature.hasUntypedParameters()) return RbsKeywordTypeSignature.UNTYPED;
    Arguments given = new Arguments(arguments);
    // Keywords sent to a method with no keyword parameters form one trailing Hash positional.
    // Example: with two positionals given, count is 3 and the keyword maps to index 2, whatever
    // its place in the argument list.
    if (kind(argument) == Kind.KEYWORD && given.keywordsAsHash(signature)) return positionalType(signature, given.positional + 1, given.positional);
    return switch (kind(argument)) {
      case KEYWORD -> keywordType(signature, keywordName(argument));
      case POSITIONAL -> {
        // After a *splat the number of values already passed is unknown, so later positionals get
        // no type.
        if (new Arguments(arguments.subList(0, index)).splat) yield null;
        // Example: for m(x, y) against (Integer a, ?String b, *Symbol r), y has count 2 and index
        // 1, so positionalType returns b's String.
        yield positionalType(signature, given.positional, (int)arguments.subList(0, index).stream().filter(it -> kind(it) == Kind.POSITIONAL).count());
      }
      // Splats, keyword splats and block passes do not map to a single parameter.
      default -> null;
    };
  }

  /** The element type of an Array or of a class whose ancestors pass it to Array. */
  public static @Nullable RbsTypeSignature extractArrayTypeVariableTypeSignature(
    @NotNull Project project, @NotNull SearchScope searchScope, @NotNull RbsTypeSignature signature
  ) {
    return extractTypeArgument(project, searchScope, signature, ARRAY_FQN, 0);
  }

  /** The value type of a Hash or of a class whose ancestors pass it to Hash. */
  public static @Nullable RbsTypeSignature extractHashTypeVariableTypeSignature(
    @NotNull Project project, @NotNull SearchScope searchScope, @NotNull RbsTypeSignature signature
  ) {
    // Position 1 is V in Hash[K, V]; position 0 would be the key type.
    return extractTypeArgument(project, searchScope, signature, HASH_FQN, 1);
  }

  private static @Nullable RbsTypeSignature extractTypeArgument(
    @NotNull Project project, @NotNull SearchScope searchScope, @NotNull RbsTypeSignature signature, @NotNull Fqn target, int position
  ) {
    // Only named types carry type arguments; any other kind of signature gives null.
    if (!(signature instanceof RbsQualifiedNameTypeSignature type)) return null;
    // A reference to the target class's own type variable at the given position, which the
    // bindings below rewrite.
    RbsTypeSignature variable = new RbsTypeVariableReferenceSignature(RbsTypeVariableReferenceSignature.ReferenceType.CONTAINER_VARIABLE, "", position);
    // Binds the written type's own variables to its arguments. For Foo[Integer], Foo's first
    // variable becomes Integer.
    Function<RbsTypeSignature, RbsTypeSignature> own = new RbsTypeSignatureBinding(type.getTypeArgumentSignatures());
    // The direct case: Array[String] at position 0 gives String.
    if (type.getFqn().isEquivalentTo(target)) return variable.apply(own);
    RbsClassSymbol container = RbsClassSymbol.find(project, searchScope, type.getFqn().normalize()).orElse(null);
    RbsClassSymbol targetClass = RbsClassSymbol.find(project, searchScope, target).orElse(null);
    if (container == null || targetClass == null) return null;
    // Example: for class Foo[T] < Array[T] written as Foo[Integer], the ancestor binding maps
    // Array's variable 0 to T. own then maps T to Integer, giving Integer.
    Function<RbsTypeSignature, RbsTypeSignature> binding = container.getTypeVariableBinding(project, searchScope).get(targetClass);
    // A target that is not among the container's ancestors gives null.
    return binding == null ? null : variable.apply(binding).apply(own);
  }

  private static <T extends RbsProcTypeSignature> @NotNull Collector<T, ?, Stream<T>> matching(@NotNull Predicate<? super T> predicate) {
    // Keeps the input order and streams only the overloads that passed the predicate.
    return Collectors.filtering(predicate, Collectors.collectingAndThen(Collectors.toList(), List::stream));
  }

  private static boolean acceptsBlock(@NotNull RbsProcTypeSignature signature, @NotNull RPossibleCall call) {
    // A block counts as given when the call is the call part of a block call, or when a &blk
    // argument is present.
    boolean hasBlock = call.getParent() instanceof RBlockCall blockCall && blockCall.getCall() == call
                       || new Arguments(RubyPsiUtil.getCallArgumentsIncludingIndexes(call)).blockPass;
    // An overload without a block accepts only calls without one. An overload with a block accepts
    // a call without one only if that block is optional.
    if (signature.getBlockTypeSignature() == null) return !hasBlock;
    return hasBlock || signature.isBlockOptional();
  }

  /**
   * Whether the overload takes the arguments; with {@code upTo}, only those up to it count and
   * missing required ones are fine.
   */
  private static boolean accepts(@NotNull RbsProcTypeSignature signature, @NotNull List<? extends PsiElement> arguments, @Nullable PsiElement upTo) {
    if (signature.hasUntypedParameters()) return true;
    // upTo limits the count only when it is among the arguments; otherwise the full list is
    // checked strictly.
    boolean partial = upTo != null && arguments.contains(upTo);
    Arguments given = new Arguments(partial ? arguments.subList(0, arguments.indexOf(upTo) + 1) : arguments);
    List<Parameter> parameters = signature.getParameters();
    boolean keywordsAsHash = given.keywordsAsHash(signature);
    // The trailing keyword Hash counts as one more positional.
    int positional = given.positional + (keywordsAsHash ? 1 : 0);
    long required = parameters.stream().filter(it -> it.getParameterType() == ParameterType.POSITIONAL_REQUIRED).count();
    long optional = parameters.stream().filter(it -> it.getParameterType() == ParameterType.POSITIONAL_OPTIONAL).count();
    boolean rest = parameters.stream().anyMatch(Parameter::isPositionalRest);
    // Example: two positionals pass against (Integer, ?String), but three fail unless there is a
    // rest parameter.
    if (positional > required + optional && !rest) return false;
    // Too few positionals are tolerated while typing, or after a splat whose length is unknown.
    if (positional < required && !partial && !given.splat) return false;
    // The keywords already counted as a positional Hash above, so there is nothing left to check
    // for them.
    if (keywordsAsHash) return true;
    boolean keywordRest = parameters.stream().anyMatch(Parameter::isKeywordRest);
    for (String keyword : given.keywords) {
      // Without a **rest parameter, each keyword given must be a declared keyword parameter.
      if (!keywordRest && signature.findParameter(ParameterType.KEYWORD_TYPES, keyword) == null) return false;
    }
    // All required keywords must be present, unless typing is still in progress or a **splat may
    // supply them.
    return partial || given.keywordSplat || parameters.stream()
      .filter(it -> it.getParameterType() == ParameterType.KEYWORD_REQUIRED)
      .allMatch(it -> given.keywords.contains(it.getKeywordName()));
  }

  /** Ruby fills required positionals first, then optional ones from the left, and the rest takes what is left over. */
  private static @Nullable RbsTypeSignature positionalType(@NotNull RbsProcTypeSignature signature, int count, int index) {
    // Keeps only positional parameters and the rest parameter, in declaration order.
    List<Parameter> parameters = signature.getParameters().stream().filter(it -> it.isPositional() || it.isPositionalRest()).toList();
    int requiredLeft = (int)parameters.stream().filter(Parameter::isRequired).count();
    int next = 0;
    for (Parameter parameter : parameters) {
      if (parameter.isRequired()) requiredLeft--;
      // Example: for (a, ?b, ?c, *r, d) with count 3, requiredLeft starts at 2. a takes 1 slot. b
      // takes 1, since 2 values remain for 1 required. c takes 0. r takes max(0, 3-2-1)=0. d takes
      // 1. So indexes 0, 1 and 2 map to a, b and d.
      int taken = parameter.isRequired() ? 1
                  : parameter.isPositionalRest() ? Math.max(0, count - next - requiredLeft)
                  : count - next > requiredLeft ? 1 : 0;
      if (index < next + taken) return parameter.getTypeSignature();
      next += taken;
    }
    // An index beyond every slot taken has no parameter.
    return null;
  }

  private static @Nullable RbsTypeSignature keywordType(@NotNull RbsProcTypeSignature signature, @Nullable String name) {
    Parameter keyword = name == null ? null : signature.findParameter(ParameterType.KEYWORD_TYPES, name);
    // An unnamed keyword, or one the signature does not declare, falls back to the **rest type.
    return typeOf(keyword != null ? keyword : signature.findParameter(ParameterType.KEYWORD_REST));
  }

  private static @Nullable RbsTypeSignature typeOf(@Nullable Parameter parameter) {
    return parameter == null ? null : parameter.getTypeSignature();
  }

  private static @Nullable RbsTypeSignature wrap(@NotNull Fqn collection, @Nullable Parameter parameter) {
    if (parameter == null) return null;
    // Comparing by identity works here because both callers pass the HASH_FQN and ARRAY_FQN
    // constants.
    List<RbsTypeSignature> arguments = collection == HASH_FQN
                                       ? List.of(new RbsQualifiedNameTypeSignature(SYMBOL_FQN), parameter.getTypeSignature())
                                       : List.of(parameter.getTypeSignature());
    return new RbsQualifiedNameTypeSignature(collection, arguments);
  }

  private enum Kind {POSITIONAL, SPLAT, KEYWORD_SPLAT, BLOCK_PASS, KEYWORD}

  private static @NotNull Kind kind(@NotNull PsiElement argument) {
    if (PsiUtilCore.getElementType(argument) == RubyElementTypes.ASSOC) return Kind.KEYWORD;
    // A key-value pair is a keyword argument; anything that is not a splat node is positional.
    if (PsiUtilCore.getElementType(argument) != RubyElementTypes.SPLAT) return Kind.POSITIONAL;
    String text = argument.getText();
    // One element type covers *, ** and &, so they are told apart by leading text. "**" must be
    // tested before "*".
    return text.startsWith("**") ? Kind.KEYWORD_SPLAT : text.startsWith("*") ? Kind.SPLAT : Kind.BLOCK_PASS;
  }

  /** The key of {@code key: value} or {@code :key => value}; null for other keys. */
  private static @Nullable String keywordName(@NotNull PsiElement assoc) {
    PsiElement key = assoc.getFirstChild();
    if (key == null) return null;
    String text = key.getText();
    // A leaf token ending in a colon is the label form key:, and its name is the text without that
    // colon.
    if (key.getFirstChild() == null && text.endsWith(":")) return text.substring(0, text.length() - 1);
    // A symbol key such as :key is evaluated to its name. String keys and other expressions give
    // null.
    return PsiUtilCore.getElementType(key) == RubyElementTypes.SYMBOL ? RubyInterpretUtil.evaluateStringOrSymbolElement(key) : null;
  }

  /** What a list of call arguments passes. */
  private static final class Arguments {
    private int positional;
    private boolean splat;
    private boolean keywordSplat;
    private boolean blockPass;
    private final Set<String> keywords = new HashSet<>();

    /**
     * Counts positionals and records the other kinds as flags. Keyword names go into a set, so a
     * repeated key counts once.
     */
    private Arguments(@NotNull List<? extends PsiElement> arguments) {
      for (PsiElement argument : arguments) {
        switch (kind(argument)) {
          case POSITIONAL -> positional++;
          case SPLAT -> splat = true;
          case KEYWORD_SPLAT -> keywordSplat = true;
          case BLOCK_PASS -> blockPass = true;
          case KEYWORD -> keywords.add(String.valueOf(keywordName(argument)));
        }
      }
    }

    /** Keywords given to a method that takes none arrive as one trailing Hash. */
    private boolean keywordsAsHash(@NotNull RbsProcTypeSignature signature) {
      // Example: m(1, a: 2) against a signature with only positional parameters gives true, so the
      // call counts as two positionals.
      return (!keywords.isEmpty() || keywordSplat)
             && signature.getParameters().stream().noneMatch(it -> it.isKeyword() || it.isKeywordRest());
    }
  }
}
