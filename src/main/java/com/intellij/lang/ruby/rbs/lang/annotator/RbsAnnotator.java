/*
 * Reports RBS rule violations as error annotations in the editor, most of them paired with a quick
 * fix. annotate hands the element to a fresh visitor, and accept dispatches to the one visit
 * method matching the element's PSI type; element types with no override produce nothing. Each
 * visit method looks at where the element sits (an enclosing interface, module declaration,
 * type-parameter list, proc type, method type or use clause) and returns early when its rule does
 * not apply. When a rule fires, a ProblemDescriptor is built through InspectionManager to carry
 * the fix, and the fix is registered on a new ERROR annotation. The visitor's only state is the
 * holder it writes into.
 */
package com.intellij.lang.ruby.rbs.lang.annotator;

import com.intellij.codeInspection.InspectionManager;
import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.codeInspection.ProblemHighlightType;
import com.intellij.lang.annotation.AnnotationBuilder;
import com.intellij.lang.annotation.AnnotationHolder;
import com.intellij.lang.annotation.Annotator;
import com.intellij.lang.annotation.HighlightSeverity;
import com.intellij.lang.ruby.rbs.model.rename.RbsSymbolRenameTargetFactory;
import com.intellij.lang.ruby.rbs.psi.RbsAliasMember;
import com.intellij.lang.ruby.rbs.psi.RbsBlock;
import com.intellij.lang.ruby.rbs.psi.RbsContainerDeclarationElement;
import com.intellij.lang.ruby.rbs.psi.RbsDeclarationType;
import com.intellij.lang.ruby.rbs.psi.RbsDefaultType;
import com.intellij.lang.ruby.rbs.psi.RbsIncludeMember;
import com.intellij.lang.ruby.rbs.psi.RbsInterfaceDecl;
import com.intellij.lang.ruby.rbs.psi.RbsInterfaceDeclaration;
import com.intellij.lang.ruby.rbs.psi.RbsMethodDeclaration;
import com.intellij.lang.ruby.rbs.psi.RbsMethodMember;
import com.intellij.lang.ruby.rbs.psi.RbsMethodType;
import com.intellij.lang.ruby.rbs.psi.RbsModuleSelfType;
import com.intellij.lang.ruby.rbs.psi.RbsModuleTypeParam;
import com.intellij.lang.ruby.rbs.psi.RbsModuleTypeParams;
import com.intellij.lang.ruby.rbs.psi.RbsPrependMember;
import com.intellij.lang.ruby.rbs.psi.RbsProcType;
import com.intellij.lang.ruby.rbs.psi.RbsPsiVisitor;
import com.intellij.lang.ruby.rbs.psi.RbsQualifiedName;
import com.intellij.lang.ruby.rbs.psi.RbsQualifiedNameElement;
import com.intellij.lang.ruby.rbs.psi.RbsSelfTypeBinding;
import com.intellij.lang.ruby.rbs.psi.RbsSimpleType;
import com.intellij.lang.ruby.rbs.psi.RbsStatementElement;
import com.intellij.lang.ruby.rbs.psi.RbsTypeContext;
import com.intellij.lang.ruby.rbs.psi.RbsUseClauseType;
import com.intellij.lang.ruby.rbs.psi.RbsUseCls;
import com.intellij.lang.ruby.rbs.psi.RbsVisibilityModifier;
import com.intellij.lang.ruby.rbs.psi.data.RbsOptionalTypeSignature;
import com.intellij.lang.ruby.rbs.psi.data.RbsTypeVariableReferenceSignature;
import com.intellij.lang.ruby.rbs.psi.impl.RbsProcTypeImpl;
import com.intellij.lang.ruby.rbs.psi.navigators.RbsMethodDeclarationNavigator;
import com.intellij.lang.ruby.rbs.psi.navigators.RbsModuleDeclarationNavigator;
import com.intellij.lang.ruby.rbs.psi.navigators.RbsProcTypeNavigator;
import com.intellij.lang.ruby.rbs.util.RbsNamingConventionUtils;
import com.intellij.model.psi.PsiSymbolDeclaration;
import com.intellij.openapi.project.DumbAware;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.psi.util.PsiUtilCore;
import com.intellij.refactoring.rename.api.RenameTarget;
import com.intellij.refactoring.rename.impl.StartRenameQuickFix;
import com.intellij.ruby.rbs.frontback.RbsBundle;
import com.intellij.ruby.rbs.frontback.psi.tree.RbsElementTypesGenerated;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.ContainerUtil;

