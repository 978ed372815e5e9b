/*
 * Composable image helpers. Painter draws a Painter with an optional blend color filter from the
 * tint, adds a modifier built from contentDescription when one is given, and uses defaultModifier
 * when the intrinsic size cannot be used. ImageVector resolves the same defaults, turns the vector
 * into a remembered painter, and delegates to Painter. Both build a dirty bit set from
 * changedFlags and skip their body when every argument is known unchanged and the composer allows
 * it.
 */
package widgets;

import updaters.ImageVectorUpdater;
import updaters.PainterUpdater;

import app.ui.feature.ActionLambda;

import graphics.BlendColorFilter;
import graphics.ColorFilterProvider;
import graphics.ColorValue;

import geometry.SizeUtils;

import layout.BoxMeasurer;

import scale.ImageAlignment;

import semantics.ClickModifiers;

import tokens.ImageSizes;

import runtime.ComposerCompanion;
import androidx.compose.runtime.ComposerImpl;
import runtime.EmptySlot;
import androidx.compose.runtime.RecomposeScope;

import modifiers.ModifierCompanion;

import androidx.compose.ui.graphics.painter.Painter;

import androidx.compose.ui.graphics.vector.ImageVector;
import vector.VectorPainters;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import functions.ValueCallback;

public abstract class ImageDefaults {

    /**
     * Built once from ImageSizes.size; Painter places it after the caller's modifier when the
     * intrinsic size is unspecified or infinite in both directions.
     */
    public static final Modifier defaultModifier = androidx.compose.foundation.layout.c_2.k(ModifierCompanion.instance, ImageSizes.size);

    public static final void Painter(Painter painter, String contentDescription, Modifier modifier, long tint, Composer composer, int changedFlags, int defaultFlags) {
        ComposerImpl composerImpl = (ComposerImpl) composer;
        composerImpl.startRestartGroup(-2142239481);
        int dirty;
        // Each argument owns a bit pair in dirty: painter 2/4, contentDescription 16/32, modifier
        // 128/256, tint 1024/2048. The higher bit means changed and the lower means unchanged, and
        // pairs already set in changedFlags are kept rather than rechecked.
        if ((changedFlags & 6) == 0) {
            dirty = (composerImpl.changedInstance(painter) ? 4 : 2) | changedFlags;
        } else {
            dirty = changedFlags;
        }
        if ((changedFlags & 0x30) == 0) {
            dirty |= composerImpl.changed(contentDescription) ? 32 : 16;
        }
        int modifierDefault = defaultFlags & 4;
        Modifier currentModifier;
        if (modifierDefault != 0) {
            // An omitted modifier sets both of its bits, so no equality check runs; it is replaced
            // by the empty modifier below.
            dirty |= 0x180;
            currentModifier = modifier;
        } else if ((changedFlags & 0x180) == 0) {
            currentModifier = modifier;
            dirty |= composerImpl.changed(modifier) ? 256 : 128;
        } else {
            currentModifier = modifier;
        }
        if ((changedFlags & 0xc00) == 0) {
            // A defaulted tint is never compared here; it is read from localContentColor during
            // defaults.
            dirty |= (defaultFlags & 8) == 0 && composerImpl.changedLong(tint) ? 2048 : 1024;
        }
        // 0x493 keeps the low bit of each pair plus bit 0. The value 1170 means all four arguments
        // are unchanged and bit 0 is clear, which is the only case where skipping is allowed.
        if ((dirty & 0x493) == 1170 && composerImpl.isSkipping()) {
            composerImpl.skipToGroupEnd();
        } else {
            composerImpl.startDefaults();
            Modifier base = ModifierCompanion.instance;
            if ((changedFlags & 1) != 0 && !composerImpl.defaultsInvalid()) {
                composerImpl.skipToGroupEnd();
                if ((defaultFlags & 8) != 0) {
                    dirty &= ~0x1c00;
                }
            } else {
                if (modifierDefault != 0) {
                    currentModifier = base;
                }
                if ((defaultFlags & 8) != 0) {
                    tint = ((ColorValue) composerImpl.consume(ContentColors.localContentColor)).value;
                    // Clearing the tint pair makes the filter check below compare the resolved
                    // color with its stored value.
                    dirty &= ~0x1c00;
                }
            }
            composerImpl.endDefaults();
            // A cleared pair gives 0 ^ 0xc00 = 3072 > 2048, so changedLong decides; a pair of 2048
            // (changed) forces a rebuild; a pair of 1024 (unchanged) gives 2048, which is not
            // greater, so the remembered filter is kept.
            int tintChanged = (dirty & 0x1c00 ^ 0xc00) > 2048 && composerImpl.changedLong(tint) || (dirty & 0xc00) == 2048 ? 1 : 0;
            Object remembered = composerImpl.rememberedValue();
            EmptySlot empty = ComposerCompanion.empty;
            if (tintChanged != 0 || remembered == empty) {
                // An unspecified tint produces a null filter, so no color filter is applied.
                remembered = ColorValue.sameColor(tint, ColorValue.unspecified) ? null : new BlendColorFilter(tint, 5);
                composerImpl.updateRememberedValue(remembered);
            }
            ColorFilterProvider colorFilter = (ColorFilterProvider) remembered;
            composerImpl.startReplaceGroup(-2144891392);
            Modifier semanticsModifier;
            if (contentDescription != null) {
                // The description callback is rebuilt only when its pair reads 32 (changed) or
                // nothing has been remembered yet.
                int descriptionChanged = (dirty & 0x70) == 32 ? 1 : 0;
                Object rememberedSemantics = composerImpl.rememberedValue();
                if (descriptionChanged != 0 || rememberedSemantics == empty) {
                    rememberedSemantics = new ActionLambda(contentDescription, 19);
                    composerImpl.updateRememberedValue(rememberedSemantics);
                }
                semanticsModifier = ClickModifiers.attach(base, false, (ValueCallback) rememberedSemantics);
            } else {
                semanticsModifier = base;
            }
            composerImpl.end(false);
            // An unspecified or fully infinite intrinsic size falls back to the default size.
            if (!SizeUtils.sizeEquals(painter.getIntrinsicSize_NH_jbRc(), 9205357640488583168L)) {
                long intrinsicSize = painter.getIntrinsicSize_NH_jbRc();
                if (Float.isInfinite(SizeUtils.width(intrinsicSize))
                        && Float.isInfinite(SizeUtils.height(intrinsicSize))) {
                    base = ImageDefaults.defaultModifier;
                }
            } else {
                base = ImageDefaults.defaultModifier;
            }
            // Chain order: the caller's modifier, then the size fallback, then a_2.d with the
            // painter, ImageAlignment.fit and the filter, then the description modifier.
            BoxMeasurer.layout(androidx.compose.ui.draw.a_2.d(currentModifier.then(base), painter, null, ImageAlignment.fit, 0.0F, colorFilter, 22).then(semanticsModifier),
                    composerImpl, 0);
        }
        RecomposeScope endRestartGroup = composerImpl.endRestartGroup();
        if (endRestartGroup != null) {
            // Captures the resolved modifier and tint together with the caller's original flags.
            endRestartGroup.updateBlock = new PainterUpdater(painter, contentDescription, currentModifier, tint, changedFlags, defaultFlags, 1);
        }
    }

