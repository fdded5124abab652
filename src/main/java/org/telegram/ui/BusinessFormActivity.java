/*
 * Edits a business profile that is fetched over the account's connection and written back as one
 * update request. A cached category list is kept in the account's main preferences between visits.
 * onFragmentCreate restores that list so createView can label the category row before the network
 * answers; createView then starts the fetch, and its reply refreshes both the cache and every
 * field. Leaving goes through checkDiscard, from the back arrow and from onBackPressed, and it
 * offers to save through processDone or to leave without saving. While the screen is shown, the
 * soft keyboard starts hidden and the window is asked to resize around it; HintInnerCell supplies
 * the animated header at the top of the form.
 */
package org.telegram.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import ir.alvaren.messenger.R;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.FileLog;
import org.telegram.messenger.LocaleController;
import org.telegram.messenger.MessagesController;
import org.telegram.tgnet.CZRPC;
import org.telegram.tgnet.ConnectionsManager;
import org.telegram.tgnet.TLRPC;
import org.telegram.ui.ActionBar.ActionBar;
import org.telegram.ui.ActionBar.ActionBarMenu;
import org.telegram.ui.ActionBar.AlertDialog;
import org.telegram.ui.ActionBar.BaseFragment;
import org.telegram.ui.ActionBar.Theme;
import org.telegram.ui.ActionBar.ThemeDescription;
import org.telegram.ui.Cells.HeaderCell;
import org.telegram.ui.Cells.RadioColorCell;
import org.telegram.ui.Cells.TextCell;
import org.telegram.ui.Cells.TextInfoPrivacyCell;
import org.telegram.ui.Cells.TextSettingsCell;
import org.telegram.ui.Components.AlertsCreator;
import org.telegram.ui.Components.EditTextBoldCursor;
import org.telegram.ui.Components.EditTextEmoji;
import org.telegram.ui.Components.HintEditText;
import org.telegram.ui.Components.LayoutHelper;
import org.telegram.ui.Components.RLottieImageView;

/**
 * Screen for editing the account's business profile. createView builds the form,
 * getBusinessProfile fills it from the server, and processDone validates it and sends the whole
 * profile back. Selector and numeric values live in the *ToSet fields rather than in the views.
 * processDone and saveSelfArgs read them from there; checkDiscard reads the selectors there.
 */
public class BusinessFormActivity extends BaseFragment {
    /**
     * Kept from createView so that the load and save callbacks, which run after that method has
     * returned, can still build their error alerts with it.
     */
    private Context context;
    /**
     * Vertical column inside the ScrollView. createView appends every header, tip, input wrapper
     * and selector row to it in the order they appear on screen.
     */
    private LinearLayout linearLayout;

    /**
     * Profile object from the last successful load. processDone writes the form into this same
     * object and sends it back, and checkDiscard compares the form against it. While it is null,
     * checkDiscard lets the user leave without asking.
     */
    private CZRPC.CZ_BusinessProfile currentProfile;
    /**
     * Set once a load reply arrives without an error. The loading dialog's dismiss listener reads
     * it: if the dialog is dismissed before this is true, either by the user or by the error path,
     * the whole screen closes.
     */
    private boolean isGetProfileDone;

    private HeaderCell consultantHeaderCell;
    private EditTextBoldCursor titleEditText;
    private EditTextBoldCursor nameEditText;
    private EditTextBoldCursor familyEditText;
    private EditTextBoldCursor birthYearEditText;
    private EditTextBoldCursor referralCodeEditText;
    private EditTextBoldCursor nationalCodeEditText;
    private EditTextBoldCursor emailEditText;
    private TextSettingsCell expertiseFieldTextSettingsCell;
    private TextSettingsCell genderTextSettingsCell;

    private HeaderCell calcHeaderCell;
    private TextInfoPrivacyCell calcTipTextInfoPrivacyCell;
    private TextSettingsCell membershipTypeTextSettingsCell;
    private EditTextBoldCursor videoCallPriceEditText;
    private EditTextBoldCursor voiceCallPriceEditText;
    private EditTextBoldCursor chatPriceEditText;
    private EditTextBoldCursor cardNumberEditText;

    private HeaderCell socialNetHeaderCell;
    private TextInfoPrivacyCell socialNetTextInfoPrivacyCell;
    private EditTextBoldCursor websiteEditText;
    private EditTextBoldCursor linkedinEditText;
    private EditTextBoldCursor instagramEditText;
    private EditTextBoldCursor channelEditText;
    private TextCell manageCalendarTextCell;

    /**
     * Category choices for the expertise row. After a load, index 0 holds a placeholder with
     * categoryId 0 and the not-set label, followed by the server's categories. A list restored in
     * onFragmentCreate was saved after that insertion, so it starts with the placeholder too. It
     * stays null until one of these two paths fills it.
     */
    private ArrayList<CZRPC.CZ_Category> expertiseFieldItems = null;
    /**
     * Three fixed labels for the membership selector. membershipTypeToSet is an index into this
     * array, and the id 3 dialog lists the labels in this order.
     */
    private String[] membershipTypeItems = {"بر اساس زمان مکالمه", "هزینه هر پست", "زمان عضویت در کانال"};

    private HintInnerCell hintInnerCell;
    private TextInfoPrivacyCell consultantTipTextInfoPrivacyCell;

    /**
     * Title from the last load. When it is non-null, createView copies it into titleEditText and
     * then clears it, so a view rebuilt after a load starts with the loaded title instead of an
     * empty field.
     */
    private String titleToSet;
    /**
     * Holds the selected categoryId, not a position in the list. 0 is the placeholder's id and
     * makes processDone refuse to save. The load sets it only together with the category row, and
     * the category dialog sets it on each pick.
     */
    private int expertiseFieldToSet;
    /**
     * Index into CZRPC.CZ_BusinessProfile.genderItems. processDone rejects 0, so the first entry
     * of that array counts as no choice made.
     */
    private int genderToSet;
    /**
     * Index into membershipTypeItems. It is reset to 0 on every load and changed only by the id 3
     * dialog; saveSelfArgs stores it as an int.
     */
    private int membershipTypeToSet;
    /**
     * These three prices are whole numbers that processDone parses from their fields, and 0 means
     * the field was left empty. The load copies the server values in unchanged and shows a 0 as an
     * empty field.
     */
    private int videoCallPriceToSet;
    private int voiceCallPriceToSet;
    private int chatPriceToSet;
    /**
     * Birth year as an int, where 0 means unset and shows as an empty field. Any value the user
     * enters must be exactly four digits before processDone parses it into this field.
     */
    private int birthYearToSet;

    public BusinessFormActivity(Bundle args) {
        super(args);
    }

