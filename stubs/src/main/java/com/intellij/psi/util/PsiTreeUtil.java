// Stand-in for the IDE platform's PsiTreeUtil: searches over the PSI tree (children, descendants, parents, leaves).
package com.intellij.psi.util;

import com.intellij.extapi.psi.StubBasedPsiElementBase;
import com.intellij.psi.PsiComment;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiErrorElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiWhiteSpace;
import com.intellij.psi.tree.IElementType;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.Predicate;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class PsiTreeUtil {
  // --- parents

  /** The nearest strict ancestor of the class. */
  @Contract("null, _ -> null")
  public static <T extends PsiElement> @Nullable T getParentOfType(@Nullable PsiElement element, @NotNull Class<T> aClass) {
    return getParentOfType(element, aClass, true);
  }

  /** The nearest ancestor of the class; the element itself counts unless strict. */
  @Contract("null, _, _ -> null")
  public static <T extends PsiElement> @Nullable T getParentOfType(@Nullable PsiElement element, @NotNull Class<T> aClass,
                                                                   boolean strict) {
    if (element == null) return null;
    PsiElement current = strict ? parentOf(element) : element;
    while (current != null && !aClass.isInstance(current)) {
      current = parentOf(current);
    }
    return aClass.cast(current);
  }

  /** As getParentOfType, but gives up (null) on reaching an ancestor of one of the stop classes. */
  @SafeVarargs
  public static <T extends PsiElement> @Nullable T getParentOfType(@Nullable PsiElement element, @NotNull Class<T> aClass,
                                                                   boolean strict,
                                                                   Class<? extends PsiElement> @NotNull ... stopAt) {
    if (element == null) return null;
    PsiElement current = strict ? parentOf(element) : element;
    while (current != null && !aClass.isInstance(current)) {
      if (isInstanceOfAny(current, stopAt)) return null;
      current = parentOf(current);
    }
    return aClass.cast(current);
  }

  /** The nearest strict ancestor of any of the classes. */
  @SafeVarargs
  @SuppressWarnings("unchecked")
  public static <T extends PsiElement> @Nullable T getParentOfType(@Nullable PsiElement element,
                                                                   Class<? extends T> @NotNull ... classes) {
    if (element == null) return null;
    PsiElement current = parentOf(element);
    while (current != null && !isInstanceOfAny(current, classes)) {
      current = parentOf(current);
    }
    return (T)current;
  }

  public static <T extends PsiElement> @Nullable T getNonStrictParentOfType(@Nullable PsiElement element, @NotNull Class<T> aClass) {
    return getParentOfType(element, aClass, false);
  }

  /** Uses the parent stubs of a stub-backed element, the tree otherwise. */
  public static <T extends PsiElement> @Nullable T getStubOrPsiParentOfType(@Nullable PsiElement element, @NotNull Class<T> aClass) {
    if (element instanceof StubBasedPsiElementBase<?> stubBased) return stubBased.getStubOrPsiParentOfType(aClass);
    return getParentOfType(element, aClass);
  }

  public static boolean isAncestor(@Nullable PsiElement ancestor, @NotNull PsiElement element, boolean strict) {
    if (ancestor == null) return false;
    for (PsiElement current = strict ? parentOf(element) : element; current != null; current = parentOf(current)) {
      if (current.equals(ancestor)) return true;
    }
    return false;
  }

  private static @Nullable PsiElement parentOf(@NotNull PsiElement element) {
    return element instanceof PsiFile ? null : element.getParent();
  }

  private static boolean isInstanceOfAny(@NotNull Object object, Class<?> @NotNull [] classes) {
    for (Class<?> aClass : classes) {
      if (aClass.isInstance(object)) return true;
    }
    return false;
  }

  // --- children and descendants

  /** The first direct child of the class. */
  public static <T extends PsiElement> @Nullable T getChildOfType(@Nullable PsiElement element, @NotNull Class<T> aClass) {
    if (element == null) return null;
    for (PsiElement child = element.getFirstChild(); child != null; child = child.getNextSibling()) {
      if (aClass.isInstance(child)) return aClass.cast(child);
    }
    return null;
  }

  /** The direct children of the class, in order. */
  public static <T extends PsiElement> @NotNull List<T> getChildrenOfTypeAsList(@Nullable PsiElement element, @NotNull Class<? extends T> aClass) {
    List<T> result = new ArrayList<>();
    if (element == null) return result;
    for (PsiElement child = element.getFirstChild(); child != null; child = child.getNextSibling()) {
      if (aClass.isInstance(child)) result.add(aClass.cast(child));
    }
    return result;
  }

  /** The first strict descendant of the class, depth first. */
  public static <T extends PsiElement> @Nullable T findChildOfType(@Nullable PsiElement element, @NotNull Class<T> aClass) {
    List<T> found = new ArrayList<>();
    if (element != null) collect(element, child -> aClass.isInstance(child), found, true);
    return found.isEmpty() ? null : found.getFirst();
  }

  /** The strict descendants of the class, depth first. */
  public static <T extends PsiElement> @NotNull Collection<T> findChildrenOfType(@Nullable PsiElement element, @NotNull Class<? extends T> aClass) {
    return findChildrenOfAnyType(element, aClass);
  }

  @SafeVarargs
  public static <T extends PsiElement> @NotNull Collection<T> findChildrenOfAnyType(@Nullable PsiElement element,
                                                                                    Class<? extends T> @NotNull ... classes) {
    List<T> found = new ArrayList<>();
    if (element != null) collect(element, child -> isInstanceOfAny(child, classes), found, false);
    return found;
  }

  @SuppressWarnings("unchecked")
  private static <T> boolean collect(@NotNull PsiElement parent, @NotNull Predicate<PsiElement> filter, @NotNull List<T> found,
                                     boolean firstOnly) {
    for (PsiElement child = parent.getFirstChild(); child != null; child = child.getNextSibling()) {
      if (filter.test(child)) {
        found.add((T)child);
        if (firstOnly) return true;
      }
      if (collect(child, filter, found, firstOnly)) return true;
    }
    return false;
  }

  public static boolean hasErrorElements(@Nullable PsiElement element) {
    if (element == null) return false;
    if (element instanceof PsiErrorElement) return true;
    for (PsiElement child = element.getFirstChild(); child != null; child = child.getNextSibling()) {
      if (hasErrorElements(child)) return true;
    }
    return false;
  }

  // --- siblings

  /** The first following sibling of the element type, handing each sibling passed over to the consumer. */
  public static @Nullable PsiElement findSiblingForward(@NotNull PsiElement element, @NotNull IElementType elementType,
                                                        @Nullable Consumer<? super PsiElement> consumer) {
    for (PsiElement sibling = element.getNextSibling(); sibling != null; sibling = sibling.getNextSibling()) {
      if (PsiUtilCore.getElementType(sibling) == elementType) return sibling;
      if (consumer != null) consumer.accept(sibling);
    }
    return null;
  }

  public static @Nullable PsiElement skipWhitespacesForward(@Nullable PsiElement element) {
    return skipForward(element, PsiTreeUtil::isWhitespace);
  }

  public static @Nullable PsiElement skipWhitespacesBackward(@Nullable PsiElement element) {
    return skipBackward(element, PsiTreeUtil::isWhitespace);
  }

  public static @Nullable PsiElement skipWhitespacesAndCommentsForward(@Nullable PsiElement element) {
    return skipForward(element, PsiTreeUtil::isWhitespaceOrComment);
  }

  public static @Nullable PsiElement skipWhitespacesAndCommentsBackward(@Nullable PsiElement element) {
    return skipBackward(element, PsiTreeUtil::isWhitespaceOrComment);
  }

  private static @Nullable PsiElement skipForward(@Nullable PsiElement element, @NotNull Predicate<PsiElement> skip) {
    if (element == null) return null;
    PsiElement sibling = element.getNextSibling();
    while (sibling != null && skip.test(sibling)) sibling = sibling.getNextSibling();
    return sibling;
  }

  private static @Nullable PsiElement skipBackward(@Nullable PsiElement element, @NotNull Predicate<PsiElement> skip) {
    if (element == null) return null;
    PsiElement sibling = element.getPrevSibling();
    while (sibling != null && skip.test(sibling)) sibling = sibling.getPrevSibling();
    return sibling;
  }

  private static boolean isWhitespace(@NotNull PsiElement element) {
    return element instanceof PsiWhiteSpace;
  }

  private static boolean isWhitespaceOrComment(@NotNull PsiElement element) {
    return element instanceof PsiWhiteSpace || element instanceof PsiComment;
  }

  // --- leaves

  public static @NotNull PsiElement getDeepestFirst(@NotNull PsiElement element) {
    PsiElement current = element;
    while (current.getFirstChild() != null) current = current.getFirstChild();
    return current;
  }

  public static @NotNull PsiElement getDeepestLast(@NotNull PsiElement element) {
    PsiElement current = element;
    while (current.getLastChild() != null) current = current.getLastChild();
    return current;
  }

  /** The first leaf of the element that is neither whitespace nor empty. */
  public static @Nullable PsiElement getDeepestVisibleFirst(@NotNull PsiElement element) {
    PsiElement first = getDeepestFirst(element);
    return isVisible(first) ? first : nextVisibleLeaf(first);
  }

  /** The leaf before the element in the whole tree. */
  public static @Nullable PsiElement prevLeaf(@NotNull PsiElement element) {
    PsiElement current = element;
    while (current != null && !(current instanceof PsiFile)) {
      PsiElement sibling = current.getPrevSibling();
      if (sibling != null) return getDeepestLast(sibling);
      current = current.getParent();
    }
    return null;
  }

  /** The leaf after the element in the whole tree. */
  public static @Nullable PsiElement nextLeaf(@NotNull PsiElement element) {
    PsiElement current = element;
    while (current != null && !(current instanceof PsiFile)) {
      PsiElement sibling = current.getNextSibling();
      if (sibling != null) return getDeepestFirst(sibling);
      current = current.getParent();
    }
    return null;
  }

  public static @Nullable PsiElement prevLeaf(@NotNull PsiElement element, boolean skipEmptyElements) {
    PsiElement leaf = prevLeaf(element);
    while (skipEmptyElements && leaf != null && leaf.getTextLength() == 0) leaf = prevLeaf(leaf);
    return leaf;
  }

  /** The previous leaf that is neither whitespace nor empty. */
  public static @Nullable PsiElement prevVisibleLeaf(@NotNull PsiElement element) {
    PsiElement leaf = prevLeaf(element);
    while (leaf != null && !isVisible(leaf)) leaf = prevLeaf(leaf);
    return leaf;
  }

  public static @Nullable PsiElement nextVisibleLeaf(@NotNull PsiElement element) {
    PsiElement leaf = nextLeaf(element);
    while (leaf != null && !isVisible(leaf)) leaf = nextLeaf(leaf);
    return leaf;
  }

  /** The previous leaf that is code: not whitespace, not a comment, not empty. */
  public static @Nullable PsiElement prevCodeLeaf(@NotNull PsiElement element) {
    PsiElement leaf = prevLeaf(element);
    while (leaf != null && !isCode(leaf)) leaf = prevLeaf(leaf);
    return leaf;
  }

  public static @Nullable PsiElement nextCodeLeaf(@NotNull PsiElement element) {
    PsiElement leaf = nextLeaf(element);
    while (leaf != null && !isCode(leaf)) leaf = nextLeaf(leaf);
    return leaf;
  }

  /**
   * A leaf counts as invisible here only if it is a PsiWhiteSpace or has no text; the platform
   * tests whether the leaf's text is empty or blank, so a blank token of another type is skipped
   * there but not here.
   */
  private static boolean isVisible(@NotNull PsiElement leaf) {
    return !(leaf instanceof PsiWhiteSpace) && leaf.getTextLength() > 0;
  }

  /**
   * The platform also treats any leaf inside a PsiComment as non-code, not only a PsiComment
   * itself, so a token nested in a comment counts as code here.
   */
  private static boolean isCode(@NotNull PsiElement leaf) {
    return isVisible(leaf) && !(leaf instanceof PsiComment);
  }
}
