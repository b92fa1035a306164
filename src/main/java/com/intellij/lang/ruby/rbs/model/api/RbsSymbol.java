/*
 * Root of the RBS symbol types, narrowing createPointer so pointers keep the RBS symbol type.
 */
package com.intellij.lang.ruby.rbs.model.api;

import com.intellij.model.Pointer;
import com.intellij.model.Symbol;

import org.jetbrains.annotations.NotNull;

public interface RbsSymbol extends Symbol {
  @Override
  @NotNull
  Pointer<? extends RbsSymbol> createPointer();
}