    public static final void ImageVector(ImageVector imageVector, String contentDescription, Modifier modifier, long tint, Composer composer, int changedFlags, int defaultFlags) {
        ComposerImpl composerImpl = (ComposerImpl) composer;
        composerImpl.startRestartGroup(-126890956);
        int dirty;
        if ((changedFlags & 6) == 0) {
            // Uses the same bit layout as Painter, but the vector is compared with changed rather
            // than changedInstance.
            dirty = (composerImpl.changed(imageVector) ? 4 : 2) | changedFlags;
        } else {
            dirty = changedFlags;
        }
        if ((changedFlags & 0x30) == 0) {
            dirty |= composerImpl.changed(contentDescription) ? 32 : 16;
        }
        int modifierDefault = defaultFlags & 4;
        Modifier currentModifier;
        if (modifierDefault != 0) {
            dirty |= 0x180;
            currentModifier = modifier;
        } else if ((changedFlags & 0x180) == 0) {
            currentModifier = modifier;
            dirty |= composerImpl.changed(modifier) ? 256 : 128;
        } else {
            currentModifier = modifier;
        }
        if ((changedFlags & 0xc00) == 0) {
            int tintFlag;
            if ((defaultFlags & 8) == 0 && composerImpl.changedLong(tint)) {
                tintFlag = 2048;
            } else {
                tintFlag = 1024;
            }
            dirty |= tintFlag;
        }
        if ((dirty & 0x493) == 1170 && composerImpl.isSkipping()) {
            composerImpl.skipToGroupEnd();
        } else {
            composerImpl.startDefaults();
            if ((changedFlags & 1) != 0 && !composerImpl.defaultsInvalid()) {
                composerImpl.skipToGroupEnd();
                if ((defaultFlags & 8) != 0) {
                    dirty &= ~0x1c00;
                }
            } else {
                if (modifierDefault != 0) {
                    currentModifier = ModifierCompanion.instance;
                }
                if ((defaultFlags & 8) != 0) {
                    tint = ((ColorValue) composerImpl.consume(ContentColors.localContentColor)).value;
                    dirty &= ~0x1c00;
                }
            }
            composerImpl.endDefaults();
            // Forwards only the description, modifier and tint pairs, and passes defaultFlags 0
            // because those defaults are already resolved; Painter checks the remembered painter
            // itself.
            ImageDefaults.Painter(VectorPainters.rememberPainter(imageVector, composerImpl), contentDescription, currentModifier, tint, composerImpl, dirty & 0x70 | 8 | dirty & 0x380 | dirty & 0x1c00, 0);
        }
        RecomposeScope endRestartGroup = composerImpl.endRestartGroup();
        if (endRestartGroup != null) {
            endRestartGroup.updateBlock = new ImageVectorUpdater(imageVector, contentDescription, currentModifier, tint, changedFlags, defaultFlags);
        }
    }
}
