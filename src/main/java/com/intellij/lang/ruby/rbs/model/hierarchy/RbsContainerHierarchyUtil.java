package com.intellij.lang.ruby.rbs.model.hierarchy;

import com.intellij.lang.ruby.rbs.model.api.RbsContainerSymbol;
import com.intellij.lang.ruby.rbs.model.impl.RbsClassSymbol;
import com.intellij.lang.ruby.rbs.model.impl.RbsContainerTypeVariableSymbol;
import com.intellij.lang.ruby.rbs.model.impl.RbsInstanceVariableSymbol;
import com.intellij.lang.ruby.rbs.model.impl.RbsInterfaceSymbol;
import com.intellij.lang.ruby.rbs.model.impl.RbsMethodSymbol;
import com.intellij.lang.ruby.rbs.model.impl.RbsModuleSymbol;
import com.intellij.lang.ruby.rbs.model.impl.RbsSingletonSymbol;
import com.intellij.lang.ruby.rbs.model.psi.RbsResolveUtil;
import com.intellij.lang.ruby.rbs.psi.RbsAliasDeclarationElement;
import com.intellij.lang.ruby.rbs.psi.RbsAttributeDeclarationElement;
import com.intellij.lang.ruby.rbs.psi.RbsClassDeclarationElement;
import com.intellij.lang.ruby.rbs.psi.RbsClassStatementElement;
import com.intellij.lang.ruby.rbs.psi.RbsContainerDeclarationElement;
import com.intellij.lang.ruby.rbs.psi.RbsDeclarationType;
import com.intellij.lang.ruby.rbs.psi.RbsInterfaceDeclarationElement;
import com.intellij.lang.ruby.rbs.psi.RbsMethodDeclarationElement;
import com.intellij.lang.ruby.rbs.psi.RbsModuleDeclarationElement;
import com.intellij.lang.ruby.rbs.psi.RbsModuleInclusionCallElement;
import com.intellij.lang.ruby.rbs.psi.RbsModuleInclusionCallType;
import com.intellij.lang.ruby.rbs.psi.RbsVariableDeclarationElement;
import com.intellij.lang.ruby.rbs.psi.RbsVariableType;
import com.intellij.lang.ruby.rbs.psi.data.RbsTypeSignature;
import com.intellij.lang.ruby.rbs.psi.data.RbsTypeSignatureBinding;
import com.intellij.lang.ruby.rbs.psi.index.RbsClassDeclarationFqnIndex;
import com.intellij.lang.ruby.rbs.psi.index.RbsInterfaceDeclarationFqnIndex;
import com.intellij.lang.ruby.rbs.psi.index.RbsModuleDeclarationFqnIndex;
import com.intellij.lang.ruby.rbs.util.Fqn;
import com.intellij.model.Symbol;
import com.intellij.openapi.progress.ProgressManager;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.psi.search.SearchScope;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.concurrency.annotations.RequiresBackgroundThread;
import com.intellij.util.concurrency.annotations.RequiresReadLock;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.MultiMap;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Deque;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;

import org.jetbrains.annotations.NotNull;

/**
 * Reads the hierarchy of classes, modules, interfaces and singletons from their declarations. The
 * direct ancestors of a container are listed in Ruby's method lookup order and include the
 * container itself, which is how {@link RbsContainerSymbol#allAncestors} finds where to emit it:
 * prepended modules (last prepended first), the container, included modules (last included first),
 * then the superclass, or the self types of a module.
 */
public final class RbsContainerHierarchyUtil {
  /**
   * Instance sides that root singletons end in: class singletons without a superclass end in
   * Class, module singletons in Module.
   */
  private static final Fqn CLASS_FQN = Fqn.of("Class");
  private static final Fqn MODULE_FQN = Fqn.of("Module");

  private RbsContainerHierarchyUtil() {
  }