import java.util.Objects;
import java.util.Optional;

import org.jetbrains.annotations.NotNull;

/**
 * Marked DumbAware, so the platform may also run this annotator while indexes are being built.
 */
public final class RbsAnnotator implements Annotator, DumbAware {

  @Override
  public void annotate(@NotNull PsiElement element, @NotNull AnnotationHolder holder) {
    // A new visitor is made on each call because the holder belongs to this single annotate pass.
    element.accept(new MyVisitor(holder));
  }

  private static final class MyVisitor extends RbsPsiVisitor {
    /**
     * Target for every annotation the checks below create during the current pass.
     */
    private final @NotNull AnnotationHolder myAnnotationHolder;

    private MyVisitor(@NotNull AnnotationHolder annotationHolder) {
      myAnnotationHolder = annotationHolder;
    }

    @Override
    public void visitAliasMember(@NotNull RbsAliasMember aliasMember) {
      checkSingletonAliasInInterface(aliasMember);
    }

    @Override
    public void visitBlock(@NotNull RbsBlock block) {
      // Null when the navigator finds no proc type for this block; the block is then left alone,
      // as it is when every parameter is typed.
      RbsProcTypeImpl procType = RbsProcTypeNavigator.getByBlock(block);
      if (procType == null || !procType.hasUntypedParameters()) return;

      Project project = block.getProject();
      String blockText = block.getText();
      String message = RbsBundle.message("rbs.annotation.block.with.untyped.parameters", blockText);
      RbsRemoveBlockQuickFix quickFix = new RbsRemoveBlockQuickFix(blockText);
      // The annotation sets no range of its own, so it covers the annotated element, which is the
      // whole block, the same element the descriptor points at.
      ProblemDescriptor descriptor = InspectionManager.getInstance(project)
        .createProblemDescriptor(block, message, quickFix, ProblemHighlightType.ERROR, true);
      // The annotation and the problem descriptor share the message with the block text.
      myAnnotationHolder.newAnnotation(HighlightSeverity.ERROR, message)
        .newLocalQuickFix(quickFix, descriptor)
        .registerFix()
        .create();
    }
    
    @Override
    public void visitIncludeMember(@NotNull RbsIncludeMember includeMember) {
      checkNonInterfacedIncludeInInterface(includeMember);
    }

    @Override
    public void visitMethodMember(@NotNull RbsMethodMember methodMember) {
      checkSingletonMethodInInterface(methodMember);
    }

    @Override
    public void visitModuleSelfType(@NotNull RbsModuleSelfType selfType) {
      Project project = selfType.getProject();
      // Only self types that the navigator ties to a module declaration are checked.
      if (RbsModuleDeclarationNavigator.getBySelfType(selfType) == null) return;

      // The last segment of the qualified name; null for an incomplete name, which is skipped.
      PsiElement name = selfType.getQualifiedName().getNameIdentifier();
      if (name == null) return;

      // The self type is reported only when that last segment satisfies the type-alias naming
      // rule.
      final boolean pointsToTypeAlias = RbsNamingConventionUtils.isValidTypeAliasName(name.getText());
      if (!pointsToTypeAlias) return;

      String message = RbsBundle.message("rbs.annotation.type.alias.used.as.self.type");
      // The fix receives the stripped text of the full qualified name, not only its last segment.
      RbsRemoveModuleSelfTypeQuickFix fix = new RbsRemoveModuleSelfTypeQuickFix(selfType.getQualifiedName().getStrippedText());
      ProblemDescriptor descriptor = InspectionManager.getInstance(project)
        .createProblemDescriptor(selfType, name.getTextRangeInParent(), message,
                                 ProblemHighlightType.ERROR, true);
      // The highlight is narrowed to the name identifier rather than the whole self type.
      myAnnotationHolder.newAnnotation(HighlightSeverity.ERROR, message)
        .range(name)
        .newLocalQuickFix(fix, descriptor)
        .registerFix()
        .create();
    }

