/*
 * Drives BusinessFormActivity inside LaunchActivity against the local server. It covers the
 * profile loading into the fields, failed and cancelled loads, the two choice rows, checks on
 * Done, saving, back navigation with and without edits, the calendar link, saved instance state
 * and theme descriptions. Views are found in the window by hint, id or shown text, and results are
 * read both from the views and from what the server recorded.
 */
package org.telegram.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.os.Vibrator;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;

import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import ir.alvaren.standin.StandInServer;

import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowVibrator;
import org.telegram.messenger.BuildVars;
import org.telegram.messenger.R;
import org.telegram.ui.ActionBar.ActionBar;
import org.telegram.ui.ActionBar.Theme;
import org.telegram.ui.ActionBar.ThemeDescription;
import org.telegram.ui.Cells.TextSettingsCell;

public class BusinessFormTest extends AppTestCase {
    /**
     * Rows are found by view id. The saved-state test shows id 1 is the expertise field row and id
     * 2 the gender row.
     */
    private TextSettingsCell row(int id) {
        return find(activity.getWindow().getDecorView(), TextSettingsCell.class, c -> c.getId() == id);
    }

    private String rowValue(int id) {
        return row(id).getValueTextView().getText().toString();
    }

    private void tapActionBar(boolean back) {
        // The back arrow is the image view whose parent is the ActionBar, and Done is the one
        // described as "Done". The first match in the window is clicked.
        find(activity.getWindow().getDecorView(), ImageView.class, v -> back ? v.getParent() instanceof ActionBar : "Done".equals(String.valueOf(v.getContentDescription()))).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void pick(int rowId, String choice) {
        row(rowId).performClick();
        tap(latestDialog(), choice);
    }

    private View bottomBar() {
        // The content view's first child is LaunchActivity's vertical layout, and that layout's
        // second child is the bottom bar.
        return ((ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1);
    }

    @Test
    public void openingFillsTheFormFromTheServer() {
        launch();
        assertEquals("Family counselling", field("Title").getText().toString());
        assertEquals("Sara", field("First name").getText().toString());
        assertEquals("Rahimi", field("Last name").getText().toString());
        assertEquals("1988", field("Birth year").getText().toString());
        assertEquals("sara@example.com", field("Email").getText().toString());
        assertEquals("50000", field("Video call price").getText().toString());
        assertEquals("30000", field("Voice call price").getText().toString());
        assertEquals("10000", field("Chat price").getText().toString());
        assertEquals("6037991234567890", field("Card number").getText().toString());
        assertEquals("", field("Referral code").getText().toString());
        assertEquals("Family", rowValue(1));
        assertEquals("Female", rowValue(2));
        // The last dialog shown during loading is no longer showing once the fields are filled.
        assertFalse(latestDialog().isShowing());
    }

    @Test
    public void aFailedOrCancelledLoadClosesTheForm() throws Exception {
        // The server does not know account 999 and answers AUTH_KEY_UNREGISTERED. The form shows
        // that error in an alert and closes.
        signIn(999);
        start();
        // The wait is for finishing, not for the alert, since the alert is still showing after the
        // activity finishes.
        waitFor(activity::isFinishing);
        Dialog alert = latestDialog();
        assertTrue(alert.isShowing());
        assertNotNull(text(alert.getWindow().getDecorView(), "AUTH_KEY_UNREGISTERED"));

        // a server that never answers: the user cancels the progress dialog
        try (ServerSocket silent = new ServerSocket(0)) {
            BuildVars.SERVER_ADDRESS = "http://127.0.0.1:" + silent.getLocalPort() + "/";
            start();
            // Still open right after start, since no answer has come.
            assertFalse(activity.isFinishing());
            latestDialog().cancel();
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(activity.isFinishing());
        }
    }

    @Test
    public void selectorsShowTheChoiceInTheirRow() {
        launch();
        pick(1, "Law");
        assertEquals("Law", rowValue(1));
        pick(2, "Male");
        assertEquals("Male", rowValue(2));
        row(1).performClick();
        // The choice dialog's list, two levels above the Psychology label, is expected to have
        // four children.
        assertEquals(4, ((ViewGroup) text(latestDialog().getWindow().getDecorView(), "Psychology").getParent().getParent()).getChildCount());
    }

    @Test
    public void doneSendsTheEditsAndClosesAfterTheSuccessAlert() {
        launch();
        field("Title").setText("Couples therapy");
        field("Birth year").setText("1990");
        // A price emptied here must be saved as 0, as checked below.
        field("Chat price").setText("");
        field("Instagram").setText("sara.rahimi");
        pick(1, "Law");
        tapActionBar(false);
        waitFor(() -> text(latestDialog().getWindow().getDecorView(), string(R.string.BusinessInfoSaveSuccessMessage)) != null);

        JsonObject saved = server.getProfile();
        assertEquals("Couples therapy", saved.get("title").getAsString());
        assertEquals("Sara", saved.get("firstName").getAsString());
        assertEquals(1990, saved.get("birthYear").getAsInt());
        assertEquals(0, saved.get("chatPrice").getAsInt());
        assertEquals("sara.rahimi", saved.get("instagram").getAsString());
        // Choosing Law in row 1 must send category 3 as the first selected category.
        assertEquals(3, saved.getAsJsonArray("selectedCategories").get(0).getAsInt());
        // The form stays open while the success alert shows, and tapping OK closes it.
        assertFalse(activity.isFinishing());
        tap(latestDialog(), "OK");
        assertTrue(activity.isFinishing());
    }

    private void assertRefused(String alertText) {
        // Resetting the recorded vibration makes the 200 ms read below come only from this Done
        // tap.
        ShadowVibrator.reset();
        tapActionBar(false);
        Dialog dialog = latestDialog();
        // A null alert text means this refusal shows no alert and only vibrates.
        if (alertText != null) {
            assertNotNull(alertText, text(dialog.getWindow().getDecorView(), alertText));
            tap(dialog, "OK");
        }
        assertEquals(200, shadowOf((Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
        // Advances the main looper one second so delayed work from the refusal ends before the
        // next case.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private void assertNothingSentUntilAValidSave() {
        tapActionBar(false);
        waitFor(() -> text(latestDialog().getWindow().getDecorView(), string(R.string.BusinessInfoSaveSuccessMessage)) != null);
        // Exactly one update request reached the server, so none of the refused taps sent
        // anything.
        assertEquals(1, server.received.stream().filter("CZ_Req_UpdateBusinessProfile"::equals).count());
    }

    @Test
    public void doneRefusesBadFormatsWithAnAlert() {
        launch();
        // Each case is a field hint, a bad value and the expected alert text. For each numeric
        // field the cases cover a wrong length or a letter among digits.
        String[][] cases = {
                {"Birth year", "199", string(R.string.BusinessInfoBirthYearNumberError)},
                {"Birth year", "19a0", string(R.string.BusinessInfoBirthYearNumberError)},
                {"Referral code", "abc", string(R.string.BusinessInfoReferralCodeError)},
                {"National code", "12345", string(R.string.BusinessInfoNationalCodeNumberError)},
                {"National code", "12345678a0", string(R.string.BusinessInfoNationalCodeNumberError)},
                {"Email", "sara@", string(R.string.BusinessInfoEmailError)},
                {"Card number", "603799123456", string(R.string.BusinessInfoCreditCardError)},
                {"Card number", "603799123456789a", string(R.string.BusinessInfoCreditCardError)},
        };
        for (String[] bad : cases) {
            // Each bad value is undone after its case, so every later refusal comes only from its
            // own field.
            String original = field(bad[0]).getText().toString();
            field(bad[0]).setText(bad[1]);
            assertRefused(bad[2]);
            field(bad[0]).setText(original);
        }
        // These values must pass: letters and digits as a referral code, ten digits as a national
        // code, and an empty card number.
        field("Referral code").setText("AB12");
        field("National code").setText("0012345678");
        field("Card number").setText("");
        assertNothingSentUntilAValidSave();
    }

    @Test
    public void doneRefusesMissingChoicesAndNonDigitPricesWithAShake() {
        launch();
        field("Title").setText("");
        assertRefused(null);
        field("Title").setText("Family counselling");
        // Not set in either choice row is refused, just like an empty title.
        pick(1, "Not set");
        assertRefused(null);
        pick(1, "Family");
        pick(2, "Not set");
        assertRefused(null);
        pick(2, "Female");
        // A capital letter O among the digits makes this price fail the digits-only check.
        field("Voice call price").setText("3O000");
        assertRefused(null);
        field("Voice call price").setText("30000");
        assertNothingSentUntilAValidSave();
    }

    @Test
    public void backArrowClosesAtOnceWhenNothingChanged() {
        launch();
        // With no edits, the back arrow finishes at once without asking and the bottom bar is
        // shown again.
        tapActionBar(true);
        assertTrue(activity.isFinishing());
        assertEquals(View.VISIBLE, bottomBar().getVisibility());
    }

    @Test
    public void backArrowAsksWhenTheServerSentNoCategoryList() throws Exception {
        // Restarts the server on a copy of its data with selectedCategories set to JSON null. With
        // that profile, back asks before closing even though nothing was edited.
        JsonObject data = JsonParser.parseString(Files.readString(Path.of("stubs/standin-server.json"))).getAsJsonObject();
        data.getAsJsonObject("profile").add("selectedCategories", JsonNull.INSTANCE);
        Path file = Files.createTempFile("standin", ".json");
        Files.writeString(file, data.toString());
        server.stop();
        server = StandInServer.start(0, file.toString());
        BuildVars.SERVER_ADDRESS = server.getAddress();
        launch();
        tapActionBar(true);
        tap(latestDialog(), string(R.string.BusinessInfoUnsavedIgnore));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backArrowAsksAboutUnsavedEditsAndIgnoreCloses() {
        launch();
        field("Website").setText("https://sara.example");
        tapActionBar(true);
        assertFalse(activity.isFinishing());
        Dialog ask = latestDialog();
        assertNotNull(text(ask.getWindow().getDecorView(), string(R.string.BusinessInfoUnsavedApply)));
        tap(ask, string(R.string.BusinessInfoUnsavedIgnore));
        assertTrue(activity.isFinishing());
        // Ignore throws the edit away, so the server's website is still empty.
        assertEquals("", server.getProfile().get("website").getAsString());
    }

    @Test
    public void hardwareBackShowsTheBottomBarAgain() {
        launch();
        // The bar is hidden while the form is open.
        assertEquals(View.GONE, bottomBar().getVisibility());
        activity.onBackPressed();
        assertEquals(View.VISIBLE, bottomBar().getVisibility());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void hardwareBackAsksAboutUnsavedEdits() {
        launch();
        field("Website").setText("https://sara.example");
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        // The bar stays hidden while the unsaved-edits dialog is up, and it comes back only when
        // the form closes.
        assertEquals(View.GONE, bottomBar().getVisibility());
        tap(latestDialog(), string(R.string.BusinessInfoUnsavedIgnore));
        assertTrue(activity.isFinishing());
        assertEquals(View.VISIBLE, bottomBar().getVisibility());
    }

    @Test
    public void calendarRowOpensTheScheduler() {
        launch();
        ((View) text(activity.getWindow().getDecorView(), string(R.string.BusinessInfoManageCalendar)).getParent()).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The calendar row pushes a WebviewActivity that loads the weekly scheduler page, with the
        // calendar subtitle in its action bar.
        assertTrue(topFragment() instanceof WebviewActivity);
        // isShown picks the web view that is actually on screen.
        WebView webView = find(activity.getWindow().getDecorView(), WebView.class, w -> w.isShown());
        assertEquals("https://svc.example/Consult/WeeklyScheduler", shadowOf(webView).getLastLoadedUrl());
        assertNotNull(text(activity.getWindow().getDecorView(), string(R.string.BusinessInfoManageCalendarSubTitle)));
    }

    @Test
    public void savedStateHoldsTheFormsValues() {
        launch();
        field("Title").setText("Edited title");
        field("Referral code").setText("");
        pick(2, "Male");
        Bundle state = new Bundle();
        // The state goes through ActionBarLayout.saveSelfArgs to the form, which stores each field
        // under its own key.
        controller.saveInstanceState(state);
        assertEquals("Edited title", state.getString("TITLE_EDIT_TEXT"));
        assertEquals("Sara", state.getString("NAME_EDIT_TEXT"));
        // An emptied referral field is not stored at all, so its key reads null.
        assertNull(state.getString("REFERRAL_CODE_EDIT_TEXT"));
        // Choice rows store index numbers: Male reads 1 here, and the untouched expertise choice
        // reads 2.
        assertEquals(1, state.getInt("GENDER_TEXT_SETTINGS_CELL"));
        assertEquals(2, state.getInt("EXPERTISE_FIELD_TEXT_SETTINGS_CELL"));
        // Prices are stored as doubles, so 50000 comes back as 50000.0.
        assertEquals(50000.0, state.getDouble("VIDEO_CALL_PRICE_EDIT_TEXT"), 0);
    }

    @Test
    public void themeDescriptionsListTheFormsViewsAndKeys() {
        BusinessFormActivity form = launch();
        List<String> titleKeys = new ArrayList<>();
        List<ThemeDescription> descriptions = form.getThemeDescriptions();
        for (ThemeDescription description : descriptions) {
            assertNotNull(description.getView());
            // field looks up the Title view fresh and compares by identity, so only the title's
            // own descriptions are collected.
            if (description.getView() == field("Title")) {
                titleKeys.add(description.getCurrentKey());
            }
        }
        // There must be 26 descriptions in all, each tied to a view. The title has two, its text
        // color and then its hint color.
        assertEquals(26, descriptions.size());
        assertEquals(List.of(Theme.key_windowBackgroundWhiteBlackText, Theme.key_windowBackgroundWhiteHintText), titleKeys);
    }
}