    /**
     * Shows a message dialog titled with the app name that has a single OK button. then is
     * attached both to the OK button and to the dismiss callback passed to showDialog, so it runs
     * whichever way the dialog closes; a null then makes both hooks do nothing. processDone uses
     * this hook to close the screen once a successful save has been acknowledged.
     */
    void alert(String alert, android.content.DialogInterface.OnDismissListener then) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this.getParentActivity());
        alertDialogBuilder.setMessage(alert);
        alertDialogBuilder.setTitle(LocaleController.getString("AppName", R.string.AppName));
        alertDialogBuilder.setPositiveButton(LocaleController.getString("OK", R.string.OK), (dialog, which) -> {
            if (then != null)
                then.onDismiss(dialog);
        });
        AlertDialog alertDialog = alertDialogBuilder.create();
        // Touching outside the dialog or pressing back also closes it, and then still reaches then
        // through the dismiss callback given to showDialog.
        alertDialog.setCanceledOnTouchOutside(true);
        alertDialog.setCanCancel(true);
        this.showDialog(alertDialog, x -> {
            if (then != null)
                then.onDismiss(x);
        });
    }

    /**
     * Signals a failed validation in three steps. It vibrates for 200 ms when a vibrator service
     * is available, shakes the view sideways, and moves focus to the view when it is a text field
     * so the user can correct it at once. The selector rows only vibrate and shake.
     */
    private void shakeView(View v) {
        Vibrator vibrator = (Vibrator) getParentActivity().getSystemService(Context.VIBRATOR_SERVICE);
        // getSystemService can return null when the device has no vibrator service; in that case
        // the shake still runs, just without the vibration.
        if (vibrator != null) {
            vibrator.vibrate(200);
        }
        AndroidUtilities.shakeView(v, 2, 0);
        if (v instanceof EditTextEmoji || v instanceof EditTextBoldCursor)
            v.requestFocus();
    }

    /**
     * Fetches the profile with peerId 0 behind a progress dialog. On success it pushes each value
     * both into its view, null-checking every view first, and into the matching *ToSet field.
     * Backing out of the dialog cancels the request and, if no reply has arrived yet, closes the
     * screen. A server error shows an alert and then takes the same closing path. A successful
     * reply also rewrites the cached category list.
     */
    private void getBusinessProfile() {
        AlertDialog dialog = new AlertDialog(getParentActivity(), 3);
        CZRPC.CZ_Req_GetBusinessProfile req = new CZRPC.CZ_Req_GetBusinessProfile();
        req.peerId = 0;
        // requestId is kept so the dialog's dismiss listener can cancel this exact request. The
        // callback moves itself onto the UI thread before it touches any view or field.
        int requestId = ConnectionsManager.getInstance(currentAccount).sendRequest(req, (response, error) -> AndroidUtilities.runOnUIThread(() -> {
            // On error the progress dialog is dismissed while isGetProfileDone is still false. The
            // dismiss listener installed below therefore closes the screen after the alert is
            // raised.
            if (error != null) {
                AndroidUtilities.runOnUIThread(() -> {
                    AlertsCreator.createSimpleAlert(context, LocaleController.getString("AppName", R.string.AppName), error.text);
                    dialog.dismiss();
                });
                return;
            }
            // Dismissing the dialog and revealing the root view are wrapped together, so a failure
            // in either is only logged and does not stop the form from being filled below.
            try {
                dialog.dismiss();
                fragmentView.setVisibility(View.VISIBLE);
            } catch (Exception e) {
                FileLog.e(e);
            }
            // This is set before the type check, so any error-free reply, even one that is not a
            // profile, keeps the screen open when the dialog goes away.
            isGetProfileDone = true;
            if (response instanceof CZRPC.CZ_BusinessProfile) {
                CZRPC.CZ_BusinessProfile res = (CZRPC.CZ_BusinessProfile) response;
                currentProfile = res;

                if (titleEditText != null) {
                    titleEditText.setText(res.title);
                }
                titleToSet = res.title;

                if (nameEditText != null) {
                    nameEditText.setText(res.firstName);
                }

                if (familyEditText != null) {
                    familyEditText.setText(res.lastName);
                }

                // A birth year of 0 or less leaves the field empty. This matches processDone,
                // which stores an empty field as 0, and checkDiscard, which expects an empty field
                // for 0.
                if (birthYearEditText != null && res.birthYear > 0) {
                    birthYearEditText.setText(String.valueOf(res.birthYear));
                }
                birthYearToSet = res.birthYear;

                if (referralCodeEditText != null) {
                    referralCodeEditText.setText(res.referralCode);
                }

                if (nationalCodeEditText != null) {
                    nationalCodeEditText.setText(res.nationalCode);
                }

                if (emailEditText != null) {
                    emailEditText.setText(res.email);
                }

                // The server's category list object becomes the selector list itself, so the
                // placeholder inserted below is added to that same list held by the reply.
                expertiseFieldItems = res.categories;
                // Placeholder entry. Its categoryId of 0 is the value processDone rejects, so a
                // profile without a matching category has to pick a real one before it can be
                // saved.
                CZRPC.CZ_Category selectedExpertiseField = new CZRPC.CZ_Category();
                selectedExpertiseField.categoryId = 0;
                selectedExpertiseField.title = LocaleController.getString("BusinessInfoGenderNotSet", R.string.BusinessInfoGenderNotSet);

                expertiseFieldItems.add(0, selectedExpertiseField);

                // Only the first selected id is matched. Example: categories with ids 3 and 7
                // become [0, 3, 7] after the insert. selectedCategories [7] selects the entry with
                // id 7, while [9], an empty list or a null list leaves the placeholder selected.
                if (res.selectedCategories != null && res.selectedCategories.size() > 0) {
                    for (CZRPC.CZ_Category cat : expertiseFieldItems) {
                        if (cat.categoryId == res.selectedCategories.get(0)) {
                            selectedExpertiseField = cat;
                            break;
                        }
                    }
                }
                // expertiseFieldToSet is updated only together with the row. When the row has not
                // been built, the field keeps whatever value it held before.
                if (expertiseFieldTextSettingsCell != null) {
                    expertiseFieldTextSettingsCell.getValueTextView().setText(selectedExpertiseField.title);
                    expertiseFieldToSet = selectedExpertiseField.categoryId;
                }

                // Asynchronously saving the category list
                Gson gson = new Gson();
                SharedPreferences preferences = MessagesController.getMainSettings(currentAccount);
                SharedPreferences.Editor editor = preferences.edit();
                // Stored as JSON under the key that onFragmentCreate reads, placeholder included,
                // so on the next visit the category row can be labelled from the cache before this
                // reply arrives.
                editor.putString("ALVAREN_IAB_MEMBERSHIP_TYPES", gson.toJson(expertiseFieldItems));
                editor.apply();

                if (birthYearEditText != null && currentProfile.birthYear > 0) {
                    birthYearEditText.setText(String.valueOf(currentProfile.birthYear));
                }
                birthYearToSet = currentProfile.birthYear;

                if (genderTextSettingsCell != null) {
                    // genderType indexes genderItems directly, so it has to lie within that
                    // array's bounds. The same value seeds genderToSet, which processDone checks
                    // against 0.
                    genderTextSettingsCell.getValueTextView().setText(CZRPC.CZ_BusinessProfile.genderItems[currentProfile.genderType]);
                }
                genderToSet = currentProfile.genderType;


                if (membershipTypeTextSettingsCell != null) {
                    membershipTypeTextSettingsCell.getValueTextView().setText(membershipTypeItems[0]);
                }
                // Every load puts the membership selector back on its first label. This value
                // comes from this code rather than from the reply.
                membershipTypeToSet = 0;

                // Prices follow the birth-year rule. A positive value is shown, 0 leaves the field
                // empty, and the *ToSet copy keeps the raw server value in both cases.
                if (videoCallPriceEditText != null && currentProfile.videoCallPrice > 0) {
                    videoCallPriceEditText.setText(String.valueOf(currentProfile.videoCallPrice));
                }
                videoCallPriceToSet = currentProfile.videoCallPrice;

                if (voiceCallPriceEditText != null && currentProfile.voiceCallPrice > 0) {
                    voiceCallPriceEditText.setText(String.valueOf(currentProfile.voiceCallPrice));
                }
                voiceCallPriceToSet = currentProfile.voiceCallPrice;

                if (chatPriceEditText != null && currentProfile.chatPrice > 0) {
                    chatPriceEditText.setText(String.valueOf(currentProfile.chatPrice));
                }
                chatPriceToSet = currentProfile.chatPrice;

                // The card number is written into its field without the positive-value check that
                // the prices use.
                if (cardNumberEditText != null) {
                    cardNumberEditText.setText(String.valueOf(currentProfile.cardNumber));
                }

                if (websiteEditText != null) {
                    websiteEditText.setText(currentProfile.website);
                }

                if (linkedinEditText != null) {
                    linkedinEditText.setText(currentProfile.linkedin);
                }

                if (instagramEditText != null) {
                    instagramEditText.setText(currentProfile.instagram);
                }

                if (channelEditText != null) {
                    channelEditText.setText(currentProfile.channelUsername);
                }
            }
        }));
        dialog.setCanCancel(true);
        // This listener runs on every dismissal, including the one after a successful reply, and
        // each time it calls cancelRequest with the stored id. Only while isGetProfileDone is
        // still false does it also finish the fragment, so backing out of the load closes the
        // screen instead of showing a form that was never filled.
        dialog.setOnDismissListener(d -> {
            ConnectionsManager.getInstance(currentAccount).cancelRequest(requestId, true);
            if (!isGetProfileDone)
                finishFragment();
        });
        dialog.show();
    }

    /**
     * Restores the cached category list before any view exists, so createView can label the
     * expertise row immediately. A missing key, an empty string or malformed JSON leaves
     * expertiseFieldItems null. The method returns true in every case, so the fragment opens
     * regardless of the cache.
     */
    @Override
    public boolean onFragmentCreate() {
        super.onFragmentCreate();

        SharedPreferences preferences = MessagesController.getMainSettings(currentAccount);
        if (preferences.contains("ALVAREN_IAB_MEMBERSHIP_TYPES")) {
            String json = preferences.getString("ALVAREN_IAB_MEMBERSHIP_TYPES", "");
            try {
                if (!json.isEmpty()) {
                    // The anonymous TypeToken subclass keeps the generic List<CZ_Category> type
                    // that erasure would otherwise drop, so Gson builds CZ_Category elements. For
                    // a List type Gson creates an ArrayList, which the assignment to the ArrayList
                    // field needs.
                    Type type = new TypeToken<List<CZRPC.CZ_Category>>() {
                    }.getType();
                    expertiseFieldItems = new Gson().fromJson(json, type);
                }
            } catch (JsonSyntaxException se) {
                // Malformed cached JSON is only printed. The list stays null until the load reply
                // refills it and rewrites the cache.
                se.printStackTrace();
            }
        }
        return true;
    }

    /**
     * Undoes the adjust-resize request made in onResume, keyed by this fragment's classGuid, and
     * shows the bottom navigation hidden in createView again.
     */
    @Override
    public void onFragmentDestroy() {
        super.onFragmentDestroy();
        AndroidUtilities.removeAdjustResize(getParentActivity(), classGuid);
        LaunchActivity.setBNV_Visibility(true);
    }

    @Override
    protected void onTransitionAnimationProgress(boolean isOpen, float progress) {
        super.onTransitionAnimationProgress(isOpen, progress);
        // Redraws the root view on each step of the open or close animation so it follows the
        // transition.
        fragmentView.invalidate();
    }

    @Override
    public void onTransitionAnimationEnd(boolean isOpen, boolean backward) {
    }

    /**
     * Builds the whole form in a fixed order and starts the profile load only at the very end, so
     * every view the reply fills already exists. The ids 1 to 4 set on the selector and calendar
     * rows are what viewClickListener switches on.
     */
    @Override
    public View createView(Context context) {
        this.context = context;

        // The bottom navigation stays hidden while this screen is open; onFragmentDestroy shows
        // it again, however the screen closes.
        LaunchActivity.setBNV_Visibility(false);
        actionBar.setBackButtonImage(R.drawable.ic_ab_back);
        actionBar.setAllowOverlayTitle(true);
        actionBar.setTitle(LocaleController.getString("BusinessInfoChangeInfo", R.string.BusinessInfoChangeInfo));
        // Id -1 comes from the back arrow and goes through checkDiscard, which may show the
        // unsaved-changes dialog instead of closing. Id 1 is the done item added below, and it
        // starts the save.
        actionBar.setActionBarMenuOnItemClick(new ActionBar.ActionBarMenuOnItemClick() {
            @Override
            public void onItemClick(int id) {
                if (id == -1) {
                    if (checkDiscard()) {
                        finishFragment();
                    }
                } else if (id == 1) {
                    processDone();
                }
            }
        });
        ActionBarMenu menu = actionBar.createMenu();
        // Item id 1 is 56 dp wide and shows the done icon. Its click reaches processDone through
        // the handler above.
        menu.addItemWithWidth(1, R.drawable.ic_done, AndroidUtilities.dp(56), LocaleController.getString("Done", R.string.Done));

        fragmentView = new FrameLayout(context);
        fragmentView.setBackgroundColor(Theme.getColor(Theme.key_windowBackgroundGray));
        FrameLayout frameLayout = (FrameLayout) fragmentView;

        // fillViewport stretches the column to the viewport height even when its rows are shorter
        // than the screen. The edge-glow color is set to match the action bar.
        ScrollView scrollView = new ScrollView(context);
        scrollView.setFillViewport(true);
        AndroidUtilities.setScrollViewEdgeEffectColor(scrollView, Theme.getColor(Theme.key_actionBarDefault));
        frameLayout.addView(scrollView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        {
            linearLayout = new LinearLayout(context);
            linearLayout.setOrientation(LinearLayout.VERTICAL);
            scrollView.addView(linearLayout, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
            {
                // The animated header comes first in the column, above the first tip and the
                // consultant section.
                hintInnerCell = new HintInnerCell(context);
                hintInnerCell.setBackgroundColor(Theme.getColor(Theme.key_windowBackgroundWhite));
                linearLayout.addView(hintInnerCell, LayoutHelper.createRelative(LayoutHelper.MATCH_PARENT, LayoutHelper.WRAP_CONTENT));
            }

            {
                // In right-to-left locales this tip, like the other tip cells and the header text,
                // uses a typeface loaded from the app's font assets. The grey divider drawable
                // closes the top section.
                consultantTipTextInfoPrivacyCell = new TextInfoPrivacyCell(context);
                consultantTipTextInfoPrivacyCell.setText(LocaleController.getString("BusinessInfoTip2", R.string.BusinessInfoTip2));
                if (LocaleController.isRTL)
                    consultantTipTextInfoPrivacyCell.getTextView().setTypeface(AndroidUtilities.getTypeface("fonts/iran_yekan_web_regular.ttf"));

                consultantTipTextInfoPrivacyCell.setBackgroundDrawable(Theme.getThemedDrawable(context, R.drawable.greydivider_bottom, Theme.key_windowBackgroundGrayShadow));
                linearLayout.addView(consultantTipTextInfoPrivacyCell, LayoutHelper.createRelative(LayoutHelper.MATCH_PARENT, LayoutHelper.WRAP_CONTENT));
            }

            {
                consultantHeaderCell = new HeaderCell(context);
                consultantHeaderCell.setBackgroundColor(Theme.getColor(Theme.key_windowBackgroundWhite));
                consultantHeaderCell.setText(LocaleController.getString("BusinessInfoConsultantHeaderText", R.string.BusinessInfoConsultantHeaderText));
                linearLayout.addView(consultantHeaderCell, LayoutHelper.createRelative(LayoutHelper.MATCH_PARENT, LayoutHelper.WRAP_CONTENT));
            }
            {
                // Title field, limited to 128 characters by the filter below. If a load has
                // already run, titleToSet fills it here and is then cleared, so a later rebuild
                // does not apply the same stored value again.
                titleEditText = new EditTextBoldCursor(context);
                titleEditText.setHint(LocaleController.getString("BusinessInfoTitle", R.string.BusinessInfoTitle));
                titleEditText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17.0f);
                titleEditText.setPadding(AndroidUtilities.dp(LocaleController.isRTL ? 5 : 10), AndroidUtilities.dp(10), 0, AndroidUtilities.dp(10));
                titleEditText.setHintTextColor(Theme.getColor(Theme.key_windowBackgroundWhiteHintText));
                titleEditText.setCursorColor(Theme.getColor(Theme.key_windowBackgroundWhiteBlackText));
                titleEditText.setTextColor(Theme.getColor(Theme.key_windowBackgroundWhiteBlackText));
                titleEditText.setHintColor(Theme.getColor(Theme.key_windowBackgroundWhiteHintText));
                titleEditText.setBackgroundDrawable(Theme.createEditTextDrawable(context, false));
                if (titleToSet != null) {
                    titleEditText.setText(titleToSet);
                    titleToSet = null;
                }
                titleEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(128)});
                titleEditText.setMaxLines(1);
                titleEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
                // On the keyboard's next action, focus moves to nameEditText only when the title
                // is non-empty. Otherwise the listener returns false and the default handling
                // runs. The name, family, birth year, referral and national code fields follow the
                // same rule for their own successors.
                titleEditText.setOnEditorActionListener((textView, i, keyEvent) -> {
                    if (i == EditorInfo.IME_ACTION_NEXT) {
                        if (!TextUtils.isEmpty(titleEditText.getText())) {
                            nameEditText.requestFocus();
                            return true;
                        }
                    }
                    return false;
                });

                // Each input sits in its own white FrameLayout, so the margins around the field
                // show white instead of the gray root. getThemeDescriptions reaches this wrapper
                // through getParent. In RTL the side margins swap between 10 and 21 dp.
                FrameLayout editTextContainer = new FrameLayout(context);
                linearLayout.addView(editTextContainer, LayoutHelper.createLinear(LayoutHelper.MATCH_PARENT, LayoutHelper.WRAP_CONTENT));
                editTextContainer.setBackgroundColor(Theme.getColor(Theme.key_windowBackgroundWhite));
                editTextContainer.addView(titleEditText, LayoutHelper.createFrame(LayoutHelper.MATCH_PARENT, LayoutHelper.WRAP_CONTENT, (LocaleController.isRTL ? Gravity.RIGHT : Gravity.LEFT | Gravity.TOP), LocaleController.isRTL ? 10 : 21, 12, LocaleController.isRTL ? 21 : 10, 6));
            }

            {
                nameEditText = new EditTextBoldCursor(context);
                nameEditText.setHint(LocaleController.getString("BusinessInfoName", R.string.BusinessInfoName));
                nameEditText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17.0f);
                nameEditText.setPadding(AndroidUtilities.dp(LocaleController.isRTL ? 5 : 10), AndroidUtilities.dp(10), 0, AndroidUtilities.dp(10));
                nameEditText.setHintTextColor(Theme.getColor(Theme.key_windowBackgroundWhiteHintText));
                nameEditText.setCursorColor(Theme.getColor(Theme.key_windowBackgroundWhiteBlackText));
                nameEditText.setTextColor(Theme.getColor(Theme.key_windowBackgroundWhiteBlackText));
                nameEditText.setHintColor(Theme.getColor(Theme.key_windowBackgroundWhiteHintText));
                nameEditText.setBackgroundDrawable(Theme.createEditTextDrawable(context, false));
                nameEditText.setMaxLines(1);
                nameEditText.setLines(1);
                nameEditText.setGravity(LocaleController.isRTL ? Gravity.RIGHT : Gravity.LEFT);
                nameEditText.setCursorSize(AndroidUtilities.dp(20));
                nameEditText.setCursorWidth(1.5f);
                nameEditText.setSingleLine(true);
                // The name is read-only, so its text only ever comes from the load. processDone
                // still requires it to be non-empty, so saving depends on the server supplying a
                // first name.
                nameEditText.setEnabled(false);
                nameEditText.setImeOptions(EditorInfo.IME_ACTION_NEXT | EditorInfo.IME_FLAG_NO_EXTRACT_UI);
                nameEditText.setOnEditorActionListener((textView, i, keyEvent) -> {
                    if (i == EditorInfo.IME_ACTION_NEXT) {
                        if (!TextUtils.isEmpty(nameEditText.getText())) {
                            familyEditText.requestFocus();
                            return true;
                        }
                    }
                    return false;
                });

                FrameLayout editTextContainer = new FrameLayout(context);
                linearLayout.addView(editTextContainer, LayoutHelper.createLinear(LayoutHelper.MATCH_PARENT, LayoutHelper.WRAP_CONTENT));
                editTextContainer.setBackgroundColor(Theme.getColor(Theme.key_windowBackgroundWhite));
                editTextContainer.addView(nameEditText, LayoutHelper.createFrame(LayoutHelper.MATCH_PARENT, LayoutHelper.WRAP_CONTENT, (LocaleController.isRTL ? Gravity.RIGHT : Gravity.LEFT | Gravity.TOP), 21, 12, 21, 6));
            }

            {
                familyEditText = new EditTextBoldCursor(context);
                familyEditText.setHint(LocaleController.getString("BusinessInfoFamily", R.string.BusinessInfoFamily));
                familyEditText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17.0f);
                familyEditText.setPadding(AndroidUtilities.dp(LocaleController.isRTL ? 5 : 10), AndroidUtilities.dp(10), 0, AndroidUtilities.dp(10));
                familyEditText.setHintTextColor(Theme.getColor(Theme.key_windowBackgroundWhiteHintText));
                familyEditText.setCursorColor(Theme.getColor(Theme.key_windowBackgroundWhiteBlackText));
                familyEditText.setTextColor(Theme.getColor(Theme.key_windowBackgroundWhiteBlackText));
                familyEditText.setHintColor(Theme.getColor(Theme.key_windowBackgroundWhiteHintText));
                familyEditText.setBackgroundDrawable(Theme.createEditTextDrawable(context, false));
                familyEditText.setMaxLines(1);
                familyEditText.setLines(1);
                familyEditText.setGravity(LocaleController.isRTL ? Gravity.RIGHT : Gravity.LEFT);
                familyEditText.setCursorSize(AndroidUtilities.dp(20));
                familyEditText.setCursorWidth(1.5f);
                familyEditText.setSingleLine(true);
                // The family name is read-only like the name and is filled only by the load, but
                // processDone does not require it.
                familyEditText.setEnabled(false);
                familyEditText.setImeOptions(EditorInfo.IME_ACTION_NEXT | EditorInfo.IME_FLAG_NO_EXTRACT_UI);
                familyEditText.setOnEditorActionListener((textView, i, keyEvent) -> {
                    if (i == EditorInfo.IME_ACTION_NEXT) {
                        if (!TextUtils.isEmpty(familyEditText.getText())) {
                            birthYearEditText.requestFocus();
                            return true;
                        }
                    }
                    return false;
                });

                FrameLayout editTextContainer = new FrameLayout(context);
                linearLayout.addView(editTextContainer, LayoutHelper.createLinear(LayoutHelper.MATCH_PARENT, LayoutHelper.WRAP_CONTENT));
                editTextContainer.setBackgroundColor(Theme.getColor(Theme.key_windowBackgroundWhite));
                editTextContainer.addView(familyEditText, LayoutHelper.createFrame(LayoutHelper.MATCH_PARENT, LayoutHelper.WRAP_CONTENT, (LocaleController.isRTL ? Gravity.RIGHT : Gravity.LEFT | Gravity.TOP), 21, 12, 21, 6));
            }

            {
                birthYearEditText = new EditTextBoldCursor(context);
                birthYearEditText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17.0f);
                birthYearEditText.setPadding(AndroidUtilities.dp(LocaleController.isRTL ? 5 : 10), AndroidUtilities.dp(10), 0, AndroidUtilities.dp(10));
                birthYearEditText.setHintTextColor(Theme.getColor(Theme.key_windowBackgroundWhiteHintText));
                birthYearEditText.setCursorColor(Theme.getColor(Theme.key_windowBackgroundWhiteBlackText));
                birthYearEditText.setTextColor(Theme.getColor(Theme.key_windowBackgroundWhiteBlackText));
                birthYearEditText.setHintColor(Theme.getColor(Theme.key_windowBackgroundWhiteHintText));
                birthYearEditText.setBackgroundDrawable(Theme.createEditTextDrawable(context, false));
                birthYearEditText.setMaxLines(1);
                birthYearEditText.setLines(1);
                birthYearEditText.setGravity(LocaleController.isRTL ? Gravity.RIGHT : Gravity.LEFT);
                birthYearEditText.setCursorSize(AndroidUtilities.dp(20));
                birthYearEditText.setCursorWidth(1.5f);
                birthYearEditText.setSingleLine(true);
                // The filter allows up to 10 digits, but processDone accepts only an empty field
                // or exactly four digits. For example, 1985 passes, while 19850 or 198 brings up
                // the birth-year alert.
                birthYearEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
                birthYearEditText.setImeOptions(EditorInfo.IME_ACTION_NEXT | EditorInfo.IME_FLAG_NO_EXTRACT_UI);
                birthYearEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
                birthYearEditText.setHint(LocaleController.getString("BusinessInfoBirthYear", R.string.BusinessInfoBirthYear));
                birthYearEditText.setOnEditorActionListener((textView, i, keyEvent) -> {
                    if (i == EditorInfo.IME_ACTION_NEXT) {
                        if (!TextUtils.isEmpty(birthYearEditText.getText())) {
                            referralCodeEditText.requestFocus();
                            return true;
                        }
                    }
                    return false;
                });
                FrameLayout editTextContainer = new FrameLayout(context);
                linearLayout.addView(editTextContainer, LayoutHelper.createLinear(LayoutHelper.MATCH_PARENT, LayoutHelper.WRAP_CONTENT));
                editTextContainer.setBackgroundColor(Theme.getColor(Theme.key_windowBackgroundWhite));
                editTextContainer.addView(birthYearEditText, LayoutHelper.createFrame(LayoutHelper.MATCH_PARENT, LayoutHelper.WRAP_CONTENT, (LocaleController.isRTL ? Gravity.RIGHT : Gravity.LEFT | Gravity.TOP), 21, 12, 21, 6));
            }

            {
                referralCodeEditText = new EditTextBoldCursor(context);
                referralCodeEditText.setHint(LocaleController.getString("BusinessInfoReferralCode", R.string.BusinessInfoReferralCode));
                referralCodeEditText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17.0f);
                referralCodeEditText.setPadding(AndroidUtilities.dp(LocaleController.isRTL ? 5 : 10), AndroidUtilities.dp(10), 0, AndroidUtilities.dp(10));
                referralCodeEditText.setHintTextColor(Theme.getColor(Theme.key_windowBackgroundWhiteHintText));
                referralCodeEditText.setCursorColor(Theme.getColor(Theme.key_windowBackgroundWhiteBlackText));
                referralCodeEditText.setTextColor(Theme.getColor(Theme.key_windowBackgroundWhiteBlackText));
                referralCodeEditText.setHintColor(Theme.getColor(Theme.key_windowBackgroundWhiteHintText));
                referralCodeEditText.setBackgroundDrawable(Theme.createEditTextDrawable(context, false));
                referralCodeEditText.setMaxLines(1);
                referralCodeEditText.setLines(1);
                referralCodeEditText.setGravity(LocaleController.isRTL ? Gravity.RIGHT : Gravity.LEFT);
                referralCodeEditText.setCursorSize(AndroidUtilities.dp(20));
                referralCodeEditText.setCursorWidth(1.5f);
                referralCodeEditText.setSingleLine(true);
                // The referral code takes up to 10 characters of any kind. Once anything is typed,
                // processDone requires at least 4, so ABC is rejected with an alert and ABCD is
                // accepted.
                referralCodeEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
                referralCodeEditText.setImeOptions(EditorInfo.IME_ACTION_NEXT | EditorInfo.IME_FLAG_NO_EXTRACT_UI);
                referralCodeEditText.setOnEditorActionListener((textView, i, keyEvent) -> {
                    if (i == EditorInfo.IME_ACTION_NEXT) {
                        if (!TextUtils.isEmpty(referralCodeEditText.getText())) {
                            nationalCodeEditText.requestFocus();
                            return true;
                        }
                    }
                    return false;
                });

                FrameLayout editTextContainer = new FrameLayout(context);
                linearLayout.addView(editTextContainer, LayoutHelper.createLinear(LayoutHelper.MATCH_PARENT, LayoutHelper.WRAP_CONTENT));
                editTextContainer.setBackgroundColor(Theme.getColor(Theme.key_windowBackgroundWhite));
                editTextContainer.addView(referralCodeEditText, LayoutHelper.createFrame(LayoutHelper.MATCH_PARENT, LayoutHelper.WRAP_CONTENT, (LocaleController.isRTL ? Gravity.RIGHT : Gravity.LEFT | Gravity.TOP), 21, 12, 21, 6));
            }
            {
                nationalCodeEditText = new EditTextBoldCursor(context);
                nationalCodeEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
                nationalCodeEditText.setHint(LocaleController.getString("BusinessInfoNationalCode", R.string.BusinessInfoNationalCode));
                nationalCodeEditText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17.0f);
                nationalCodeEditText.setPadding(AndroidUtilities.dp(LocaleController.isRTL ? 5 : 10), AndroidUtilities.dp(10), 0, AndroidUtilities.dp(10));
                nationalCodeEditText.setHintTextColor(Theme.getColor(Theme.key_windowBackgroundWhiteHintText));
                nationalCodeEditText.setCursorColor(Theme.getColor(Theme.key_windowBackgroundWhiteBlackText));
                nationalCodeEditText.setTextColor(Theme.getColor(Theme.key_windowBackgroundWhiteBlackText));
                nationalCodeEditText.setHintColor(Theme.getColor(Theme.key_windowBackgroundWhiteHintText));
                nationalCodeEditText.setBackgroundDrawable(Theme.createEditTextDrawable(context, false));
                nationalCodeEditText.setMaxLines(1);
                nationalCodeEditText.setLines(1);
                nationalCodeEditText.setGravity(LocaleController.isRTL ? Gravity.RIGHT : Gravity.LEFT);
                nationalCodeEditText.setCursorSize(AndroidUtilities.dp(20));
                nationalCodeEditText.setCursorWidth(1.5f);
                nationalCodeEditText.setSingleLine(true);
                // This 10-character cap, together with processDone's minimum of 10 digits, means
                // an entered national code must be exactly 10 digits long. Nine digits raise the
                // national-code alert.
                nationalCodeEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
                nationalCodeEditText.setImeOptions(EditorInfo.IME_ACTION_NEXT | EditorInfo.IME_FLAG_NO_EXTRACT_UI);
                nationalCodeEditText.setOnEditorActionListener((textView, i, keyEvent) -> {
                    if (i == EditorInfo.IME_ACTION_NEXT) {
                        if (!TextUtils.isEmpty(nationalCodeEditText.getText())) {
                            emailEditText.requestFocus();
                            return true;
                        }
                    }
                    return false;
                });
                FrameLayout editTextContainer = new FrameLayout(context);
                linearLayout.addView(editTextContainer, LayoutHelper.createLinear(LayoutHelper.MATCH_PARENT, LayoutHelper.WRAP_CONTENT));
                editTextContainer.setBackgroundColor(Theme.getColor(Theme.key_windowBackgroundWhite));
                editTextContainer.addView(nationalCodeEditText, LayoutHelper.createFrame(LayoutHelper.MATCH_PARENT, LayoutHelper.WRAP_CONTENT, (LocaleController.isRTL ? Gravity.RIGHT : Gravity.LEFT | Gravity.TOP), 21, 12, 21, 6));
            }
            {
                emailEditText = new EditTextBoldCursor(context);
                // The email keyboard variant only helps typing. The real check is
                // Patterns.EMAIL_ADDRESS in processDone, which runs only when the field is
                // non-empty.
                emailEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
                emailEditText.setHint(LocaleController.getString("BusinessInfoEmail", R.string.BusinessInfoEmail));
                emailEditText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17.0f);
                emailEditText.setPadding(AndroidUtilities.dp(LocaleController.isRTL ? 5 : 10), AndroidUtilities.dp(10), 0, AndroidUtilities.dp(10));
                emailEditText.setHintTextColor(Theme.getColor(Theme.key_windowBackgroundWhiteHintText));
                emailEditText.setCursorColor(Theme.getColor(Theme.key_windowBackgroundWhiteBlackText));
                emailEditText.setTextColor(Theme.getColor(Theme.key_windowBackgroundWhiteBlackText));
                emailEditText.setHintColor(Theme.getColor(Theme.key_windowBackgroundWhiteHintText));
                emailEditText.setBackgroundColor(Theme.getColor(Theme.key_windowBackgroundWhite));
                emailEditText.setBackgroundDrawable(Theme.createEditTextDrawable(context, false));
                emailEditText.setMaxLines(1);
                emailEditText.setLines(1);
                emailEditText.setGravity(LocaleController.isRTL ? Gravity.RIGHT : Gravity.LEFT);
                emailEditText.setCursorSize(AndroidUtilities.dp(20));
                emailEditText.setCursorWidth(1.5f);
                emailEditText.setSingleLine(true);
                emailEditText.setImeOptions(EditorInfo.IME_ACTION_NEXT | EditorInfo.IME_FLAG_NO_EXTRACT_UI);

                // Unlike the fields above, email moves focus on next even when it is empty. Its
                // target is videoCallPriceEditText, the next text field, because the selector rows
                // in between take input only through dialogs.
                emailEditText.setOnEditorActionListener((textView, i, keyEvent) -> {
                    if (i == EditorInfo.IME_ACTION_NEXT) {
                        videoCallPriceEditText.requestFocus();
                        return true;
                    }
                    return false;
                });
                FrameLayout editTextContainer = new FrameLayout(context);
                linearLayout.addView(editTextContainer, LayoutHelper.createLinear(LayoutHelper.MATCH_PARENT, LayoutHelper.WRAP_CONTENT));
                editTextContainer.setBackgroundColor(Theme.getColor(Theme.key_windowBackgroundWhite));
                editTextContainer.addView(emailEditText, LayoutHelper.createFrame(LayoutHelper.MATCH_PARENT, LayoutHelper.WRAP_CONTENT, (LocaleController.isRTL ? Gravity.RIGHT : Gravity.LEFT | Gravity.TOP), 21, 12, 21, 6));
            }

            {
                // Id 1 is matched by none of the explicit branches in viewClickListener, so clicks
                // on this row fall through to the final else, which opens the category dialog.
                expertiseFieldTextSettingsCell = new TextSettingsCell(context);
                expertiseFieldTextSettingsCell.setId(1);
                expertiseFieldTextSettingsCell.setBackgroundDrawable(Theme.getSelectorDrawable(true));
                expertiseFieldTextSettingsCell.setTag(Theme.key_windowBackgroundWhiteBlackText);
                expertiseFieldTextSettingsCell.setTextColor(Theme.getColor(Theme.key_windowBackgroundWhiteBlackText));
                // With a cached list, the first entry's title is shown, which is the placeholder's
                // not-set label because the cache was saved after the insert. The load later
                // replaces it with the selected category's title.
                if (expertiseFieldItems != null && expertiseFieldItems.size() > 0) {
                    expertiseFieldTextSettingsCell.setTextAndValue(LocaleController.getString("BusinessInfoExpertiseField", R.string.BusinessInfoExpertiseField), expertiseFieldItems.get(0).title, true);
                } else {
                    expertiseFieldTextSettingsCell.setText(LocaleController.getString("BusinessInfoExpertiseField", R.string.BusinessInfoExpertiseField), true);
                }
                expertiseFieldTextSettingsCell.setOnClickListener(viewClickListener);
                linearLayout.addView(expertiseFieldTextSettingsCell, LayoutHelper.createLinear(LayoutHelper.MATCH_PARENT, LayoutHelper.WRAP_CONTENT));
            }

            {
                // Id 2 opens the gender dialog. The value starts as the not-set label, and the
                // load replaces it with genderItems[genderType].
                genderTextSettingsCell = new TextSettingsCell(context);
                genderTextSettingsCell.setId(2);
                genderTextSettingsCell.setBackgroundDrawable(Theme.getSelectorDrawable(true));
                genderTextSettingsCell.setTag(Theme.key_windowBackgroundWhiteBlackText);
                genderTextSettingsCell.setTextColor(Theme.getColor(Theme.key_windowBackgroundWhiteBlackText));
                genderTextSettingsCell.setTextAndValue(LocaleController.getString("BusinessInfoGender", R.string.BusinessInfoGender), LocaleController.getString("BusinessInfoGenderNotSet", R.string.BusinessInfoGenderNotSet), true);
                genderTextSettingsCell.setOnClickListener(viewClickListener);
                linearLayout.addView(genderTextSettingsCell, LayoutHelper.createLinear(LayoutHelper.MATCH_PARENT, LayoutHelper.WRAP_CONTENT));
            }

            {
                calcHeaderCell = new HeaderCell(context);
                calcHeaderCell.setBackgroundColor(Theme.getColor(Theme.key_windowBackgroundWhite));
                calcHeaderCell.setText(LocaleController.getString("BusinessInfoCalcHeader", R.string.BusinessInfoCalcHeader));
                linearLayout.addView(calcHeaderCell, LayoutHelper.createRelative(LayoutHelper.MATCH_PARENT, LayoutHelper.WRAP_CONTENT));
            }
            {
                calcTipTextInfoPrivacyCell = new TextInfoPrivacyCell(context);
                calcTipTextInfoPrivacyCell.setText(LocaleController.getString("BusinessInfoCalcTip", R.string.BusinessInfoCalcTip));
                if (LocaleController.isRTL)
                    calcTipTextInfoPrivacyCell.getTextView().setTypeface(AndroidUtilities.getTypeface("fonts/iran_yekan_web_regular.ttf"));

                calcTipTextInfoPrivacyCell.setBackgroundDrawable(Theme.getThemedDrawable(context, R.drawable.greydivider_bottom, Theme.key_windowBackgroundGrayShadow));
                linearLayout.addView(calcTipTextInfoPrivacyCell, LayoutHelper.createRelative(LayoutHelper.MATCH_PARENT, LayoutHelper.WRAP_CONTENT));
            }

            {
                // Id 3 selects the membership branch of viewClickListener. The value starts at
                // membershipTypeItems[0], which matches membershipTypeToSet's initial 0.
                membershipTypeTextSettingsCell = new TextSettingsCell(context);
                membershipTypeTextSettingsCell.setId(3);
                membershipTypeTextSettingsCell.setBackgroundDrawable(Theme.getSelectorDrawable(true));
                membershipTypeTextSettingsCell.setTag(Theme.key_windowBackgroundWhiteBlackText);
                membershipTypeTextSettingsCell.setTextColor(Theme.getColor(Theme.key_windowBackgroundWhiteBlackText));
                membershipTypeTextSettingsCell.setTextAndValue(LocaleController.getString("BusinessInfoMembershipType", R.string.BusinessInfoMembershipType), membershipTypeItems[0], true);
            }
            {
                // The price fields use the number keyboard and processDone also checks them with
                // isDigitsOnly before Integer.parseInt, so stored prices are whole numbers; for
                // example, 0250 is stored as 250.
                videoCallPriceEditText = new EditTextBoldCursor(context);
                videoCallPriceEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
                videoCallPriceEditText.setHint(LocaleController.getString("BusinessInfoPricePerType", R.string.BusinessInfoVideoCallPrice));
                videoCallPriceEditText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17.0f);
                videoCallPriceEditText.setPadding(AndroidUtilities.dp(LocaleController.isRTL ? 5 : 10), AndroidUtilities.dp(10), 0, AndroidUtilities.dp(10));
                videoCallPriceEditText.setHintTextColor(Theme.getColor(Theme.key_windowBackgroundWhiteHintText));
                videoCallPriceEditText.setCursorColor(Theme.getColor(Theme.key_windowBackgroundWhiteBlackText));
                videoCallPriceEditText.setTextColor(Theme.getColor(Theme.key_windowBackgroundWhiteBlackText));
                videoCallPriceEditText.setHintColor(Theme.getColor(Theme.key_windowBackgroundWhiteHintText));
                videoCallPriceEditText.setBackgroundDrawable(Theme.createEditTextDrawable(context, false));
                videoCallPriceEditText.setMaxLines(1);
                videoCallPriceEditText.setLines(1);
                videoCallPriceEditText.setGravity(LocaleController.isRTL ? Gravity.RIGHT : Gravity.LEFT);
                videoCallPriceEditText.setCursorSize(AndroidUtilities.dp(20));
                videoCallPriceEditText.setCursorWidth(1.5f);
                videoCallPriceEditText.setSingleLine(true);
                videoCallPriceEditText.setImeOptions(EditorInfo.IME_ACTION_NEXT | EditorInfo.IME_FLAG_NO_EXTRACT_UI);
                videoCallPriceEditText.setCompoundDrawablePadding(10);
                // mutate gives this drawable its own state, so the MULTIPLY tint with the menu
                // icon color changes only this copy and not other users of the same resource. The
                // icon sits at the end of the text in RTL and at the start otherwise. Later fields
                // repeat this pattern with their own icons.
                Drawable d = context.getResources().getDrawable(R.drawable.calls_video).mutate();
                if (d != null) {
                    d.setColorFilter(new PorterDuffColorFilter(Theme.getColor(Theme.key_chats_menuItemIcon), PorterDuff.Mode.MULTIPLY));
                }
                if (LocaleController.isRTL)
                    videoCallPriceEditText.setCompoundDrawablesWithIntrinsicBounds(null, null, d, null);
                else
                    videoCallPriceEditText.setCompoundDrawablesWithIntrinsicBounds(d, null, null, null);

                // Next moves from the video price to the voice price, then to the chat price, then
                // to websiteEditText. Focus order is set by these listeners, not by the order of
                // the rows.
                videoCallPriceEditText.setOnEditorActionListener((textView, i, keyEvent) -> {
                    if (i == EditorInfo.IME_ACTION_NEXT) {
                        voiceCallPriceEditText.requestFocus();
                        return true;
                    }
                    return false;
                });
                FrameLayout editTextContainer = new FrameLayout(context);
                linearLayout.addView(editTextContainer, LayoutHelper.createLinear(LayoutHelper.MATCH_PARENT, LayoutHelper.WRAP_CONTENT));
                editTextContainer.setBackgroundColor(Theme.getColor(Theme.key_windowBackgroundWhite));
                editTextContainer.addView(videoCallPriceEditText, LayoutHelper.createFrame(LayoutHelper.MATCH_PARENT, LayoutHelper.WRAP_CONTENT, (LocaleController.isRTL ? Gravity.RIGHT : Gravity.LEFT | Gravity.TOP), 21, 12, 21, 6));
            }

            {
                voiceCallPriceEditText = new EditTextBoldCursor(context);
                voiceCallPriceEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
                voiceCallPriceEditText.setHint(LocaleController.getString("BusinessInfoVoiceCallPrice", R.string.BusinessInfoVoiceCallPrice));
                voiceCallPriceEditText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17.0f);
                voiceCallPriceEditText.setPadding(AndroidUtilities.dp(LocaleController.isRTL ? 5 : 10), AndroidUtilities.dp(10), 0, AndroidUtilities.dp(10));
                voiceCallPriceEditText.setHintTextColor(Theme.getColor(Theme.key_windowBackgroundWhiteHintText));
                voiceCallPriceEditText.setCursorColor(Theme.getColor(Theme.key_windowBackgroundWhiteBlackText));
                voiceCallPriceEditText.setTextColor(Theme.getColor(Theme.key_windowBackgroundWhiteBlackText));
                voiceCallPriceEditText.setHintColor(Theme.getColor(Theme.key_windowBackgroundWhiteHintText));
                voiceCallPriceEditText.setBackgroundDrawable(Theme.createEditTextDrawable(context, false));
                voiceCallPriceEditText.setMaxLines(1);
                voiceCallPriceEditText.setLines(1);
                voiceCallPriceEditText.setGravity(LocaleController.isRTL ? Gravity.RIGHT : Gravity.LEFT);
                voiceCallPriceEditText.setCursorSize(AndroidUtilities.dp(20));
                voiceCallPriceEditText.setCursorWidth(1.5f);
                voiceCallPriceEditText.setSingleLine(true);
                voiceCallPriceEditText.setImeOptions(EditorInfo.IME_ACTION_NEXT | EditorInfo.IME_FLAG_NO_EXTRACT_UI);
                voiceCallPriceEditText.setCompoundDrawablePadding(10);
                Drawable d = context.getResources().getDrawable(R.drawable.chat_calls_voice).mutate();
                if (d != null) {
                    d.setColorFilter(new PorterDuffColorFilter(Theme.getColor(Theme.key_chats_menuItemIcon), PorterDuff.Mode.MULTIPLY));
                }
                if (LocaleController.isRTL)
                    voiceCallPriceEditText.setCompoundDrawablesWithIntrinsicBounds(null, null, d, null);
                else
                    voiceCallPriceEditText.setCompoundDrawablesWithIntrinsicBounds(d, null, null, null);

                voiceCallPriceEditText.setOnEditorActionListener((textView, i, keyEvent) -> {
                    if (i == EditorInfo.IME_ACTION_NEXT) {
                        chatPriceEditText.requestFocus();
                        return true;
                    }
                    return false;
                });
                FrameLayout editTextContainer = new FrameLayout(context);
                linearLayout.addView(editTextContainer, LayoutHelper.createLinear(LayoutHelper.MATCH_PARENT, LayoutHelper.WRAP_CONTENT));
                editTextContainer.setBackgroundColor(Theme.getColor(Theme.key_windowBackgroundWhite));
                editTextContainer.addView(voiceCallPriceEditText, LayoutHelper.createFrame(LayoutHelper.MATCH_PARENT, LayoutHelper.WRAP_CONTENT, (LocaleController.isRTL ? Gravity.RIGHT : Gravity.LEFT | Gravity.TOP), 21, 12, 21, 6));
            }

            {
                chatPriceEditText = new EditTextBoldCursor(context);
                chatPriceEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
                chatPriceEditText.setHint(LocaleController.getString("BusinessInfoChatPrice", R.string.BusinessInfoChatPrice));
                chatPriceEditText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17.0f);
                chatPriceEditText.setPadding(AndroidUtilities.dp(LocaleController.isRTL ? 5 : 10), AndroidUtilities.dp(10), 0, AndroidUtilities.dp(10));
                chatPriceEditText.setHintTextColor(Theme.getColor(Theme.key_windowBackgroundWhiteHintText));
                chatPriceEditText.setCursorColor(Theme.getColor(Theme.key_windowBackgroundWhiteBlackText));
                chatPriceEditText.setTextColor(Theme.getColor(Theme.key_windowBackgroundWhiteBlackText));
                chatPriceEditText.setHintColor(Theme.getColor(Theme.key_windowBackgroundWhiteHintText));
                chatPriceEditText.setBackgroundDrawable(Theme.createEditTextDrawable(context, false));
                chatPriceEditText.setMaxLines(1);
                chatPriceEditText.setLines(1);
                chatPriceEditText.setGravity(LocaleController.isRTL ? Gravity.RIGHT : Gravity.LEFT);
                chatPriceEditText.setCursorSize(AndroidUtilities.dp(20));
                chatPriceEditText.setCursorWidth(1.5f);
                chatPriceEditText.setSingleLine(true);
                chatPriceEditText.setImeOptions(EditorInfo.IME_ACTION_NEXT | EditorInfo.IME_FLAG_NO_EXTRACT_UI);
                chatPriceEditText.setCompoundDrawablePadding(10);
                Drawable d = context.getResources().getDrawable(R.drawable.ic_chat_bubble_white_24dp).mutate();
                if (d != null) {
                    d.setColorFilter(new PorterDuffColorFilter(Theme.getColor(Theme.key_chats_menuItemIcon), PorterDuff.Mode.MULTIPLY));
                }
                if (LocaleController.isRTL) {
                    chatPriceEditText.setCompoundDrawablesWithIntrinsicBounds(null, null, d, null);
                }

                chatPriceEditText.setOnEditorActionListener((textView, i, keyEvent) -> {
                    if (i == EditorInfo.IME_ACTION_NEXT) {
                        websiteEditText.requestFocus();
                        return true;
                    }
                    return false;
                });
                FrameLayout editTextContainer = new FrameLayout(context);
                linearLayout.addView(editTextContainer, LayoutHelper.createLinear(LayoutHelper.MATCH_PARENT, LayoutHelper.WRAP_CONTENT));
                editTextContainer.setBackgroundColor(Theme.getColor(Theme.key_windowBackgroundWhite));
                editTextContainer.addView(chatPriceEditText, LayoutHelper.createFrame(LayoutHelper.MATCH_PARENT, LayoutHelper.WRAP_CONTENT, (LocaleController.isRTL ? Gravity.RIGHT : Gravity.LEFT | Gravity.TOP), 21, 12, 21, 6));
            }
            {
                // The card field is a HintEditText held in an EditTextBoldCursor field, so it
                // reuses every setter above. The 16-character filter below, together with
                // processDone's rule, means only an empty field or exactly 16 digits can be saved.
                cardNumberEditText = new HintEditText(context);
                cardNumberEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
                cardNumberEditText.setHint(LocaleController.getString("BusinessInfoCreditCard", R.string.BusinessInfoCreditCard));
                cardNumberEditText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17.0f);
                cardNumberEditText.setPadding(AndroidUtilities.dp(LocaleController.isRTL ? 5 : 10), AndroidUtilities.dp(10), 0, AndroidUtilities.dp(10));
                cardNumberEditText.setHintTextColor(Theme.getColor(Theme.key_windowBackgroundWhiteHintText));
                cardNumberEditText.setCursorColor(Theme.getColor(Theme.key_windowBackgroundWhiteBlackText));
                cardNumberEditText.setTextColor(Theme.getColor(Theme.key_windowBackgroundWhiteBlackText));
                cardNumberEditText.setHintColor(Theme.getColor(Theme.key_windowBackgroundWhiteHintText));
                cardNumberEditText.setBackgroundDrawable(Theme.createEditTextDrawable(context, false));
                cardNumberEditText.setMaxLines(1);
                cardNumberEditText.setLines(1);
                cardNumberEditText.setGravity(LocaleController.isRTL ? Gravity.RIGHT : Gravity.LEFT);
                cardNumberEditText.setCursorSize(AndroidUtilities.dp(20));
                cardNumberEditText.setCursorWidth(1.5f);
                cardNumberEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(16)});
                cardNumberEditText.setSingleLine(true);
                cardNumberEditText.setImeOptions(EditorInfo.IME_ACTION_NEXT | EditorInfo.IME_FLAG_NO_EXTRACT_UI);
                cardNumberEditText.setCompoundDrawablePadding(10);
                Drawable d = context.getResources().getDrawable(R.drawable.credit_card).mutate();
                if (d != null) {
                    d.setColorFilter(new PorterDuffColorFilter(Theme.getColor(Theme.key_chats_menuItemIcon), PorterDuff.Mode.MULTIPLY));
                }
                if (LocaleController.isRTL) {
                    cardNumberEditText.setCompoundDrawablesWithIntrinsicBounds(null, null, d, null);
                }

                // Next from the card field goes to websiteEditText, the same target as from
                // chatPriceEditText.
                cardNumberEditText.setOnEditorActionListener((textView, i, keyEvent) -> {
                    if (i == EditorInfo.IME_ACTION_NEXT) {
                        websiteEditText.requestFocus();
                        return true;
                    }
                    return false;
                });
                FrameLayout editTextContainer = new FrameLayout(context);
                linearLayout.addView(editTextContainer, LayoutHelper.createLinear(LayoutHelper.MATCH_PARENT, LayoutHelper.WRAP_CONTENT));
                editTextContainer.setBackgroundColor(Theme.getColor(Theme.key_windowBackgroundWhite));
                editTextContainer.addView(cardNumberEditText, LayoutHelper.createFrame(LayoutHelper.MATCH_PARENT, LayoutHelper.WRAP_CONTENT, (LocaleController.isRTL ? Gravity.RIGHT : Gravity.LEFT | Gravity.TOP), 21, 12, 21, 6));
            }

            {
                // The social section repeats the header-then-tip layout of the earlier sections
                // before its four link fields.
                socialNetHeaderCell = new HeaderCell(context);
                socialNetHeaderCell.setBackgroundColor(Theme.getColor(Theme.key_windowBackgroundWhite));
                socialNetHeaderCell.setText(LocaleController.getString("BusinessInfoSocialNetHeaderText", R.string.BusinessInfoSocialNetHeaderText));
                linearLayout.addView(socialNetHeaderCell, LayoutHelper.createRelative(LayoutHelper.MATCH_PARENT, LayoutHelper.WRAP_CONTENT));
            }
            {
                socialNetTextInfoPrivacyCell = new TextInfoPrivacyCell(context);
                socialNetTextInfoPrivacyCell.setText(LocaleController.getString("BusinessInfoSocialTip", R.string.BusinessInfoSocialNetTip));
                if (LocaleController.isRTL)
                    socialNetTextInfoPrivacyCell.getTextView().setTypeface(AndroidUtilities.getTypeface("fonts/iran_yekan_web_regular.ttf"));

                socialNetTextInfoPrivacyCell.setBackgroundDrawable(Theme.getThemedDrawable(context, R.drawable.greydivider_bottom, Theme.key_windowBackgroundGrayShadow));
                linearLayout.addView(socialNetTextInfoPrivacyCell, LayoutHelper.createRelative(LayoutHelper.MATCH_PARENT, LayoutHelper.WRAP_CONTENT));
            }
            {
                // Web-edit input type for the four link fields. None of them is validated in
                // processDone; their text is sent as typed.
                websiteEditText = new EditTextBoldCursor(context);
                websiteEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_WEB_EDIT_TEXT);
                websiteEditText.setHint(LocaleController.getString("BusinessInfoWebsite", R.string.BusinessInfoSocialWebsite));
                websiteEditText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17.0f);
                websiteEditText.setPadding(AndroidUtilities.dp(LocaleController.isRTL ? 5 : 10), AndroidUtilities.dp(10), 0, AndroidUtilities.dp(10));
                websiteEditText.setHintTextColor(Theme.getColor(Theme.key_windowBackgroundWhiteHintText));
                websiteEditText.setCursorColor(Theme.getColor(Theme.key_windowBackgroundWhiteBlackText));
                websiteEditText.setTextColor(Theme.getColor(Theme.key_windowBackgroundWhiteBlackText));
                websiteEditText.setHintColor(Theme.getColor(Theme.key_windowBackgroundWhiteHintText));
                websiteEditText.setBackgroundColor(Theme.getColor(Theme.key_windowBackgroundWhite));

                websiteEditText.setBackgroundDrawable(Theme.createEditTextDrawable(context, false));
                websiteEditText.setMaxLines(1);
                websiteEditText.setLines(1);
                websiteEditText.setGravity(LocaleController.isRTL ? Gravity.RIGHT : Gravity.LEFT);
                websiteEditText.setCursorSize(AndroidUtilities.dp(20));
                websiteEditText.setCursorWidth(1.5f);
                websiteEditText.setSingleLine(true);
                websiteEditText.setImeOptions(EditorInfo.IME_ACTION_NEXT | EditorInfo.IME_FLAG_NO_EXTRACT_UI);
                websiteEditText.setCompoundDrawablePadding(10);
                Drawable d = context.getResources().getDrawable(R.drawable.web).mutate();
                if (d != null) {
                    d.setColorFilter(new PorterDuffColorFilter(Theme.getColor(Theme.key_chats_menuItemIcon), PorterDuff.Mode.MULTIPLY));
                }
                if (LocaleController.isRTL)
                    websiteEditText.setCompoundDrawablesWithIntrinsicBounds(null, null, d, null);
                else
                    websiteEditText.setCompoundDrawablesWithIntrinsicBounds(d, null, null, null);

                // Next chains website to linkedinEditText, then instagramEditText, then
                // channelEditText, each move happening whether or not the field is empty.
                websiteEditText.setOnEditorActionListener((v, actionId, event) -> {
                    if (actionId == EditorInfo.IME_ACTION_NEXT) {

                        linkedinEditText.requestFocus();
                        return true;

                    }
                    return false;
                });

                FrameLayout container = new FrameLayout(context);
                linearLayout.addView(container, LayoutHelper.createLinear(LayoutHelper.MATCH_PARENT, LayoutHelper.WRAP_CONTENT));
                container.setBackgroundColor(Theme.getColor(Theme.key_windowBackgroundWhite));
                container.addView(websiteEditText, LayoutHelper.createFrame(LayoutHelper.MATCH_PARENT, LayoutHelper.WRAP_CONTENT, (LocaleController.isRTL ? Gravity.RIGHT : Gravity.LEFT | Gravity.TOP), 21, 12, 21, 6));
            }
            {
                linkedinEditText = new EditTextBoldCursor(context);
                linkedinEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_WEB_EDIT_TEXT);
                linkedinEditText.setHint(LocaleController.getString("BusinessInfoSocialLinkedIn", R.string.BusinessInfoSocialLinkedIn));
                linkedinEditText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17.0f);
                linkedinEditText.setPadding(AndroidUtilities.dp(LocaleController.isRTL ? 5 : 10), AndroidUtilities.dp(10), 0, AndroidUtilities.dp(10));
                linkedinEditText.setHintTextColor(Theme.getColor(Theme.key_windowBackgroundWhiteHintText));
                linkedinEditText.setCursorColor(Theme.getColor(Theme.key_windowBackgroundWhiteBlackText));
                linkedinEditText.setTextColor(Theme.getColor(Theme.key_windowBackgroundWhiteBlackText));
                linkedinEditText.setHintColor(Theme.getColor(Theme.key_windowBackgroundWhiteHintText));
                linkedinEditText.setBackgroundColor(Theme.getColor(Theme.key_windowBackgroundWhite));

                linkedinEditText.setBackgroundDrawable(Theme.createEditTextDrawable(context, false));
                linkedinEditText.setMaxLines(1);
                linkedinEditText.setLines(1);
                linkedinEditText.setGravity(LocaleController.isRTL ? Gravity.RIGHT : Gravity.LEFT);
                linkedinEditText.setCursorSize(AndroidUtilities.dp(20));
                linkedinEditText.setCursorWidth(1.5f);
                linkedinEditText.setSingleLine(true);
                linkedinEditText.setImeOptions(EditorInfo.IME_ACTION_NEXT | EditorInfo.IME_FLAG_NO_EXTRACT_UI);
                linkedinEditText.setCompoundDrawablePadding(10);
                Drawable d = context.getResources().getDrawable(R.drawable.linkedin).mutate();
                if (d != null) {
                    d.setColorFilter(new PorterDuffColorFilter(Theme.getColor(Theme.key_chats_menuItemIcon), PorterDuff.Mode.MULTIPLY));
                }
                if (LocaleController.isRTL)
                    linkedinEditText.setCompoundDrawablesWithIntrinsicBounds(null, null, d, null);
                else
                    linkedinEditText.setCompoundDrawablesWithIntrinsicBounds(d, null, null, null);

                linkedinEditText.setOnEditorActionListener((v, actionId, event) -> {
                    if (actionId == EditorInfo.IME_ACTION_NEXT) {

                        instagramEditText.requestFocus();
                        return true;

                    }
                    return false;
                });

                FrameLayout container = new FrameLayout(context);
                linearLayout.addView(container, LayoutHelper.createLinear(LayoutHelper.MATCH_PARENT, LayoutHelper.WRAP_CONTENT));
                container.setBackgroundColor(Theme.getColor(Theme.key_windowBackgroundWhite));
                container.addView(linkedinEditText, LayoutHelper.createFrame(LayoutHelper.MATCH_PARENT, LayoutHelper.WRAP_CONTENT, (LocaleController.isRTL ? Gravity.RIGHT : Gravity.LEFT | Gravity.TOP), 21, 12, 21, 6));
            }
            {
                instagramEditText = new EditTextBoldCursor(context);
                instagramEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_WEB_EDIT_TEXT);
                instagramEditText.setHint(LocaleController.getString("BusinessInfoSocialInstagram", R.string.BusinessInfoSocialInstagram));
                instagramEditText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17.0f);
                instagramEditText.setPadding(AndroidUtilities.dp(LocaleController.isRTL ? 5 : 10), AndroidUtilities.dp(10), 0, AndroidUtilities.dp(10));
                instagramEditText.setHintTextColor(Theme.getColor(Theme.key_windowBackgroundWhiteHintText));
                instagramEditText.setCursorColor(Theme.getColor(Theme.key_windowBackgroundWhiteBlackText));
                instagramEditText.setTextColor(Theme.getColor(Theme.key_windowBackgroundWhiteBlackText));
                instagramEditText.setHintColor(Theme.getColor(Theme.key_windowBackgroundWhiteHintText));
                instagramEditText.setBackgroundColor(Theme.getColor(Theme.key_windowBackgroundWhite));

                instagramEditText.setBackgroundDrawable(Theme.createEditTextDrawable(context, false));
                instagramEditText.setMaxLines(1);
                instagramEditText.setLines(1);
                instagramEditText.setGravity(LocaleController.isRTL ? Gravity.RIGHT : Gravity.LEFT);
                instagramEditText.setCursorSize(AndroidUtilities.dp(20));
                instagramEditText.setCursorWidth(1.5f);
                instagramEditText.setSingleLine(true);
                instagramEditText.setImeOptions(EditorInfo.IME_ACTION_NEXT | EditorInfo.IME_FLAG_NO_EXTRACT_UI);
                instagramEditText.setCompoundDrawablePadding(10);
                Drawable d = context.getResources().getDrawable(R.drawable.instagarm).mutate();
                if (d != null) {
                    d.setColorFilter(new PorterDuffColorFilter(Theme.getColor(Theme.key_chats_menuItemIcon), PorterDuff.Mode.MULTIPLY));
                }
                if (LocaleController.isRTL)
                    instagramEditText.setCompoundDrawablesWithIntrinsicBounds(null, null, d, null);
                else
                    instagramEditText.setCompoundDrawablesWithIntrinsicBounds(d, null, null, null);

                instagramEditText.setOnEditorActionListener((v, actionId, event) -> {
                    if (actionId == EditorInfo.IME_ACTION_NEXT) {

                        channelEditText.requestFocus();
                        return true;

                    }
                    return false;
                });

                FrameLayout container = new FrameLayout(context);
                linearLayout.addView(container, LayoutHelper.createLinear(LayoutHelper.MATCH_PARENT, LayoutHelper.WRAP_CONTENT));
                container.setBackgroundColor(Theme.getColor(Theme.key_windowBackgroundWhite));
                container.addView(instagramEditText, LayoutHelper.createFrame(LayoutHelper.MATCH_PARENT, LayoutHelper.WRAP_CONTENT, (LocaleController.isRTL ? Gravity.RIGHT : Gravity.LEFT | Gravity.TOP), 21, 12, 21, 6));
            }
            {
                channelEditText = new EditTextBoldCursor(context);
                channelEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_WEB_EDIT_TEXT);
                channelEditText.setHint(LocaleController.getString("BusinessInfoSocialChannelId", R.string.BusinessInfoSocialChannelId));
                channelEditText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17.0f);
                channelEditText.setPadding(AndroidUtilities.dp(LocaleController.isRTL ? 5 : 10), AndroidUtilities.dp(10), 0, AndroidUtilities.dp(10));
                channelEditText.setHintTextColor(Theme.getColor(Theme.key_windowBackgroundWhiteHintText));
                channelEditText.setCursorColor(Theme.getColor(Theme.key_windowBackgroundWhiteBlackText));
                channelEditText.setTextColor(Theme.getColor(Theme.key_windowBackgroundWhiteBlackText));
                channelEditText.setHintColor(Theme.getColor(Theme.key_windowBackgroundWhiteHintText));
                channelEditText.setBackgroundColor(Theme.getColor(Theme.key_windowBackgroundWhite));

                channelEditText.setBackgroundDrawable(Theme.createEditTextDrawable(context, false));
                channelEditText.setMaxLines(1);
                channelEditText.setLines(1);
                channelEditText.setGravity(LocaleController.isRTL ? Gravity.RIGHT : Gravity.LEFT);
                channelEditText.setCursorSize(AndroidUtilities.dp(20));
                channelEditText.setCursorWidth(1.5f);
                channelEditText.setSingleLine(true);
                channelEditText.setImeOptions(EditorInfo.IME_ACTION_NEXT | EditorInfo.IME_FLAG_NO_EXTRACT_UI);
                channelEditText.setCompoundDrawablePadding(10);
                Drawable d = context.getResources().getDrawable(R.drawable.logo).mutate();
                if (d != null) {
                    d.setColorFilter(new PorterDuffColorFilter(Theme.getColor(Theme.key_chats_menuItemIcon), PorterDuff.Mode.MULTIPLY));
                }
                if (LocaleController.isRTL)
                    channelEditText.setCompoundDrawablesWithIntrinsicBounds(null, null, d, null);
                else
                    channelEditText.setCompoundDrawablesWithIntrinsicBounds(d, null, null, null);

                // As the last field, it consumes the next action by returning true, and nothing
                // further happens, so focus stays here.
                channelEditText.setOnEditorActionListener((v, actionId, event) -> {
                    if (actionId == EditorInfo.IME_ACTION_NEXT) {
                        return true;
                    }
                    return false;
                });

                FrameLayout container = new FrameLayout(context);
                linearLayout.addView(container, LayoutHelper.createLinear(LayoutHelper.MATCH_PARENT, LayoutHelper.WRAP_CONTENT));
                container.setBackgroundColor(Theme.getColor(Theme.key_windowBackgroundWhite));
                // A bottom margin of 20 dp leaves extra room before the calendar row, where the
                // other inputs use 6 dp.
                container.addView(channelEditText, LayoutHelper.createFrame(LayoutHelper.MATCH_PARENT, LayoutHelper.WRAP_CONTENT, (LocaleController.isRTL ? Gravity.RIGHT : Gravity.LEFT | Gravity.TOP), 21, 12, 21, 20));
            }

            {
                // Id 4 opens the scheduling page through viewClickListener. The row shows the
                // work-calendar icon with the gray icon and black text colors.
                manageCalendarTextCell = new TextCell(context);
                manageCalendarTextCell.setColors(Theme.key_windowBackgroundWhiteGrayIcon, Theme.key_windowBackgroundWhiteBlackText);
                manageCalendarTextCell.setId(4);
                manageCalendarTextCell.setBackgroundDrawable(Theme.getSelectorDrawable(true));
                manageCalendarTextCell.setTag(Theme.key_windowBackgroundWhiteBlackText);
                manageCalendarTextCell.setTextAndIcon(LocaleController.getString("BusinessInfoScheduleCalendar", R.string.BusinessInfoManageCalendar), R.drawable.work_calendar, true);
                manageCalendarTextCell.setOnClickListener(viewClickListener);
                linearLayout.addView(manageCalendarTextCell, LayoutHelper.createLinear(LayoutHelper.MATCH_PARENT, LayoutHelper.WRAP_CONTENT));
            }

        }

        getBusinessProfile();

        return fragmentView;
    }

    /**
     * Shared click handler for the four rows, dispatched by the ids set in createView: 2 is
     * gender, 3 is membership, 4 is the calendar, and any other id opens the category dialog. As a
     * field initializer, it is already assigned when createView passes it to the rows, even though
     * it appears after that method. Clicks are ignored once the fragment has no parent activity.
     */
    View.OnClickListener viewClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (getParentActivity() == null) {
                return;
            }

            int cId = view.getId();

            if (cId == 2) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getParentActivity());
                builder.setTitle(LocaleController.getString("BusinessInfoGender", R.string.BusinessInfoGender));
                LinearLayout linearLayout = new LinearLayout(getParentActivity());
                linearLayout.setOrientation(LinearLayout.VERTICAL);
                builder.setView(linearLayout);
                // Adds one radio row per gender label, tagged with its index. The row whose index
                // equals genderToSet starts checked.
                for (int a = 0; a < CZRPC.CZ_BusinessProfile.genderItems.length; a++) {
                    RadioColorCell cell = new RadioColorCell(getParentActivity());
                    cell.setPadding(AndroidUtilities.dp(4), 0, AndroidUtilities.dp(4), 0);
                    cell.setTag(a);
                    cell.setCheckColor(Theme.getColor(Theme.key_radioBackground), Theme.getColor(Theme.key_dialogRadioBackgroundChecked));
                    cell.setTextAndValue(CZRPC.CZ_BusinessProfile.genderItems[a], genderToSet == a);
                    linearLayout.addView(cell);
                    // Picking a row closes the dialog, stores that row's tag as the new gender
                    // index and shows its label on the gender row. Cancel leaves both unchanged.
                    cell.setOnClickListener((v) -> {
                        builder.getDismissRunnable().run();
                        int which = (Integer) v.getTag();
                        genderToSet = which;
                        genderTextSettingsCell.getValueTextView().setText(CZRPC.CZ_BusinessProfile.genderItems[genderToSet]);
                    });
                }
                builder.setNegativeButton(LocaleController.getString("Cancel", R.string.Cancel), null);
                showDialog(builder.create());
            } else if (cId == 3) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getParentActivity());
                builder.setTitle(LocaleController.getString("BusinessInfoMembershipType", R.string.BusinessInfoMembershipType));
                LinearLayout linearLayout = new LinearLayout(getParentActivity());
                linearLayout.setOrientation(LinearLayout.VERTICAL);
                builder.setView(linearLayout);
                // Same dialog shape as gender: one radio row per label, tagged with its index,
                // with the one at membershipTypeToSet checked.
                for (int a = 0; a < membershipTypeItems.length; a++) {
                    RadioColorCell cell = new RadioColorCell(getParentActivity());
                    cell.setPadding(AndroidUtilities.dp(4), 0, AndroidUtilities.dp(4), 0);
                    cell.setTag(a);
                    cell.setCheckColor(Theme.getColor(Theme.key_radioBackground), Theme.getColor(Theme.key_dialogRadioBackgroundChecked));
                    cell.setTextAndValue(membershipTypeItems[a], membershipTypeToSet == a);
                    linearLayout.addView(cell);
                    // The chosen index is kept in membershipTypeToSet, which saveSelfArgs writes
                    // out.
                    cell.setOnClickListener((v) -> {
                        builder.getDismissRunnable().run();
                        int which = (Integer) v.getTag();
                        membershipTypeToSet = which;
                    });
                }
                builder.setNegativeButton(LocaleController.getString("Cancel", R.string.Cancel), null);
                showDialog(builder.create());
            } else if (cId == 4) {
                // Opens the scheduling page in a WebviewActivity with the calendar title and
                // subtitle. This screen stays on the back stack underneath it.
                presentFragment(new WebviewActivity("https://svc.example/Consult/WeeklyScheduler", 1110, LocaleController.getString("BusinessInfoScheduleCalendar", R.string.BusinessInfoManageCalendar), LocaleController.getString("BusinessInfoManageCalendarSubTitle", R.string.BusinessInfoManageCalendarSubTitle), null, false));
            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(getParentActivity());
                builder.setTitle(LocaleController.getString("BusinessInfoExpertiseField", R.string.BusinessInfoExpertiseField));
                LinearLayout linearLayout = new LinearLayout(getParentActivity());
                linearLayout.setOrientation(LinearLayout.VERTICAL);
                builder.setView(linearLayout);
                // The dialog lists every entry of expertiseFieldItems, placeholder included.
                // Choosing index 0 therefore sets expertiseFieldToSet back to 0, which processDone
                // rejects.
                for (int a = 0; a < expertiseFieldItems.size(); a++) {
                    RadioColorCell cell = new RadioColorCell(getParentActivity());
                    cell.setPadding(AndroidUtilities.dp(4), 0, AndroidUtilities.dp(4), 0);
                    cell.setTag(a);
                    cell.setCheckColor(Theme.getColor(Theme.key_radioBackground), Theme.getColor(Theme.key_dialogRadioBackgroundChecked));
                    // Position of the current choice, computed again for each row as the last
                    // entry whose categoryId equals expertiseFieldToSet, or 0 when none matches.
                    // Example: with ids [0, 3, 7] and expertiseFieldToSet 7 it is 2, so only the
                    // third row is checked.
                    int selectedCategoryIndex = 0;
                    for (int b = 0; b < expertiseFieldItems.size(); b++) {
                        if (expertiseFieldItems.get(b).categoryId == expertiseFieldToSet) {
                            selectedCategoryIndex = b;
                        }
                    }
                    cell.setTextAndValue(expertiseFieldItems.get(a).title, selectedCategoryIndex == a);
                    linearLayout.addView(cell);
                    // The tag is a list position. It is turned back into the entry's title for the
                    // row's value text and into its categoryId for expertiseFieldToSet.
                    cell.setOnClickListener((v) -> {
                        builder.getDismissRunnable().run();
                        int which = (Integer) v.getTag();
                        expertiseFieldTextSettingsCell.getValueTextView().setText(expertiseFieldItems.get(which).title);
                        expertiseFieldToSet = expertiseFieldItems.get(which).categoryId;
                    });
                }
                builder.setNegativeButton(LocaleController.getString("Cancel", R.string.Cancel), null);
                showDialog(builder.create());
            }
        }
    };

    /**
     * Writes the form into args under fixed keys. Each non-empty text field goes in as a string,
     * the three selector values as ints and the three prices as doubles. Empty fields add no key,
     * and the null checks skip views that were never built.
     */
    @Override
    public void saveSelfArgs(Bundle args) {
        if (this.titleEditText != null) {
            String text = titleEditText.getText().toString();
            if (text.length() != 0) {
                args.putString("TITLE_EDIT_TEXT", text);
            }
        }

        if (this.nameEditText != null) {
            String text = nameEditText.getText().toString();
            if (text.length() != 0) {
                args.putString("NAME_EDIT_TEXT", text);
            }
        }
        if (this.familyEditText != null) {
            String text = familyEditText.getText().toString();
            if (text.length() != 0) {
                args.putString("FAMILY_EDIT_TEXT", text);
            }
        }
        if (this.birthYearEditText != null) {
            String text = birthYearEditText.getText().toString();
            if (text.length() != 0) {
                args.putString("BIRTH_YEAR_EDIT_TEXT", text);
            }
        }
        if (this.referralCodeEditText != null) {
            String text = referralCodeEditText.getText().toString();
            if (text.length() != 0) {
                args.putString("REFERRAL_CODE_EDIT_TEXT", text);
            }
        }
        if (this.nationalCodeEditText != null) {
            String text = nationalCodeEditText.getText().toString();
            if (text.length() != 0) {
                args.putString("NATIONAL_CODE_EDIT_TEXT", text);
            }
        }
        if (this.emailEditText != null) {
            String text = emailEditText.getText().toString();
            if (text.length() != 0) {
                args.putString("EMAIL_EDIT_TEXT", text);
            }
        }

        // The selector values are written on every call. A 0 here can mean the placeholder
        // category, the first gender entry or the first membership label.
        args.putInt("EXPERTISE_FIELD_TEXT_SETTINGS_CELL", expertiseFieldToSet);
        args.putInt("GENDER_TEXT_SETTINGS_CELL", genderToSet);
        args.putInt("MEMBERSHIP_TYPE_TEXT_SETTINGS_CELL", membershipTypeToSet);

        if (this.videoCallPriceEditText != null) {
            String text = videoCallPriceEditText.getText().toString();
            if (text.length() != 0) {
                // Prices go in as doubles parsed from their text, so 250 is stored as 250.0,
                // whereas processDone parses the same text as ints.
                args.putDouble("VIDEO_CALL_PRICE_EDIT_TEXT", Double.parseDouble(text));
            }
        }
        if (this.voiceCallPriceEditText != null) {
            String text = voiceCallPriceEditText.getText().toString();
            if (text.length() != 0) {
                args.putDouble("VOICE_CALL_PRICE_EDIT_TEXT", Double.parseDouble(text));
            }
        }
        if (this.chatPriceEditText != null) {
            String text = chatPriceEditText.getText().toString();
            if (text.length() != 0) {
                args.putDouble("CHAT_PRICE_EDIT_TEXT", Double.parseDouble(text));
            }
        }
        if (this.cardNumberEditText != null) {
            String text = cardNumberEditText.getText().toString();
            if (text.length() != 0) {
                args.putString("CREDIT_CARD_EDIT_TEXT", text);
            }
        }
        if (this.websiteEditText != null) {
            String text = websiteEditText.getText().toString();
            if (text.length() != 0) {
                args.putString("WEBSITE_EDIT_TEXT", text);
            }
        }
        if (this.linkedinEditText != null) {
            String text = linkedinEditText.getText().toString();
            if (text.length() != 0) {
                args.putString("LINKEDIN_EDIT_TEXT", text);
            }
        }
        if (this.instagramEditText != null) {
            String text = instagramEditText.getText().toString();
            if (text.length() != 0) {
                args.putString("INSTAGRAM_EDIT_TEXT", text);
            }
        }
        if (this.channelEditText != null) {
            String text = channelEditText.getText().toString();
            if (text.length() != 0) {
                args.putString("CHANNEL_EDIT_TEXT", text);
            }
        }
    }

    /**
     * Hides the keyboard, then runs the checks in a fixed order and stops at the first failure,
     * shaking that view and for some fields also showing an alert. Only when every check passes
     * does it copy the form into currentProfile and send the update behind a progress dialog.
     */
    private void processDone() {
        if (getParentActivity().getCurrentFocus() != null) {
            AndroidUtilities.hideKeyboard(getParentActivity().getCurrentFocus());
        }

        //  -- Validations -- //
        if (titleEditText.length() == 0) {
            shakeView(titleEditText);
            return;
        }

        // Title and name are the only text fields that must be filled. Each fails with a shake
        // alone and no alert.
        if (nameEditText.length() == 0) {
            shakeView(nameEditText);
            return;
        }

        // An entered birth year must be exactly four digits, e.g. 1985. Otherwise an alert names
        // the problem, and after it the field shakes and takes focus.
        if (birthYearEditText.length() != 0 && (birthYearEditText.length() != 4 || !TextUtils.isDigitsOnly(birthYearEditText.getText()))) { // Birth year entered.
            alert(LocaleController.getString("BusinessInfoBirthYearNumberError", R.string.BusinessInfoBirthYearNumberError), null);
            shakeView(birthYearEditText);
            return;
        }

        // Any referral code shorter than 4 characters is rejected, so ABC fails while ABCD passes.
        // There is no digit check because the field accepts letters.
        if (referralCodeEditText.length() != 0 && referralCodeEditText.length() < 4) { // Referral code entered.
            alert(LocaleController.getString("BusinessInfoReferralCodeError", R.string.BusinessInfoReferralCodeError), null);
            shakeView(referralCodeEditText);
            return;
        }

        // An entered national code must be at least 10 characters and all digits. With the field's
        // 10-character cap, that means exactly 10 digits.
        if (nationalCodeEditText.length() != 0 && (nationalCodeEditText.length() < 10 || !TextUtils.isDigitsOnly(nationalCodeEditText.getText()))) { // Min length for national code = 10
            alert(LocaleController.getString("BusinessInfoNationalCodeNumberError", R.string.BusinessInfoNationalCodeNumberError), null);
            shakeView(nationalCodeEditText);
            return;
        }

        // Email is optional, but once typed it must match Patterns.EMAIL_ADDRESS; for example, a
        // value without an @ is rejected with the email alert.
        if (emailEditText.length() != 0 && !android.util.Patterns.EMAIL_ADDRESS.matcher(emailEditText.getText().toString()).matches()) { // Email entered.
            alert(LocaleController.getString("BusinessInfoEmailError", R.string.BusinessInfoEmailError), null);
            shakeView(emailEditText);
            return;
        }

        // A category and a gender are both required. A 0 in either, meaning the placeholder
        // category or the first gender entry, fails with a shake and no alert.
        if (expertiseFieldToSet == 0) {
            shakeView(expertiseFieldTextSettingsCell);
            return;
        }

        if (genderToSet == 0) {
            shakeView(genderTextSettingsCell);
            return;
        }

        // Each price is optional. An entered one must contain only digits and is parsed with
        // Integer.parseInt, so 0250 becomes 250, while an empty field resets the stored price to
        // 0.
        if (videoCallPriceEditText.length() != 0) {
            if (!TextUtils.isDigitsOnly(videoCallPriceEditText.getText())) {
                shakeView(videoCallPriceEditText);
                return;
            }
            videoCallPriceToSet = Integer.parseInt(videoCallPriceEditText.getText().toString());
        } else {
            videoCallPriceToSet = 0; // No price set.
        }

        if (voiceCallPriceEditText.length() != 0) {
            if (!TextUtils.isDigitsOnly(voiceCallPriceEditText.getText())) {
                shakeView(voiceCallPriceEditText);
                return;
            }
            voiceCallPriceToSet = Integer.parseInt(voiceCallPriceEditText.getText().toString());
        } else {
            voiceCallPriceToSet = 0; // No price set.
        }

        if (chatPriceEditText.length() != 0) {
            if (!TextUtils.isDigitsOnly(chatPriceEditText.getText())) {
                shakeView(chatPriceEditText);
                return;
            }
            chatPriceToSet = Integer.parseInt(chatPriceEditText.getText().toString());
        } else {
            chatPriceToSet = 0; // No price set.
        }

        // The birth year already passed the four-digit check above, so here it is only converted
        // from text to int, e.g. 1985. An empty field becomes 0, the unset value that the load and
        // checkDiscard use.
        if (birthYearEditText.length() != 0) {
            if (!TextUtils.isDigitsOnly(birthYearEditText.getText())) {
                shakeView(birthYearEditText);
                return;
            }
            birthYearToSet = Integer.parseInt(birthYearEditText.getText().toString());
        } else {
            birthYearToSet = 0;
        }

        // TextUtils.isDigitsOnly returns true for empty text, so an empty card passes. Combined
        // with the 16-character filter, only an empty field or exactly 16 digits gets through; 15
        // digits raise the card alert.
        if ((cardNumberEditText.length() > 0 && cardNumberEditText.length() < 16) || !TextUtils.isDigitsOnly(cardNumberEditText.getText())) {
            alert(LocaleController.getString("BusinessInfoCreditCardError", R.string.BusinessInfoCreditCardError), null);
            shakeView(cardNumberEditText);
            return;
        }

        //  -- Final saving -- //
        currentProfile.title = titleEditText.getText().toString();
        // These assignments, like the title one before them, write into the loaded profile object
        // itself before sending. From then on checkDiscard compares later edits against these
        // values whatever the server answers, and any profile fields not set here are sent back as
        // they were loaded.
        currentProfile.firstName = nameEditText.getText().toString();
        currentProfile.lastName = familyEditText.getText().toString();
        currentProfile.birthYear = birthYearToSet;
        currentProfile.referralCode = referralCodeEditText.getText().toString();
        currentProfile.nationalCode = nationalCodeEditText.getText().toString();
        currentProfile.email = emailEditText.getText().toString();
        // Only one category can be chosen, so the list sent always has one element, e.g. [7].
        currentProfile.selectedCategories = new ArrayList<>(Collections.singletonList(expertiseFieldToSet));
        currentProfile.genderType = genderToSet;
        currentProfile.videoCallPrice = videoCallPriceToSet;
        currentProfile.voiceCallPrice = voiceCallPriceToSet;
        currentProfile.chatPrice = chatPriceToSet;
        currentProfile.cardNumber = cardNumberEditText.getText().toString();
        currentProfile.website = websiteEditText.getText().toString();
        currentProfile.linkedin = linkedinEditText.getText().toString();
        currentProfile.instagram = instagramEditText.getText().toString();
        currentProfile.channelUsername = channelEditText.getText().toString();

        // Progress dialog for the save. Unlike the load, cancelling it cancels only the request
        // and keeps the screen open.
        AlertDialog dialog = new AlertDialog(getParentActivity(), 3);
        CZRPC.CZ_Req_UpdateBusinessProfile req = new CZRPC.CZ_Req_UpdateBusinessProfile();
        req.profile = currentProfile;
        int requestId = ConnectionsManager.getInstance(currentAccount).sendRequest(req, (response, error) -> AndroidUtilities.runOnUIThread(() -> {
            // Every reply first removes the progress dialog. A transport error shows the server's
            // error text and leaves the form open for another try.
            dialog.dismiss();
            if (error != null) {
                AndroidUtilities.runOnUIThread(() -> {
                    AlertsCreator.createSimpleAlert(context, LocaleController.getString("AppName", R.string.AppName), error.text);
                });
                return;
            }

            String message = "";

            // Only a TL_boolTrue reply counts as success. Any other reply, a false value or
            // another type, gets the failure message.
            if (response instanceof TLRPC.Bool && response instanceof TLRPC.TL_boolTrue) {
                message = LocaleController.getString("BusinessInfoSaveSuccessMessage", R.string.BusinessInfoSaveSuccessMessage);
            } else {
                message = LocaleController.getString("BusinessInfoSaveFailedMessage", R.string.BusinessInfoSaveFailedMessage);
            }
            // The screen closes only after the success alert has been closed. After a failure the
            // alert simply goes away and the user stays on the form.
            alert(message, (c) -> {
                if (response instanceof TLRPC.Bool && response instanceof TLRPC.TL_boolTrue) {
                    finishFragment();
                }
            });
        }));

        // Cancelling the progress dialog cancels the update request. currentProfile has already
        // been overwritten with the form's values by then.
        dialog.setOnCancelListener(d -> ConnectionsManager.getInstance(currentAccount).cancelRequest(requestId, true));
        dialog.show();
    }

    /**
     * Returns true when leaving may go ahead: either no profile has loaded yet, or every field
     * matches currentProfile. Otherwise it shows a dialog and returns false so the caller does not
     * close the screen itself. In that dialog, the apply button runs processDone and the ignore
     * button closes the screen.
     */
    private boolean checkDiscard() {
        if (currentProfile != null) {
            // Text and numeric fields are compared by their current text (an unset 0 shows as an
            // empty field), selector fields by the *ToSet values. The category check builds the
            // same single-element list that processDone sends, e.g. [7] equals [7]; a list the
            // server left out differs from it.
            if (currentProfile.title.equals(titleEditText.getText().toString())
                    && currentProfile.firstName.equals(nameEditText.getText().toString())
                    && currentProfile.lastName.equals(familyEditText.getText().toString())
                    && birthYearEditText.getText().toString().equals(currentProfile.birthYear > 0 ? String.valueOf(currentProfile.birthYear) : "")
                    && currentProfile.referralCode.equals(referralCodeEditText.getText().toString())
                    && currentProfile.nationalCode.equals(nationalCodeEditText.getText().toString())
                    && currentProfile.email.equals(emailEditText.getText().toString())
                    && new ArrayList<>(Collections.singletonList(expertiseFieldToSet)).equals(currentProfile.selectedCategories)

                    && currentProfile.genderType == genderToSet
                    && videoCallPriceEditText.getText().toString().equals(currentProfile.videoCallPrice > 0 ? String.valueOf(currentProfile.videoCallPrice) : "")
                    && voiceCallPriceEditText.getText().toString().equals(currentProfile.voiceCallPrice > 0 ? String.valueOf(currentProfile.voiceCallPrice) : "")
                    && chatPriceEditText.getText().toString().equals(currentProfile.chatPrice > 0 ? String.valueOf(currentProfile.chatPrice) : "")
                    && currentProfile.cardNumber.equals(cardNumberEditText.getText().toString())
                    && currentProfile.website.equals(websiteEditText.getText().toString())
                    && currentProfile.linkedin.equals(linkedinEditText.getText().toString())
                    && currentProfile.instagram.equals(instagramEditText.getText().toString())
                    && currentProfile.channelUsername.equals(channelEditText.getText().toString())) {
            } else {
                // Apply closes the screen only after a successful save, through processDone's
                // success alert. Ignore closes the screen at once and drops the edits.
                AlertDialog.Builder builder = new AlertDialog.Builder(getParentActivity());
                builder.setTitle(LocaleController.getString("UserRestrictionsApplyChanges", R.string.UserRestrictionsApplyChanges));
                builder.setMessage(LocaleController.getString("BusinessInfoUnsavedAlert", R.string.BusinessInfoUnsavedAlert));
                builder.setPositiveButton(LocaleController.getString("BusinessInfoUnsavedApply", R.string.BusinessInfoUnsavedApply), (dialogInterface, i) -> {
                    processDone();
                });
                builder.setNegativeButton(LocaleController.getString("BusinessInfoUnsavedIgnore", R.string.BusinessInfoUnsavedIgnore), (dialogInterface, i) -> {
                    finishFragment();
                });
                showDialog(builder.create());
                return false;
            }
        }
        return true;
    }

    /**
     * Keeps the soft keyboard hidden when the screen is entered. It also asks, keyed by this
     * fragment's classGuid, for the window to resize when the keyboard does appear.
     */
    @Override
    public void onResume() {
        super.onResume();
        getParentActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        AndroidUtilities.requestAdjustResize(getParentActivity(), classGuid);
    }

    /**
     * Closes any action bar search field that is open when the screen goes into the background.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (actionBar != null)
            actionBar.closeSearchField();
    }

    /**
     * With unsaved edits, asks as the back arrow does and returns false, which keeps the screen.
     * Otherwise restores the bottom navigation hidden in createView and returns true, which lets
     * the back press go ahead.
     */
    @Override
    public boolean onBackPressed() {
        if (!checkDiscard()) {
            return false;
        }
        ((LaunchActivity) getParentActivity()).showBottomNavigationView();
        return true;
    }

    /**
     * Header cell: a 224 by 186 dp Lottie animation centered 10 dp from the top, with a centered
     * gray tip below it. The text's 200 dp top margin places it just below the image, whose bottom
     * edge lies at 10 + 186 = 196 dp.
     */
    public static class HintInnerCell extends FrameLayout {

        private final RLottieImageView imageView;
        private final TextView messageTextView;

        public HintInnerCell(Context context) {
            super(context);

            imageView = new RLottieImageView(context);
            imageView.setAnimation(R.raw.business_info_header, 224, 186);
            imageView.setScaleType(ImageView.ScaleType.CENTER);
            imageView.playAnimation();
            addView(imageView, LayoutHelper.createFrame(224, 186, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 10, 0, 0));

            imageView.setOnClickListener(v -> {
                // A tap while the animation is still playing is ignored; only a finished animation
                // is rewound to 0 and replayed.
                if (!imageView.isPlaying()) {
                    imageView.setProgress(0.0f);
                    imageView.playAnimation();
                }
            });

            messageTextView = new TextView(context);
            messageTextView.setTextColor(Theme.getColor(Theme.key_windowBackgroundWhiteGrayText4));
            messageTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            messageTextView.setGravity(Gravity.CENTER);
            messageTextView.setText(LocaleController.getString("BusinessInfoTip", R.string.BusinessInfoTip));

            if (LocaleController.isRTL)
                messageTextView.setTypeface(AndroidUtilities.getTypeface("fonts/iran_yekan_web_regular.ttf"));

            addView(messageTextView, LayoutHelper.createFrame(LayoutHelper.MATCH_PARENT, LayoutHelper.WRAP_CONTENT, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 40, 200, 40, 24));
        }

        /**
         * Forces the width to exactly the size the parent offers, whatever that spec's mode, so
         * the cell always spans the column. The height spec is passed through unchanged.
         */
        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            super.onMeasure(MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.EXACTLY), heightMeasureSpec);
        }
    }


    /**
     * Lists which views take which theme colors so that they can be recolored by key when the
     * theme changes. Entries that carry a Class[] and a String[] point at the named inner view,
     * such as textView, of matching cells, and the edit-text wrappers are reached through
     * getParent.
     */
    @Override
    public ArrayList<ThemeDescription> getThemeDescriptions() {
        ArrayList<ThemeDescription> themeDescriptions = new ArrayList<>();

        themeDescriptions.add(new ThemeDescription(fragmentView, ThemeDescription.FLAG_BACKGROUND | ThemeDescription.FLAG_CHECKTAG, null, null, null, null, Theme.key_windowBackgroundWhite));
        themeDescriptions.add(new ThemeDescription(fragmentView, ThemeDescription.FLAG_BACKGROUND | ThemeDescription.FLAG_CHECKTAG, null, null, null, null, Theme.key_windowBackgroundGray));

        themeDescriptions.add(new ThemeDescription(actionBar, ThemeDescription.FLAG_BACKGROUND, null, null, null, null, Theme.key_actionBarDefault));
        themeDescriptions.add(new ThemeDescription(actionBar, ThemeDescription.FLAG_AB_ITEMSCOLOR, null, null, null, null, Theme.key_actionBarDefaultIcon));
        themeDescriptions.add(new ThemeDescription(actionBar, ThemeDescription.FLAG_AB_TITLECOLOR, null, null, null, null, Theme.key_actionBarDefaultTitle));
        themeDescriptions.add(new ThemeDescription(actionBar, ThemeDescription.FLAG_AB_SELECTORCOLOR, null, null, null, null, Theme.key_actionBarDefaultSelector));

        themeDescriptions.add(new ThemeDescription((View) titleEditText.getParent(), ThemeDescription.FLAG_BACKGROUND, null, null, null, null, Theme.key_windowBackgroundWhite));
        themeDescriptions.add(new ThemeDescription(titleEditText, ThemeDescription.FLAG_TEXTCOLOR, null, null, null, null, Theme.key_windowBackgroundWhiteBlackText));
        themeDescriptions.add(new ThemeDescription(titleEditText, ThemeDescription.FLAG_HINTTEXTCOLOR, null, null, null, null, Theme.key_windowBackgroundWhiteHintText));

        themeDescriptions.add(new ThemeDescription((View) nameEditText.getParent(), ThemeDescription.FLAG_BACKGROUND, null, null, null, null, Theme.key_windowBackgroundWhite));
        themeDescriptions.add(new ThemeDescription(nameEditText, ThemeDescription.FLAG_TEXTCOLOR, null, null, null, null, Theme.key_windowBackgroundWhiteBlackText));
        themeDescriptions.add(new ThemeDescription(nameEditText, ThemeDescription.FLAG_HINTTEXTCOLOR, null, null, null, null, Theme.key_windowBackgroundWhiteHintText));

        themeDescriptions.add(new ThemeDescription(consultantHeaderCell, ThemeDescription.FLAG_BACKGROUND, null, null, null, null, Theme.key_windowBackgroundWhite));
        themeDescriptions.add(new ThemeDescription(consultantHeaderCell, 0, new Class[]{HeaderCell.class}, new String[]{"textView"}, null, null, null, Theme.key_windowBackgroundWhiteBlueHeader));

        themeDescriptions.add(new ThemeDescription(consultantTipTextInfoPrivacyCell, ThemeDescription.FLAG_BACKGROUNDFILTER, new Class[]{TextInfoPrivacyCell.class}, null, null, null, Theme.key_windowBackgroundGrayShadow));
        themeDescriptions.add(new ThemeDescription(consultantTipTextInfoPrivacyCell, 0, new Class[]{TextInfoPrivacyCell.class}, new String[]{"textView"}, null, null, null, Theme.key_windowBackgroundWhiteGrayText4));
        themeDescriptions.add(new ThemeDescription(consultantTipTextInfoPrivacyCell, ThemeDescription.FLAG_LINKCOLOR, new Class[]{TextInfoPrivacyCell.class}, new String[]{"textView"}, null, null, null, Theme.key_windowBackgroundWhiteLinkText));

        themeDescriptions.add(new ThemeDescription(expertiseFieldTextSettingsCell, ThemeDescription.FLAG_SELECTORWHITE, null, null, null, null, Theme.key_windowBackgroundWhite));
        themeDescriptions.add(new ThemeDescription(expertiseFieldTextSettingsCell, ThemeDescription.FLAG_SELECTORWHITE, null, null, null, null, Theme.key_listSelectorSDK21));
        themeDescriptions.add(new ThemeDescription(expertiseFieldTextSettingsCell, 0, new Class[]{TextSettingsCell.class}, new String[]{"textView"}, null, null, null, Theme.key_windowBackgroundWhiteBlackText));

        themeDescriptions.add(new ThemeDescription(genderTextSettingsCell, ThemeDescription.FLAG_SELECTORWHITE, null, null, null, null, Theme.key_windowBackgroundWhite));
        themeDescriptions.add(new ThemeDescription(genderTextSettingsCell, ThemeDescription.FLAG_SELECTORWHITE, null, null, null, null, Theme.key_listSelectorSDK21));
        themeDescriptions.add(new ThemeDescription(genderTextSettingsCell, 0, new Class[]{TextSettingsCell.class}, new String[]{"textView"}, null, null, null, Theme.key_windowBackgroundWhiteBlackText));

        themeDescriptions.add(new ThemeDescription(membershipTypeTextSettingsCell, ThemeDescription.FLAG_SELECTORWHITE, null, null, null, null, Theme.key_windowBackgroundWhite));
        themeDescriptions.add(new ThemeDescription(membershipTypeTextSettingsCell, ThemeDescription.FLAG_SELECTORWHITE, null, null, null, null, Theme.key_listSelectorSDK21));
        themeDescriptions.add(new ThemeDescription(membershipTypeTextSettingsCell, 0, new Class[]{TextSettingsCell.class}, new String[]{"textView"}, null, null, null, Theme.key_windowBackgroundWhiteBlackText));
        return themeDescriptions;
    }
}
