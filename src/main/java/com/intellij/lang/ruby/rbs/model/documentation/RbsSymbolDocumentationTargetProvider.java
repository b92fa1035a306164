/*
 * Builds quick-documentation HTML for an RBS symbol, showing its declaration as RBS writes it. The
 * platform asks the provider for a target for each symbol. When asked for documentation, the
 * target resolves the symbol's type signatures across the whole project and renders them as
 * RbsDocumentationChunk spans inside a pre block. Each symbol kind gets its own form: an attribute
 * keyword, a def with overloads, a typed name, or a type alias. Any other kind, and any method or
 * attribute whose signatures are not found, yields no documentation.
 */
package com.intellij.lang.ruby.rbs.model.documentation;

import com.intellij.lang.ruby.rbs.model.api.RbsContainerVariableSymbol;
import com.intellij.lang.ruby.rbs.model.api.RbsSymbol;
import com.intellij.lang.ruby.rbs.model.impl.RbsAttributeSymbol;
import com.intellij.lang.ruby.rbs.model.impl.RbsConstantSymbol;
import com.intellij.lang.ruby.rbs.model.impl.RbsGlobalVariableSymbol;
import com.intellij.lang.ruby.rbs.model.impl.RbsMethodSymbol;
import com.intellij.lang.ruby.rbs.model.impl.RbsModuleMethodSymbol;
import com.intellij.lang.ruby.rbs.model.impl.RbsTypeAliasSymbol;
import com.intellij.lang.ruby.rbs.psi.RbsDeclarationType;
import com.intellij.lang.ruby.rbs.psi.data.RbsMethodTypeSignature;
import com.intellij.lang.ruby.rbs.psi.data.RbsTypeSignature;
import com.intellij.lang.ruby.rbs.psi.data.RbsTypeSignatureResolver;
import com.intellij.model.Pointer;
import com.intellij.model.Symbol;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.Strings;
import com.intellij.platform.backend.documentation.DocumentationResult;
import com.intellij.platform.backend.documentation.DocumentationTarget;
import com.intellij.platform.backend.documentation.SymbolDocumentationTargetProvider;
import com.intellij.platform.backend.presentation.TargetPresentation;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.search.SearchScope;

import java.util.List;
import java.util.function.Function;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.ruby.model.presentation.PresentableSymbol;

/**
 * Quick documentation of an RBS symbol that has a type: its declaration as RBS writes it, with the
 * type rendered by {@link RbsDocumentationTypeSignaturePresentationVisitor}. Classes, modules and
 * other symbols without a type of their own have none.
 */
final class RbsSymbolDocumentationTargetProvider implements SymbolDocumentationTargetProvider {
  @Override
  public @Nullable DocumentationTarget documentationTarget(@NotNull Project project, @NotNull Symbol symbol) {
    // Any symbol that is not an RbsSymbol gets no target.
    return symbol instanceof RbsSymbol rbsSymbol ? new Target(project, rbsSymbol) : null;
  }

  private record Target(@NotNull Project project, @NotNull RbsSymbol symbol) implements DocumentationTarget {
    @Override
    public @NotNull Pointer<? extends DocumentationTarget> createPointer() {
      // The symbol pointer is taken here, so the returned pointer holds only it and the project.
      // It rebuilds a Target on each dereference and returns null once the symbol can no longer be
      // restored.
      Pointer<? extends RbsSymbol> symbolPointer = symbol.createPointer();
      return () -> {
        RbsSymbol restored = symbolPointer.dereference();
        return restored != null ? new Target(project, restored) : null;
      };
    }

    @Override
    public @NotNull TargetPresentation computePresentation() {
      // The title is the symbol's short presentable name when it has one, else its toString.
      return TargetPresentation.builder(symbol instanceof PresentableSymbol presentable
                                        ? presentable.getPresentation().shortNameString()
                                        : symbol.toString()).presentation();
    }

    @Override
    public @Nullable DocumentationResult computeDocumentation() {
      // allScope searches library declarations as well as project files.
      String declaration = declaration(project, GlobalSearchScope.allScope(project), symbol);
      return declaration != null ? DocumentationResult.documentation("<pre>" + declaration + "</pre>") : null;
    }
  }

