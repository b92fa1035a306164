/*
 * PSI view of a proc type: its parameters plus an optional block, self-type binding and simple
 * type.
 */
package com.intellij.lang.ruby.rbs.psi;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface RbsProcType extends RbsProcTypeElement {
  @Nullable
  RbsBlock getBlock();

  @NotNull
  List<RbsParam> getParamList();

  @Nullable
  RbsSelfTypeBinding getSelfTypeBinding();

  @Nullable
  RbsSimpleType getSimpleType();
}