    @Override
    public void visitModuleTypeParam(@NotNull RbsModuleTypeParam typeParameter) {
      if (typeParameter.getDefaultType() != null) return; // only parameters without a default type are checked

      // Walks backwards over every earlier sibling, not only the nearest one; commas and
      // whitespace fail the instanceof test and are passed over. For [A = Integer, B], B has no
      // default and A has one, so B is reported; for [A, B = Integer], A has no earlier defaulted
      // parameter and B is skipped by the check above.
      boolean isAfterDefaultTypeParameter = false;
      for (PsiElement prevSibling = typeParameter.getPrevSibling(); prevSibling != null; prevSibling = prevSibling.getPrevSibling()) {
        if (prevSibling instanceof RbsModuleTypeParam previousTypeParameter && previousTypeParameter.getDefaultType() != null) {
          isAfterDefaultTypeParameter = true;
          break;
        }
      }

      if (!isAfterDefaultTypeParameter) return;

      Project project = typeParameter.getProject();
      String message = RbsBundle.message("rbs.annotation.type.variable.after.optional.type.variable");
      // The fix is meant to give this parameter a default type so the ordering rule holds again.
      RbsAddTypeVariableDefaultTypeQuickFix quickFix = new RbsAddTypeVariableDefaultTypeQuickFix();
      ProblemDescriptor descriptor = InspectionManager.getInstance(project)
        .createProblemDescriptor(typeParameter, message, quickFix, ProblemHighlightType.ERROR, true);
      myAnnotationHolder.newAnnotation(HighlightSeverity.ERROR, message)
        .newLocalQuickFix(quickFix, descriptor)
        .registerFix()
        .create();
    }

    @Override
    public void visitPrependMember(@NotNull RbsPrependMember member) {
      // Null when either the qualified name or its name identifier is missing; both cases end the
      // check.
      PsiElement identifier = ObjectUtils.doIfNotNull(member.getQualifiedName(), RbsQualifiedNameElement::getNameIdentifier);
      if (identifier == null) return;

      final String interfaceName = member.getIncludedModuleText();
      // Only prepends whose included module text follows the interface naming rule are reported.
      if (interfaceName == null || !RbsNamingConventionUtils.isValidInterfaceName(interfaceName)) return;

      // The descriptor for the remove fix uses the quick-fix name as its text, not the annotation
      // message.
      final RbsRemovePrependStatementQuickFix removeFix = new RbsRemovePrependStatementQuickFix(interfaceName);
      String quickFixName = RbsBundle.message("rbs.annotation.interface.prepended.remove.quickfix.name", interfaceName);
      ProblemDescriptor removeProblemDescriptor = InspectionManager.getInstance(member.getProject())
        .createProblemDescriptor(member, quickFixName, removeFix, ProblemHighlightType.ERROR, true);
      
      // Three fixes are offered: the two intentions replace prepend with include or extend, and
      // the local fix removes the statement; the highlight covers only the identifier.
      myAnnotationHolder.newAnnotation(HighlightSeverity.ERROR, RbsBundle.message("rbs.annotation.interface.prepended"))
        .withFix(new RbsReplacePrependWithIncludeIntention(interfaceName))
        .withFix(new RbsReplacePrependWithExtendIntention(interfaceName))
        .newLocalQuickFix(removeFix, removeProblemDescriptor).registerFix()
        .range(identifier)
        .create();
    }