  @RequiresReadLock
  @RequiresBackgroundThread(generateAssertion = false)
  public static @NotNull List<RbsContainerSymbol> getAncestors(
    @NotNull Project project,
    @NotNull SearchScope searchScope,
    @NotNull RbsContainerSymbol container
  ) {
    // Direct ancestors only, the container itself among them; the type arguments are dropped.
    return ContainerUtil.map(getDirectAncestors(project, searchScope, container), Ancestor::symbol);
  }

  /**
   * The methods, attributes, variables and method aliases the container's declarations declare on
   * its side: the instance side for a class, module or interface, the singleton side for a
   * singleton. Class variables belong to both sides.
   */
  @RequiresReadLock
  @RequiresBackgroundThread(generateAssertion = false)
  public static @NotNull List<Symbol> getChildren(
    @NotNull Project project,
    @NotNull SearchScope searchScope,
    @NotNull RbsContainerSymbol container
  ) {
    // A singleton has no declarations of its own, so its members are read from its class or
    // module's declarations, keeping only the singleton side.
    RbsDeclarationType side = RbsDeclarationType.INSTANCE_DECLARATION;
    RbsContainerSymbol owner = container;
    if (container instanceof RbsSingletonSymbol singleton) {
      side = RbsDeclarationType.SINGLETON_DECLARATION;
      owner = singleton.getContainerSymbol();
    }

    // A container reopened in several places declares a member once per place.
    Set<Symbol> children = new LinkedHashSet<>();
    for (RbsContainerDeclarationElement declaration : getDeclarations(project, searchScope, owner)) {
      for (RbsClassStatementElement member : getMembers(declaration, RbsClassStatementElement.class)) {
        // Checked per member, since a container may be reopened in many files with long bodies.
        ProgressManager.checkCanceled();
        addChildren(member, side, owner, children);
      }
    }
    // Immutable, and in the order members are first met.
    return List.copyOf(children);
  }

  /**
   * For the container and each of its ancestors, the binding of the ancestor's type variables to
   * the type arguments the hierarchy passes to it, e.g. for {@code class Names < Array[String]} the
   * binding of {@code Array}'s variable to {@code String}. The container's own variables are
   * untyped; arguments that use them become untyped too.
   */
  @RequiresReadLock
  @RequiresBackgroundThread(generateAssertion = false)
  public static @NotNull Map<RbsContainerSymbol, Function<RbsTypeSignature, RbsTypeSignature>> getTypeVariableBinding(
    @NotNull Project project,
    @NotNull SearchScope searchScope,
    @NotNull RbsContainerSymbol container
  ) {
    Map<RbsContainerSymbol, Function<RbsTypeSignature, RbsTypeSignature>> bindings = new LinkedHashMap<>();
    // The container's own type variables are bound to nothing, which is what makes arguments that
    // use them untyped.
    bindings.put(container, RbsTypeSignatureBinding.UNTYPED);
    Deque<RbsContainerSymbol> queue = new ArrayDeque<>(List.of(container));
    // Breadth first, so an ancestor reached on several paths keeps the binding of the nearest one.
    while (!queue.isEmpty()) {
      ProgressManager.checkCanceled();
      RbsContainerSymbol symbol = queue.poll();
      Function<RbsTypeSignature, RbsTypeSignature> binding = bindings.get(symbol);
      for (Ancestor ancestor : getDirectAncestors(project, searchScope, symbol)) {
        // A container already bound is not queued again; this also ends the walk on the container
        // itself, which is among its own direct ancestors, and on cycles.
        if (bindings.containsKey(ancestor.symbol())) continue;
        // The arguments are written in the inheritor's declaration in terms of its own variables,
        // so they go through its binding first; e.g. for class Foo[T] < Array[Array[T]], Array's
        // variable gets Array[untyped].
        List<RbsTypeSignature> typeArguments = ContainerUtil.map(ancestor.typeArguments(), it -> it.apply(binding));
        bindings.put(ancestor.symbol(), new RbsTypeSignatureBinding(typeArguments));
        queue.add(ancestor.symbol());
      }
    }
    return Collections.unmodifiableMap(bindings);
  }

