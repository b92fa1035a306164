/*
 * Editing helpers for RBS PSI trees that remove elements together with their separator tokens and
 * insert statements at a sorted position. Deleting a method-type alternative also takes the '|'
 * token before it. Deleting a list element takes the comma after it if there is one, otherwise the
 * comma before it. Insertion adds the statement before the first existing sibling statement that
 * STATEMENT_COMPARATOR orders after it. If no sibling qualifies, the statement is appended, with a
 * 'private' member added first when needed.
 */
package com.intellij.lang.ruby.rbs.psi.util;

import com.intellij.lang.ruby.rbs.psi.RbsClassStatementElement;
import com.intellij.lang.ruby.rbs.psi.RbsMethodTypeMore;
import com.intellij.lang.ruby.rbs.psi.RbsStatementElement;
import com.intellij.psi.PsiElement;
import com.intellij.util.containers.ContainerUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import static com.intellij.lang.ruby.rbs.psi.util.RbsPsiComparators.STATEMENT_COMPARATOR;
import static com.intellij.lang.ruby.rbs.psi.util.RbsPsiElementFactory.createPrivateMember;
import static com.intellij.lang.ruby.rbs.psi.util.RbsPsiUtil.getDeclarationVisibility;
import static com.intellij.psi.util.PsiTreeUtil.skipWhitespacesAndCommentsBackward;
import static com.intellij.psi.util.PsiTreeUtil.skipWhitespacesBackward;
import static com.intellij.psi.util.PsiTreeUtil.skipWhitespacesForward;
import static com.intellij.psi.util.PsiUtilCore.getElementType;
import static com.intellij.ruby.rbs.frontback.psi.RbsVisibility.PRIVATE_VISIBILITY;
import static com.intellij.ruby.rbs.frontback.psi.tree.RbsElementTypesGenerated.RBS_KBAR;
import static com.intellij.ruby.rbs.frontback.psi.tree.RbsElementTypesGenerated.RBS_KCOMMA;
import static com.intellij.ruby.rbs.frontback.psi.tree.RbsElementTypesGenerated.RBS_PRIVATE_MEMBER;

public final class RbsPsiEditUtil {
  private RbsPsiEditUtil() {
  }

  /**
   * When the nearest non-whitespace sibling before the element is a '|' token, the whole range
   * from that bar through the element is deleted, so "A | B" loses " | B" instead of leaving a
   * trailing bar. Without a parent, or with no bar before it, only the element itself is removed.
   */
  public static void deleteMethodTypeMoreElement(@NotNull RbsMethodTypeMore methodTypeMore) {
    PsiElement parent = methodTypeMore.getParent();
    PsiElement prev = skipWhitespacesBackward(methodTypeMore);
    if (parent != null && prev != null && getElementType(prev) == RBS_KBAR) {
      parent.deleteChildRange(prev, methodTypeMore);
    }
    else {
      methodTypeMore.delete();
    }
  }

  /**
   * A following comma (only whitespace skipped) is preferred and deleted together with the
   * element. For example, deleting a from "a, b" removes "a,". For the last item, as in deleting b
   * from "a, b", there is no trailing comma, so the preceding comma is used instead. Whitespace
   * and comments are both skipped when looking back for it.
   */
  public static void deleteListElement(@NotNull PsiElement element) {
    final PsiElement parent = element.getParent();
    if (parent != null) {
      PsiElement next = skipWhitespacesForward(element);
      if (getElementType(next) == RBS_KCOMMA) {
        parent.deleteChildRange(element, next);
        return;
      }

      PsiElement prev = skipWhitespacesAndCommentsBackward(element);
      if (prev != null && getElementType(prev) == RBS_KCOMMA) {
        // The comma and the element are deleted one by one, so any comments between them stay in
        // the tree.
        prev.delete();
        element.delete();
        return;
      }
    }
    // Reached when there is no parent or no adjacent comma, for example the only item of a list.
    element.delete();
  }

  /**
   * Returns whatever addBefore or add gives back, cast to T. The result is unchecked, so it relies
   * on the tree handing back an element of the same kind as the argument.
   */
  public static @NotNull <T extends RbsStatementElement> T insertStatement(@NotNull PsiElement parent, @NotNull T statement) {
    PsiElement insertBeforeAnchor = findStatementAnchor(parent, statement);

    // a private statement appended at the end needs a preceding 'private' member
    if (statement instanceof RbsClassStatementElement &&
        getDeclarationVisibility((RbsClassStatementElement)statement) == PRIVATE_VISIBILITY &&
        insertBeforeAnchor == null &&
        !ContainerUtil.exists(parent.getChildren(), it -> getElementType(it) == RBS_PRIVATE_MEMBER)) {
      // Adding the private member before the statement is appended puts the statement after it, so
      // the statement falls under that section.
      PsiElement privateMember = createPrivateMember(parent.getProject());
      parent.add(privateMember);
    }

    //noinspection unchecked
    return (T)(insertBeforeAnchor != null ? parent.addBefore(statement, insertBeforeAnchor) : parent.add(statement));
  }

  /**
   * Scans the parent's statement children in document order. Because only a strict "< 0" wins, a
   * new statement that compares equal to existing ones goes after all of them. Null means append,
   * which also covers a parent with no statement children.
   */
  private static @Nullable PsiElement findStatementAnchor(@NotNull PsiElement parent, @NotNull RbsStatementElement statement) {
    List<RbsStatementElement> otherStatements = ContainerUtil.filterIsInstance(parent.getChildren(), RbsStatementElement.class);
    for (RbsStatementElement other : otherStatements) {
      if (STATEMENT_COMPARATOR.compare(statement, other) < 0) return other;
    }
    return null;
  }
}