  private static @Nullable String declaration(@NotNull Project project, @NotNull SearchScope scope, @NotNull RbsSymbol symbol) {
    // Names are shown as what they resolve to, and the visitor renders only resolved names.
    RbsTypeSignatureResolver resolver = new RbsTypeSignatureResolver(project, scope);
    // Each signature is resolved before rendering, and typeSignature uses a fresh visitor for
    // every call.
    Function<RbsTypeSignature, String> type = it -> RbsDocumentationChunk.typeSignature(it.apply(resolver));
    return switch (symbol) {
      // selfPrefix takes an RbsMethodSymbol, so an attribute is one, and this case has to come
      // before the method case to be reached.
      case RbsAttributeSymbol attribute -> {
        // Reader and writer signatures both return the attribute's type.
        List<RbsMethodTypeSignature> signatures = attribute.getMethodTypeSignatures(project, scope);
        if (signatures.isEmpty()) yield null;
        String keyword = switch (attribute.getAttributeType()) {
          case ATTRIBUTE_READER -> "attr_reader";
          case ATTRIBUTE_WRITER -> "attr_writer";
          case ATTRIBUTE_ACCESSOR -> "attr_accessor";
        };
        // Only the first signature's return type is shown. For example, a singleton reader name of
        // type String renders as "attr_reader self.name: String".
        yield RbsDocumentationChunk.keyword(keyword) + " " + selfPrefix(attribute) +
              typed(attribute.getName(), type.apply(signatures.get(0).getReturnTypeSignature()));
      }
      // An instance method gets no prefix and a singleton method gets "self.".
      case RbsMethodSymbol method -> methodDeclaration(selfPrefix(method), method.getName(), method.getMethodTypeSignatures(project, scope), type);
      // A module method always gets "self?.", marking a method declared on both sides.
      case RbsModuleMethodSymbol method -> methodDeclaration(RbsDocumentationChunk.keyword("self") + RbsDocumentationChunk.operation("?."),
                                                             method.getName(), method.getMethodTypeSignatures(project, scope), type);
      // A constant is labelled with its joined qualified name rather than its short name.
      case RbsConstantSymbol constant -> typed(constant.getFqn().join(), type.apply(constant.getTypeSignature(project, scope)));
      case RbsGlobalVariableSymbol global -> typed(global.getFullName(), type.apply(global.getTypeSignature(project, scope)));
      case RbsContainerVariableSymbol variable -> typed(variable.getFullName(), type.apply(variable.getTypeSignature(project, scope)));
      case RbsTypeAliasSymbol alias -> RbsDocumentationChunk.keyword("type") + " " + RbsDocumentationChunk.fqn(alias.getFqn()) + " " +
                                       RbsDocumentationChunk.operation("=") + " " + type.apply(alias.getTypeSignature(project, scope));
      // Classes, modules, interfaces and other kinds without a type of their own reach this case.
      default -> null;
    };
  }

  private static @NotNull String selfPrefix(@NotNull RbsMethodSymbol method) {
    return method.getDeclarationType() == RbsDeclarationType.SINGLETON_DECLARATION
           ? RbsDocumentationChunk.keyword("self") + RbsDocumentationChunk.operation(".")
           : "";
  }

  /** Overloads are joined with "|" as RBS writes them; a method whose signatures are not found has none. */
  private static @Nullable String methodDeclaration(@NotNull String prefix, @NotNull String name,
                                                    @NotNull List<RbsMethodTypeSignature> signatures,
                                                    @NotNull Function<RbsTypeSignature, String> type) {
    // With no signatures the method gets no documentation, rather than a bare "def name:".
    if (signatures.isEmpty()) return null;
    // Each overload is rendered separately and joined with a spaced "|", so signatures A and B
    // give "def name: A | B".
    return RbsDocumentationChunk.keyword("def") + " " + prefix + RbsDocumentationChunk.fqn(name) + RbsDocumentationChunk.operation(":") + " " +
           Strings.join(signatures, type, " " + RbsDocumentationChunk.operation("|") + " ");
  }

  private static @NotNull String typed(@NotNull String name, @NotNull String typeText) {
    // The name and the colon are wrapped in spans, but typeText is already HTML and is appended
    // unescaped.
    return RbsDocumentationChunk.fqn(name) + RbsDocumentationChunk.operation(":") + " " + typeText;
  }
}
