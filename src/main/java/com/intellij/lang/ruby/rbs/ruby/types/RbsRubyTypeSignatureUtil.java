package com.intellij.lang.ruby.rbs.ruby.types;

import com.intellij.lang.ruby.rbs.model.api.RbsContainerSymbol;
import com.intellij.lang.ruby.rbs.model.api.RbsContainerVariableSymbol;
import com.intellij.lang.ruby.rbs.model.api.RbsSymbol;
import com.intellij.lang.ruby.rbs.model.hierarchy.RbsContainerSymbolUtil;
import com.intellij.lang.ruby.rbs.model.impl.RbsConstantSymbol;
import com.intellij.lang.ruby.rbs.model.impl.RbsGlobalVariableSymbol;
import com.intellij.lang.ruby.rbs.model.impl.RbsInstanceVariableSymbol;
import com.intellij.lang.ruby.rbs.model.impl.RbsMethodSymbol;
import com.intellij.lang.ruby.rbs.psi.data.RbsMethodTypeSignature;
import com.intellij.lang.ruby.rbs.psi.data.RbsProcTypeSignature;
import com.intellij.lang.ruby.rbs.psi.data.RbsQualifiedNameTypeSignature;
import com.intellij.lang.ruby.rbs.psi.data.RbsSingletonTypeSignature;
import com.intellij.lang.ruby.rbs.psi.data.RbsTypeSignature;
import com.intellij.lang.ruby.rbs.psi.data.RbsTypeSignatureBinding;
import com.intellij.lang.ruby.rbs.psi.data.RbsTypeSignatureResolver;
import com.intellij.lang.ruby.rbs.psi.data.RbsUnionTypeSignature;
import com.intellij.lang.ruby.rbs.psi.index.RbsMethodNamePropertiesIndex;
import com.intellij.lang.ruby.rbs.util.Fqn;
import com.intellij.model.Symbol;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.search.SearchScope;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.ObjectUtils;

import java.util.Collections;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collector;
import java.util.stream.Stream;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.ruby.ruby.codeInsight.symbols.structure.RMethodSymbol;
import org.jetbrains.plugins.ruby.ruby.codeInsight.types.RType;
import org.jetbrains.plugins.ruby.ruby.codeInsight.types.RTypeUtil;
import org.jetbrains.plugins.ruby.ruby.lang.psi.RPossibleCall;
import org.jetbrains.plugins.ruby.ruby.lang.psi.RPsiElement;
import org.jetbrains.plugins.ruby.ruby.lang.psi.RubyPsiUtil;
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.RAliasStatement;
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.RYieldStatement;
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.methods.ArgumentInfo;
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.methods.RArgument;
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.methods.RArgumentList;
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.methods.RMethod;
import org.jetbrains.plugins.ruby.ruby.lang.psi.expressions.RBinaryExpression;
import org.jetbrains.plugins.ruby.ruby.lang.psi.iterators.RBlockCall;
import org.jetbrains.plugins.ruby.ruby.lang.psi.methodCall.RCall;
import org.jetbrains.plugins.ruby.ruby.lang.psi.variables.RConstant;
import org.jetbrains.plugins.ruby.ruby.lang.psi.variables.RGlobalVariable;
import org.jetbrains.plugins.ruby.ruby.lang.psi.variables.fields.RField;
import org.jetbrains.plugins.ruby.ruby.model.impl.RubyGlobalVariableSymbol;
import org.jetbrains.plugins.ruby.util.BiOptional;
import org.jetbrains.plugins.ruby.util.StreamUtil;

/**
 * Static helpers that map Ruby PSI elements to RBS type signatures, resolved against a project and
 * search scope. Every lookup finds the RBS container symbol first, then the member, then applies
 * type variable bindings before resolving the signature.
 */
public final class RbsRubyTypeSignatureUtil {
  private static final Logger LOG = Logger.getInstance(RbsRubyTypeSignatureUtil.class);

  private RbsRubyTypeSignatureUtil() {
  }

  /**
   * Determines the Rbs type signature for the specified {@link RBlockCall block call}.
   *
   * @param project     the project.
   * @param searchScope the search scope.
   * @param call        the block call.
   * @return a pair where the first element represents the context of the method being invoked and the second
   * element represents the Rbs type signature of the block call. If no signature can be found, the returned
   * optional will be empty.
   */
  public static @NotNull BiOptional<CallContext, RbsProcTypeSignature> findBlockCallTypeSignature(
    @NotNull Project project,
    @NotNull SearchScope searchScope,
    @NotNull RBlockCall call
  ) {
    String name = RubyPsiUtil.getCallCommand(call);
    if (name == null) return BiOptional.empty();

    Set<RbsMethodNamePropertiesIndex.Property> properties = RbsMethodNamePropertiesIndex.getMethodProperties(project, searchScope, name);
    // This index check is a cheap filter by method name alone. It runs before the receiver type is
    // inferred and the container's children are walked, so names with no block signature anywhere
    // return right away.
    if (!properties.contains(RbsMethodNamePropertiesIndex.Property.HAS_BLOCK_TYPE_SIGNATURE)) return BiOptional.empty();

    // Set up the environment for the search by finding the current container's symbol and the method symbol
    RType type = RTypeUtil.getTypeForReceiver(call);
    // The container comes from the receiver's inferred type, not from where the call appears, so
    // `a.each {}` searches the RBS declaration of a's type.
    RbsContainerSymbol container = RbsRubyTypeUtil.findContainerSymbolForRubyType(project, searchScope, type);
    if (container == null) return BiOptional.empty();

    // The first child named like the call wins. As in the binary-expression and possible-call
    // lookups, inlineInitialize turns `Foo.new` into `Foo#initialize`, which declares the block.
    RbsMethodSymbol method = container.allChildren(project, searchScope)
      .mapMulti(StreamUtil.select(RbsMethodSymbol.class))
      .filter(it -> it.getName().equals(name))
      .mapMulti(RbsContainerSymbolUtil.inlineInitialize(project, searchScope, container))
      .findFirst()
      .orElse(null);
    if (method == null) return BiOptional.empty();

    // Apply the type variable bindings to each overload, resolve it, and take the first one matching the call
    Function<RbsTypeSignature, RbsTypeSignature> typeVariableBinding = container
      .getTypeVariableBinding(project, searchScope)
      .getOrDefault(method.getContainerSymbol(), RbsTypeSignatureBinding.UNTYPED);

    // Bindings must be applied before resolving, so that type variables are replaced by concrete
    // types before names are resolved. Only the first overload that matches the call's shape is
    // kept; later matches are ignored.
    RbsMethodTypeSignature signature = method.getMethodTypeSignatures(project, searchScope)
      .stream()
      .map(overload -> overload
        .apply(typeVariableBinding)
        .apply(new RbsTypeSignatureResolver(project, searchScope)))
      .collect(RbsRubyTypeUtil.matchingSignatures(call))
      .findFirst()
      .orElse(null);
    if (signature == null) return BiOptional.empty();

    CallContext context = new CallContext(container, method, signature);
    // The returned pair holds both the full matching overload, inside the context, and its block
    // part. The block part can be whatever getBlockTypeSignature returns for that overload.
    return BiOptional.of(context, signature.getBlockTypeSignature());
  }

