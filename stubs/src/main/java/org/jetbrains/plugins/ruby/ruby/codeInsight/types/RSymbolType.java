// Stand-in for the Ruby support's symbol-based types: an instance of a class (or of something including a module),
// or the class/module object itself (its singleton).
package org.jetbrains.plugins.ruby.ruby.codeInsight.types;

import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.plugins.ruby.ruby.codeInsight.symbols.structure.Symbol;

public final class RSymbolType implements RType {
  private final Symbol mySymbol;
  private final boolean mySingleton;

  public RSymbolType(@NotNull Symbol symbol, boolean singleton) {
    mySymbol = symbol;
    mySingleton = singleton;
  }

  /** The class or module. */
  public @NotNull Symbol getSymbol() {
    return mySymbol;
  }

  /** True for the class/module object itself (`Foo`), false for its instances (`Foo.new`). */
  public boolean isSingleton() {
    return mySingleton;
  }

  @Override
  public @NotNull String getPresentableName() {
    String name = mySymbol.getFQNWithNesting().getFullPath();
    return mySingleton ? "singleton(" + name + ")" : name;
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof RSymbolType other && mySingleton == other.mySingleton && mySymbol.equals(other.mySymbol);
  }

  @Override
  public int hashCode() {
    return Objects.hash(mySymbol, mySingleton);
  }

  @Override
  public String toString() {
    return getPresentableName();
  }
}
