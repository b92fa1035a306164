package com.intellij.ruby.rbs.frontback.psi.tree;

import com.intellij.lang.ruby.rbs.psi.RbsUseClauseType;
import com.intellij.lang.ruby.rbs.psi.stub.RbsUseClauseStub;
import com.intellij.psi.stubs.IndexSink;
import com.intellij.psi.stubs.StubElement;
import com.intellij.psi.stubs.StubInputStream;
import com.intellij.psi.stubs.StubOutputStream;
import com.intellij.psi.stubs.StubSerializer;

import java.io.IOException;

import org.jetbrains.annotations.NotNull;

/**
 * Stub element type of a {@code use} clause ({@code use Foo::Bar as Baz, Qux::*}).
 */
public final class RbsUseClauseElementType extends RbsElementType implements StubSerializer<RbsUseClauseStub> {
  /**
   * Sole instance; the constructor is private.
   */
  public static final RbsUseClauseElementType INSTANCE = new RbsUseClauseElementType();

  private RbsUseClauseElementType() {
    super("RBS_USE_CLS");
  }

  /**
   * Stored stubs are found by this id, so it must stay stable and unique.
   */
  @Override
  public @NotNull String getExternalId() {
    return "rbs." + this;
  }

  /**
   * The clause type writes itself. Its serialize and deserialize must stay a matched pair, since
   * nothing else is stored.
   */
  @Override
  public void serialize(@NotNull RbsUseClauseStub stub, @NotNull StubOutputStream dataStream) throws IOException {
    RbsUseClauseType.serialize(stub.getClauseType(), dataStream);
  }

  @Override
  public @NotNull RbsUseClauseStub deserialize(@NotNull StubInputStream dataStream, StubElement<?> parentStub) throws IOException {
    return new RbsUseClauseStub(parentStub, RbsUseClauseType.deserialize(dataStream));
  }

  @Override
  public void indexStub(@NotNull RbsUseClauseStub stub, @NotNull IndexSink sink) {
    // Use clauses only matter inside their own file, which reads them from its stub tree.
  }
}