  /**
   * Determines the Rbs type signature for the specified {@link RArgument block parameter} of the specified
   * {@link RBlockCall block call}.
   *
   * @param project     the project.
   * @param searchScope the search scope.
   * @param call        the block call.
   * @param parameter   the block parameter.
   * @return a pair where the first element represents the context of the method being invoked and the second
   * element represents the Rbs type signature of the parameter. If no signature can be found, the returned
   * optional will be empty.
   */
  public static @NotNull BiOptional<CallContext, RbsTypeSignature> findBlockParameterTypeSignature(
    @NotNull Project project,
    @NotNull SearchScope searchScope,
    @NotNull RBlockCall call,
    @NotNull RArgument parameter
  ) {
    // When the call has no command name, an empty name is looked up instead of returning early, so
    // the index result decides the outcome.
    Set<RbsMethodNamePropertiesIndex.Property> properties = RbsMethodNamePropertiesIndex.getMethodProperties(
      project,
      searchScope,
      ObjectUtils.coalesce(RubyPsiUtil.getCallCommand(call), "")
    );
    // This flag is stricter than the one findBlockCallTypeSignature checks. Blocks whose signature
    // has no parameters are rejected here, before any type inference.
    if (!properties.contains(RbsMethodNamePropertiesIndex.Property.HAS_BLOCK_TYPE_SIGNATURE_WITH_PARAMETERS)) {
      return BiOptional.empty();
    }

    // Parameter matching is positional against the block's own argument list. The context is kept
    // from the block call, while the second element becomes the single parameter's type, which may
    // be null when nothing matches.
    return findBlockCallTypeSignature(project, searchScope, call).flatMap((context, blockTypeSignature) -> {
      // Try to find the parameter that matches the specified element
      List<ArgumentInfo> arguments = Optional.ofNullable(call.getBlock().getBlockArguments())
        .map(RArgumentList::getArgumentInfos)
        .orElse(Collections.emptyList());
      ArgumentInfo argument = parameter.getArgumentInfo();
      RbsTypeSignature type = RbsRubyTypeUtil.findMatchingParameterTypeSignature(blockTypeSignature, arguments, argument);
      return BiOptional.of(context, type);
    });
  }

  /**
   * Determines the Rbs type signature for the specified {@link RBlockCall block call}.
   *
   * @param project     the project.
   * @param searchScope the search scope.
   * @param call        the block call.
   * @return a pair where the first element represents the context of the method being invoked and the second
   * element represents the return type signature. If no signature can be found, the returned
   * optional will be empty.
   */
  public static @NotNull BiOptional<CallContext, RbsTypeSignature> findBlockReturnTypeSignature(
    @NotNull Project project,
    @NotNull SearchScope searchScope,
    @NotNull RBlockCall call
  ) {
    // The return type is taken from the single overload chosen by findBlockCallTypeSignature, not
    // from a union across overloads.
    return findBlockCallTypeSignature(project, searchScope, call)
      .flatMap((context, blockTypeSignature) -> BiOptional.of(context, blockTypeSignature.getReturnTypeSignature()));
  }

  /**
   * Attempts to find the appropriate bindings for the specified {@link RBinaryExpression invocation} with a
   * parameter, and returns the Rbs type signatures for the specified argument.
   *
   * @param project     the project.
   * @param searchScope the search scope.
   * @param expression  the binary expression.
   * @param argument    the argument to determine the type signature of.
   * @return a pair where the first element is the call context and the second element is the signature
   * of the argument. If none could be found, the optional is empty.
   */
  public static @NotNull BiOptional<MethodContext, RbsTypeSignature> findCallArgumentTypeSignature(
    @NotNull Project project,
    @NotNull SearchScope searchScope,
    @NotNull RBinaryExpression expression,
    @NotNull RPsiElement argument
  ) {
    // For an operator such as `a + b`, the left operand is the receiver and the operator text is
    // the method name.
    RType receiverType = RTypeUtil.getType(expression.getLeftOperand());
    RbsContainerSymbol container = RbsRubyTypeUtil.findContainerSymbolForRubyType(project, searchScope, receiverType);
    if (container == null) return BiOptional.empty();

    String name = expression.getOperation().getText();
    // inlineInitialize maps each name match relative to the receiver container before the first
    // one is taken.
    RbsMethodSymbol method = container.allChildren(project, searchScope)
      .mapMulti(StreamUtil.select(RbsMethodSymbol.class))
      .filter(it -> it.getName().equals(name))
      .mapMulti(RbsContainerSymbolUtil.inlineInitialize(project, searchScope, container))
      .findFirst()
      .orElse(null);
    if (method == null) return BiOptional.empty();

    // Our final type signature is the union between the matching overloads, so we need to first apply type variable
    // bindings, then we resolve each type signature. At the end, we join them together.
    Function<RbsTypeSignature, RbsTypeSignature> typeVariableBinding = container
      .getTypeVariableBinding(project, searchScope)
      .getOrDefault(method.getContainerSymbol(), RbsTypeSignatureBinding.UNTYPED);

    MethodContext context = new MethodContext(container, method);
    // Every overload accepting this argument contributes its parameter type, and the results are
    // joined into a union. One match yields that type unchanged; none yields null.
    RbsTypeSignature type = method.getMethodTypeSignatures(project, searchScope)
      .stream()
      .map(overload -> overload
        .apply(typeVariableBinding)
        .apply(new RbsTypeSignatureResolver(project, searchScope)))
      .collect(RbsRubyTypeUtil.matchingSignatures(expression, argument))
      .flatMap(it -> Stream.ofNullable(RbsRubyTypeUtil.findMatchingParameterTypeSignature(it, List.of(argument), argument)))
      .reduce(RbsUnionTypeSignature::of)
      .orElse(null);

    // The context is returned even when the type is null, so callers get the resolved method even
    // when no overload accepts the argument.
    return BiOptional.of(context, type);
  }

