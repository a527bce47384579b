/*
 * Collects several unrelated helpers in one class. The static methods classify HTTP method names
 * and media URIs, describe objects, pad an AnimatorSet, and close an OkHttp response body without
 * throwing. Instances act as callbacks: as a Glide encoder the class writes a ByteBuffer to a
 * file, and as a transcoder it turns a GifDrawable into a bytes resource. Other instance methods
 * remove the selected sticker, build a TreeMap for Gson, and gate log output through isLoggable.
 * Apart from the constant attribute arrays, the only state is the set of static AppUtils
 * references, and no call order is required.
 */
package app.util;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;

import com.bumptech.glide.util.ByteBufferUtil;

import com.bumptech.glide.load.resource.bytes.BytesResource;

import com.bumptech.glide.load.engine.cache.DiskCache;

import app.decor.ResultCallback;

import com.allafen.gallery.StickerView.StickerView;
import com.google.gson.internal.ObjectConstructor;

import downloader.FileDownloader;

import com.bumptech.glide.load.engine.Resource;

import com.bumptech.glide.load.resource.gif.GifDrawable;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.TreeMap;

import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.LifecycleListener;

import com.bumptech.glide.load.Encoder;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Options;

import okhttp3.Response;

import kotlin.Result;

import sticker.Sticker;
import sticker.StickerEventListener;

import app.transcode.ResourceTranscoder;

