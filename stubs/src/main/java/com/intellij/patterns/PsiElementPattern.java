// Stand-in for the IDE platform's PsiElementPattern: accepts PSI elements of a class that meet every condition
// added by its builder methods; each method returns a new pattern.
package com.intellij.patterns;

import com.intellij.psi.PsiElement;
import com.intellij.util.ProcessingContext;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class PsiElementPattern<T extends PsiElement, Self extends PsiElementPattern<T, Self>> implements ElementPattern<T> {
  private final @NotNull Class<T> myClass;
  private final @NotNull List<PatternCondition<? super T>> myConditions;

  protected PsiElementPattern(@NotNull Class<T> aClass, @NotNull List<PatternCondition<? super T>> conditions) {
    myClass = aClass;
    myConditions = List.copyOf(conditions);
  }

  protected abstract @NotNull Self create(@NotNull List<PatternCondition<? super T>> conditions);

  @Override
  public boolean accepts(@Nullable Object o, @NotNull ProcessingContext context) {
    if (!myClass.isInstance(o)) return false;
    T element = myClass.cast(o);
    for (PatternCondition<? super T> condition : myConditions) {
      if (!condition.accepts(element, context)) return false;
    }
    return true;
  }

  public @NotNull Self with(@NotNull PatternCondition<? super T> condition) {
    List<PatternCondition<? super T>> conditions = new ArrayList<>(myConditions);
    conditions.add(condition);
    return create(conditions);
  }

  private @NotNull Self with(@NotNull String name, @NotNull Condition<T> condition) {
    return with(new PatternCondition<T>(name) {
      @Override
      public boolean accepts(@NotNull T t, ProcessingContext context) {
        return condition.test(t, context);
      }
    });
  }

  private interface Condition<T> {
    boolean test(@NotNull T t, ProcessingContext context);
  }

  public @NotNull Self withParent(@NotNull Class<? extends PsiElement> parentClass) {
    return withParent(PlatformPatterns.psiElement(parentClass));
  }

  public @NotNull Self withParent(@NotNull ElementPattern<? extends PsiElement> pattern) {
    return with("withParent", (element, context) -> pattern.accepts(element.getParent(), context));
  }

  public @NotNull Self andNot(@NotNull ElementPattern<?> pattern) {
    return with("andNot", (element, context) -> !pattern.accepts(element, context));
  }

  public static final class Capture<T extends PsiElement> extends PsiElementPattern<T, Capture<T>> {
    public Capture(@NotNull Class<T> aClass) {
      this(aClass, List.of());
    }

    private Capture(@NotNull Class<T> aClass, @NotNull List<PatternCondition<? super T>> conditions) {
      super(aClass, conditions);
    }

    @Override
    protected @NotNull Capture<T> create(@NotNull List<PatternCondition<? super T>> conditions) {
      return new Capture<>(getElementClass(), conditions);
    }
  }

  protected @NotNull Class<T> getElementClass() {
    return myClass;
  }
}
