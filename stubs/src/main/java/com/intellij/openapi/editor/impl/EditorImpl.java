// Stand-in for the IDE platform's EditorImpl: a document, a caret and a highlighter that runs the lexer of the
// file's language (from its ParserDefinition) over the current text. Nothing is shown.
package com.intellij.openapi.editor.impl;

import com.intellij.lang.Language;
import com.intellij.lang.LanguageParserDefinitions;
import com.intellij.lang.ParserDefinition;
import com.intellij.lexer.Lexer;
import com.intellij.openapi.editor.CaretModel;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.highlighter.EditorHighlighter;
import com.intellij.openapi.editor.highlighter.HighlighterIterator;
import com.intellij.openapi.project.Project;
import com.intellij.psi.tree.IElementType;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class EditorImpl implements Editor, CaretModel, EditorHighlighter {
  private final @NotNull Document myDocument;
  private final @Nullable Project myProject;
  private final @Nullable Language myLanguage;
  private int myCaretOffset;

  /** The language picks the highlighter's lexer; without one (or without its parser definition) there are no tokens. */
  public EditorImpl(@NotNull Document document, @Nullable Project project, @Nullable Language language) {
    myDocument = document;
    myProject = project;
    myLanguage = language;
  }

  @Override
  public @NotNull Document getDocument() {
    return myDocument;
  }

  @Override
  public @Nullable Project getProject() {
    return myProject;
  }

  @Override
  public @NotNull CaretModel getCaretModel() {
    return this;
  }

  @Override
  public @NotNull EditorHighlighter getHighlighter() {
    return this;
  }

  @Override
  public int getOffset() {
    return myCaretOffset;
  }

  @Override
  public void moveToOffset(int offset) {
    myCaretOffset = Math.max(0, Math.min(offset, myDocument.getTextLength()));
  }

  /**
   * Lexes the whole current text anew on each call with the ParserDefinition's lexer, whereas the
   * platform's highlighter keeps its tokens updated as the document changes and takes them from
   * the language's syntax highlighter lexer.
   */
  @Override
  public @NotNull HighlighterIterator createIterator(int startOffset) {
    List<Token> tokens = new ArrayList<>();
    ParserDefinition definition = LanguageParserDefinitions.INSTANCE.forLanguage(myLanguage);
    if (definition != null) {
      Lexer lexer = definition.createLexer(myProject);
      lexer.start(myDocument.getCharsSequence());
      for (IElementType type = lexer.getTokenType(); type != null; lexer.advance(), type = lexer.getTokenType()) {
        tokens.add(new Token(type, lexer.getTokenStart(), lexer.getTokenEnd()));
      }
    }
    int index = 0;
    while (index < tokens.size() - 1 && tokens.get(index).end() <= startOffset) index++;
    return new TokenIterator(tokens, index);
  }

  private record Token(IElementType type, int start, int end) {
  }

  private final class TokenIterator implements HighlighterIterator {
    private final List<Token> myTokens;
    private int myIndex;

    private TokenIterator(List<Token> tokens, int index) {
      myTokens = tokens;
      myIndex = index;
    }

    @Override
    public IElementType getTokenType() {
      return myTokens.get(myIndex).type();
    }

    @Override
    public int getStart() {
      return myTokens.get(myIndex).start();
    }

    @Override
    public void retreat() {
      myIndex--;
    }

    @Override
    public boolean atEnd() {
      return myIndex < 0 || myIndex >= myTokens.size();
    }
  }
}