  /**
   * Attempts to find the appropriate bindings for the specified {@link RPossibleCall call} with a parameter element, and returns
   * the Rbs type signatures for the specified argument.
   *
   * @param project      the project.
   * @param searchScope  the search scope.
   * @param possibleCall the possible call.
   * @param argument     the argument to determine the type signature of.
   * @return a pair where the first element is the call context and the second element is the signature
   * of the argument. If none could be found, the optional is empty.
   */
  public static @NotNull BiOptional<MethodContext, RbsTypeSignature> findCallArgumentTypeSignature(
    @NotNull Project project,
    @NotNull SearchScope searchScope,
    @NotNull RPossibleCall possibleCall,
    @NotNull PsiElement argument
  ) {
    // The name follows `super` to the enclosing method's name, so a bare `super(x)` is looked up
    // under that method.
    String name = RubyPsiUtil.getCallCommandFollowingSuper(possibleCall);
    if (name == null) return BiOptional.empty();

    Set<RbsMethodNamePropertiesIndex.Property> properties = RbsMethodNamePropertiesIndex.getMethodProperties(project, searchScope, name);
    // Names whose signatures declare no parameters are filtered here, before the more costly
    // context lookup.
    if (!properties.contains(RbsMethodNamePropertiesIndex.Property.HAS_TYPE_SIGNATURE_WITH_PARAMETERS)) return BiOptional.empty();

    BiOptional<MethodContext, Stream<RbsProcTypeSignature>> result =
      findMatchingCallTypeSignatures(project, searchScope, possibleCall, it -> RbsRubyTypeUtil.matchingSignatures(it, argument));
    if (result.isEmpty()) return BiOptional.empty();

    MethodContext context = result.getFirst();
    Stream<RbsProcTypeSignature> signatures = result.getSecond();
    // Indexed arguments are included, so `a[i] = v` style calls match against the method's full
    // parameter list. Per-overload results are unioned, and overloads without a matching parameter
    // are dropped.
    RbsTypeSignature type = signatures
      .flatMap(it -> Stream.ofNullable(RbsRubyTypeUtil.findMatchingParameterTypeSignature(
        it,
        RubyPsiUtil.getCallArgumentsIncludingIndexes(possibleCall),
        argument)))
      .reduce(RbsUnionTypeSignature::of)
      .orElse(null);

    // As with the binary-expression variant, a null type is returned alongside a valid context.
    return BiOptional.of(context, type);
  }

  /**
   * Determines the Rbs type signature for the specified {@link RPossibleCall possible call}.
   *
   * @param project     the project.
   * @param searchScope the search scope.
   * @param call        the possible call.
   * @return a pair where the first element is the call context and the second element is the
   * signature of the call. If none could be found, the optional is empty.
   */
  public static @NotNull BiOptional<MethodContext, RbsProcTypeSignature> findCallTypeSignature(
    @NotNull Project project,
    @NotNull SearchScope searchScope,
    @NotNull RPossibleCall call
  ) {
    BiOptional<MethodContext, Stream<RbsProcTypeSignature>> result =
      findMatchingCallTypeSignatures(project, searchScope, call, RbsRubyTypeUtil::matchingSignatures);
    if (result.isEmpty()) return BiOptional.empty();

    MethodContext context = result.getFirst();
    Stream<RbsProcTypeSignature> signatures = result.getSecond();
    // Only the first overload that matches the call is returned; the stream is not required to
    // yield exactly one.
    RbsProcTypeSignature type = signatures
      .findFirst()
      .orElse(null);

    // A context with a null signature means the method was found but no overload fit the call.
    return BiOptional.of(context, type);
  }

  /**
   * Determines the type signature of the specified {@link RConstant constant} reference or the constant that it refers to.
   * <p>
   * This will check both class aliases and constants. No type variable bindings are applied; the returned type
   * signatures are already resolved.
   * <p>
   * If the found symbol represents a class/module/interface, the returned type signature represents a singleton
   * of that class/module/interface.
   *
   * @param project     the project.
   * @param searchScope the search scope.
   * @param constant    the constant.
   * @return a pair where the first element is the symbol and the second element is the type signature of the symbol.
   * If none could be found, the optional is empty.
   */
  public static @NotNull BiOptional<RbsSymbol, RbsTypeSignature> findConstantTypeSignature(
    @NotNull Project project,
    @NotNull SearchScope searchScope,
    @NotNull RConstant constant
  ) {
    // A leading "Object::" is removed so top-level constants match RBS names. For example,
    // "Object::Foo::BAR" becomes "Foo::BAR".
    Fqn name = Fqn.of(StringUtil.trimStart(constant.getFQNWithNesting().getFullPath(), "Object::"));

    // Find the actual constant symbol and its type signature
    RbsConstantSymbol symbol = RbsConstantSymbol.find(project, searchScope, name).orElse(null);
    // Plain constants are checked before classes and modules, so a constant symbol takes
    // precedence over a container with the same name.
    if (symbol != null) {
      // Resolve the constant's type signature
      RbsTypeSignature type = symbol
        .getTypeSignature(project, searchScope)
        .apply(new RbsTypeSignatureResolver(project, searchScope));
      // Constants belong to no generic container, so only resolution is applied and no type
      // variable binding.
      return BiOptional.of(symbol, type);
    }

    // Check for classes, interfaces, etc.
    RbsContainerSymbol container = RbsContainerSymbol
      .find(project, searchScope, name)
      .mapMulti(RbsContainerSymbolUtil.followAliases(project, searchScope))
      .mapMulti(StreamUtil.select(RbsContainerSymbol.class))
      .findAny()
      .orElse(null);
    if (container != null) {
      // A constant naming a class evaluates to the class object itself, hence the singleton type
      // rather than an instance type.
      RbsTypeSignature type = new RbsSingletonTypeSignature(new RbsQualifiedNameTypeSignature(container.getFqn()));
      return BiOptional.of(container, type);
    }

    return BiOptional.empty();
  }

