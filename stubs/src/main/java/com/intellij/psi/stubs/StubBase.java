// Stand-in for the IDE platform's StubBase: a stub that registers with its parent; its PSI comes from the
// factory registered for its type (stub-backed, created once per stub).
package com.intellij.psi.stubs;

import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.IElementType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class StubBase<T extends PsiElement> implements StubElement<T> {
  private final StubElement<?> myParent;
  private final IElementType myElementType;
  private final List<StubElement<?>> myChildren = new ArrayList<>();
  private T myPsi;

  @SuppressWarnings("rawtypes")
  protected StubBase(@Nullable StubElement parent, @NotNull IElementType elementType) {
    myParent = parent;
    myElementType = elementType;
    if (parent instanceof StubBase<?> base) base.myChildren.add(this);
  }

  @Override
  public @NotNull IElementType getStubType() {
    return myElementType;
  }

  @Override
  public @Nullable StubElement<?> getParentStub() {
    return myParent;
  }

  @Override
  public @NotNull List<StubElement<?>> getChildrenStubs() {
    return Collections.unmodifiableList(myChildren);
  }

  @Override
  public <P> @Nullable P getParentStubOfType(@NotNull Class<P> parentClass) {
    for (StubElement<?> parent = myParent; parent != null; parent = parent.getParentStub()) {
      PsiElement psi = parent.getPsi();
      if (parentClass.isInstance(psi)) return parentClass.cast(psi);
    }
    return null;
  }

  @Override
  @SuppressWarnings({"unchecked", "rawtypes"})
  public T getPsi() {
    if (myPsi == null) {
      StubElementFactory factory = StubElementRegistry.getInstance().getFactory(myElementType);
      if (factory == null) throw new IllegalStateException("No stub element factory registered for " + myElementType);
      myPsi = (T)factory.createPsi(this);
    }
    return myPsi;
  }

  protected void setPsi(@NotNull T psi) {
    myPsi = psi;
  }

  @Override
  public String toString() {
    return getClass().getSimpleName();
  }
}
