// Stand-in for the IDE platform's PsiBuilderImpl: lexes the whole text, lets the parser place markers over the
// tokens, and turns the markers into composite nodes and the tokens into leaves. Whitespace and comments never
// reach the parser; a composite starts at its first significant token and ends after its last one.
package com.intellij.lang.impl;

import com.intellij.lang.ASTFactory;
import com.intellij.lang.ASTNode;
import com.intellij.lang.ParserDefinition;
import com.intellij.lang.PsiBuilder;
import com.intellij.lexer.Lexer;
import com.intellij.psi.TokenType;
import com.intellij.psi.impl.source.tree.CompositeElement;
import com.intellij.psi.impl.source.tree.FileElement;
import com.intellij.psi.impl.source.tree.PsiErrorElementImpl;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.IFileElementType;
import com.intellij.psi.tree.TokenSet;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class PsiBuilderImpl implements PsiBuilder {
  private final CharSequence myText;
  private final TokenSet myWhitespaces;
  private final TokenSet myComments;
  private final List<IElementType> myTypes = new ArrayList<>();
  private final List<Integer> myStarts = new ArrayList<>();
  private int myCurrent;
  /** Start and done events, linked in tree order (an event's place, not the time it was made); nesting follows
   * from that order. The tail is a sentinel that stays last. */
  private final Event myHead = new Event();
  private final Event myTail = new Event();

  {
    myHead.myNext = myTail;
    myTail.myPrev = myHead;
  }

  public PsiBuilderImpl(@NotNull ParserDefinition definition, @NotNull Lexer lexer, @NotNull CharSequence text) {
    myText = text;
    myWhitespaces = definition.getWhitespaceTokens();
    myComments = definition.getCommentTokens();
    lexer.start(text);
    int offset = 0;
    while (lexer.getTokenType() != null) {
      int start = lexer.getTokenStart();
      int end = lexer.getTokenEnd();
      // Gaps the lexer skipped become bad characters, so the leaves always cover the whole text.
      if (start > offset) addToken(TokenType.BAD_CHARACTER, offset);
      if (end > start) addToken(lexer.getTokenType(), start);
      offset = Math.max(offset, end);
      lexer.advance();
    }
    if (offset < text.length()) addToken(TokenType.BAD_CHARACTER, offset);
    myStarts.add(text.length());
  }

  private void addToken(@NotNull IElementType type, int start) {
    myTypes.add(type);
    myStarts.add(start);
  }

  private boolean isHidden(int index) {
    IElementType type = myTypes.get(index);
    return type == TokenType.WHITE_SPACE || myWhitespaces.contains(type) || myComments.contains(type);
  }

  private void skipHidden() {
    while (myCurrent < myTypes.size() && isHidden(myCurrent)) myCurrent++;
  }

  @Override
  public @Nullable IElementType getTokenType() {
    skipHidden();
    return myCurrent < myTypes.size() ? myTypes.get(myCurrent) : null;
  }

  @Override
  public @Nullable String getTokenText() {
    skipHidden();
    if (myCurrent >= myTypes.size()) return null;
    return myText.subSequence(myStarts.get(myCurrent), myStarts.get(myCurrent + 1)).toString();
  }

  @Override
  public void advanceLexer() {
    skipHidden();
    if (myCurrent < myTypes.size()) myCurrent++;
  }

  @Override
  public boolean eof() {
    skipHidden();
    return myCurrent >= myTypes.size();
  }

  @Override
  public @Nullable IElementType lookAhead(int steps) {
    skipHidden();
    int index = myCurrent;
    for (int i = 0; i < steps && index < myTypes.size(); i++) {
      index++;
      while (index < myTypes.size() && isHidden(index)) index++;
    }
    return index < myTypes.size() ? myTypes.get(index) : null;
  }

  @Override
  public @Nullable IElementType rawLookup(int steps) {
    int index = myCurrent + steps;
    return index >= 0 && index < myTypes.size() ? myTypes.get(index) : null;
  }

  @Override
  public int rawTokenTypeStart(int steps) {
    int index = myCurrent + steps;
    if (index < 0) return 0;
    return myStarts.get(Math.min(index, myTypes.size()));
  }

  @Override
  public int rawTokenIndex() {
    return myCurrent;
  }

  @Override
  public @NotNull CharSequence getOriginalText() {
    return myText;
  }

  @Override
  public @NotNull Marker mark() {
    skipHidden();
    StartMarker marker = new StartMarker(myCurrent);
    marker.insertBefore(myTail);
    return marker;
  }

  @Override
  public void error(@NotNull String messageText) {
    mark().error(messageText);
  }

  /** The end of a composite closed at the given index: before the hidden tokens that precede it. */
  private int trimHidden(int end, int start) {
    while (end > start && isHidden(end - 1)) end--;
    return end;
  }

  private void close(@NotNull StartMarker marker, @NotNull IElementType type, @Nullable String error) {
    if (marker.myRemoved || marker.myDone != null) return;
    marker.myType = type;
    marker.myError = error;
    // Markers after this one that are still open cannot nest inside it any more: they are dropped.
    Event event = myTail.myPrev;
    while (event != marker && event != myHead) {
      Event prev = event.myPrev;
      if (event instanceof StartMarker inner && inner.myDone == null) inner.remove();
      event = prev;
    }
    DoneMarker done = new DoneMarker(marker, trimHidden(myCurrent, marker.myStart));
    marker.myDone = done;
    done.insertBefore(myTail);
  }

  private static class Event {
    Event myPrev;
    Event myNext;
    boolean myRemoved;

    void insertBefore(@NotNull Event anchor) {
      myPrev = anchor.myPrev;
      myNext = anchor;
      anchor.myPrev.myNext = this;
      anchor.myPrev = this;
    }

    void unlink() {
      myPrev.myNext = myNext;
      myNext.myPrev = myPrev;
      myRemoved = true;
    }
  }

  private final class StartMarker extends Event implements Marker {
    final int myStart;
    IElementType myType;
    String myError;
    DoneMarker myDone;
    /** Where the tree builder put the start, for an empty marker moved before whitespace. */
    int myBuildStart;

    StartMarker(int start) {
      myStart = start;
    }

    void remove() {
      if (!myRemoved) unlink();
      if (myDone != null && !myDone.myRemoved) myDone.unlink();
    }

    @Override
    public @NotNull Marker precede() {
      StartMarker marker = new StartMarker(myStart);
      marker.insertBefore(myRemoved ? myTail : this);
      return marker;
    }

    @Override
    public void drop() {
      remove();
    }

    @Override
    public void done(@NotNull IElementType type) {
      close(this, type, null);
    }

    @Override
    public void error(@NotNull String message) {
      close(this, TokenType.ERROR_ELEMENT, message);
    }
  }

  private static final class DoneMarker extends Event {
    final StartMarker myStartMarker;
    final int myEnd;

    DoneMarker(@NotNull StartMarker start, int end) {
      myStartMarker = start;
      myEnd = end;
    }
  }

  @Override
  public @NotNull ASTNode getTreeBuilt() {
    // The first done marker is the root; it covers every token, leading and trailing whitespace included.
    StartMarker root = null;
    for (Event event = myHead.myNext; event != myTail && root == null; event = event.myNext) {
      if (event instanceof StartMarker marker && marker.myDone != null) root = marker;
    }
    // With no done marker this stub builds an error root, where the platform reports that the
    // parser produced no markers.
    IElementType rootType = root != null ? root.myType : TokenType.ERROR_ELEMENT;
    CompositeElement rootNode = createComposite(rootType, root != null ? root.myError : "Nothing parsed");
    List<CompositeElement> stack = new ArrayList<>();
    stack.add(rootNode);
    int lexeme = 0;
    Event event = root == null ? myTail : root.myNext;
    while (event != myTail && (root == null || event != root.myDone)) {
      if (event instanceof StartMarker marker && marker.myDone != null) {
        // An empty composite (e.g. an error "'end' expected") goes before the whitespace in front of it, so it
        // sits right after the last token and its parent does not end in whitespace.
        int start = marker.myDone.myEnd == marker.myStart ? Math.max(lexeme, trimHidden(marker.myStart, 0)) : marker.myStart;
        marker.myBuildStart = start;
        lexeme = addLeaves(stack.getLast(), lexeme, start);
        CompositeElement node = createComposite(marker.myType, marker.myError);
        stack.getLast().addChild(node);
        stack.add(node);
      }
      else if (event instanceof DoneMarker done) {
        StartMarker start = done.myStartMarker;
        lexeme = addLeaves(stack.getLast(), lexeme, done.myEnd == start.myStart ? start.myBuildStart : done.myEnd);
        if (stack.size() > 1) stack.removeLast();
      }
      event = event.myNext;
    }
    // Tokens past the root's end are added to the root here, where the platform reports them as
    // outside the root element.
    addLeaves(rootNode, lexeme, myTypes.size());
    return rootNode;
  }

  private int addLeaves(@NotNull CompositeElement parent, int from, int to) {
    for (int i = from; i < to; i++) {
      parent.addChild(ASTFactory.leaf(myTypes.get(i), myText.subSequence(myStarts.get(i), myStarts.get(i + 1))));
    }
    return Math.max(from, to);
  }

  private static @NotNull CompositeElement createComposite(@NotNull IElementType type, @Nullable String error) {
    if (type == TokenType.ERROR_ELEMENT) return new PsiErrorElementImpl(error != null ? error : "");
    if (type instanceof IFileElementType) return new FileElement(type);
    return new CompositeElement(type);
  }
}