  /**
   * The type variables every declaration of the container lists, by position; reopened
   * declarations usually repeat the same names.
   */
  @RequiresReadLock
  @RequiresBackgroundThread(generateAssertion = false)
  public static @NotNull MultiMap<Integer, RbsContainerTypeVariableSymbol> getTypeVariableSymbols(
    @NotNull Project project,
    @NotNull SearchScope searchScope,
    @NotNull RbsContainerSymbol container
  ) {
    MultiMap<Integer, RbsContainerTypeVariableSymbol> typeVariables = new MultiMap<>();
    for (RbsContainerDeclarationElement declaration : getDeclarations(project, searchScope, container)) {
      for (RbsContainerTypeVariableSymbol typeVariable : declaration.getTypeVariableSymbols()) {
        // Keyed by the variable's position, so variables with the same index from several
        // declarations share one key.
        typeVariables.putValue(typeVariable.getIndex(), typeVariable);
      }
    }
    return typeVariables;
  }

  private static @NotNull List<Ancestor> getDirectAncestors(
    @NotNull Project project,
    @NotNull SearchScope searchScope,
    @NotNull RbsContainerSymbol container
  ) {
    // Anything that is not a class, module or singleton is read as an interface.
    return switch (container) {
      case RbsClassSymbol classSymbol -> getClassAncestors(project, searchScope, classSymbol);
      case RbsModuleSymbol moduleSymbol -> getModuleAncestors(project, searchScope, moduleSymbol);
      case RbsSingletonSymbol singletonSymbol -> getSingletonAncestors(project, searchScope, singletonSymbol);
      default -> {
        // Interfaces only include other interfaces.
        List<Ancestor> includes = new ArrayList<>();
        for (RbsContainerDeclarationElement declaration : getDeclarations(project, searchScope, container)) {
          addInclusions(project, searchScope, declaration, RbsModuleInclusionCallType.INCLUDE, includes);
        }
        // An interface comes first, then what it includes; there are no prepends or superclass.
        yield concat(List.of(), container, includes);
      }
    };
  }

  private static @NotNull List<Ancestor> getClassAncestors(
    @NotNull Project project,
    @NotNull SearchScope searchScope,
    @NotNull RbsClassSymbol classSymbol
  ) {
    // An alias has no declarations of its own: it is what it names.
    RbsClassSymbol targetClass = classSymbol.getTargetClassSymbol(project, searchScope);
    // The alias's only direct ancestor is its target, without the alias itself and without type
    // arguments.
    if (targetClass != null) return List.of(new Ancestor(targetClass, Collections.emptyList()));

    List<Ancestor> prepends = new ArrayList<>();
    List<Ancestor> includes = new ArrayList<>();
    // Only the first declaration that names a superclass supplies its type arguments; later
    // reopenings are ignored.
    List<RbsTypeSignature> superclassTypeArguments = Collections.emptyList();
    boolean superclassFound = false;
    for (RbsContainerDeclarationElement declaration : getDeclarations(project, searchScope, classSymbol)) {
      // Prepends and includes gather across all declarations, each declaration pushing its own to
      // the front.
      addInclusions(project, searchScope, declaration, RbsModuleInclusionCallType.PREPEND, prepends);
      addInclusions(project, searchScope, declaration, RbsModuleInclusionCallType.INCLUDE, includes);
      if (!superclassFound && declaration instanceof RbsClassDeclarationElement classDeclaration && classDeclaration.getSuperclassName() != null) {
        superclassFound = true;
        superclassTypeArguments = classDeclaration.getSuperclassTypeArgumentSignatures();
      }
    }
    List<Ancestor> ancestors = concat(prepends, classSymbol, includes);
    RbsClassSymbol superclass = classSymbol.getSuperclassSymbol(project, searchScope);
    // A class with no superclass found gets no entry after its includes.
    if (superclass != null) ancestors.add(new Ancestor(superclass, superclassTypeArguments));
    return ancestors;
  }