  /**
   * Determines the type signature of the specified {@link RubyGlobalVariableSymbol global variable} reference.
   *
   * @param project        the project.
   * @param searchScope    the search scope.
   * @param globalVariable the global variable.
   * @return a pair where the first element is the global variable symbol and the second element is the type signature
   * of the global variable. If no signature could be found, the optional is empty.
   */
  public static @NotNull BiOptional<RbsGlobalVariableSymbol, RbsTypeSignature> findGlobalVariableTypeSignature(
    @NotNull Project project,
    @NotNull SearchScope searchScope,
    @NotNull RubyGlobalVariableSymbol globalVariable
  ) {
    // Global variables are global, so lookup is by name only, with no container and no type
    // variable binding.
    RbsGlobalVariableSymbol symbol = RbsGlobalVariableSymbol.find(project, searchScope, globalVariable.getName()).orElse(null);
    if (symbol == null) return BiOptional.empty();

    RbsTypeSignature type = symbol.getTypeSignature(project, searchScope).apply(new RbsTypeSignatureResolver(project, searchScope));
    return BiOptional.of(symbol, type);
  }

  /**
   * Determines the type signature of the specified {@link RGlobalVariable global variable} reference.
   *
   * @param project        the project.
   * @param searchScope    the search scope.
   * @param globalVariable the global variable.
   * @return a pair where the first element is the global variable symbol and the second element is the type signature
   * of the global variable. If no signature could be found, the optional is empty.
   */
  public static @NotNull BiOptional<RbsGlobalVariableSymbol, RbsTypeSignature> findGlobalVariableTypeSignature(
    @NotNull Project project,
    @NotNull SearchScope searchScope,
    @NotNull RGlobalVariable globalVariable
  ) {
    // A null name becomes an empty string so the lookup always receives a value.
    String name = StringUtil.notNullize(globalVariable.getName());
    RbsGlobalVariableSymbol symbol = RbsGlobalVariableSymbol.find(project, searchScope, name).orElse(null);
    if (symbol == null) return BiOptional.empty();

    RbsTypeSignature type = symbol.getTypeSignature(project, searchScope).apply(new RbsTypeSignatureResolver(project, searchScope));
    return BiOptional.of(symbol, type);
  }

  /**
   * Determines the type signature for the specified alias of a global variable ({@link RAliasStatement#isGlobalVariableAlias()}).
   *
   * @param project     the project.
   * @param searchScope the search scope.
   * @param alias       the alias statement.
   * @return a pair where the first element is the global variable symbol and the second element is the type
   * signature of the global variable. If no signature could be found, the optional is empty.
   */
  public static @NotNull BiOptional<RbsGlobalVariableSymbol, RbsTypeSignature> findGlobalVariableTypeSignature(
    @NotNull Project project,
    @NotNull SearchScope searchScope,
    @NotNull RAliasStatement alias
  ) {
    // The assertion only logs. Execution continues, and a non-global alias then reaches the
    // warning branch below and yields empty.
    LOG.assertTrue(alias.isGlobalVariableAlias(), "Trying to find a global variable type signature on an aliased method!");

    // Try to find the actual element the alias refers to
    if (alias.getPsiNewName() instanceof RGlobalVariable globalVariable) {
      return findGlobalVariableTypeSignature(project, searchScope, globalVariable);
    } else {
      LOG.warn("Alias statement does not contain a global variable!");
      return BiOptional.empty();
    }
  }

  /**
   * Attempts to find the {@link RArgument parameter} of the specified {@link RMethod} that matches the specified
   * {@link RArgument parameter}.
   *
   * @param project     the project.
   * @param searchScope the search scope.
   * @param method      the method.
   * @param parameter   the parameter requiring a type signature.
   * @return a pair where the first element is the method context and the second element is the parameter type
   * signature. If no signature could be found, the optional is empty.
   */
  public static @NotNull BiOptional<MethodContext, RbsTypeSignature> findMethodParameterTypeSignature(
    @NotNull Project project,
    @NotNull SearchScope searchScope,
    @NotNull RMethod method,
    @NotNull RArgument parameter
  ) {
    return findMethodParameterTypeSignature(project, searchScope, method, parameter.getArgumentInfo());
  }

  /**
   * Attempts to find the {@link RArgument parameter} of the specified {@link RMethod} that matches the specified
   * {@link RArgument parameter}.
   *
   * @param project      the project.
   * @param searchScope  the search scope.
   * @param method       the method.
   * @param argumentInfo the parameter requiring a type signature.
   * @return a pair where the first element is the method context and the second element is the parameter type
   * signature. If no signature could be found, the optional is empty.
   */
  public static @NotNull BiOptional<MethodContext, RbsTypeSignature> findMethodParameterTypeSignature(
    @NotNull Project project,
    @NotNull SearchScope searchScope,
    @NotNull RMethod method,
    @NotNull ArgumentInfo argumentInfo
  ) {
    // Lookup is by the definition's own container and name, not by a receiver type as with call
    // sites.
    MethodContext context = getMethodContext(project, searchScope, method, method.getName());
    if (context == null) return BiOptional.empty();

    List<ArgumentInfo> arguments = method.getArgumentInfos();
    // The parameter type is the union over every overload that has a matching parameter. Unlike
    // call sites, overloads are not filtered against concrete arguments.
    RbsTypeSignature type = getParameterTypeSignature(project, searchScope, context, arguments, argumentInfo);
    return BiOptional.of(context, type);
  }