    @Override
    public void visitSelfTypeBinding(@NotNull RbsSelfTypeBinding binding) {
      // Null when the binding is not found inside a proc type; nothing is reported then.
      final RbsProcType procType = RbsProcTypeNavigator.getBySelfTypeBinding(binding);
      if (procType == null) return;

      final Project project = binding.getProject();
      final String selfTypeText = binding.getText();
      // A self binding on a proc directly under a method type is always reported; under a simple
      // type it is reported only when the proc has untyped parameters. Any other parent produces
      // no annotation.
      if (procType.getParent() instanceof RbsMethodType) {
        final String quickFixName = RbsBundle.message("rbs.annotation.self.type.in.method.remove.quickfix.name", selfTypeText);
        RbsRemoveMethodSelfTypeBindingQuickFix quickFix = new RbsRemoveMethodSelfTypeBindingQuickFix(selfTypeText);
        ProblemDescriptor descriptor = InspectionManager.getInstance(project).createProblemDescriptor(
          binding, quickFixName, quickFix, ProblemHighlightType.ERROR, true);

        myAnnotationHolder.newAnnotation(HighlightSeverity.ERROR, RbsBundle.message("rbs.annotation.self.type.in.method"))
          .newLocalQuickFix(quickFix, descriptor)
          .registerFix()
          .create();
      }
      else if (procType.getParent() instanceof RbsSimpleType) {
        if (!procType.hasUntypedParameters()) return;

        final String quickFixName = RbsBundle.message("rbs.annotation.self.type.in.proc.with.untyped.parameters.remove.quickfix.name", selfTypeText);
        RbsRemoveProcSelfTypeBindingQuickFix quickFix = new RbsRemoveProcSelfTypeBindingQuickFix(selfTypeText);
        ProblemDescriptor descriptor = InspectionManager.getInstance(project).createProblemDescriptor(
          binding, quickFixName, quickFix, ProblemHighlightType.ERROR, true);

        myAnnotationHolder.newAnnotation(HighlightSeverity.ERROR, RbsBundle.message("rbs.annotation.self.type.in.proc.with.untyped.parameters"))
          .newLocalQuickFix(quickFix, descriptor)
          .registerFix()
          .create();
      }
    }

    @Override
    public void visitSimpleType(@NotNull RbsSimpleType type) {
      // Keyword checks come first and do not end the method, so a keyword type still reaches the
      // type-variable check below.
      IElementType keywordType = PsiUtilCore.getElementType(type.getKeyword());
      if (keywordType == RbsElementTypesGenerated.RBS_KCLASS ||
          keywordType == RbsElementTypesGenerated.RBS_KINSTANCE) {
        // class and instance are highlighted over the whole type text.
        checkKeywordTypeInValidContext(type, TextRange.allOf(type.getText()), RbsTypeContext.CLASSISH_CONTEXT);
      }
      else if (keywordType == RbsElementTypesGenerated.RBS_KSELF ||
               keywordType == RbsElementTypesGenerated.RBS_KSELFQ) {
        // Only the first four characters are highlighted, so for self? the range is 0..4 and the
        // message and fix show self without the question mark.
        checkKeywordTypeInValidContext(type, TextRange.from(0, "self".length()), RbsTypeContext.SELF_CONTEXT);
      }
      else if (keywordType == RbsElementTypesGenerated.RBS_KVOID) {
        checkKeywordTypeInValidContext(type, TextRange.from(0, "void".length()), RbsTypeContext.VOID_CONTEXT);
      }

      // Second check: a type-variable reference inside the default type of a module type parameter
      // must not point at a parameter that itself has a default.
      RbsQualifiedName qualifiedName = type.getQualifiedName();
      if (qualifiedName == null) return;

      // Strict search that stops at the enclosing statement, so a default type outside the current
      // statement is never picked up.
      RbsDefaultType defaultType = PsiTreeUtil.getParentOfType(type, RbsDefaultType.class, true, RbsStatementElement.class);

      // getParentOfType returns null for a null start element, so a missing default type also
      // leaves typeParameters null; both are tested together next.
      RbsModuleTypeParams typeParameters = PsiTreeUtil.getParentOfType(defaultType, RbsModuleTypeParams.class);
      if (defaultType == null || typeParameters == null) return;

      // An optional reference such as T? is unwrapped to T before testing whether it refers to a
      // type variable.
      RbsTypeVariableReferenceSignature typeSignature = Optional.of(type.getTypeSignature())
        .map(it -> it instanceof RbsOptionalTypeSignature optionalTypeSignature ? optionalTypeSignature.getTypeSignature() : it)
        .map(it -> ObjectUtils.tryCast(it, RbsTypeVariableReferenceSignature.class))
        .orElse(null);

      if (typeSignature == null) return;
      // Method-level type variables are not module type parameters, so their positions must not
      // index the module list.
      if (typeSignature.getReferenceType() == RbsTypeVariableReferenceSignature.ReferenceType.METHOD_VARIABLE) return;

      // The signature's position indexes the module's parameter list; an out-of-range position
      // yields null. For class Foo[A = Integer, B = A], the A in B's default has position 0, A has
      // a default, so it is reported; in class Foo[A, B = A] it is not.
      RbsModuleTypeParam typeParameter = ContainerUtil.getOrElse(typeParameters.getModuleTypeParamList(), typeSignature.getPosition(), null);
      
      if (typeParameter == null || typeParameter.getDefaultType() == null) return;

      Project project = type.getProject();
      String message = RbsBundle.message("rbs.annotation.type.variable.depends.on.optional.type.variable");
      // The range starts at the type's text offset and spans the qualified name's text length.
      TextRange rangeInElement = TextRange.from(0, qualifiedName.getText().length());
      RbsReplaceTypeVariableReferenceQuickFix quickFix = new RbsReplaceTypeVariableReferenceQuickFix(qualifiedName.getText());
      ProblemDescriptor descriptor =
        InspectionManager.getInstance(project).createProblemDescriptor(qualifiedName, message,
                                                                       quickFix, ProblemHighlightType.ERROR, true);
      myAnnotationHolder.newAnnotation(HighlightSeverity.ERROR, message)
        .range(rangeInElement.shiftRight(type.getTextOffset()))
        .newLocalQuickFix(quickFix, descriptor)
        .registerFix()
        .create();
    }

