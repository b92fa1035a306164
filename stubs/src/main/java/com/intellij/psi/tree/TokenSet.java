// Stand-in for the IDE platform's TokenSet: an immutable set of element types.
package com.intellij.psi.tree;

import com.intellij.psi.TokenType;

import java.util.LinkedHashSet;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class TokenSet {
  public static final TokenSet EMPTY = new TokenSet(Set.of());
  public static final TokenSet WHITE_SPACE = create(TokenType.WHITE_SPACE);

  private final Set<IElementType> myTypes;

  private TokenSet(@NotNull Set<IElementType> types) {
    myTypes = types;
  }

  public static @NotNull TokenSet create(IElementType @NotNull ... types) {
    Set<IElementType> set = new LinkedHashSet<>();
    for (IElementType type : types) {
      if (type != null) set.add(type);
    }
    return new TokenSet(set);
  }

  public static @NotNull TokenSet orSet(TokenSet @NotNull ... sets) {
    Set<IElementType> set = new LinkedHashSet<>();
    for (TokenSet tokenSet : sets) {
      set.addAll(tokenSet.myTypes);
    }
    return new TokenSet(set);
  }

  public boolean contains(@Nullable IElementType type) {
    return type != null && myTypes.contains(type);
  }

  @Override
  public String toString() {
    return myTypes.toString();
  }
}