  /**
   * Attempts to find the {@link ArgumentInfo argument} of the specified {@link RMethodSymbol} that matches the specified
   * {@link ArgumentInfo parameter}.
   *
   * @param project      the project.
   * @param searchScope  the search scope.
   * @param methodSymbol the method symbol.
   * @param argumentInfo the parameter requiring a type signature.
   * @return a pair where the first element is the method context and the second element is the parameter type
   * signature. If no signature could be found, the optional is empty.
   */
  public static @NotNull BiOptional<MethodContext, RbsTypeSignature> findMethodParameterTypeSignature(
    @NotNull Project project,
    @NotNull SearchScope searchScope,
    @NotNull RMethodSymbol methodSymbol,
    @NotNull ArgumentInfo argumentInfo
  ) {
    MethodContext context = getMethodContext(project, searchScope, methodSymbol);
    if (context == null) return BiOptional.empty();

    // Symbols without argument infos are treated as having none, and matching then depends on the
    // argument info alone.
    List<ArgumentInfo> arguments = ObjectUtils.coalesce(methodSymbol.getArgumentInfos(), Collections.emptyList());
    RbsTypeSignature type = getParameterTypeSignature(project, searchScope, context, arguments, argumentInfo);
    return BiOptional.of(context, type);
  }

  /**
   * Attempts to determine the return type of the specified {@link RMethodSymbol}.
   *
   * @param project     the project.
   * @param searchScope the search scope.
   * @param method      the method symbol.
   * @return a pair where the first element is the method context and the second element is the return type
   * signature. If no signature could be found, the optional is empty.
   */
  public static @NotNull BiOptional<MethodContext, RbsTypeSignature> findMethodReturnTypeSignature(
    @NotNull Project project,
    @NotNull SearchScope searchScope,
    @NotNull RMethodSymbol method
  ) {
    // Only symbols backed by an RMethod element are supported; any other element kind yields
    // empty.
    if (method.getPsiElement() instanceof RMethod methodElement) {
      return findMethodReturnTypeSignature(project, searchScope, methodElement);
    } else {
      return BiOptional.empty();
    }
  }

  /**
   * Attempts to determine the return type of the specified {@link RMethod}.
   *
   * @param project     the project.
   * @param searchScope the search scope.
   * @param method      the method.
   * @return a pair where the first element is the method context and the second element is the return type
   * signature. If no signature could be found, the optional is empty.
   */
  public static @NotNull BiOptional<MethodContext, RbsTypeSignature> findMethodReturnTypeSignature(
    @NotNull Project project,
    @NotNull SearchScope searchScope,
    @NotNull RMethod method
  ) {
    return internalFindMethodReturnTypeSignature(project, searchScope, method, method.getName());
  }

  /**
   * Attempts to determine the type signature for the instance variable with the specified name.
   *
   * @param project     the project.
   * @param searchScope the search scope.
   * @param call        the calling context.
   * @param name        the name of the variable.
   * @return a pair where the first element is the symbol representing the variable, and the second element is
   * the corresponding Rbs type signature. If none could be found, the optional will be empty.
   */
  public static @NotNull BiOptional<VariableContext, RbsTypeSignature> findVariableTypeSignature(
    @NotNull Project project,
    @NotNull SearchScope searchScope,
    @NotNull RCall call,
    @NotNull String name
  ) {
    // Set up the environment for the search by finding the current container's symbol
    RbsContainerSymbol container = RbsRubyTypeUtil.findContainerSymbolForRubyElement(project, searchScope, call);
    if (container == null) return BiOptional.empty();

    // Look up the variable
    RbsInstanceVariableSymbol variable = container.allChildren(project, searchScope)
      .mapMulti(StreamUtil.select(RbsInstanceVariableSymbol.class))
      .filter(it -> it.getName().equals(name))
      .findFirst()
      .orElse(null);
    if (variable == null) return BiOptional.empty();

    // Apply the type variable binding and resolve the types
    Function<RbsTypeSignature, RbsTypeSignature> typeVariableBinding = container
      .getTypeVariableBinding(project, searchScope)
      .getOrDefault(variable.getContainerSymbol(), RbsTypeSignatureBinding.UNTYPED);
    VariableContext context = new VariableContext(container, variable);
    RbsTypeSignature type = variable.getTypeSignature(project, searchScope)
      .apply(typeVariableBinding)
      .apply(new RbsTypeSignatureResolver(project, searchScope));

    return BiOptional.of(context, type);
  }

  /**
   * Attempts to determine the type signature for the container variable referenced by the specified field.
   *
   * @param project     the project.
   * @param searchScope the search scope.
   * @param field       the field.
   * @return a pair where the first element is the symbol representing the variable, and the second element is
   * the corresponding Rbs type signature. If none could be found, the optional will be empty.
   */
  public static @NotNull BiOptional<VariableContext, RbsTypeSignature> findVariableTypeSignature(
    @NotNull Project project,
    @NotNull SearchScope searchScope,
    @NotNull RField field
  ) {
    // Set up the environment for the search by finding the current container's symbol
    RbsContainerSymbol container = RbsRubyTypeUtil.findContainerSymbolForRubyElement(project, searchScope, field);
    if (container == null) return BiOptional.empty();

    // Look up the variable
    String fullName = field.getPrefix() + field.getName();
    RbsContainerVariableSymbol variable = container.allChildren(project, searchScope)
      .mapMulti(StreamUtil.select(RbsContainerVariableSymbol.class))
      .filter(it -> it.getFullName().equals(fullName))
      .findFirst()
      .orElse(null);
    if (variable == null) return BiOptional.empty();

    // Apply the type variable binding and resolve the types
    Function<RbsTypeSignature, RbsTypeSignature> typeVariableBinding = container
      .getTypeVariableBinding(project, searchScope)
      .getOrDefault(variable.getContainerSymbol(), RbsTypeSignatureBinding.UNTYPED);
    VariableContext context = new VariableContext(container, variable);
    RbsTypeSignature type = variable.getTypeSignature(project, searchScope)
      .apply(typeVariableBinding)
      .apply(new RbsTypeSignatureResolver(project, searchScope));

    return BiOptional.of(context, type);
  }