    @Override
    public void visitUseCls(@NotNull RbsUseCls useClause) {
      Project project = useClause.getProject();
      // Only use clauses in alias form are checked.
      if (!(useClause.getClauseType() instanceof RbsUseClauseType.Alias alias)) return;
      
      PsiSymbolDeclaration declaration = useClause.getSymbolDeclaration();
      if (declaration == null) return;
      
      // Source is the last segment of the aliased name, target is the new name introduced by the
      // clause.
      String sourceName = alias.fqn().split().getName();
      String targetName = alias.name();
      String message;
      // Conventions are tested in the order interface, type alias, class; the first whose rule
      // holds for the source but fails for the target picks the message. For example, aliasing
      // _Each as Each fails the interface rule on the target and gets the interface message.
      if (RbsNamingConventionUtils.isValidInterfaceName(sourceName) && !RbsNamingConventionUtils.isValidInterfaceName(targetName)) {
        message = RbsBundle.message("rbs.annotation.use.alias.mismatched.case.interface", targetName);
      }
      else if (RbsNamingConventionUtils.isValidTypeAliasName(sourceName) && !RbsNamingConventionUtils.isValidTypeAliasName(targetName)) {
        message = RbsBundle.message("rbs.annotation.use.alias.mismatched.case.lowercase", targetName);
      }
      else if (RbsNamingConventionUtils.isValidClassName(sourceName) && !RbsNamingConventionUtils.isValidClassName(targetName)) {
        message = RbsBundle.message("rbs.annotation.use.alias.mismatched.case.uppercase", targetName);
      }
      else return;

      // Highlights the absolute range of the declared symbol rather than the whole clause.
      AnnotationBuilder builder = myAnnotationHolder.newAnnotation(HighlightSeverity.ERROR, message).range(declaration.getAbsoluteRange());

      RenameTarget renameTarget = RbsSymbolRenameTargetFactory.getRenameTarget(project, declaration.getSymbol());
      // A rename fix is added only when a rename target exists and the target name does not
      // already satisfy the interface rule.
      if (renameTarget != null && !RbsNamingConventionUtils.isValidInterfaceName(targetName)) {
        builder = builder.withFix(new StartRenameQuickFix(renameTarget));
      }
      builder.create();
    }

