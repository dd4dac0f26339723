/*
 * Drives the real-name registration screen in Robolectric after the game's own auth call has
 * started it. Setup builds a Game, calls openAuth, takes the next started intent, checks that it
 * targets the registration activity, builds that activity from it and ticks the agreement box.
 * Tests then fill the screen's edit fields, click submit or its agreement dialog, and read the
 * latest toast. Checks that fire once typing stops are read through messageAfterTyping, which
 * first advances the main looper clock. Each test ends by stopping the Game.
 */
package com.melvodor.register;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import host.Game;

/** The real-name registration screen, opened as the game opens it. */
@RunWith(RobolectricTestRunner.class)
public class RealNameRegisterActivityTest {
    /**
     * A fresh host Game per test; stop() tears it down after each test.
     */
    private Game game;
    private RealNameRegisterActivity screen;

    @Before
    public void open() {
        game = new Game();
        game.activity.openAuth();
        // The screen is built from the intent openAuth actually started, so it gets exactly the
        // extras the game sent rather than an intent made up here.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(RealNameRegisterActivity.class.getName(), started.getComponent().getClassName());
        screen = Robolectric.buildActivity(RealNameRegisterActivity.class, started).setup().get();
        // With the agreement ticked, a submit goes straight to the field checks; the agreement
        // test unticks it to reach the dialog.
        screen.agreeCheckBox.setChecked(true);
    }

    @After
    public void stop() throws Exception {
        game.stop();
    }

    private String messageAfterTyping() {
        // idleFor moves the paused main looper's clock three seconds ahead, so work the screen
        // posted with a delay of up to three seconds runs and can show its toast; a longer delay
        // would not fire here.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // Gives null when no toast has been shown since the last reset, which the
        // matching-password case relies on.
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void submitRefusesTheFirstEmptyFieldAndAnAccountWithoutTheHiddenMarker() {
        screen.accountEdit.setText("player1");
        // With only the account filled, submit must stop at an empty field before it checks
        // anything else.
        screen.submitImage.performClick();
        assertEquals("StringDecoder#181", ShadowToast.getTextOfLatestToast());

        screen.passwordEdit.setText("secret");
        screen.confirmPasswordEdit.setText("secret");
        screen.verifyCodeEdit.setText("1234");
        screen.idCardEdit.setText("11010519491231002X");
        // Every field is now filled and the id has 18 characters, yet the account is refused with
        // a message other than the empty-field one.
        screen.submitImage.performClick();
        assertEquals("XorDecoder#116", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void acceptingTheAgreementOnSubmitChecksTheFieldsAndKeepsTheScreen() {
        screen.agreeCheckBox.setChecked(false);
        screen.submitImage.performClick();
        // Accepting the dialog's positive button resumes the submit, and idle runs what it posted;
        // the fields are still empty, so a toast appears and the screen stays open.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("XorDecoder#127", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void aMismatchedPasswordIsRefusedOnceTypingStops() {
        screen.passwordEdit.setText("secret");
        screen.confirmPasswordEdit.setText("secreT");
        assertEquals(screen.getString(com.ex.wdxys.mi.R.string.register_password_mismatch), messageAfterTyping());

        // Clearing the toast history means the null below can only mean that the matching pair
        // produced no message.
        ShadowToast.reset();
        screen.confirmPasswordEdit.setText("secre");
        // Two quick edits that end in a match give no toast at all within the three seconds, so
        // the shorter text typed in between is never checked on its own.
        screen.confirmPasswordEdit.setText("secret");
        assertNull(messageAfterTyping());
    }

    @Test
    public void aBadIdNumberIsRefusedOnceTypingStopsAndAFullOneIsUpperCased() {
        screen.idCardEdit.setText("1101051949");
        assertEquals("XorDecoder#225", messageAfterTyping());

        screen.idCardEdit.setText("11010519491231002x");
        // The lower-case final x is replaced by X in the field itself, and the full-length number
        // still gets a message of its own.
        assertEquals("11010519491231002X", screen.idCardEdit.getText().toString());
        assertEquals("XorDecoder#88", messageAfterTyping());
    }
}