  private static @NotNull List<Ancestor> getModuleAncestors(
    @NotNull Project project,
    @NotNull SearchScope searchScope,
    @NotNull RbsModuleSymbol moduleSymbol
  ) {
    RbsModuleSymbol targetModule = moduleSymbol.getTargetModuleSymbol(project, searchScope);
    if (targetModule != null) return List.of(new Ancestor(targetModule, Collections.emptyList()));

    List<Ancestor> prepends = new ArrayList<>();
    List<Ancestor> includes = new ArrayList<>();
    List<Ancestor> selfTypes = new ArrayList<>();
    for (RbsContainerDeclarationElement declaration : getDeclarations(project, searchScope, moduleSymbol)) {
      addInclusions(project, searchScope, declaration, RbsModuleInclusionCallType.PREPEND, prepends);
      addInclusions(project, searchScope, declaration, RbsModuleInclusionCallType.INCLUDE, includes);
      if (declaration instanceof RbsModuleDeclarationElement moduleDeclaration) {
        // Resolved as RbsModuleSymbol#getSelfTypeSymbols does, since allAncestors drops exactly those
        // from modules it reaches through an inclusion.
        Fqn containerFqn = moduleDeclaration.getFqn().split().getParent();
        SearchScope resolveScope = moduleDeclaration.getResolveScope().intersectWith(searchScope);
        for (Map.Entry<String, List<RbsTypeSignature>> selfType : moduleDeclaration.getModuleSelfTypes().entrySet()) {
          // A self type that resolves to several containers adds each of them, all with the same
          // written arguments.
          for (RbsContainerSymbol symbol : resolveContainers(project, resolveScope, containerFqn, selfType.getKey(), moduleDeclaration)) {
            selfTypes.add(new Ancestor(symbol, selfType.getValue()));
          }
        }
      }
    }
    List<Ancestor> ancestors = concat(prepends, moduleSymbol, includes);
    // Self types come last, where a class would have its superclass.
    ancestors.addAll(selfTypes);
    return ancestors;
  }

  /**
   * A singleton's methods are the class methods and, after the extended modules, those of the
   * superclass's singleton; the root singletons end in the instance side of {@code Class} or
   * {@code Module}, whose instances classes and modules are.
   */
  private static @NotNull List<Ancestor> getSingletonAncestors(
    @NotNull Project project,
    @NotNull SearchScope searchScope,
    @NotNull RbsSingletonSymbol singletonSymbol
  ) {
    RbsContainerSymbol instanceSymbol = singletonSymbol.getContainerSymbol();
    RbsContainerSymbol last;
    if (instanceSymbol instanceof RbsClassSymbol classSymbol) {
      RbsClassSymbol targetClass = classSymbol.getTargetClassSymbol(project, searchScope);
      // The singleton of a class alias is the singleton of its target.
      if (targetClass != null) return List.of(new Ancestor(targetClass.getSingletonSymbol(), Collections.emptyList()));
      RbsClassSymbol superclass = classSymbol.getSuperclassSymbol(project, searchScope);
      // Only the superclass itself, not its whole chain: the walk in getTypeVariableBinding or
      // allAncestors goes on from there.
      last = superclass != null ? superclass.getSingletonSymbol() : new RbsClassSymbol(CLASS_FQN);
    }
    else if (instanceSymbol instanceof RbsModuleSymbol moduleSymbol) {
      RbsModuleSymbol targetModule = moduleSymbol.getTargetModuleSymbol(project, searchScope);
      if (targetModule != null) return List.of(new Ancestor(targetModule.getSingletonSymbol(), Collections.emptyList()));
      last = new RbsClassSymbol(MODULE_FQN);
    }
    else {
      // Other containers, such as interfaces, have no singleton side to inherit from, so the
      // singleton is its own only ancestor.
      return List.of(new Ancestor(singletonSymbol, Collections.emptyList()));
    }

    List<Ancestor> extensions = new ArrayList<>();
    // Extends are read from the class or module's declarations, which are the singleton's only
    // declarations.
    for (RbsContainerDeclarationElement declaration : getDeclarations(project, searchScope, instanceSymbol)) {
      addInclusions(project, searchScope, declaration, RbsModuleInclusionCallType.EXTEND, extensions);
    }
    List<Ancestor> ancestors = concat(List.of(), singletonSymbol, extensions);
    // After the extended modules, so those override what comes from the superclass's singleton,
    // Class or Module.
    ancestors.add(new Ancestor(last, Collections.emptyList()));
    return ancestors;
  }

