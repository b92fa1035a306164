// Stand-in for the Ruby support's RTypeUtil: the types it can infer without running code. A constant naming a class
// or module has that singleton type (resolved through the nesting, the project's Ruby code and the registered
// RubyTopLevelSymbolProviders); `Const.new` an instance of it; `self` the instance or singleton type of the
// enclosing class, module or method; a constant holding a value, the value's type; literals their core class.
package org.jetbrains.plugins.ruby.ruby.codeInsight.types;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ex.StandInProject;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.psi.util.PsiUtilCore;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.ruby.ruby.codeInsight.symbols.fqn.FQN;
import org.jetbrains.plugins.ruby.ruby.codeInsight.symbols.structure.Symbol;
import org.jetbrains.plugins.ruby.ruby.lang.parser.RubyElementTypes;
import org.jetbrains.plugins.ruby.ruby.lang.psi.RPsiElement;
import org.jetbrains.plugins.ruby.ruby.lang.psi.RubyPsiUtil;
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.blocks.RCompoundStatement;
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.classes.RClass;
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.methods.RMethod;
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.modules.RModule;
import org.jetbrains.plugins.ruby.ruby.lang.psi.expressions.RAssignmentExpression;
import org.jetbrains.plugins.ruby.ruby.lang.psi.iterators.RBlockCall;
import org.jetbrains.plugins.ruby.ruby.lang.psi.methodCall.RCall;
import org.jetbrains.plugins.ruby.ruby.lang.psi.references.RColonReference;
import org.jetbrains.plugins.ruby.ruby.lang.psi.variables.RConstant;
import org.jetbrains.plugins.ruby.ruby.model.api.RubyTopLevelSymbolProviders;
import org.jetbrains.plugins.ruby.ruby.model.impl.RubyClassSymbol;

public final class RTypeUtil {
  private static final Map<IElementType, String> LITERAL_CLASSES = Map.of(
    RubyElementTypes.INTEGER, "Integer", RubyElementTypes.FLOAT, "Float", RubyElementTypes.STRING, "String",
    RubyElementTypes.SYMBOL, "Symbol", RubyElementTypes.NIL, "NilClass", RubyElementTypes.TRUE, "TrueClass",
    RubyElementTypes.FALSE, "FalseClass", RubyElementTypes.ARRAY, "Array", RubyElementTypes.HASH, "Hash",
    RubyElementTypes.LAMBDA, "Proc");
  /** Guards constant values that refer to each other (`A = B`, `B = A`). */
  private static final ThreadLocal<int[]> ourDepth = ThreadLocal.withInitial(() -> new int[1]);

  public static @NotNull RType getType(@Nullable PsiElement element) {
    if (element == null) return RType.UNKNOWN;
    int[] depth = ourDepth.get();
    if (depth[0] > 32) return RType.UNKNOWN;
    depth[0]++;
    try {
      return computeType(element);
    }
    finally {
      depth[0]--;
    }
  }

  private static @NotNull RType computeType(@NotNull PsiElement element) {
    if (element instanceof RConstant constant) {
      if (constant.getParent() instanceof RColonReference reference && reference.getConstant() == constant) return getType(reference);
      return resolveConstant(constant, List.of(constant.getName()), false);
    }
    if (element instanceof RColonReference reference) {
      List<String> path = new ArrayList<>();
      for (RPsiElement part : reference.getConstantList()) {
        if (!(part instanceof RConstant constant)) return RType.UNKNOWN;
        path.add(constant.getName());
      }
      return path.isEmpty() ? RType.UNKNOWN : resolveConstant(reference, path, reference.getQualifier() == null);
    }
    if (element instanceof RCall call) {
      // `Const.new` makes an instance of what the receiver's singleton type is
      if ("new".equals(call.getCommand()) && getTypeForReceiver(call) instanceof RSymbolType type && type.isSingleton()) {
        return new RSymbolType(type.getSymbol(), false);
      }
      return RType.UNKNOWN;
    }
    if (element instanceof RBlockCall blockCall) return getType(blockCall.getCall());
    if (element instanceof RAssignmentExpression assignment) return getType(assignment.getValue());
    IElementType type = PsiUtilCore.getElementType(element);
    if (type == RubyElementTypes.SELF) return getSelfType(element);
    if (type == RubyElementTypes.PARENTHESIZED) {
      RCompoundStatement statements = PsiTreeUtil.getChildOfType(element, RCompoundStatement.class);
      List<RPsiElement> list = statements == null ? List.of() : statements.getStatements();
      return list.isEmpty() ? RType.UNKNOWN : getType(list.getLast());
    }
    String literalClass = LITERAL_CLASSES.get(type);
    if (literalClass != null) return new RSymbolType(new Symbol(Symbol.Type.CLASS, FQN.of(literalClass), null), false);
    return RType.UNKNOWN;
  }

