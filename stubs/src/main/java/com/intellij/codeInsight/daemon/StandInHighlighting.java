// Stand-in for the IDE platform's highlighting pass (no such single class there): the example registers the
// annotators and local inspections plugin.xml lists, then asks for a file's problems or applies one of their
// fixes. As in the platform, annotators and inspection visitors are given every element of the file (the file
// first, then its descendants in document order).
package com.intellij.codeInsight.daemon;

import com.intellij.codeInsight.intention.IntentionAction;
import com.intellij.codeInspection.InspectionManager;
import com.intellij.codeInspection.LocalInspectionTool;
import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.codeInspection.ProblemHighlightType;
import com.intellij.codeInspection.ProblemsHolder;
import com.intellij.lang.Language;
import com.intellij.lang.annotation.AnnotationBuilder;
import com.intellij.lang.annotation.AnnotationHolder;
import com.intellij.lang.annotation.Annotator;
import com.intellij.lang.annotation.HighlightSeverity;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.impl.EditorImpl;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.PsiFile;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;
import java.util.function.Consumer;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class StandInHighlighting {
  private record RegisteredAnnotator(@Nullable Language language, @NotNull Annotator annotator) {
  }

  private record RegisteredInspection(@Nullable Language language, @NotNull LocalInspectionTool tool, @NotNull HighlightSeverity level) {
  }

  /** A problem: its range in file coordinates, severity, message and fixes. */
  public record Problem(@NotNull TextRange range, @NotNull HighlightSeverity severity, @NotNull String message, @NotNull List<Fix> fixes) {
  }

  /** A quick fix or intention offered for a problem. */
  public static final class Fix {
    private final @NotNull String myName;
    private final @NotNull Runnable myAction;

    private Fix(@NotNull String name, @NotNull Runnable action) {
      myName = name;
      myAction = action;
    }

    public @NotNull String getName() {
      return myName;
    }

    @Override
    public String toString() {
      return myName;
    }
  }

  private final List<RegisteredAnnotator> myAnnotators = new ArrayList<>();
  private final List<RegisteredInspection> myInspections = new ArrayList<>();

  /** A null language means every language. */
  public void registerAnnotator(@Nullable Language language, @NotNull Annotator annotator) {
    myAnnotators.add(new RegisteredAnnotator(language, annotator));
  }

  /**
   * The level is the inspection's severity from plugin.xml; problems of highlight type GENERIC_ERROR_OR_WARNING
   * and the "like" kinds take it.
   */
  public void registerInspection(@Nullable Language language, @NotNull LocalInspectionTool tool, @NotNull HighlightSeverity level) {
    myInspections.add(new RegisteredInspection(language, tool, level));
  }

  /** The file's problems in the order of their start offsets (annotator problems before inspection ones at one offset). */
  public @NotNull List<Problem> highlight(@NotNull PsiFile file) {
    List<PsiElement> elements = new ArrayList<>();
    collectElements(file, elements);
    List<Problem> problems = new ArrayList<>();

    for (RegisteredAnnotator registered : myAnnotators) {
      if (!appliesTo(registered.language(), file)) continue;
      for (PsiElement element : elements) {
        registered.annotator().annotate(element, new Holder(file, element, problems::add));
      }
    }

    for (RegisteredInspection registered : myInspections) {
      if (!appliesTo(registered.language(), file)) continue;
      ProblemsHolder holder = new ProblemsHolder(InspectionManager.getInstance(file.getProject()), file, true);
      // The platform calls the three-argument buildVisitor with a session, and inspectionStarted
      // and inspectionFinished around it; none of these is called here.
      PsiElementVisitor visitor = registered.tool().buildVisitor(holder, true);
      for (PsiElement element : elements) element.accept(visitor);
      for (ProblemDescriptor descriptor : holder.getResults()) {
        List<Fix> fixes = new ArrayList<>();
        for (LocalQuickFix fix : descriptor.getFixes()) fixes.add(quickFix(fix, descriptor));
        problems.add(new Problem(descriptor.getTextRange(), severity(descriptor.getHighlightType(), registered.level()),
                                 descriptor.getDescriptionTemplate(), fixes));
      }
    }

    problems.sort(Comparator.comparingInt(problem -> problem.range().getStartOffset()));
    return problems;
  }

  /** Every fix of the problems, problem by problem, in the order highlight lists them. */
  public static @NotNull List<Fix> allFixes(@NotNull List<Problem> problems) {
    List<Fix> fixes = new ArrayList<>();
    for (Problem problem : problems) fixes.addAll(problem.fixes());
    return fixes;
  }

  /** Applies fix {@code index} (0-based, in allFixes order) to the file and returns the file's new text. */
  public @NotNull String applyFix(@NotNull PsiFile file, int index) {
    allFixes(highlight(file)).get(index).myAction.run();
    return file.getText();
  }

  private static boolean appliesTo(@Nullable Language language, @NotNull PsiFile file) {
    return language == null || language == file.getLanguage();
  }

  private static void collectElements(@NotNull PsiElement element, @NotNull List<PsiElement> elements) {
    elements.add(element);
    for (PsiElement child = element.getFirstChild(); child != null; child = child.getNextSibling()) {
      collectElements(child, elements);
    }
  }

  private static @NotNull HighlightSeverity severity(@NotNull ProblemHighlightType type, @NotNull HighlightSeverity level) {
    return switch (type) {
      case ERROR, GENERIC_ERROR -> HighlightSeverity.ERROR;
      case WARNING -> HighlightSeverity.WARNING;
      case WEAK_WARNING -> HighlightSeverity.WEAK_WARNING;
      case INFO, INFORMATION -> HighlightSeverity.INFORMATION;
      default -> level;
    };
  }

  private static @NotNull Fix quickFix(@NotNull LocalQuickFix fix, @NotNull ProblemDescriptor descriptor) {
    return new Fix(fix.getName(), () -> {
      Project project = descriptor.getProject();
      // The platform runs this inside a command and, when startInWriteAction is true, a write
      // action; here it runs directly.
      fix.applyFix(project, descriptor);
      PsiDocumentManager.getInstance(project).commitAllDocuments();
    });
  }

  /** An intention runs in an editor of the file whose caret is at the start of the annotated range. */
  private static @Nullable Fix intention(@NotNull IntentionAction action, @NotNull PsiFile file, @NotNull TextRange range) {
    Project project = file.getProject();
    if (!action.isAvailable(project, editorAt(file, range.getStartOffset()), file)) return null;
    return new Fix(action.getText(), () -> {
      // Likewise invoked with no command or write action around it.
      action.invoke(project, editorAt(file, range.getStartOffset()), file);
      PsiDocumentManager.getInstance(project).commitAllDocuments();
    });
  }

  private static @NotNull Editor editorAt(@NotNull PsiFile file, int offset) {
    Document document = Objects.requireNonNull(PsiDocumentManager.getInstance(file.getProject()).getDocument(file));
    Editor editor = new EditorImpl(document, file.getProject(), file.getLanguage());
    editor.getCaretModel().moveToOffset(offset);
    return editor;
  }

  /** The holder an annotator gets for one element. */
  private static final class Holder implements AnnotationHolder {
    private final @NotNull PsiFile myFile;
    private final @NotNull PsiElement myElement;
    private final @NotNull Consumer<Problem> mySink;

    private Holder(@NotNull PsiFile file, @NotNull PsiElement element, @NotNull Consumer<Problem> sink) {
      myFile = file;
      myElement = element;
      mySink = sink;
    }

    @Override
    public @NotNull AnnotationBuilder newAnnotation(@NotNull HighlightSeverity severity, @NotNull String message) {
      return new Builder(severity, message);
    }

    private final class Builder implements AnnotationBuilder {
      private final @NotNull HighlightSeverity mySeverity;
      private final @NotNull String myMessage;
      private @NotNull TextRange myRange = myElement.getTextRange();
      private final List<IntentionAction> myIntentions = new ArrayList<>();
      private final List<Fix> myQuickFixes = new ArrayList<>();

      private Builder(@NotNull HighlightSeverity severity, @NotNull String message) {
        mySeverity = severity;
        myMessage = message;
      }

      @Override
      public @NotNull AnnotationBuilder range(@NotNull TextRange range) {
        myRange = range;
        return this;
      }

      @Override
      public @NotNull AnnotationBuilder range(@NotNull PsiElement element) {
        return range(element.getTextRange());
      }

      @Override
      public @NotNull AnnotationBuilder withFix(@NotNull IntentionAction fix) {
        myIntentions.add(fix);
        myQuickFixes.add(null);
        return this;
      }

      @Override
      public @NotNull FixBuilder newLocalQuickFix(@NotNull LocalQuickFix fix, @NotNull ProblemDescriptor problemDescriptor) {
        return () -> {
          myIntentions.add(null);
          myQuickFixes.add(quickFix(fix, problemDescriptor));
          return this;
        };
      }

      @Override
      public void create() {
        // Fixes keep the order they were added in; intentions need the final range for their caret.
        List<Fix> fixes = new ArrayList<>();
        for (int i = 0; i < myIntentions.size(); i++) {
          IntentionAction intention = myIntentions.get(i);
          Fix fix = intention != null ? intention(intention, myFile, myRange) : myQuickFixes.get(i);
          if (fix != null) fixes.add(fix);
        }
        mySink.accept(new Problem(myRange, mySeverity, myMessage, fixes));
      }
    }
  }
}