    @Override
    public void visitVisibilityModifier(@NotNull RbsVisibilityModifier modifier) {
      Project project = modifier.getProject();

      // Nearest enclosing container; the interface check and the module-method check below run
      // independently, so one modifier can get two annotations.
      RbsContainerDeclarationElement container = PsiTreeUtil.getParentOfType(modifier, RbsContainerDeclarationElement.class);
      if (container instanceof RbsInterfaceDeclaration) {
        String message = RbsBundle.message("rbs.annotation.visibility.modifier.used.in.interface");
        ProblemDescriptor descriptor =
          InspectionManager.getInstance(project).createProblemDescriptor(modifier, message, LocalQuickFix.EMPTY_ARRAY,
                                                                         ProblemHighlightType.ERROR, true, true);
        // The descriptor carries no fixes of its own; the remove fix is attached here with it.
        myAnnotationHolder.newAnnotation(HighlightSeverity.ERROR, message)
          .newLocalQuickFix(new RbsRemoveVisibilityModifierQuickFix(modifier.getText()), descriptor)
          .registerFix()
          .create();
      }

      RbsMethodDeclaration method = RbsMethodDeclarationNavigator.getByVisibilityModifier(modifier);
      // A method with exactly two declaration types gets the module-method error.
      if (method != null && method.getDeclarationTypes().size() == 2) {
        String message = RbsBundle.message("rbs.annotation.visibility.modifier.used.in.module.method");
        ProblemDescriptor descriptor =
          InspectionManager.getInstance(project).createProblemDescriptor(modifier, message, LocalQuickFix.EMPTY_ARRAY,
                                                                         ProblemHighlightType.ERROR, true, true);
        myAnnotationHolder.newAnnotation(HighlightSeverity.ERROR, message)
          .newLocalQuickFix(new RbsRemoveVisibilityModifierQuickFix(modifier.getText()), descriptor)
          .registerFix()
          .create();
      }
    }

    /**
     * Shared by the keyword checks: reports the type when the contexts computed for it lack the
     * one its keyword needs.
     */
    private void checkKeywordTypeInValidContext(@NotNull RbsSimpleType type,
                                                @NotNull TextRange rangeInElement,
                                                @NotNull RbsTypeContext expectedTypeContext) {
      Project project = type.getProject();

      if (RbsTypeContext.getElementContexts(type).contains(expectedTypeContext)) return;

      // The highlighted slice of the type text feeds both the message and the replace fix.
      final String shortTypeText = rangeInElement.substring(type.getText());
      final String message = RbsBundle.message("rbs.annotation.type.contexts.keyword.in.invalid.context", shortTypeText);
      ProblemDescriptor descriptor = InspectionManager.getInstance(project)
        .createProblemDescriptor(type, rangeInElement, message,
                                 ProblemHighlightType.ERROR, true);
      myAnnotationHolder.newAnnotation(HighlightSeverity.ERROR, message)
        .range(rangeInElement.shiftRight(type.getTextOffset()))
        .newLocalQuickFix(new RbsReplaceTypeQuickFix(shortTypeText), descriptor)
        .registerFix()
        .create();
    }

    /**
     * An include inside an interface is reported unless the last segment of its name follows the
     * interface naming rule.
     */
    private void checkNonInterfacedIncludeInInterface(@NotNull RbsIncludeMember includeMember) {
      RbsInterfaceDecl interfaceParent =
        PsiTreeUtil.getParentOfType(includeMember, RbsInterfaceDecl.class);

      PsiElement lastFQNPart = ObjectUtils.doIfNotNull(includeMember.getQualifiedName(),
                                                       RbsQualifiedNameElement::getNameIdentifier);
      // Either no enclosing interface or no name identifier ends the check.
      if (interfaceParent == null || lastFQNPart == null) return;

      if (RbsNamingConventionUtils.isValidInterfaceName(lastFQNPart.getText())) return;
      
      LocalQuickFix removeQuickFix =
        new RbsRemoveStatementQuickFix(RbsBundle.message("rbs.annotation.remove.include.statement.quickfix.name"));
      ProblemDescriptor descriptor = InspectionManager.getInstance(includeMember.getProject())
        .createProblemDescriptor(includeMember, RbsBundle.message("rbs.annotation.module.included.in.interface"),
                                 removeQuickFix, ProblemHighlightType.ERROR, true);
      myAnnotationHolder.newAnnotation(HighlightSeverity.ERROR, RbsBundle.message("rbs.annotation.module.included.in.interface"))
        .range(lastFQNPart)
        .newLocalQuickFix(removeQuickFix, descriptor)
        .registerFix()
        .create();
    }

