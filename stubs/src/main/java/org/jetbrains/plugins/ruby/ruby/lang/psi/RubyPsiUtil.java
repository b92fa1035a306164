// Stand-in for the Ruby support's RubyPsiUtil: call names, call arguments and the class/module nesting of Ruby PSI.
package org.jetbrains.plugins.ruby.ruby.lang.psi;

import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.psi.util.PsiUtilCore;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.ruby.ruby.codeInsight.symbols.fqn.FQN;
import org.jetbrains.plugins.ruby.ruby.lang.parser.RubyElementTypes;
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.blocks.RCompoundStatement;
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.classes.RClass;
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.methods.RMethod;
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.modules.RModule;
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.names.RName;
import org.jetbrains.plugins.ruby.ruby.lang.psi.iterators.RBlockCall;
import org.jetbrains.plugins.ruby.ruby.lang.psi.methodCall.RCall;

public final class RubyPsiUtil {
  /** The method name of a call or block call; null for other elements. */
  public static @Nullable String getCallCommand(@Nullable PsiElement element) {
    if (element instanceof RBlockCall blockCall) return blockCall.getCall().getCommand();
    if (element instanceof RPossibleCall call) return call.getCommand();
    return null;
  }

  /** As getCallCommand, but a `super` call gives the name of the method it is written in. */
  public static @Nullable String getCallCommandFollowingSuper(@NotNull RPossibleCall call) {
    if (isSuperCall(call)) {
      RMethod method = PsiTreeUtil.getParentOfType(call, RMethod.class);
      return method == null ? null : method.getName();
    }
    return call.getCommand();
  }

  public static boolean isSuperCall(@NotNull RPossibleCall call) {
    return call instanceof RCall rCall && rCall.isSuperCall();
  }

  /** The arguments of a call; `a[i]` index arguments are the arguments of an index call. */
  public static @NotNull List<RPsiElement> getCallArgumentsIncludingIndexes(@NotNull RPossibleCall call) {
    return getArgumentsOf(call);
  }

  /** The argument nodes of a call, index or yield (the children of its CALL_ARGUMENTS). */
  public static @NotNull List<RPsiElement> getArgumentsOf(@NotNull PsiElement owner) {
    for (PsiElement child = owner.getFirstChild(); child != null; child = child.getNextSibling()) {
      if (PsiUtilCore.getElementType(child) == RubyElementTypes.CALL_ARGUMENTS) {
        return PsiTreeUtil.getChildrenOfTypeAsList(child, RPsiElement.class);
      }
    }
    return List.of();
  }

  /**
   * The innermost class or module whose body the element is written in (not the element itself), or null at top
   * level; a superclass expression belongs to the scope around its class.
   */
  public static @Nullable RPsiElement getContainingClassOrModule(@NotNull PsiElement element) {
    PsiElement child = element;
    for (PsiElement parent = element.getParent(); parent != null && !(parent instanceof PsiFile); parent = parent.getParent()) {
      boolean inBody = child instanceof RCompoundStatement || PsiUtilCore.getElementType(child) == RubyElementTypes.CLAUSE;
      if (inBody && (parent instanceof RClass || parent instanceof RModule)) return (RPsiElement)parent;
      child = parent;
    }
    return null;
  }

  /** The FQN of the innermost class or module around the element, or null at top level. */
  public static @Nullable FQN getNestingFQN(@NotNull PsiElement element) {
    RPsiElement container = getContainingClassOrModule(element);
    if (container instanceof RClass aClass) return aClass.getFQNWithNesting();
    if (container instanceof RModule module) return module.getFQNWithNesting();
    return null;
  }

  /** The FQN of a class or module definition: its written name, qualified by the nesting unless it starts with `::`. */
  public static @NotNull FQN getFQNWithNesting(@NotNull RPsiElement container, @Nullable RName name) {
    if (name == null || name.getPath().isEmpty()) return FQN.INVALID;
    FQN nesting = name.isTopLevel() ? null : getNestingFQN(container);
    FQN result = nesting == null ? FQN.of(name.getPath()) : nesting;
    if (nesting != null) {
      for (String part : name.getPath()) result = result.append(part);
    }
    return result;
  }
}
