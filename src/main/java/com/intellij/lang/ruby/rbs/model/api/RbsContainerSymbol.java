/*
 * Gives container symbols default queries over their type hierarchy, each memoized in the
 * RbsSymbolsCache instance obtained for the given project and search scope. ancestors and children
 * fetch direct relations from RbsContainerHierarchyUtil. allAncestors expands them lazily into one
 * linearized stream, and allChildren, superAncestors and superChildren are built on top of that
 * stream. Type-variable lookups cache pointers rather than symbols and rebuild the entry when a
 * pointer no longer resolves. The static find routes a qualified name to the interface, class or
 * module lookups.
 */
package com.intellij.lang.ruby.rbs.model.api;

import com.github.benmanes.caffeine.cache.Cache;
import com.intellij.lang.ruby.rbs.model.cache.RbsSymbolsCache;
import com.intellij.lang.ruby.rbs.model.hierarchy.RbsContainerHierarchyUtil;
import com.intellij.lang.ruby.rbs.model.impl.RbsClassSymbol;
import com.intellij.lang.ruby.rbs.model.impl.RbsContainerTypeVariableSymbol;
import com.intellij.lang.ruby.rbs.model.impl.RbsInterfaceSymbol;
import com.intellij.lang.ruby.rbs.model.impl.RbsModuleSymbol;
import com.intellij.lang.ruby.rbs.psi.data.RbsTypeSignature;
import com.intellij.lang.ruby.rbs.util.Fqn;
import com.intellij.lang.ruby.rbs.util.RbsNamingConventionUtils;
import com.intellij.model.Pointer;
import com.intellij.model.Symbol;
import com.intellij.openapi.progress.ProgressManager;
import com.intellij.openapi.project.Project;
import com.intellij.psi.search.SearchScope;
import com.intellij.util.concurrency.ThreadingAssertions;
import com.intellij.util.concurrency.annotations.RequiresBackgroundThread;
import com.intellij.util.concurrency.annotations.RequiresReadLock;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.MultiMap;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Spliterator;
import java.util.Spliterators;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Supplier;
import java.util.stream.Stream;
import java.util.stream.StreamSupport;

import org.jetbrains.annotations.NotNull;

public interface RbsContainerSymbol extends RbsQualifiedNameSymbol {
  /**
   * Returns all ancestors of this symbol in linearized order.
   * The result is cached once the stream has been fully traversed.
   */

  @RequiresBackgroundThread(generateAssertion = false)
  default @NotNull Stream<? extends RbsContainerSymbol> allAncestors(@NotNull Project project, @NotNull SearchScope searchScope) {
    // The cache comes from the project and scope pair, so one symbol can hold different ancestor
    // lists under different scopes.
    Cache<Symbol, List<RbsContainerSymbol>> cache = RbsSymbolsCache.getInstance(project, searchScope).getAllAncestors();
    List<? extends RbsContainerSymbol> cachedAncestors = cache.getIfPresent(this);
    // A cached list is replayed with a cancellation check before each element, as the lazy path
    // does on every step.
    if (cachedAncestors != null) return cachedAncestors.stream().peek(e -> ProgressManager.checkCanceled());

    // The size is reported as unknown with Long.MAX_VALUE. Traversal is depth-first because each
    // expanded symbol's direct ancestors are inserted at the head of the queue.
    Spliterator<RbsContainerSymbol> spliterator = new Spliterators.AbstractSpliterator<>(
      Long.MAX_VALUE, Spliterator.IMMUTABLE | Spliterator.NONNULL | Spliterator.ORDERED | Spliterator.DISTINCT) {
      // The queue of pending symbols starts with the symbol whose ancestors are requested.
      final LinkedList<RbsContainerSymbol> myQueue = new LinkedList<>(List.of(RbsContainerSymbol.this));
      // These are symbols already expanded; a second poll of any of them means emit instead of
      // expand.
      final Set<RbsContainerSymbol> myProcessed = new HashSet<>();
      // Emitted symbols in emission order; this set becomes the cached list and keeps each symbol
      // from being emitted twice.
      final Set<RbsContainerSymbol> myAllAncestors = new LinkedHashSet<>();

      @Override
      public boolean tryAdvance(@NotNull Consumer<? super RbsContainerSymbol> action) {
        ProgressManager.checkCanceled();
        // The list is cached only when a consumer drains the queue, so a stream abandoned early
        // leaves no entry and the next call traverses again.
        if (myQueue.isEmpty()) {
          cache.put(RbsContainerSymbol.this, List.copyOf(myAllAncestors));
          return false;
        }
        RbsContainerSymbol ancestor = myQueue.poll();
        // The first time a symbol is polled it is only expanded. It is emitted when it is polled
        // again after that expansion, meaning it came back out of some ancestors list. Repeats
        // after emission fall through to the next element.
        if (!myProcessed.add(ancestor)) {
          if (myAllAncestors.add(ancestor)) {
            action.accept(ancestor);
            return true;
          }
          return tryAdvance(action);
        }
        // myProcessed.size() is 1 only while expanding the starting symbol, so self-type filtering
        // applies to modules reached as ancestors. Each dropped ancestor consumes one self-type
        // entry: with self types [A] and ancestors [M, A, A], the first A is dropped and M and the
        // second A are kept.
        if (ancestor instanceof RbsModuleSymbol moduleSymbol && myProcessed.size() != 1) {
          List<? extends RbsContainerSymbol> selfTypes = new ArrayList<>(moduleSymbol.getSelfTypeSymbols(project, searchScope));
          // Inserting at index 0 keeps the ancestors in their list order ahead of everything
          // already queued.
          myQueue.addAll(0, ancestor.ancestors(project, searchScope).filter(r -> !selfTypes.remove(r)).toList());
        } else {
          myQueue.addAll(0, ancestor.ancestors(project, searchScope).toList());
        }
        // Both the skip and expand paths recurse until a symbol is emitted or the queue empties.
        return tryAdvance(action);
      }
    };

    return StreamSupport.stream(spliterator, false);
  }