  private static @NotNull List<Ancestor> concat(
    @NotNull List<Ancestor> before,
    @NotNull RbsContainerSymbol container,
    @NotNull List<Ancestor> after
  ) {
    // Returns a new mutable list, since callers append the superclass, self types or the last
    // singleton ancestor.
    List<Ancestor> ancestors = new ArrayList<>(before);
    ancestors.add(new Ancestor(container, Collections.emptyList()));
    ancestors.addAll(after);
    return ancestors;
  }

  /**
   * Puts each module the declaration includes, prepends or extends with in front of {@code
   * ancestors}, so a later call ends up before an earlier one, as Ruby looks it up.
   */
  private static void addInclusions(
    @NotNull Project project,
    @NotNull SearchScope searchScope,
    @NotNull RbsContainerDeclarationElement declaration,
    @NotNull RbsModuleInclusionCallType type,
    @NotNull List<Ancestor> ancestors
  ) {
    // Names resolve only where both the declaration's resolve scope and the requested scope reach.
    SearchScope resolveScope = declaration.getResolveScope().intersectWith(searchScope);
    for (RbsModuleInclusionCallElement call : getMembers(declaration, RbsModuleInclusionCallElement.class)) {
      if (call.getInclusionCallType() != type) continue;
      String name = call.getIncludedModuleText();
      // A call without a readable module name adds nothing.
      if (name == null) continue;
      // The call is written in the container's body, so names resolve from inside the container.
      for (RbsContainerSymbol symbol : resolveContainers(project, resolveScope, declaration.getFqn(), name, call)) {
        // A class cannot be included; such a call adds nothing.
        if (symbol instanceof RbsModuleSymbol || symbol instanceof RbsInterfaceSymbol) {
          // Inserted at the front: "include A" then "include B" gives [B, A], and prepends in
          // front of the container work the same way.
          ancestors.add(0, new Ancestor(symbol, call.getIncludedModuleArguments()));
        }
      }
    }
  }

  private static @NotNull List<RbsContainerSymbol> resolveContainers(
    @NotNull Project project,
    @NotNull SearchScope resolveScope,
    @NotNull Fqn containerFqn,
    @NotNull String name,
    @NotNull PsiElement context
  ) {
    // Aliases are followed, non-containers dropped and duplicates removed, e.g. two aliases of one
    // module yield it once.
    return RbsResolveUtil.resolveQualifiedNameInNesting(project, resolveScope, containerFqn, name, context).stream()
      .mapMulti(RbsContainerSymbolUtil.followAliases(project, resolveScope))
      .<RbsContainerSymbol>mapMulti((symbol, sink) -> {
        if (symbol instanceof RbsContainerSymbol container) sink.accept(container);
      })
      .distinct()
      .toList();
  }

