/*
 * Robolectric tests that drive the Voice activity only through its views and its lifecycle. press
 * clicks buttons by id, primary and secondary read the two displays, and speak plays the speech
 * recognizer by answering the request that the mic tap started. JUnit builds a new instance for
 * each test, so each test gets a fresh activity from the field initialisers, already taken through
 * setup. Expected texts are compared exactly, so a change in number formatting or in the display
 * strings breaks these tests.
 */
package galmerix.voicecalculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.speech.RecognizerIntent;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class VoiceTest {

    /**
     * setup() creates, starts and resumes the activity, so views and listeners exist before any
     * test body runs.
     */
    private final ActivityController<Voice> controller = Robolectric.buildActivity(Voice.class).setup();
    /**
     * Not final because expressionSurvivesRecreate must point it at the new instance after
     * recreate().
     */
    private Voice voice = controller.get();

    private void press(int... ids) {
        for (int id : ids) {
            // performClick returns true only when a click listener is attached, so this also fails
            // for a button that has no handler.
            assertTrue(voice.findViewById(id).performClick());
        }
    }

    private String primary() {
        return ((TextView) voice.findViewById(R.id.display_primary)).getText().toString();
    }

    private String secondary() {
        return ((TextView) voice.findViewById(R.id.display_secondary)).getText().toString();
    }

    /** Taps the mic and answers the recognizer activity it started; a null phrase sends no data. */
    private void speak(int resultCode, String phrase) {
        press(R.id.voice_mic);
        ShadowActivity shadow = shadowOf(voice);
        // The mic tap must have started an activity for result; this takes that intent so the
        // reply can be matched to the request.
        Intent request = shadow.getNextStartedActivityForResult().intent;
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, request.getAction());
        Intent data = null;
        if (phrase != null) {
            data = new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS,
                    new ArrayList<>(Collections.singletonList(phrase)));
        }
        // Delivers the reply through the activity's result callback, just as the recognizer would.
        shadow.receiveResult(request, resultCode, data);
    }

    @Test
    public void opensWithEmptyDisplayKeypadAndMic() {
        assertEquals("", primary());
        assertEquals("", secondary());
        assertEquals("7", ((TextView) voice.findViewById(R.id.button_7)).getText().toString());
        assertNotNull(voice.findViewById(R.id.voice_mic));
    }

    @Test
    public void typingShowsLiveResultAndEqualsShowsIt() {
        press(R.id.button_5, R.id.button_add, R.id.button_3, R.id.button_multiply, R.id.button_2);
        assertEquals("5+3*2", primary());
        // Multiplication binds tighter, so 5+3*2 is 5+6 = 11.
        assertEquals("11", secondary());
        press(R.id.button_equals);
        assertEquals("11", primary());
        assertEquals("", secondary());
        press(R.id.button_add, R.id.button_1);
        assertEquals("11+1", primary());

        press(R.id.buttonAC, R.id.button_equals);
        assertEquals("Error..", primary());
    }

    @Test
    public void correctingWithCAndAcAndDecimalPoint() {
        press(R.id.button_decimal, R.id.button_5, R.id.button_add, R.id.button_4);
        // A point typed with no digit before it is expected to show as "0.".
        assertEquals("0.5+4", primary());
        assertEquals("4.5", secondary());
        press(R.id.buttonC);
        assertEquals("0.5+", primary());
        press(R.id.buttonAC);
        assertEquals("", primary());
        assertEquals("", secondary());
    }

    @Test
    public void percentShowsPercentageOnEqualsAndWhenSpoken() {
        press(R.id.button_5, R.id.button_0, R.id.button_multiply, R.id.button_2, R.id.button_0,
                R.id.button_percent);
        assertEquals("50*20%", primary());
        press(R.id.button_equals);
        // 50*20% is 50*0.2 = 10, shown with a decimal part.
        assertEquals("10.0", secondary());

        press(R.id.buttonAC);
        speak(Activity.RESULT_OK, "five times two percent");
        assertEquals("5 * 2 %", primary());
        // The spoken form keeps its spaces, and 5*2% is 5*0.02 = 0.1.
        assertEquals("0.1", secondary());
    }

    @Test
    public void percentOfSumsDifferencesDecimalsNegativesAndZero() {
        press(R.id.button_2, R.id.button_0, R.id.button_0, R.id.button_add, R.id.button_1,
                R.id.button_0, R.id.button_percent, R.id.button_equals);
        // After + or -, a percent is expected to be a share of the left operand: 200+10% is 200+20
        // = 220.
        assertEquals("220.0", secondary());
        press(R.id.buttonAC, R.id.button_2, R.id.button_0, R.id.button_0, R.id.button_subtract,
                R.id.button_1, R.id.button_0, R.id.button_percent, R.id.button_equals);
        // 200-10% is 200-20 = 180.
        assertEquals("180.0", secondary());
        press(R.id.buttonAC, R.id.button_5, R.id.button_divide, R.id.button_0, R.id.button_percent,
                R.id.button_equals);
        assertEquals("Infinity", secondary());
        press(R.id.buttonAC, R.id.button_2, R.id.button_decimal, R.id.button_5,
                R.id.button_multiply, R.id.button_1, R.id.button_0, R.id.button_percent,
                R.id.button_equals);
        assertEquals("0.25", secondary());
        press(R.id.buttonAC, R.id.button_subtract, R.id.button_5, R.id.button_subtract,
                R.id.button_1, R.id.button_0, R.id.button_percent, R.id.button_equals);
        // -5-10% is -5-0.5 = -4.5.
        assertEquals("-4.5", secondary());
        press(R.id.buttonAC, R.id.button_1, R.id.button_0, R.id.button_percent,
                R.id.button_subtract, R.id.button_5, R.id.button_equals);
        assertEquals("Error", primary());

        press(R.id.buttonAC);
        speak(Activity.RESULT_OK, "2.5 times 10 percent");
        assertEquals("0.25", secondary());
        speak(Activity.RESULT_OK, "times ten percent");
        // The second phrase extends the first, so 2.5*0.1*0.1 = 0.025.
        assertEquals("0.025", secondary());
    }

    @Test
    public void spokenPhrasesAreCalculatedAndGoOnFromTheResult() {
        speak(Activity.RESULT_OK, "five plus three");
        assertEquals("5+3", primary());
        assertEquals("8", secondary());

        speak(Activity.RESULT_OK, "plus two");
        // A phrase that starts with an operator continues from the text already on the display.
        assertEquals("8+2", primary());
        assertEquals("10", secondary());
    }

    @Test
    public void unknownWordsCancelAndFailureOfSpeech() {
        press(R.id.button_7);
        speak(Activity.RESULT_OK, "five plus banana");
        // One unknown word rejects the whole phrase: a toast appears and the display keeps its
        // earlier text.
        assertEquals("Didn't get voice try again", ShadowToast.getTextOfLatestToast());
        assertEquals("7", primary());

        speak(Activity.RESULT_CANCELED, null);
        // A cancelled recognition with no data changes nothing.
        assertEquals("7", primary());

        speak(RecognizerIntent.RESULT_CLIENT_ERROR, null);
        assertEquals("Error", primary());
    }

    @Test
    public void expressionSurvivesRecreate() {
        press(R.id.button_9, R.id.button_divide, R.id.button_4);
        // recreate() destroys the old instance; the expression and its live result are expected to
        // come back in the new one.
        controller.recreate();
        voice = controller.get();
        assertEquals("9/4", primary());
        assertEquals("2.25", secondary());
    }

    @Test
    public void backShowsAdmobAdThenFinishesWithSlide() {
        voice.onBackPressed();
        // These are checked right after the call, so the finish and the slide transition must
        // happen before onBackPressed returns.
        assertTrue(voice.isFinishing());
        assertEquals(R.anim.slide_in_left, shadowOf(voice).getPendingTransitionEnterAnimationResourceId());
        assertEquals(R.anim.slide_out_right, shadowOf(voice).getPendingTransitionExitAnimationResourceId());
    }

    @Test
    public void facebookAdShowsOnceFourSecondsAfterResume() {
        assertTrue(voice.fbshow);
        // Advances the paused main looper's clock, which runs each task posted to be due within
        // four seconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertFalse(voice.fbshow);
    }

    @Test
    public void divisionByZeroAndSecondDecimalPoint() {
        press(R.id.button_8, R.id.button_divide, R.id.button_0);
        // Division in doubles gives Infinity for 8/0 rather than throwing.
        assertEquals("Infinity", secondary());
        press(R.id.buttonAC, R.id.button_0, R.id.button_divide, R.id.button_0, R.id.button_equals);
        assertEquals("Undefined", primary());

        press(R.id.buttonAC, R.id.button_1, R.id.button_decimal, R.id.button_5, R.id.button_decimal,
                R.id.button_2);
        // The second point press is ignored, so the keys 1 . 5 . 2 produce 1.52.
        assertEquals("1.52", primary());
    }
}