  @RequiresBackgroundThread(generateAssertion = false)
  default @NotNull Stream<? extends Symbol> allChildren(@NotNull Project project, @NotNull SearchScope searchScope) {
    // distinct keeps the first occurrence, so a child from an earlier ancestor in the
    // linearization hides an equal child from a later one.
    return allAncestors(project, searchScope)
      .flatMap(ancestor -> ancestor.children(project, searchScope))
      .distinct();
  }

  @RequiresBackgroundThread(generateAssertion = false)
  default @NotNull Stream<? extends RbsContainerSymbol> ancestors(@NotNull Project project, @NotNull SearchScope searchScope) {
    // The loader runs only on a cache miss, and its result is stored as an immutable copy.
    return RbsSymbolsCache.getInstance(project, searchScope).getAncestors()
      .get(this, it -> List.copyOf(RbsContainerHierarchyUtil.getAncestors(project, searchScope, this)))
      .stream();
  }

  @RequiresBackgroundThread(generateAssertion = false)
  default @NotNull Stream<? extends Symbol> children(@NotNull Project project, @NotNull SearchScope searchScope) {
    Cache<Symbol, List<Symbol>> cache = RbsSymbolsCache.getInstance(project, searchScope).getChildren();
    List<? extends Symbol> cachedChildren = cache.getIfPresent(this);
    // On a miss the children are computed and an immutable copy is cached, but the returned stream
    // is over the freshly computed list.
    if (cachedChildren != null) return cachedChildren.stream();

    List<? extends Symbol> children = RbsContainerHierarchyUtil.getChildren(project, searchScope, this);
    cache.put(this, List.copyOf(children));
    return children.stream();
  }

  @NotNull
  @Override
  Pointer<? extends RbsContainerSymbol> createPointer();

  @RequiresBackgroundThread(generateAssertion = false)
  default @NotNull Map<RbsContainerSymbol, Function<RbsTypeSignature, RbsTypeSignature>> getTypeVariableBinding(
    @NotNull Project project, @NotNull SearchScope searchScope
  ) {
    // The map pairs each container with a function that rewrites type signatures. It is computed
    // by the loader on a miss.
    return RbsSymbolsCache.getInstance(project, searchScope).getTypeVariableBindings()
      .get(this, it -> RbsContainerHierarchyUtil.getTypeVariableBinding(project, searchScope, this));
  }