public class AppUtils implements Encoder, Lifecycle, StickerEventListener, ResourceTranscoder, ObjectConstructor, ResultCallback {
    /**
     * Nothing in this class assigns this field or sharedInstance, so both stay null unless other
     * code sets them.
     */
    public static AppUtils instance = null;
    public static AppUtils sharedInstance = null;
    /**
     * Each attribute array is a list of resource attribute ids. When an array is passed to
     * obtainStyledAttributes, the returned TypedArray holds each value at that attribute's
     * position here. Reordering or inserting an entry therefore shifts the index every reader has
     * to use.
     */
    public static final int[] lineViewAttrs = new int[]{com.allafen.gallery.R.attr.animation_duration, com.allafen.gallery.R.attr.handle_bar_color, com.allafen.gallery.R.attr.line_color, com.allafen.gallery.R.attr.line_size, com.allafen.gallery.R.attr.need_draw_line, com.allafen.gallery.R.attr.need_draw_outer_line, com.allafen.gallery.R.attr.piece_padding, com.allafen.gallery.R.attr.radian, com.allafen.gallery.R.attr.selected_line_color};
    /**
     * defaultInstance and emptyInstance are two separate objects made when the class loads.
     * AppUtils has no instance fields, so they behave the same and differ only in identity.
     */
    public static final AppUtils defaultInstance = new AppUtils();
    public static final AppUtils emptyInstance = new AppUtils();
    /**
     * Entries mix platform android.R.attr ids with app-defined R.attr ids, and both kinds take a
     * slot in the index order.
     */
    public static final int[] ActionBar = new int[]{com.allafen.gallery.R.attr.background, com.allafen.gallery.R.attr.backgroundSplit, com.allafen.gallery.R.attr.backgroundStacked, com.allafen.gallery.R.attr.contentInsetEnd, com.allafen.gallery.R.attr.contentInsetEndWithActions, com.allafen.gallery.R.attr.contentInsetLeft, com.allafen.gallery.R.attr.contentInsetRight, com.allafen.gallery.R.attr.contentInsetStart, com.allafen.gallery.R.attr.contentInsetStartWithNavigation, com.allafen.gallery.R.attr.customNavigationLayout, com.allafen.gallery.R.attr.displayOptions, com.allafen.gallery.R.attr.divider, com.allafen.gallery.R.attr.elevation, com.allafen.gallery.R.attr.height, com.allafen.gallery.R.attr.hideOnContentScroll, com.allafen.gallery.R.attr.homeAsUpIndicator, com.allafen.gallery.R.attr.homeLayout, com.allafen.gallery.R.attr.icon, com.allafen.gallery.R.attr.indeterminateProgressStyle, com.allafen.gallery.R.attr.itemPadding, com.allafen.gallery.R.attr.logo, com.allafen.gallery.R.attr.navigationMode, com.allafen.gallery.R.attr.popupTheme, com.allafen.gallery.R.attr.progressBarPadding, com.allafen.gallery.R.attr.progressBarStyle, com.allafen.gallery.R.attr.subtitle, com.allafen.gallery.R.attr.subtitleTextStyle, com.allafen.gallery.R.attr.title, com.allafen.gallery.R.attr.titleTextStyle};
    public static final int[] layoutGravityAttrs = new int[]{android.R.attr.layout_gravity};
    public static final int[] minWidthAttrs = new int[]{android.R.attr.minWidth};
    public static final int[] actionModeAttrs = new int[]{com.allafen.gallery.R.attr.background, com.allafen.gallery.R.attr.backgroundSplit, com.allafen.gallery.R.attr.closeItemLayout, com.allafen.gallery.R.attr.height, com.allafen.gallery.R.attr.subtitleTextStyle, com.allafen.gallery.R.attr.titleTextStyle};
    public static final int[] alertDialogAttrs = new int[]{android.R.attr.layout, com.allafen.gallery.R.attr.buttonIconDimen, com.allafen.gallery.R.attr.buttonPanelSideLayout, com.allafen.gallery.R.attr.listItemLayout, com.allafen.gallery.R.attr.listLayout, com.allafen.gallery.R.attr.multiChoiceItemLayout, com.allafen.gallery.R.attr.showTitle, com.allafen.gallery.R.attr.singleChoiceItemLayout};
    public static final int[] imageViewAttrs = new int[]{android.R.attr.src, com.allafen.gallery.R.attr.srcCompat, com.allafen.gallery.R.attr.tint, com.allafen.gallery.R.attr.tintMode};
    public static final int[] seekBarAttrs = new int[]{android.R.attr.thumb, com.allafen.gallery.R.attr.tickMark, com.allafen.gallery.R.attr.tickMarkTint, com.allafen.gallery.R.attr.tickMarkTintMode};
    public static final int[] TextAppearance = new int[]{android.R.attr.textAppearance, android.R.attr.drawableTop, android.R.attr.drawableBottom, android.R.attr.drawableLeft, android.R.attr.drawableRight, android.R.attr.drawableStart, android.R.attr.drawableEnd};
    public static final int[] AppCompatTextHelper = new int[]{android.R.attr.textAppearance, com.allafen.gallery.R.attr.autoSizeMaxTextSize, com.allafen.gallery.R.attr.autoSizeMinTextSize, com.allafen.gallery.R.attr.autoSizePresetSizes, com.allafen.gallery.R.attr.autoSizeStepGranularity, com.allafen.gallery.R.attr.autoSizeTextType, com.allafen.gallery.R.attr.drawableBottomCompat, com.allafen.gallery.R.attr.drawableEndCompat, com.allafen.gallery.R.attr.drawableLeftCompat, com.allafen.gallery.R.attr.drawableRightCompat, com.allafen.gallery.R.attr.drawableStartCompat, com.allafen.gallery.R.attr.drawableTint, com.allafen.gallery.R.attr.drawableTintMode, com.allafen.gallery.R.attr.drawableTopCompat, com.allafen.gallery.R.attr.emojiCompatEnabled, com.allafen.gallery.R.attr.firstBaselineToTopHeight, com.allafen.gallery.R.attr.fontFamily, com.allafen.gallery.R.attr.fontVariationSettings, com.allafen.gallery.R.attr.lastBaselineToBottomHeight, com.allafen.gallery.R.attr.lineHeight, com.allafen.gallery.R.attr.textAllCaps, com.allafen.gallery.R.attr.textLocale};
    public static final int[] AppCompatTheme = new int[]{android.R.attr.windowIsFloating, android.R.attr.windowAnimationStyle, com.allafen.gallery.R.attr.actionBarDivider, com.allafen.gallery.R.attr.actionBarItemBackground, com.allafen.gallery.R.attr.actionBarPopupTheme, com.allafen.gallery.R.attr.actionBarSize, com.allafen.gallery.R.attr.actionBarSplitStyle, com.allafen.gallery.R.attr.actionBarStyle, com.allafen.gallery.R.attr.actionBarTabBarStyle, com.allafen.gallery.R.attr.actionBarTabStyle, com.allafen.gallery.R.attr.actionBarTabTextStyle, com.allafen.gallery.R.attr.actionBarTheme, com.allafen.gallery.R.attr.actionBarWidgetTheme, com.allafen.gallery.R.attr.actionButtonStyle, com.allafen.gallery.R.attr.actionDropDownStyle, com.allafen.gallery.R.attr.actionMenuTextAppearance, com.allafen.gallery.R.attr.actionMenuTextColor, com.allafen.gallery.R.attr.actionModeBackground, com.allafen.gallery.R.attr.actionModeCloseButtonStyle, com.allafen.gallery.R.attr.actionModeCloseContentDescription, com.allafen.gallery.R.attr.actionModeCloseDrawable, com.allafen.gallery.R.attr.actionModeCopyDrawable, com.allafen.gallery.R.attr.actionModeCutDrawable, com.allafen.gallery.R.attr.actionModeFindDrawable, com.allafen.gallery.R.attr.actionModePasteDrawable, com.allafen.gallery.R.attr.actionModePopupWindowStyle, com.allafen.gallery.R.attr.actionModeSelectAllDrawable, com.allafen.gallery.R.attr.actionModeShareDrawable, com.allafen.gallery.R.attr.actionModeSplitBackground, com.allafen.gallery.R.attr.actionModeStyle, com.allafen.gallery.R.attr.actionModeTheme, com.allafen.gallery.R.attr.actionModeWebSearchDrawable, com.allafen.gallery.R.attr.actionOverflowButtonStyle, com.allafen.gallery.R.attr.actionOverflowMenuStyle, com.allafen.gallery.R.attr.activityChooserViewStyle, com.allafen.gallery.R.attr.alertDialogButtonGroupStyle, com.allafen.gallery.R.attr.alertDialogCenterButtons, com.allafen.gallery.R.attr.alertDialogStyle, com.allafen.gallery.R.attr.alertDialogTheme, com.allafen.gallery.R.attr.autoCompleteTextViewStyle, com.allafen.gallery.R.attr.borderlessButtonStyle, com.allafen.gallery.R.attr.buttonBarButtonStyle, com.allafen.gallery.R.attr.buttonBarNegativeButtonStyle, com.allafen.gallery.R.attr.buttonBarNeutralButtonStyle, com.allafen.gallery.R.attr.buttonBarPositiveButtonStyle, com.allafen.gallery.R.attr.buttonBarStyle, com.allafen.gallery.R.attr.buttonStyle, com.allafen.gallery.R.attr.buttonStyleSmall, com.allafen.gallery.R.attr.checkboxStyle, com.allafen.gallery.R.attr.checkedTextViewStyle, com.allafen.gallery.R.attr.colorAccent, com.allafen.gallery.R.attr.colorBackgroundFloating, com.allafen.gallery.R.attr.colorButtonNormal, com.allafen.gallery.R.attr.colorControlActivated, com.allafen.gallery.R.attr.colorControlHighlight, com.allafen.gallery.R.attr.colorControlNormal, com.allafen.gallery.R.attr.colorError, com.allafen.gallery.R.attr.colorPrimary, com.allafen.gallery.R.attr.colorPrimaryDark, com.allafen.gallery.R.attr.colorSwitchThumbNormal, com.allafen.gallery.R.attr.controlBackground, com.allafen.gallery.R.attr.dialogCornerRadius, com.allafen.gallery.R.attr.dialogPreferredPadding, com.allafen.gallery.R.attr.dialogTheme, com.allafen.gallery.R.attr.dividerHorizontal, com.allafen.gallery.R.attr.dividerVertical, com.allafen.gallery.R.attr.dropDownListViewStyle, com.allafen.gallery.R.attr.dropdownListPreferredItemHeight, com.allafen.gallery.R.attr.editTextBackground, com.allafen.gallery.R.attr.editTextColor, com.allafen.gallery.R.attr.editTextStyle, com.allafen.gallery.R.attr.homeAsUpIndicator, com.allafen.gallery.R.attr.imageButtonStyle, com.allafen.gallery.R.attr.listChoiceBackgroundIndicator, com.allafen.gallery.R.attr.listChoiceIndicatorMultipleAnimated, com.allafen.gallery.R.attr.listChoiceIndicatorSingleAnimated, com.allafen.gallery.R.attr.listDividerAlertDialog, com.allafen.gallery.R.attr.listMenuViewStyle, com.allafen.gallery.R.attr.listPopupWindowStyle, com.allafen.gallery.R.attr.listPreferredItemHeight, com.allafen.gallery.R.attr.listPreferredItemHeightLarge, com.allafen.gallery.R.attr.listPreferredItemHeightSmall, com.allafen.gallery.R.attr.listPreferredItemPaddingEnd, com.allafen.gallery.R.attr.listPreferredItemPaddingLeft, com.allafen.gallery.R.attr.listPreferredItemPaddingRight, com.allafen.gallery.R.attr.listPreferredItemPaddingStart, com.allafen.gallery.R.attr.panelBackground, com.allafen.gallery.R.attr.panelMenuListTheme, com.allafen.gallery.R.attr.panelMenuListWidth, com.allafen.gallery.R.attr.popupMenuStyle, com.allafen.gallery.R.attr.popupWindowStyle, com.allafen.gallery.R.attr.radioButtonStyle, com.allafen.gallery.R.attr.ratingBarStyle, com.allafen.gallery.R.attr.ratingBarStyleIndicator, com.allafen.gallery.R.attr.ratingBarStyleSmall, com.allafen.gallery.R.attr.searchViewStyle, com.allafen.gallery.R.attr.seekBarStyle, com.allafen.gallery.R.attr.selectableItemBackground, com.allafen.gallery.R.attr.selectableItemBackgroundBorderless, com.allafen.gallery.R.attr.spinnerDropDownItemStyle, com.allafen.gallery.R.attr.spinnerStyle, com.allafen.gallery.R.attr.switchStyle, com.allafen.gallery.R.attr.textAppearanceLargePopupMenu, com.allafen.gallery.R.attr.textAppearanceListItem, com.allafen.gallery.R.attr.textAppearanceListItemSecondary, com.allafen.gallery.R.attr.textAppearanceListItemSmall, com.allafen.gallery.R.attr.textAppearancePopupMenuHeader, com.allafen.gallery.R.attr.textAppearanceSearchResultSubtitle, com.allafen.gallery.R.attr.textAppearanceSearchResultTitle, com.allafen.gallery.R.attr.textAppearanceSmallPopupMenu, com.allafen.gallery.R.attr.textColorAlertDialogListItem, com.allafen.gallery.R.attr.textColorSearchUrl, com.allafen.gallery.R.attr.toolbarNavigationButtonStyle, com.allafen.gallery.R.attr.toolbarStyle, com.allafen.gallery.R.attr.tooltipForegroundColor, com.allafen.gallery.R.attr.tooltipFrameBackground, com.allafen.gallery.R.attr.viewInflaterClass, com.allafen.gallery.R.attr.windowActionBar, com.allafen.gallery.R.attr.windowActionBarOverlay, com.allafen.gallery.R.attr.windowActionModeOverlay, com.allafen.gallery.R.attr.windowFixedHeightMajor, com.allafen.gallery.R.attr.windowFixedHeightMinor, com.allafen.gallery.R.attr.windowFixedWidthMajor, com.allafen.gallery.R.attr.windowFixedWidthMinor, com.allafen.gallery.R.attr.windowMinWidthMajor, com.allafen.gallery.R.attr.windowMinWidthMinor, com.allafen.gallery.R.attr.windowNoTitle};
    public static final int[] ButtonBarLayout = new int[]{com.allafen.gallery.R.attr.allowStacking};
    public static final int[] CheckBoxPreference = new int[]{android.R.attr.checkMark, com.allafen.gallery.R.attr.checkMarkCompat, com.allafen.gallery.R.attr.checkMarkTint, com.allafen.gallery.R.attr.checkMarkTintMode};
    public static final int[] CompoundButton = new int[]{android.R.attr.button, com.allafen.gallery.R.attr.buttonCompat, com.allafen.gallery.R.attr.buttonTint, com.allafen.gallery.R.attr.buttonTintMode};
    public static final int[] LinearLayoutCompat = new int[]{android.R.attr.gravity, android.R.attr.orientation, android.R.attr.baselineAligned, android.R.attr.baselineAlignedChildIndex, android.R.attr.weightSum, com.allafen.gallery.R.attr.divider, com.allafen.gallery.R.attr.dividerPadding, com.allafen.gallery.R.attr.measureWithLargestChild, com.allafen.gallery.R.attr.showDividers};
    public static final int[] ListPopupWindow = new int[]{android.R.attr.dropDownHorizontalOffset, android.R.attr.dropDownVerticalOffset};
    public static final int[] MenuGroup = new int[]{android.R.attr.enabled, android.R.attr.id, android.R.attr.visible, android.R.attr.menuCategory, android.R.attr.orderInCategory, android.R.attr.checkableBehavior};
    public static final int[] MenuItem = new int[]{android.R.attr.icon, android.R.attr.enabled, android.R.attr.id, android.R.attr.checked, android.R.attr.visible, android.R.attr.menuCategory, android.R.attr.orderInCategory, android.R.attr.title, android.R.attr.titleCondensed, android.R.attr.alphabeticShortcut, android.R.attr.numericShortcut, android.R.attr.checkable, android.R.attr.onClick, com.allafen.gallery.R.attr.actionLayout, com.allafen.gallery.R.attr.actionProviderClass, com.allafen.gallery.R.attr.actionViewClass, com.allafen.gallery.R.attr.alphabeticModifiers, com.allafen.gallery.R.attr.contentDescription, com.allafen.gallery.R.attr.iconTint, com.allafen.gallery.R.attr.iconTintMode, com.allafen.gallery.R.attr.numericModifiers, com.allafen.gallery.R.attr.showAsAction, com.allafen.gallery.R.attr.tooltipText};
    public static final int[] MenuView = new int[]{android.R.attr.windowAnimationStyle, android.R.attr.itemTextAppearance, android.R.attr.horizontalDivider, android.R.attr.verticalDivider, android.R.attr.headerBackground, android.R.attr.itemBackground, android.R.attr.itemIconDisabledAlpha, com.allafen.gallery.R.attr.preserveIconSpacing, com.allafen.gallery.R.attr.subMenuArrow};
    public static final int[] PopupWindow = new int[]{android.R.attr.popupBackground, android.R.attr.popupAnimationStyle, com.allafen.gallery.R.attr.overlapAnchor};
    public static final int[] dialogListPaddingAttrs = new int[]{com.allafen.gallery.R.attr.paddingBottomNoButtons, com.allafen.gallery.R.attr.paddingTopNoTitle};
    public static final int[] SearchView = new int[]{android.R.attr.focusable, android.R.attr.maxWidth, android.R.attr.inputType, android.R.attr.imeOptions, com.allafen.gallery.R.attr.closeIcon, com.allafen.gallery.R.attr.commitIcon, com.allafen.gallery.R.attr.defaultQueryHint, com.allafen.gallery.R.attr.goIcon, com.allafen.gallery.R.attr.iconifiedByDefault, com.allafen.gallery.R.attr.layout, com.allafen.gallery.R.attr.queryBackground, com.allafen.gallery.R.attr.queryHint, com.allafen.gallery.R.attr.searchHintIcon, com.allafen.gallery.R.attr.searchIcon, com.allafen.gallery.R.attr.submitBackground, com.allafen.gallery.R.attr.suggestionRowLayout, com.allafen.gallery.R.attr.voiceIcon};
    public static final int[] Spinner = new int[]{android.R.attr.entries, android.R.attr.popupBackground, android.R.attr.prompt, android.R.attr.dropDownWidth, com.allafen.gallery.R.attr.popupTheme};
    public static final int[] TextAppearance_AppCompat = new int[]{android.R.attr.textSize, android.R.attr.typeface, android.R.attr.textStyle, android.R.attr.textColor, android.R.attr.textColorHint, android.R.attr.textColorLink, android.R.attr.shadowColor, android.R.attr.shadowDx, android.R.attr.shadowDy, android.R.attr.shadowRadius, android.R.attr.fontFamily, android.R.attr.textFontWeight, com.allafen.gallery.R.attr.fontFamily, com.allafen.gallery.R.attr.fontVariationSettings, com.allafen.gallery.R.attr.textAllCaps, com.allafen.gallery.R.attr.textLocale};
    public static final int[] Toolbar = new int[]{android.R.attr.gravity, android.R.attr.minHeight, com.allafen.gallery.R.attr.buttonGravity, com.allafen.gallery.R.attr.collapseContentDescription, com.allafen.gallery.R.attr.collapseIcon, com.allafen.gallery.R.attr.contentInsetEnd, com.allafen.gallery.R.attr.contentInsetEndWithActions, com.allafen.gallery.R.attr.contentInsetLeft, com.allafen.gallery.R.attr.contentInsetRight, com.allafen.gallery.R.attr.contentInsetStart, com.allafen.gallery.R.attr.contentInsetStartWithNavigation, com.allafen.gallery.R.attr.logo, com.allafen.gallery.R.attr.logoDescription, com.allafen.gallery.R.attr.maxButtonHeight, com.allafen.gallery.R.attr.menu, com.allafen.gallery.R.attr.navigationContentDescription, com.allafen.gallery.R.attr.navigationIcon, com.allafen.gallery.R.attr.popupTheme, com.allafen.gallery.R.attr.subtitle, com.allafen.gallery.R.attr.subtitleTextAppearance, com.allafen.gallery.R.attr.subtitleTextColor, com.allafen.gallery.R.attr.title, com.allafen.gallery.R.attr.titleMargin, com.allafen.gallery.R.attr.titleMarginBottom, com.allafen.gallery.R.attr.titleMarginEnd, com.allafen.gallery.R.attr.titleMarginStart, com.allafen.gallery.R.attr.titleMarginTop, com.allafen.gallery.R.attr.titleMargins, com.allafen.gallery.R.attr.titleTextAppearance, com.allafen.gallery.R.attr.titleTextColor};
    public static final int[] View = new int[]{android.R.attr.theme, android.R.attr.focusable, com.allafen.gallery.R.attr.paddingEnd, com.allafen.gallery.R.attr.paddingStart, com.allafen.gallery.R.attr.theme};
    public static final int[] ViewBackgroundHelper = new int[]{android.R.attr.background, com.allafen.gallery.R.attr.backgroundTint, com.allafen.gallery.R.attr.backgroundTintMode};
    public static final int[] ViewStubCompat = new int[]{android.R.attr.id, android.R.attr.layout, android.R.attr.inflatedId};
    /**
     * The msb_ prefix is part of the attribute names as declared in resources and must match them
     * exactly.
     */
    public static final int[] MultiSliderView = new int[]{com.allafen.gallery.R.attr.msb_barColor, com.allafen.gallery.R.attr.msb_barThickness, com.allafen.gallery.R.attr.msb_handleColor, com.allafen.gallery.R.attr.msb_handleOffColor, com.allafen.gallery.R.attr.msb_lightOnTouch, com.allafen.gallery.R.attr.msb_recyclerView, com.allafen.gallery.R.attr.msb_rightToLeft, com.allafen.gallery.R.attr.msb_scrollMode, com.allafen.gallery.R.attr.msb_textColor};