  /** The type of what a call is called on: its receiver, or `self` where the call is written. */
  public static @NotNull RType getTypeForReceiver(@NotNull PsiElement call) {
    if (call instanceof RBlockCall blockCall) return getTypeForReceiver(blockCall.getCall());
    if (call instanceof RCall rCall && rCall.getReceiver() != null) return getType(rCall.getReceiver());
    return getSelfType(call);
  }

  /**
   * The type of `self` at the element: an instance of the enclosing class/module inside an instance method, its
   * singleton inside `def self.x` and in the class/module body, an Object instance at top level.
   */
  public static @NotNull RType getSelfType(@NotNull PsiElement element) {
    PsiElement child = element;
    for (PsiElement parent = element.getParent(); parent != null && !(parent instanceof PsiFile); parent = parent.getParent()) {
      if (parent instanceof RMethod method) {
        RPsiElement container = RubyPsiUtil.getContainingClassOrModule(method);
        return new RSymbolType(container == null ? objectSymbol() : symbolOf(container), method.isSingletonMethod());
      }
      if (child instanceof RCompoundStatement && (parent instanceof RClass || parent instanceof RModule)) {
        return new RSymbolType(symbolOf((RPsiElement)parent), true);
      }
      child = parent;
    }
    return new RSymbolType(objectSymbol(), false);
  }

  /** The symbol of a class or module definition. */
  public static @NotNull Symbol symbolOf(@NotNull RPsiElement container) {
    if (container instanceof RClass aClass) return new Symbol(Symbol.Type.CLASS, aClass.getFQNWithNesting(), aClass);
    if (container instanceof RModule module) return new Symbol(Symbol.Type.MODULE, module.getFQNWithNesting(), module);
    throw new IllegalArgumentException("Neither a class nor a module: " + container);
  }

  private static @NotNull Symbol objectSymbol() {
    return new Symbol(Symbol.Type.CLASS, FQN.of("Object"), null);
  }

  /** Ruby's constant lookup: the path inside each enclosing nesting, innermost first, then at top level. */
  private static @NotNull RType resolveConstant(@NotNull PsiElement context, @NotNull List<String> path, boolean topLevel) {
    List<FQN> candidates = new ArrayList<>();
    FQN nesting = topLevel ? null : RubyPsiUtil.getNestingFQN(context);
    if (nesting != null && nesting != FQN.INVALID) {
      for (int size = nesting.getPath().size(); size > 0; size--) {
        List<String> candidate = new ArrayList<>(nesting.getPath().subList(0, size));
        candidate.addAll(path);
        candidates.add(FQN.of(candidate));
      }
    }
    candidates.add(FQN.of(path));
    for (FQN candidate : candidates) {
      RType type = resolveFqn(context, candidate);
      if (type != null) return type;
    }
    return RType.UNKNOWN;
  }

  private static @Nullable RType resolveFqn(@NotNull PsiElement context, @NotNull FQN fqn) {
    List<PsiFile> files = rubyFiles(context);
    RPsiElement container = null;
    for (PsiFile file : files) {
      for (RPsiElement definition : PsiTreeUtil.<RPsiElement>findChildrenOfAnyType(file, RClass.class, RModule.class)) {
        if (!symbolOf(definition).getFQNWithNesting().equals(fqn)) continue;
        // of a class reopened several times, the definition that names the superclass tells the most
        if (container == null || definition instanceof RClass aClass && aClass.getSuperClass() != null) container = definition;
      }
    }
    if (container != null) return new RSymbolType(symbolOf(container), true);
    for (PsiFile file : files) {
      for (RAssignmentExpression assignment : PsiTreeUtil.findChildrenOfType(file, RAssignmentExpression.class)) {
        RPsiElement target = assignment.getObject();
        FQN targetFqn = target instanceof RConstant constant ? constant.getFQNWithNesting()
                        : target instanceof RColonReference reference ? reference.getFQNWithNesting() : null;
        if (fqn.equals(targetFqn)) return getType(assignment.getValue());
      }
    }
    for (Object symbol : RubyTopLevelSymbolProviders.find(context.getProject(), context.getResolveScope(), fqn)) {
      if (symbol instanceof RubyClassSymbol) return new RSymbolType(new Symbol(Symbol.Type.CLASS, fqn, null), true);
      // a constant RBS declares: known, but its type is the RBS one, not Ruby's to infer
      return RType.UNKNOWN;
    }
    return null;
  }

  /** The element's file, then the project's other `.rb` files. */
  private static @NotNull List<PsiFile> rubyFiles(@NotNull PsiElement context) {
    List<PsiFile> files = new ArrayList<>();
    PsiFile own = context.getContainingFile();
    if (own != null) files.add(own);
    Project project = context.getProject();
    if (project instanceof StandInProject standIn) {
      VirtualFile ownFile = own == null ? null : own.getOriginalFile().getVirtualFile();
      for (VirtualFile file : StandInProject.collectFiles(standIn.getBaseDir(), "rb")) {
        if (file.equals(ownFile)) continue;
        PsiFile psiFile = PsiManager.getInstance(project).findFile(file);
        if (psiFile != null) files.add(psiFile);
      }
    }
    return files;
  }
}
