// Stand-in for the Ruby support's RBlockCall: a call with a block, `Foo.new.each { |y| ... }`; its children are the
// RCall and the RCodeBlock.
package org.jetbrains.plugins.ruby.ruby.lang.psi.iterators;

import com.intellij.lang.ASTNode;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.plugins.ruby.ruby.lang.psi.impl.RPsiElementBase;
import org.jetbrains.plugins.ruby.ruby.lang.psi.methodCall.RCall;

public class RBlockCall extends RPsiElementBase {
  public RBlockCall(@NotNull ASTNode node) {
    super(node);
  }

  public @NotNull RCall getCall() {
    RCall call = childOfType(RCall.class);
    if (call == null) throw new IllegalStateException("Block call without a call: " + getText());
    return call;
  }

  public @NotNull RCodeBlock getBlock() {
    RCodeBlock block = childOfType(RCodeBlock.class);
    if (block == null) throw new IllegalStateException("Block call without a block: " + getText());
    return block;
  }
}
