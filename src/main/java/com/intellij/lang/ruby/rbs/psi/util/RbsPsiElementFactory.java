package com.intellij.lang.ruby.rbs.psi.util;

import com.intellij.lang.ruby.rbs.psi.RbsClassStatementElement;
import com.intellij.lang.ruby.rbs.psi.RbsModuleTypeParam;
import com.intellij.lang.ruby.rbs.psi.RbsPrivateMember;
import com.intellij.lang.ruby.rbs.psi.RbsType;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiFileFactory;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.ruby.rbs.frontback.RbsLanguage;

import java.util.Objects;

import org.jetbrains.annotations.NotNull;

/**
 * Creates PSI elements by parsing a small RBS text that holds them, for edits to put into a file.
 */
public final class RbsPsiElementFactory {
  private RbsPsiElementFactory() {
  }

  public static @NotNull RbsPrivateMember createPrivateMember(@NotNull Project project) {
    return createClassMember(project, "private", RbsPrivateMember.class);
  }

  /** A member of a class body, such as {@code include _Each[A]}. */
  public static <T extends RbsClassStatementElement> @NotNull T createClassMember(@NotNull Project project,
                                                                                  @NotNull String text,
                                                                                  @NotNull Class<T> aClass) {
    // The text must parse as a member inside a class body; the newlines keep it apart from the
    // class header and end.
    return createElement(project, "class A\n" + text + "\nend", aClass);
  }

  public static @NotNull RbsType createType(@NotNull Project project, @NotNull String text) {
    // Whatever follows "=" is parsed as an alias body, so the text must be a complete type.
    return createElement(project, "type a = " + text, RbsType.class);
  }

  /** A type parameter of a class, such as {@code out T = untyped}. */
  public static @NotNull RbsModuleTypeParam createModuleTypeParam(@NotNull Project project, @NotNull String text) {
    // The text goes between the brackets of a class header, so it must be one valid type
    // parameter.
    return createElement(project, "class A[" + text + "]\nend", RbsModuleTypeParam.class);
  }

  /** The first element of the class, in document order, parsed from the text. */
  private static <T extends PsiElement> @NotNull T createElement(@NotNull Project project, @NotNull String text, @NotNull Class<T> aClass) {
    // A light in-memory file that belongs to no module. Its elements are meant to be copied into a
    // real file.
    PsiFile file = PsiFileFactory.getInstance(project).createFileFromText("dummy.rbs", RbsLanguage.getInstance(), text);
    // findChildOfType searches depth-first, parent before children. So createType of
    // "Array[Integer]" returns the whole type, not the inner Integer.
    return Objects.requireNonNull(PsiTreeUtil.findChildOfType(file, aClass), () -> "no " + aClass.getSimpleName() + " in: " + text);
  }
}
