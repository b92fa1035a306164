// Stand-in for the IDE platform's completion machinery (no such single class there): the example registers the
// contributors and weighers plugin.xml lists, then asks for the ranked lookup items at a caret offset, or for the
// text after one of them is inserted. The platform's steps in their plainest form: beforeCompletion picks the
// dummy identifier, a copy of the file gets it at the caret, every contributor of the file's language fills one
// result set, and the items are ranked by explicit priority, then by each weigher in
// registration order, then by explicit proximity, then in the order they were added.
package com.intellij.codeInsight.completion;

import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.extapi.psi.PsiFileBase;
import com.intellij.lang.Language;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.impl.EditorImpl;
import com.intellij.psi.FileViewProvider;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class StandInCompletion {
  private record Contributor(@Nullable Language language, @NotNull CompletionContributor contributor) {
  }

  private final List<Contributor> myContributors = new ArrayList<>();
  private final List<CompletionWeigher> myWeighers = new ArrayList<>();

  /** A contributor for files of the language; a null language means every language. */
  public void registerContributor(@Nullable Language language, @NotNull CompletionContributor contributor) {
    myContributors.add(new Contributor(language, contributor));
  }

  /** Weighers rank in the order they are registered. */
  public void registerWeigher(@NotNull CompletionWeigher weigher) {
    myWeighers.add(weigher);
  }

  /** The lookup items at the caret offset, best first. */
  public @NotNull List<LookupElement> complete(@NotNull PsiFile file, int offset) {
    List<LookupElement> elements = new ArrayList<>();
    for (CompletionResultSet.Item item : completeItems(file, offset)) elements.add(item.element());
    return elements;
  }

  /** Like complete, each item with the prefix matcher that took it. */
  public @NotNull List<CompletionResultSet.Item> completeItems(@NotNull PsiFile file, int offset) {
    List<CompletionContributor> contributors = contributorsFor(file.getLanguage());
    Editor editor = createEditor(file, offset);

    CompletionInitializationContext initContext = new CompletionInitializationContext();
    for (CompletionContributor contributor : contributors) contributor.beforeCompletion(initContext);

    String text = file.getText();
    PsiFile copy = copyOf(file, text.substring(0, offset) + initContext.getDummyIdentifier() + text.substring(offset));
    PsiElement position = copy.findElementAt(offset);
    // An empty dummy identifier at the end of the text leaves no leaf at the caret; the one before it is the position.
    if (position == null && offset > 0) position = copy.findElementAt(offset - 1);
    if (position == null) return List.of();

    CompletionParameters parameters = new CompletionParameters(position, CompletionType.BASIC, offset, editor);
    CompletionResultSet result = CompletionResultSet.create(parameters);
    for (CompletionContributor contributor : contributors) {
      contributor.fillCompletionVariants(parameters, result);
    }
    return rank(result.getItems(), new CompletionLocation(parameters));
  }

  /**
   * Inserts item {@code index} (0-based, in complete's order) as the platform does on Enter: its lookup string
   * replaces the prefix its matcher holds, the document is committed and the item's insert handler runs. All of
   * it happens on a copy of the file, which stays as it was; returns the copy's new text.
   */
  public @NotNull String insert(@NotNull PsiFile file, int offset, int index) {
    CompletionResultSet.Item item = completeItems(file, offset).get(index);
    PsiFile copy = copyOf(file, file.getText());
    PsiDocumentManager documentManager = PsiDocumentManager.getInstance(file.getProject());
    Document document = Objects.requireNonNull(documentManager.getDocument(copy));
    Editor editor = new EditorImpl(document, file.getProject(), file.getLanguage());

    String lookupString = item.element().getLookupString();
    int startOffset = offset - item.matcher().getPrefix().length();
    // Only the prefix is replaced, as on Enter in the platform; this stub has no Tab mode, which
    // there also replaces the identifier after the caret.
    document.replaceString(startOffset, offset, lookupString);
    documentManager.commitDocument(document);
    editor.getCaretModel().moveToOffset(startOffset + lookupString.length());

    InsertionContext context = new InsertionContext(editor, copy, startOffset, startOffset + lookupString.length());
    item.element().handleInsert(context);
    documentManager.commitDocument(document);
    return document.getText();
  }

  private @NotNull List<CompletionContributor> contributorsFor(@NotNull Language language) {
    List<CompletionContributor> contributors = new ArrayList<>();
    for (Contributor contributor : myContributors) {
      // Only an exact language match or null counts; the platform also runs contributors of the
      // language's base languages.
      if (contributor.language() == null || contributor.language() == language) contributors.add(contributor.contributor());
    }
    return contributors;
  }

  private static @NotNull Editor createEditor(@NotNull PsiFile file, int offset) {
    Document document = Objects.requireNonNull(PsiDocumentManager.getInstance(file.getProject()).getDocument(file));
    Editor editor = new EditorImpl(document, file.getProject(), file.getLanguage());
    editor.getCaretModel().moveToOffset(offset);
    return editor;
  }

  /** A file with the text that is not in the project's PSI but answers for the same disk file (scopes, indexes). */
  private static @NotNull PsiFile copyOf(@NotNull PsiFile file, @NotNull String text) {
    FileViewProvider viewProvider =
      new FileViewProvider(PsiManager.getInstance(file.getProject()), file.getVirtualFile(), file.getName(), file.getLanguage(), text);
    PsiFile copy = Objects.requireNonNull(viewProvider.getPsi(file.getLanguage()));
    if (copy instanceof PsiFileBase copyBase) copyBase.setOriginalFile(file);
    return copy;
  }

  private record Ranked(@NotNull CompletionResultSet.Item item, double priority, @NotNull List<Comparable<?>> weights, int proximity) {
  }

  private @NotNull List<CompletionResultSet.Item> rank(@NotNull List<CompletionResultSet.Item> items, @NotNull CompletionLocation location) {
    List<Ranked> ranked = new ArrayList<>();
    for (CompletionResultSet.Item item : items) {
      LookupElement element = item.element();
      PrioritizedLookupElement<?> prioritized = element.as(PrioritizedLookupElement.class);
      List<Comparable<?>> weights = new ArrayList<>();
      for (CompletionWeigher weigher : myWeighers) weights.add(weigher.weigh(element, location));
      ranked.add(new Ranked(item, prioritized != null ? prioritized.getPriority() : 0,
                            weights, prioritized != null ? prioritized.getExplicitProximity() : 0));
    }
    // List.sort is stable, so equal items keep the order they were added in.
    ranked.sort(Comparator.comparingDouble(Ranked::priority).reversed()
                  .thenComparing(StandInCompletion::compareWeights)
                  .thenComparing(Comparator.comparingInt(Ranked::proximity).reversed()));
    List<CompletionResultSet.Item> result = new ArrayList<>();
    for (Ranked r : ranked) result.add(r.item());
    return result;
  }

  /** Greater weights first; an item a weigher gave no weight goes after those it weighed. */
  @SuppressWarnings({"unchecked", "rawtypes"})
  private static int compareWeights(@NotNull Ranked a, @NotNull Ranked b) {
    for (int i = 0; i < a.weights().size(); i++) {
      Comparable wa = a.weights().get(i);
      Comparable wb = b.weights().get(i);
      if (wa == null && wb == null) continue;
      if (wa == null) return 1;
      if (wb == null) return -1;
      int c = wb.compareTo(wa);
      if (c != 0) return c;
    }
    return 0;
  }
}