  /**
   * Attempts to find the type signature for the specified {@link RYieldStatement yield statement}.
   *
   * @param project     the project.
   * @param searchScope the search scope.
   * @param yield       the yield statement.
   * @return a pair where the first element is the symbol of the method the yield statement is contained in,
   * and the second is the type signature of the block the method takes. If no signature could be
   * found, then the optional is empty.
   */
  public static @NotNull BiOptional<MethodContext, RbsProcTypeSignature> findYieldTypeSignature(
    @NotNull Project project,
    @NotNull SearchScope searchScope,
    @NotNull RYieldStatement yield
  ) {
    // The yield is tied to the enclosing method definition, since yield targets that method's
    // block.
    MethodContext context = getMethodContext(project, searchScope, yield);
    if (context == null) return BiOptional.empty();

    RbsContainerSymbol container = context.getContainerSymbol();
    RbsMethodSymbol symbol = context.getSymbol();

    // Apply the type variable bindings to each block signature, resolve it, and take the first one matching the yield
    Function<RbsTypeSignature, RbsTypeSignature> typeVariableBinding = container
      .getTypeVariableBinding(project, searchScope)
      .getOrDefault(symbol.getContainerSymbol(), RbsTypeSignatureBinding.UNTYPED);

    // Overloads without a block are skipped before binding. Of those with one, the first block
    // signature matching this yield is used.
    RbsProcTypeSignature procedureType = symbol
      .getMethodTypeSignatures(project, searchScope)
      .stream()
      .flatMap(it -> Stream.ofNullable(it.getBlockTypeSignature()))
      .map(it -> it
        .apply(typeVariableBinding)
        .apply(new RbsTypeSignatureResolver(project, searchScope)))
      .collect(RbsRubyTypeUtil.matchingSignatures(yield))
      .findFirst()
      .orElse(null);

    return BiOptional.of(context, procedureType);
  }

  /**
   * Attempts to find the type signature for the specified {@link PsiElement argument} within a
   * {@link RYieldStatement yield statement}.
   *
   * @param project     the project.
   * @param searchScope the search scope.
   * @param yield       the yield statement.
   * @param argument    the argument to determine the type signature of.
   * @return a pair where the first element is the method context and the second element is the type
   * signature of the argument. If the method context can not be determined, then the optional is empty.
   */
  public static @NotNull BiOptional<MethodContext, RbsTypeSignature> findYieldArgumentTypeSignature(
    @NotNull Project project,
    @NotNull SearchScope searchScope,
    @NotNull RYieldStatement yield,
    @NotNull PsiElement argument
  ) {
    MethodContext context = getMethodContext(project, searchScope, yield);
    if (context == null) return BiOptional.empty();

    RbsContainerSymbol container = context.getContainerSymbol();
    RbsMethodSymbol symbol = context.getSymbol();

    // Our final type signature is the union between the block overloads, so we need to first apply type variable
    // bindings, then we resolve each type signature. At the end, we join them together.
    Function<RbsTypeSignature, RbsTypeSignature> typeVariableBinding = container
      .getTypeVariableBinding(project, searchScope)
      .getOrDefault(symbol.getContainerSymbol(), RbsTypeSignatureBinding.UNTYPED);

    // Each matching block overload contributes the type at the yield argument's position, and
    // these are unioned. If none matches, the type is null while the context is still returned.
    RbsTypeSignature type = symbol
      .getMethodTypeSignatures(project, searchScope)
      .stream()
      .flatMap(it -> Stream.ofNullable(it.getBlockTypeSignature()))
      .map(it -> it
        .apply(typeVariableBinding)
        .apply(new RbsTypeSignatureResolver(project, searchScope)))
      .collect(RbsRubyTypeUtil.matchingSignatures(yield, argument))
      .flatMap(it -> Stream.ofNullable(RbsRubyTypeUtil.findMatchingParameterTypeSignature(it, yield.getArguments(), argument)))
      .reduce(RbsUnionTypeSignature::of)
      .orElse(null);

    return BiOptional.of(context, type);
  }

  /**
   * Attempts to find the method that this alias represents.
   *
   * @param project     the project.
   * @param searchScope the search scope.
   * @param alias       the alias statement.
   * @return the context, or {@code null} if it can not be determined.
   */
  public static @Nullable MethodContext getMethodContext(
    @NotNull Project project,
    @NotNull SearchScope searchScope,
    @NotNull RAliasStatement alias
  ) {
    // The alias is looked up under its new name, and its container comes from where the alias
    // statement itself appears.
    return getMethodContext(project, searchScope, alias, alias.getNewName());
  }