    /**
     * A singleton method inside an interface gets two fixes: remove the whole statement, or only
     * drop its self prefix.
     */
    private void checkSingletonMethodInInterface(@NotNull RbsMethodMember methodMember) {
      RbsInterfaceDecl interfaceParent =
        PsiTreeUtil.getParentOfType(methodMember, RbsInterfaceDecl.class);

      if (!methodMember.getDeclarationTypes().contains(RbsDeclarationType.SINGLETON_DECLARATION) || interfaceParent == null) {
        return;
      }

      LocalQuickFix removeQuickFix =
        new RbsRemoveStatementQuickFix(RbsBundle.message("rbs.annotation.singleton.in.interface.remove.quickfix.name"));
      ProblemDescriptor removeDescriptor = InspectionManager.getInstance(methodMember.getProject())
        .createProblemDescriptor(methodMember, RbsBundle.message("rbs.annotation.singleton.in.interface"),
                                 removeQuickFix, ProblemHighlightType.ERROR, true);

      LocalQuickFix removeSelfQuickFix = new RbsRemoveSelfPrefixFromMethodQuickFix();
      ProblemDescriptor removeSelfDescriptor = InspectionManager.getInstance(methodMember.getProject())
        .createProblemDescriptor(methodMember, RbsBundle.message("rbs.annotation.singleton.in.interface"),
                                 removeSelfQuickFix, ProblemHighlightType.ERROR, true);

      // Highlights the method name, falling back to the whole member when the name is null; both
      // descriptors point at the member.
      myAnnotationHolder.newAnnotation(HighlightSeverity.ERROR, RbsBundle.message("rbs.annotation.singleton.in.interface"))
        .range(Objects.requireNonNullElse(methodMember.getMethodName(), methodMember))
        .newLocalQuickFix(removeQuickFix, removeDescriptor)
        .registerFix()
        .newLocalQuickFix(removeSelfQuickFix, removeSelfDescriptor)
        .registerFix()
        .create();
    }

    /**
     * Same rule and fix pair as for methods, applied to a singleton alias inside an interface.
     */
    private void checkSingletonAliasInInterface(@NotNull RbsAliasMember aliasMember) {
      RbsInterfaceDecl interfaceParent =
        PsiTreeUtil.getParentOfType(aliasMember, RbsInterfaceDecl.class);

      if (interfaceParent == null ||
          aliasMember.getDeclarationType() != RbsDeclarationType.SINGLETON_DECLARATION) return;

      LocalQuickFix removeQuickFix =
        new RbsRemoveStatementQuickFix(RbsBundle.message("rbs.annotation.singleton.in.interface.remove.alias.quickfix.name"));
      ProblemDescriptor removeDescriptor = InspectionManager.getInstance(aliasMember.getProject())
        .createProblemDescriptor(aliasMember, RbsBundle.message("rbs.annotation.singleton.in.interface"),
                                 removeQuickFix, ProblemHighlightType.ERROR, true);

      LocalQuickFix removeSelfQuickFix = new RbsRemoveSelfPrefixFromAliasQuickFix();
      ProblemDescriptor removeSelfDescriptor = InspectionManager.getInstance(aliasMember.getProject())
        .createProblemDescriptor(aliasMember, RbsBundle.message("rbs.annotation.singleton.in.interface"),
                                 removeSelfQuickFix, ProblemHighlightType.ERROR, true);

      // Highlights the alias method name, or the whole alias member when that identifier is null.
      myAnnotationHolder.newAnnotation(HighlightSeverity.ERROR, RbsBundle.message("rbs.annotation.singleton.in.interface"))
        .range(Objects.requireNonNullElse(aliasMember.getAliasMethodNameIdentifier(), aliasMember))
        .newLocalQuickFix(removeQuickFix, removeDescriptor)
        .registerFix()
        .newLocalQuickFix(removeSelfQuickFix, removeSelfDescriptor)
        .registerFix()
        .create();
    }
  }
}