    /**
     * A no-argument constructor, used by the static instances above.
     */
    public AppUtils() {
    }

    /**
     * Removes the sticker that is currently selected in the view, not one chosen from the touch
     * position, because the MotionEvent is ignored. If the selection is not in the view's list,
     * for example when nothing is selected and the list holds no null, it only logs a debug
     * message and changes nothing.
     */
    @Override
    public void removeSticker(StickerView stickerView, MotionEvent motionEvent) {
        Sticker currentSticker = stickerView.currentSticker;
        if (stickerView.stickers.contains(currentSticker)) {
            stickerView.stickers.remove(currentSticker);
            // Clearing the selection keeps the view from pointing at a sticker it no longer holds.
            if (stickerView.currentSticker == currentSticker) {
                stickerView.currentSticker = null;
            }
            // Triggers a redraw so the removed sticker disappears from the screen.
            stickerView.invalidate();
        } else {
            Log.d("StickerView", "remove: the sticker is not in this StickerView");
        }
    }

    /**
     * Requires the resource to hold a GifDrawable, otherwise the cast throws ClassCastException.
     * The GIF's underlying bytes are wrapped in a BytesResource, so the result carries the encoded
     * data rather than decoded frames.
     */
    @Override
    public Resource transcode(Resource resource, Options options) {
        // getBuffer gives a read-only view, so the decoder's buffer is neither moved nor written here.
        ByteBuffer buffer = ((GifDrawable) resource.get()).getBuffer();
        return new BytesResource(ByteBufferUtil.toBytes(buffer));
    }