  /**
   * Attempts to find the method that this {@link RPossibleCall call} represents.
   *
   * @param project     the project.
   * @param searchScope the search scope.
   * @param call        the possible call.
   * @return the context holding the RBS symbol of the container of the method and the method symbol, or
   * {@code null} if either can not be determined.
   */
  public static @Nullable MethodContext getMethodContext(
    @NotNull Project project,
    @NotNull SearchScope searchScope,
    @NotNull RPossibleCall call
  ) {
    String name = RubyPsiUtil.getCallCommandFollowingSuper(call);
    if (name == null) return null;

    Set<RbsMethodNamePropertiesIndex.Property> properties = RbsMethodNamePropertiesIndex.getMethodProperties(project, searchScope, name);
    // This uses the weakest flag, any type signature. The parameter-specific flags are checked by
    // callers that need them.
    if (!properties.contains(RbsMethodNamePropertiesIndex.Property.HAS_TYPE_SIGNATURE)) return null;

    // Set up the environment for the search by finding the current container's symbol
    RType type = RTypeUtil.getTypeForReceiver(call);
    RbsContainerSymbol container = RbsRubyTypeUtil.findContainerSymbolForRubyType(project, searchScope, type);
    if (container == null) return null;

    // Super calls search the super children, other calls all children
    Stream<? extends Symbol> children = !RubyPsiUtil.isSuperCall(call)
                                        ? container.allChildren(project, searchScope)
                                        : container.superChildren(project, searchScope);

    // Find the first method that matches the name
    RbsMethodSymbol method = children
      .mapMulti(StreamUtil.select(RbsMethodSymbol.class))
      .filter(it -> it.getName().equals(name))
      .mapMulti(RbsContainerSymbolUtil.inlineInitialize(project, searchScope, container))
      .findFirst()
      .orElse(null);
    if (method == null) return null;

    return new MethodContext(container, method);
  }

  /**
   * Attempts to find the method being defined by the specified method.
   *
   * @param project     the project.
   * @param searchScope the search scope.
   * @param method      the method.
   * @return the context holding the RBS symbol of the container the method is defined in and the method
   * symbol, or {@code null} if either can not be determined.
   */
  public static @Nullable MethodContext getMethodContext(
    @NotNull Project project,
    @NotNull SearchScope searchScope,
    @NotNull RMethod method
  ) {
    return getMethodContext(project, searchScope, method, method.getName());
  }

  /**
   * Attempts to find all the {@link RbsProcTypeSignature method-specific overloads}, or signatures, that
   * match the specified call.
   *
   * @param project         the project.
   * @param searchScope     the search scope.
   * @param possibleCall    the possible call.
   * @param signatureFilter the filter to apply to the signatures.
   * @return a pair where the first element represents the context of this method and the second represents
   * the stream of signatures matching the call.
   */
  private static @NotNull BiOptional<MethodContext, Stream<RbsProcTypeSignature>> findMatchingCallTypeSignatures(
    @NotNull Project project,
    @NotNull SearchScope searchScope,
    @NotNull RPossibleCall possibleCall,
    @NotNull Function<RPossibleCall, Collector<? super RbsMethodTypeSignature, ?, Stream<RbsProcTypeSignature>>> signatureFilter
  ) {
    // Find the method and container symbol for this call
    MethodContext context = getMethodContext(project, searchScope, possibleCall);
    if (context == null) return BiOptional.empty();

    RbsContainerSymbol container = context.getContainerSymbol();
    RbsMethodSymbol method = context.getSymbol();

    // Apply the type variable bindings to each overload, resolve it, and keep the ones matching the call
    Function<RbsTypeSignature, RbsTypeSignature> typeVariableBinding = container
      .getTypeVariableBinding(project, searchScope)
      .getOrDefault(method.getContainerSymbol(), RbsTypeSignatureBinding.UNTYPED);

    // The collector supplied by the caller decides which overloads are kept. Its result stream is
    // handed back unconsumed, and each caller reads it once.
    Stream<RbsProcTypeSignature> types = method.getMethodTypeSignatures(project, searchScope)
      .stream()
      .map(it -> it
        .apply(typeVariableBinding)
        .apply(new RbsTypeSignatureResolver(project, searchScope)))
      .collect(signatureFilter.apply(possibleCall));
    return BiOptional.of(context, types);
  }

  /**
   * Attempts to find the {@link RArgument parameter} of the specified {@link RMethod} that matches the specified
   * {@link RArgument parameter}.
   *
   * @param project      the project.
   * @param searchScope  the search scope.
   * @param context      the method context.
   * @param arguments    the arguments of the method containing the parameter.
   * @param argumentInfo the parameter requiring a type signature.
   * @return the parameter type signature, or {@code null} if no signature could be found.
   */
  private static @Nullable RbsTypeSignature getParameterTypeSignature(
    @NotNull Project project,
    @NotNull SearchScope searchScope,
    @NotNull MethodContext context,
    @NotNull List<ArgumentInfo> arguments,
    @NotNull ArgumentInfo argumentInfo
  ) {
    RbsContainerSymbol container = context.getContainerSymbol();
    RbsMethodSymbol method = context.getSymbol();

    // Our final type signature is the union between the overloads, so we need to first apply type variable
    // bindings, then we resolve each type signature. At the end, we join them together.
    Function<RbsTypeSignature, RbsTypeSignature> typeVariableBinding = container
      .getTypeVariableBinding(project, searchScope)
      .getOrDefault(method.getContainerSymbol(), RbsTypeSignatureBinding.UNTYPED);

    // Overloads with no parameter matching argumentInfo are dropped. The remaining types are
    // unioned, or null if none are left.
    return context.getSymbol()
      .getMethodTypeSignatures(project, searchScope)
      .stream()
      .map(it -> it
        .apply(typeVariableBinding)
        .apply(new RbsTypeSignatureResolver(project, searchScope)))
      .flatMap(it -> Stream.ofNullable(RbsRubyTypeUtil.findMatchingParameterTypeSignature(it, arguments, argumentInfo)))
      .reduce(RbsUnionTypeSignature::of)
      .orElse(null);
  }