  @RequiresBackgroundThread(generateAssertion = false)
  default @NotNull MultiMap<Integer, RbsContainerTypeVariableSymbol> getTypeVariableSymbols(@NotNull Project project, @NotNull SearchScope searchScope) {
    // The cache holds pointers per key, and they are dereferenced on every hit.
    Cache<Symbol, MultiMap<Integer, Pointer<RbsContainerTypeVariableSymbol>>> cache =
      RbsSymbolsCache.getInstance(project, searchScope).getContainerTypeVariablePointers();
    MultiMap<Integer, Pointer<RbsContainerTypeVariableSymbol>> cachedTypeVariablePointers = cache.getIfPresent(this);

    if (cachedTypeVariablePointers != null) {
      MultiMap<Integer, RbsContainerTypeVariableSymbol> cachedTypeVariableSymbols = new MultiMap<>();
      for (var entry : cachedTypeVariablePointers.entrySet()) {
        cachedTypeVariableSymbols.putValues(entry.getKey(), ContainerUtil.mapNotNull(entry.getValue(), Pointer::dereference));
      }
      // Dereferencing drops pointers that no longer resolve. For example, 3 cached pointers that
      // yield 2 symbols give unequal counts, so the entry is invalidated and rebuilt below.
      if (cachedTypeVariableSymbols.values().size() == cachedTypeVariablePointers.values().size()) {
        return cachedTypeVariableSymbols;
      } else {
        cache.invalidate(this);
      }
    }

    MultiMap<Integer, RbsContainerTypeVariableSymbol> typeVariableSymbols = RbsContainerHierarchyUtil.getTypeVariableSymbols(project, searchScope, this);
    MultiMap<Integer, Pointer<RbsContainerTypeVariableSymbol>> typeVariablePointers = new MultiMap<>();

    for (var entry : typeVariableSymbols.entrySet()) {
      typeVariablePointers.putValues(entry.getKey(), ContainerUtil.map(entry.getValue(), RbsContainerTypeVariableSymbol::createPointer));
    }
    // The cache gets the pointer form, while the caller receives the symbols just computed.
    cache.put(this, typeVariablePointers);
    return typeVariableSymbols;
  }

  @RequiresBackgroundThread(generateAssertion = false)
  default @NotNull Stream<? extends RbsContainerSymbol> superAncestors(@NotNull Project project, @NotNull SearchScope searchScope) {
    // The result is the part of the linearization after this symbol, or empty if the symbol never
    // appears. For [P, X, M] seen from X it gives [M].
    return allAncestors(project, searchScope).dropWhile(ancestor -> !ancestor.equals(this)).skip(1);
  }

  @RequiresBackgroundThread(generateAssertion = false)
  default @NotNull Stream<? extends Symbol> superChildren(@NotNull Project project, @NotNull SearchScope searchScope) {
    // Same as allChildren, but only over ancestors that follow this symbol.
    return superAncestors(project, searchScope)
      .flatMap(ancestor -> ancestor.children(project, searchScope))
      .distinct();
  }

  /**
   * @see RbsInterfaceSymbol#find(Project, SearchScope, Fqn)
   * @see RbsClassSymbol#find(Project, SearchScope, Fqn)
   * @see RbsModuleSymbol#find(Project, SearchScope, Fqn)
   */

  @RequiresReadLock
  @RequiresBackgroundThread(generateAssertion = false)
  static @NotNull Stream<? extends RbsContainerSymbol> find(@NotNull Project project, @NotNull SearchScope searchScope, @NotNull Fqn fqn) {
    // This assertion only reports a missing read lock and does not stop the lookup.
    ThreadingAssertions.softAssertReadAccess();
    if (fqn == Fqn.INVALID) return Stream.empty();

    // A name that fits the interface naming convention is looked up only as an interface.
    if (RbsNamingConventionUtils.isValidInterfaceName(fqn.join())) {
      return RbsInterfaceSymbol.find(project, searchScope, fqn).stream();
    }
    // The suppliers defer each lookup until flatMap reaches it, so class results come first and
    // the module lookup runs only if the consumer pulls past them.
    return Stream
      .<Supplier<Stream<? extends RbsContainerSymbol>>>of(
        () -> RbsClassSymbol.find(project, searchScope, fqn).stream(),
        () -> RbsModuleSymbol.find(project, searchScope, fqn).stream()
      )
      .flatMap(Supplier::get);
  }
}