    /**
     * The Bundle is ignored. The call only writes a debug line, and only when the
     * FirebaseCrashlytics tag is loggable at level 3, which is Log.DEBUG.
     */
    public void onAnalyticsEvent(Bundle bundle) {
        if (Log.isLoggable("FirebaseCrashlytics", 3)) {
            Log.d("FirebaseCrashlytics", "Skipping logging Crashlytics event to Firebase, no Firebase Analytics", null);
        }
    }

    /**
     * Calling getClass on the argument makes a null Resources fail at once with
     * NullPointerException. Apart from that check, the value is not used or kept.
     */
    public AppUtils(Resources resources) {
        resources.getClass();
    }

    /**
     * The comparison is exact and case-sensitive, so "PATCH" returns true while "patch" and "GET"
     * return false. A null argument throws NullPointerException.
     */
    public static boolean hasRequestBody(String str) {
        if (str.equals("POST") || str.equals("PATCH") || str.equals("PUT") || str.equals("DELETE") || str.equals("MOVE")) {
            return true;
        }
        return false;
    }

    public static boolean isMediaStoreUri(Uri uri) {
        if (uri == null || !"content".equals(uri.getScheme()) || !"media".equals(uri.getAuthority())) {
            return false;
        }
        return true;
    }

    /**
     * Anything other than exactly "GET" or "HEAD" returns true, including "OPTIONS" and lowercase
     * "get". A null argument throws NullPointerException.
     */
    public static boolean isNotGetOrHead(String str) {
        if (str.equals("GET") || str.equals("HEAD")) {
            return false;
        }
        return true;
    }

