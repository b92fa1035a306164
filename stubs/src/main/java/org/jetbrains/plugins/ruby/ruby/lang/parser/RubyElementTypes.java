// Stand-in for the Ruby support's element types: the composite nodes the stand-in Ruby parser builds.
package org.jetbrains.plugins.ruby.ruby.lang.parser;

import com.intellij.psi.tree.IFileElementType;

import org.jetbrains.plugins.ruby.ruby.lang.RubyLanguage;
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.RAliasStatement;
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.RYieldStatement;
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.blocks.RCompoundStatement;
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.classes.RClass;
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.methods.RArgument;
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.methods.RArgumentList;
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.methods.RFunctionArgumentList;
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.methods.RMethod;
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.modules.RModule;
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.names.RName;
import org.jetbrains.plugins.ruby.ruby.lang.psi.expressions.RAssignmentExpression;
import org.jetbrains.plugins.ruby.ruby.lang.psi.expressions.RBinaryExpression;
import org.jetbrains.plugins.ruby.ruby.lang.psi.impl.RPsiElementBase;
import org.jetbrains.plugins.ruby.ruby.lang.psi.iterators.RBlockCall;
import org.jetbrains.plugins.ruby.ruby.lang.psi.iterators.RCodeBlock;
import org.jetbrains.plugins.ruby.ruby.lang.psi.methodCall.RCall;
import org.jetbrains.plugins.ruby.ruby.lang.psi.references.RColonReference;
import org.jetbrains.plugins.ruby.ruby.lang.psi.variables.RConstant;
import org.jetbrains.plugins.ruby.ruby.lang.psi.variables.RGlobalVariable;
import org.jetbrains.plugins.ruby.ruby.lang.psi.variables.fields.RField;

public interface RubyElementTypes {
  IFileElementType FILE = new IFileElementType("RUBY_FILE", RubyLanguage.INSTANCE);

  RubyElementType COMPOUND_STATEMENT = new RubyElementType("COMPOUND_STATEMENT", RCompoundStatement::new);
  RubyElementType CLASS = new RubyElementType("CLASS", RClass::new);
  /** `class << self ... end` */
  RubyElementType SINGLETON_CLASS = new RubyElementType("SINGLETON_CLASS", RPsiElementBase::new);
  RubyElementType MODULE = new RubyElementType("MODULE", RModule::new);
  RubyElementType NAME = new RubyElementType("NAME", RName::new);
  RubyElementType METHOD = new RubyElementType("METHOD", RMethod::new);
  RubyElementType METHOD_NAME = new RubyElementType("METHOD_NAME", RPsiElementBase::new);
  RubyElementType FUNCTION_ARGUMENT_LIST = new RubyElementType("FUNCTION_ARGUMENT_LIST", RFunctionArgumentList::new);
  /** Method parameters written without parentheses. */
  RubyElementType ARGUMENT_LIST = new RubyElementType("ARGUMENT_LIST", RArgumentList::new);
  /**
   * Block parameters and unparenthesised method parameters get the same PSI class, RArgumentList,
   * so only the element type tells the two apart.
   */
  RubyElementType BLOCK_ARGUMENTS = new RubyElementType("BLOCK_ARGUMENTS", RArgumentList::new);
  RubyElementType ARGUMENT = new RubyElementType("ARGUMENT", RArgument::new);

  RubyElementType CALL = new RubyElementType("CALL", RCall::new);
  /** The arguments of a call or yield, with or without parentheses. */
  RubyElementType CALL_ARGUMENTS = new RubyElementType("CALL_ARGUMENTS", RPsiElementBase::new);
  RubyElementType BLOCK_CALL = new RubyElementType("BLOCK_CALL", RBlockCall::new);
  RubyElementType CODE_BLOCK = new RubyElementType("CODE_BLOCK", RCodeBlock::new);
  RubyElementType LAMBDA = new RubyElementType("LAMBDA", RPsiElementBase::new);
  RubyElementType YIELD = new RubyElementType("YIELD", RYieldStatement::new);
  RubyElementType ALIAS = new RubyElementType("ALIAS", RAliasStatement::new);

  RubyElementType ASSIGNMENT = new RubyElementType("ASSIGNMENT", RAssignmentExpression::new);
  /** `a += 1`, `a ||= b` */
  RubyElementType SELF_ASSIGNMENT = new RubyElementType("SELF_ASSIGNMENT", RPsiElementBase::new);
  RubyElementType BINARY = new RubyElementType("BINARY", RBinaryExpression::new);
  RubyElementType UNARY = new RubyElementType("UNARY", RPsiElementBase::new);
  RubyElementType TERNARY = new RubyElementType("TERNARY", RPsiElementBase::new);
  RubyElementType INDEX = new RubyElementType("INDEX", RPsiElementBase::new);
  RubyElementType PARENTHESIZED = new RubyElementType("PARENTHESIZED", RPsiElementBase::new);
  /** if/unless/while/until/case/begin/for ... end, parsed only so that their statements are. */
  RubyElementType CONTROL = new RubyElementType("CONTROL", RPsiElementBase::new);
  /** rescue/else/ensure parts of a body. */
  RubyElementType CLAUSE = new RubyElementType("CLAUSE", RPsiElementBase::new);
  /** A statement with a trailing `if`/`unless`/`while`/`until`/`rescue`. */
  RubyElementType MODIFIER = new RubyElementType("MODIFIER", RPsiElementBase::new);
  /** return/break/next/redo/retry/undef */
  RubyElementType JUMP = new RubyElementType("JUMP", RPsiElementBase::new);

  RubyElementType CONSTANT = new RubyElementType("CONSTANT", RConstant::new);
  RubyElementType COLON_REFERENCE = new RubyElementType("COLON_REFERENCE", RColonReference::new);
  RubyElementType GLOBAL_VARIABLE = new RubyElementType("GLOBAL_VARIABLE", RGlobalVariable::new);
  RubyElementType INSTANCE_VARIABLE = new RubyElementType("INSTANCE_VARIABLE", RField::new);
  RubyElementType CLASS_VARIABLE = new RubyElementType("CLASS_VARIABLE", RField::new);
  /** A local variable or parameter reference. */
  RubyElementType IDENTIFIER = new RubyElementType("IDENTIFIER", RPsiElementBase::new);

  RubyElementType INTEGER = new RubyElementType("INTEGER", RPsiElementBase::new);
  RubyElementType FLOAT = new RubyElementType("FLOAT", RPsiElementBase::new);
  /**
   * String and symbol literals get no literal-specific PSI class here; RubyInterpretUtil tells
   * them apart by element type alone.
   */
  RubyElementType STRING = new RubyElementType("STRING", RPsiElementBase::new);
  RubyElementType SYMBOL = new RubyElementType("SYMBOL", RPsiElementBase::new);
  RubyElementType NIL = new RubyElementType("NIL", RPsiElementBase::new);
  RubyElementType TRUE = new RubyElementType("TRUE", RPsiElementBase::new);
  RubyElementType FALSE = new RubyElementType("FALSE", RPsiElementBase::new);
  RubyElementType SELF = new RubyElementType("SELF", RPsiElementBase::new);
  RubyElementType ARRAY = new RubyElementType("ARRAY", RPsiElementBase::new);
  RubyElementType HASH = new RubyElementType("HASH", RPsiElementBase::new);
  /** `key => value` or `key: value` in a hash or argument list. */
  RubyElementType ASSOC = new RubyElementType("ASSOC", RPsiElementBase::new);
  /** `*a`, `**h` and `&b` in an argument list. */
  RubyElementType SPLAT = new RubyElementType("SPLAT", RPsiElementBase::new);
}