  /**
   * Attempts to determine the return type of the specified {@link RPsiElement}.
   *
   * @param project     the project.
   * @param searchScope the search scope.
   * @param element     the element.
   * @param methodName  the name of the method defined by the element.
   * @return a pair where the first element is the method context and the second element is the return type
   * signature. If no signature could be found, the optional is empty.
   */
  private static @NotNull BiOptional<MethodContext, RbsTypeSignature> internalFindMethodReturnTypeSignature(
    @NotNull Project project,
    @NotNull SearchScope searchScope,
    @NotNull RPsiElement element,
    @Nullable String methodName
  ) {
    MethodContext context = getMethodContext(project, searchScope, element, methodName);
    if (context == null) return BiOptional.empty();

    RbsContainerSymbol container = context.getContainerSymbol();
    RbsMethodSymbol method = context.getSymbol();

    // Our final type signature is the union between the overloads, so we need to first apply type variable
    // bindings, then we resolve each type signature. At the end, we join them together.
    Function<RbsTypeSignature, RbsTypeSignature> typeVariableBinding = container
      .getTypeVariableBinding(project, searchScope)
      .getOrDefault(method.getContainerSymbol(), RbsTypeSignatureBinding.UNTYPED);

    // On the definition side no call is available to pick an overload, so the return types of all
    // overloads are unioned.
    RbsTypeSignature returnSignature = method
      .getMethodTypeSignatures(project, searchScope)
      .stream()
      .map(it -> it
        .apply(typeVariableBinding)
        .apply(new RbsTypeSignatureResolver(project, searchScope)))
      .map(RbsProcTypeSignature::getReturnTypeSignature)
      .reduce(RbsUnionTypeSignature::of)
      .orElse(null);

    return BiOptional.of(context, returnSignature);
  }

  private static @Nullable MethodContext getMethodContext(
    @NotNull Project project,
    @NotNull SearchScope searchScope,
    @NotNull RMethodSymbol methodSymbol
  ) {
    if (methodSymbol.getPsiElement() instanceof RPsiElement element) {
      return getMethodContext(project, searchScope, element, methodSymbol.getName());
    } else {
      return null;
    }
  }

  private static @Nullable MethodContext getMethodContext(
    @NotNull Project project,
    @NotNull SearchScope searchScope,
    @NotNull PsiElement element,
    @Nullable String methodName
  ) {
    // A null name cannot match any symbol, so lookup stops before the container is searched.
    if (methodName == null) return null;

    // Set up the environment for the search by finding the current container's symbol and the method symbol
    RbsContainerSymbol container = RbsRubyTypeUtil.findContainerSymbolForRubyElement(project, searchScope, element);
    if (container == null) return null;

    // Lookup here takes the first name match, without inlineInitialize and without restricting to
    // super children.
    RbsMethodSymbol method = container.allChildren(project, searchScope)
      .mapMulti(StreamUtil.select(RbsMethodSymbol.class))
      .filter(it -> it.getName().equals(methodName))
      .findFirst()
      .orElse(null);
    if (method == null) return null;

    return new MethodContext(container, method);
  }

  private static @Nullable MethodContext getMethodContext(
    @NotNull Project project,
    @NotNull SearchScope searchScope,
    @NotNull RYieldStatement yield
  ) {
    // Find the parent method for this particular yield statement so we can grab the name
    RMethod enclosingMethod = PsiTreeUtil.getStubOrPsiParentOfType(yield, RMethod.class);
    if (enclosingMethod == null) return null;

    // Find the container symbol for this yield statement
    RbsContainerSymbol container = RbsRubyTypeUtil.findContainerSymbolForRubyElement(project, searchScope, enclosingMethod);
    if (container == null) return null;

    // Find the first method matching the name
    RbsMethodSymbol method = container.allChildren(project, searchScope)
      .mapMulti(StreamUtil.select(RbsMethodSymbol.class))
      .filter(it -> it.getName().equals(enclosingMethod.getName()))
      .findFirst()
      .orElse(null);
    if (method == null) return null;

    return new MethodContext(container, method);
  }

  /**
   * Immutable result of a block call lookup: the receiver container, the method found in it, and
   * the single overload that matched. Instances are created only by this class.
   */
  public static final class CallContext {
    private final @NotNull RbsContainerSymbol myContainerSymbol;
    private final @NotNull RbsMethodSymbol mySymbol;
    private final @NotNull RbsProcTypeSignature myMatchingTypeSignature;

    private CallContext(
      @NotNull RbsContainerSymbol containerSymbol,
      @NotNull RbsMethodSymbol symbol,
      @NotNull RbsProcTypeSignature matchingTypeSignature
    ) {
      myContainerSymbol = containerSymbol;
      mySymbol = symbol;
      myMatchingTypeSignature = matchingTypeSignature;
    }

    public @NotNull RbsContainerSymbol getContainerSymbol() {
      return myContainerSymbol;
    }

    public @NotNull RbsProcTypeSignature getMatchingTypeSignature() {
      return myMatchingTypeSignature;
    }

    public @NotNull RbsMethodSymbol getSymbol() {
      return mySymbol;
    }
  }

  /**
   * Immutable pair of the container searched and the variable found in it. The variable may be
   * declared in an ancestor of that container.
   */
  public static final class VariableContext {
    private final @NotNull RbsContainerSymbol myContainerSymbol;
    private final @NotNull RbsContainerVariableSymbol mySymbol;

    private VariableContext(
      @NotNull RbsContainerSymbol containerSymbol,
      @NotNull RbsContainerVariableSymbol symbol
    ) {
      myContainerSymbol = containerSymbol;
      mySymbol = symbol;
    }

    public @NotNull RbsContainerSymbol getContainerSymbol() {
      return myContainerSymbol;
    }

    public @NotNull RbsContainerVariableSymbol getSymbol() {
      return mySymbol;
    }
  }

  /**
   * Immutable pair of the container searched and the method symbol found in it. Instances are
   * created only by this class, so both fields are always non-null.
   */
  public static final class MethodContext {
    private final @NotNull RbsContainerSymbol myContainerSymbol;
    private final @NotNull RbsMethodSymbol mySymbol;

    private MethodContext(@NotNull RbsContainerSymbol containerSymbol, @NotNull RbsMethodSymbol symbol) {
      myContainerSymbol = containerSymbol;
      mySymbol = symbol;
    }

    public @NotNull RbsContainerSymbol getContainerSymbol() {
      return myContainerSymbol;
    }

    public @NotNull RbsMethodSymbol getSymbol() {
      return mySymbol;
    }
  }
}