    /**
     * Appends either "null" or the class name followed by '{' and the identity hash in hex. For
     * example, an object of class Foo whose identity hash is 0x1a2b appends "Foo{1a2b". The
     * identity hash is used even when the class overrides hashCode.
     */
    public static void appendObjectDescription(StringBuilder sb, Object obj) {
        String str;
        if (obj == null) {
            str = "null";
        } else {
            String simpleName = obj.getClass().getSimpleName();
            // getSimpleName returns an empty string for anonymous classes, so the name is rebuilt
            // from the full class name.
            if (simpleName.length() <= 0) {
                String name = obj.getClass().getName();
                int lastIndexOf = name.lastIndexOf(46);
                // Keeps the text after the last occurrence of the searched character. If that
                // character is missing (-1) or only at index 0, the whole name is used unchanged.
                if (lastIndexOf > 0) {
                    simpleName = name.substring(lastIndexOf + 1);
                } else {
                    simpleName = name;
                }
            }
            sb.append(simpleName);
            sb.append('{');
            str = Integer.toHexString(System.identityHashCode(obj));
        }
        sb.append(str);
    }

    /**
     * Finds the latest end time among the animators, counting each one's start delay plus its
     * duration. For example, one with delay 100 and duration 300 and another with delay 0 and
     * duration 250 give 400. An empty list gives 0.
     */
    public static void playAfterMaxDuration(AnimatorSet animatorSet, ArrayList<Animator> arrayList) {
        long maxDuration = 0;
        for (int index = 0; index < arrayList.size(); index++) {
            Animator animator = arrayList.get(index);
            maxDuration = Math.max(maxDuration, animator.getStartDelay() + animator.getDuration());
        }
        // An int animator from 0 to 0 produces no visible change. It exists only to run for
        // maxDuration alongside the others, so the set spans at least the longest child.
        ValueAnimator ofInt = ValueAnimator.ofInt(0, 0);
        ofInt.setDuration(maxDuration);
        // This inserts into the caller's list at position 0, so the caller's list grows by one
        // element. Calling the method twice on the same list adds a second padding animator.
        arrayList.add(0, ofInt);
        animatorSet.playTogether(arrayList);
    }

