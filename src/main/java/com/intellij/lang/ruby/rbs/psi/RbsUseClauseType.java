/*
 * Sealed set of use-clause kinds: an aliased name, a plain import, and a wildcard over a
 * namespace. Each kind carries an integer tag that the stub encoding writes first, so deserialize
 * can choose which record to rebuild from the bytes that follow.
 */
package com.intellij.lang.ruby.rbs.psi;

import com.intellij.lang.ruby.rbs.util.Fqn;
import com.intellij.psi.stubs.StubInputStream;
import com.intellij.psi.stubs.StubOutputStream;

import java.io.IOException;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;

public sealed interface RbsUseClauseType {

  /**
   * Tags must stay unique and unchanged, since deserialize switches on these exact values and
   * stored data depends on them.
   */
  int getTag();

  record Alias(@NotNull Fqn fqn, @NotNull String name) implements RbsUseClauseType {
    private static final int TAG = 0;

    @Override
    public int getTag() {
      return TAG;
    }
  }

  record Import(@NotNull Fqn fqn) implements RbsUseClauseType {
    private static final int TAG = 1;

    @Override
    public int getTag() {
      return TAG;
    }
  }

  record Wildcard(@NotNull Fqn namespace) implements RbsUseClauseType {
    private static final int TAG = 2;

    @Override
    public int getTag() {
      return TAG;
    }
  }

  /**
   * Reads the tag, then that kind's payload in the order serialize wrote it; an unknown tag throws
   * UnsupportedOperationException.
   */
  static @NotNull RbsUseClauseType deserialize(@NotNull StubInputStream dataStream) throws IOException {
    int tag = dataStream.readVarInt();
    return switch (tag) {
      case Alias.TAG -> new Alias(Fqn.deserialize(dataStream), Objects.requireNonNull(dataStream.readNameString()));
      case Import.TAG -> new Import(Fqn.deserialize(dataStream));
      case Wildcard.TAG -> new Wildcard(Fqn.deserialize(dataStream));
      default -> throw new UnsupportedOperationException("Unknown tag: " + tag);
    };
  }

  static void serialize(@NotNull RbsUseClauseType clauseType,
                        @NotNull StubOutputStream dataStream) throws IOException {
    dataStream.writeVarInt(clauseType.getTag());
    // Alias writes the qualified name before the alias name, which matches the read order in
    // deserialize.
    if (clauseType instanceof Alias alias) {
      Fqn.serialize(alias.fqn, dataStream);
      dataStream.writeName(alias.name);
    }
    else if (clauseType instanceof Import importType) {
      Fqn.serialize(importType.fqn, dataStream);
    }
    else if (clauseType instanceof Wildcard wildcard) {
      Fqn.serialize(wildcard.namespace, dataStream);
    }
  }
}
