// Stand-in for the Ruby support's RubyGlobalVariableSymbol: a global variable Ruby knows by its name (with `$`).
package org.jetbrains.plugins.ruby.ruby.model.impl;

import com.intellij.model.Pointer;
import com.intellij.model.Symbol;

import org.jetbrains.annotations.NotNull;

public final class RubyGlobalVariableSymbol implements Symbol {
  private final String myName;

  public RubyGlobalVariableSymbol(@NotNull String name) {
    myName = name;
  }

  /** The name with its `$`. */
  public @NotNull String getName() {
    return myName;
  }

  @Override
  public @NotNull Pointer<RubyGlobalVariableSymbol> createPointer() {
    return Pointer.hardPointer(this);
  }
}