    /**
     * Throws IllegalArgumentException with the given text as its message when condition is false,
     * and does nothing otherwise.
     */
    public static void checkArgument(boolean condition, String str) {
        if (!condition) {
            throw new IllegalArgumentException(str);
        }
    }

    /**
     * The downloader argument is only checked for null through getClass. Its state is not used.
     */
    public static void closeQuietly(FileDownloader downloader, Response response) {
        downloader.getClass();
        // Each step of the chain is checked before source() is called, so a missing response, body
        // or source means nothing is closed and no exception is raised.
        if (!(response == null || response.body() == null || response.body().source() == null)) {
            try {
                // Any exception from close is swallowed, so the caller gets no sign of whether the
                // source was actually closed.
                response.body().source().close();
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Wraps the throwable in Kotlin's Result.Failure so it can be carried as a failed Result value
     * instead of being thrown.
     */
    public static final Result.Failure createFailure(Throwable exception) {
        return new Result.Failure(exception);
    }

    /**
     * Has no effect. The verbose setting is not stored, and logVerbose depends only on isLoggable.
     */
    public void setVerbose(boolean enabled) {
    }

    /**
     * The object must be a ByteBuffer; any other type throws ClassCastException, which the catch
     * below does not handle. Returns true once the buffer is written to the file. On an
     * IOException it returns false and logs a debug message only if the ByteBufferEncoder tag
     * allows debug level.
     */
    @Override
    public boolean encode(Object obj, File file, Options options) {
        try {
            ByteBufferUtil.toFile((ByteBuffer) obj, file);
            return true;
        } catch (IOException e) {
            if (Log.isLoggable("ByteBufferEncoder", 3)) {
                Log.d("ByteBufferEncoder", "Failed to write data", e);
            }
            return false;
        }
    }

    /**
     * Has no effect, which matches addListener keeping no reference to the listener.
     */
    @Override
    public void removeListener(LifecycleListener listener) {
    }

    /**
     * Touch events on stickers are ignored here.
     */
    @Override
    public void onStickerTouch(StickerView stickerView, MotionEvent motionEvent) {
    }

    /**
     * Has no effect.
     */
    public void onReset() {
    }

    /**
     * Has no effect. Logging is controlled only by isLoggable.
     */
    public void setLoggingEnabled(boolean enabled) {
    }

    /**
     * Ignores both the key and the writer, so nothing is written for the request.
     */
    public void onRequest(Key key, DiskCache.Writer writer) {
    }

    /**
     * Move events on stickers are ignored here.
     */
    @Override
    public void onStickerMove(StickerView stickerView, MotionEvent motionEvent) {
    }

    /**
     * Prints the scanned path to standard output rather than to the Android log.
     */
    public void onMediaScanned(String path) {
        System.out.println("====>>>> MediaScan ===>>> " + path);
    }

    /**
     * Returns null for every key, so a caller looking up a file by key never gets one.
     */
    public File getOutputFile(Key key) {
        return null;
    }

    /**
     * The listener is started at once and never stored. It will not get later calls such as onStop
     * or onDestroy from this object.
     */
    @Override
    public void addListener(LifecycleListener listener) {
        listener.onStart();
    }

    /**
     * Levels follow the android.util.Log constants. Level 4 (INFO) and above always pass without
     * asking Log, so isLoggable(5) is true. Lower levels pass only if the FirebaseCrashlytics tag
     * is enabled for that level; for example, isLoggable(3) depends on the device's tag setting.
     */
    public boolean isLoggable(int level) {
        if (4 <= level || Log.isLoggable("FirebaseCrashlytics", level)) {
            return true;
        }
        return false;
    }

    /**
     * Uses level 2, Log.VERBOSE, which is usually disabled for a tag unless set explicitly, so
     * this line is normally dropped.
     */
    public void logVerbose(String str) {
        if (isLoggable(2)) {
            Log.v("FirebaseCrashlytics", str, null);
        }
    }

    /**
     * Returns a new, empty TreeMap on each call, so separate results never share entries. Keys are
     * kept in natural order, and a key that is not Comparable makes TreeMap throw
     * ClassCastException on insert.
     */
    @Override
    public Object construct() {
        return new TreeMap<>();
    }

    /**
     * Uses debug level 3, so the message appears only when the FirebaseCrashlytics tag is enabled
     * for debug output.
     */
    public void log(String str) {
        if (isLoggable(3)) {
            Log.d("FirebaseCrashlytics", str, null);
        }
    }

    /**
     * Completion is not acted on.
     */
    @Override
    public void onComplete() {
    }

    /**
     * The error text is dropped without logging.
     */
    @Override
    public void onFailure(String error) {
    }

    /**
     * Level 5 is Log.WARN, which is at least 4, so the isLoggable check always passes and the
     * warning and exception are always logged.
     */
    public void logWarning(String str, Exception e) {
        if (isLoggable(5)) {
            Log.w("FirebaseCrashlytics", str, e);
        }
    }
}