  /**
   * The class, module or interface declarations of the container; aliases declare nothing of their
   * own, and a singleton is declared by its class or module.
   */
  private static @NotNull List<RbsContainerDeclarationElement> getDeclarations(
    @NotNull Project project,
    @NotNull SearchScope searchScope,
    @NotNull RbsContainerSymbol container
  ) {
    List<RbsContainerDeclarationElement> declarations = new ArrayList<>();
    switch (container) {
      // The index may hold other kinds of element for the name; only this kind's declarations are
      // kept, and returning true keeps processing.
      case RbsClassSymbol ignored -> RbsClassDeclarationFqnIndex.getInstance().processElements(project, searchScope, container.getFqn(), it -> {
        if (it instanceof RbsClassDeclarationElement declaration) declarations.add(declaration);
        return true;
      });
      case RbsModuleSymbol ignored -> RbsModuleDeclarationFqnIndex.getInstance().processElements(project, searchScope, container.getFqn(), it -> {
        if (it instanceof RbsModuleDeclarationElement declaration) declarations.add(declaration);
        return true;
      });
      case RbsInterfaceSymbol ignored -> RbsInterfaceDeclarationFqnIndex.getInstance().processElements(project, searchScope, container.getFqn(), it -> {
        if (it instanceof RbsInterfaceDeclarationElement declaration) declarations.add(declaration);
        return true;
      });
      // Singletons and other containers have no declarations of their own.
      default -> {}
    }
    return declarations;
  }

  /**
   * Members of the declaration itself, in source order, leaving out those of nested declarations.
   */
  private static <T extends PsiElement> @NotNull List<T> getMembers(
    @NotNull RbsContainerDeclarationElement declaration,
    @NotNull Class<T> memberClass
  ) {
    Collection<T> candidates = PsiTreeUtil.findChildrenOfType(declaration, memberClass);
    // A member belongs to the nearest enclosing container declaration; members of a nested class
    // or module have that one and are dropped.
    return ContainerUtil.filter(candidates, it -> declaration.equals(PsiTreeUtil.getParentOfType(it, RbsContainerDeclarationElement.class)));
  }

  private static void addChildren(
    @NotNull RbsClassStatementElement member,
    @NotNull RbsDeclarationType side,
    @NotNull RbsContainerSymbol owner,
    @NotNull Set<Symbol> children
  ) {
    switch (member) {
      case RbsMethodDeclarationElement method -> {
        String name = method.getName();
        // A `self?` method is declared on both sides, so each side gets its own method symbol.
        if (name != null && method.getDeclarationTypes().contains(side)) {
          // A new symbol per side, carrying the declared visibility.
          children.add(new RbsMethodSymbol(method.getVisibility(), side, owner, name));
        }
      }
      case RbsAttributeDeclarationElement attribute -> {
        if (attribute.getDeclarationType() == side) {
          // The attribute symbol itself may be absent; the instance variable below is added either
          // way.
          ContainerUtil.addIfNotNull(children, attribute.getSymbol());
          // Without a variable part of its own, an attribute declares the instance variable of its name.
          String name = attribute.getName();
          if (!attribute.isOverridesAttributeVariable() && name != null) children.add(new RbsInstanceVariableSymbol(side, owner, name));
          else ContainerUtil.addIfNotNull(children, attribute.getInstanceVariableSymbol());
        }
      }
      case RbsVariableDeclarationElement variable -> {
        // Class variables are added on either side, whatever declaration type they carry.
        if (variable.getVariableType() == RbsVariableType.CLASS_VARIABLE || variable.getDeclarationType() == side) {
          ContainerUtil.addIfNotNull(children, variable.getSymbol());
        }
      }
      case RbsAliasDeclarationElement alias -> {
        // Method aliases declared on the other side are left out.
        if (alias.getDeclarationType() == side) ContainerUtil.addIfNotNull(children, alias.getSymbol());
      }
      default -> {}
    }
  }

  /**
   * A direct ancestor with the type arguments its inheritor passes, as written there.
   */
  private record Ancestor(@NotNull RbsContainerSymbol symbol, @NotNull List<RbsTypeSignature> typeArguments) {
  }
}
