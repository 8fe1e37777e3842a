/*
 * Runs a calculator screen that takes input from on-screen buttons and from speech. Button taps go
 * to a Calculator object, except that '=' on a single "a op b%" expression is worked out here with
 * Percentage and written straight to the secondary display. A mic tap starts a background
 * SpeechRecognizer and also launches the speech recognition activity; onActivityResult takes the
 * first recognized phrase, rewrites misheard words into digits and operators using the word lists,
 * and then starts a new expression, computes a percent expression, or continues from the result on
 * the secondary display. The calculator text survives recreation through the saved instance state.
 * Two interstitial ads run alongside: a Facebook one loaded on each resume and shown 4 seconds
 * later until it has been dismissed once, and an AdMob one shown, if loaded, when Back closes the
 * screen.
 */
package galmerix.voicecalculator;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.BaseInputConnection;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Button handlers and onActivityResult share state through fields: the parenthesis flag, copies of
 * the two displays and the operands of the last percent split. All of these callbacks run on the
 * main thread.
 */
public class Voice extends AppCompatActivity {

    static String result;
    String label;
    /**
     * Request code passed to startActivityForResult for the recognizer; onActivityResult parses
     * results only when this code comes back together with RESULT_OK.
     */
    int REQUEST_OK = 1;
    /**
     * 0 when the next '()' tap opens a parenthesis, 1 when it closes one, so only one open level
     * is tracked. AC resets it to 0, C resets it when it is 1, and a mic tap on an empty primary
     * display resets it.
     */
    int bracket_val = 0;
    BaseInputConnection textFieldInputConnection;
    //Speech recognition
    SpeechRecognizer mSpeechRecognizer;
    //Intent for speech recognizer
    Intent mRecognizerIntent;
    //Interface for speech recognition listener
    RecognitionListener mRecognitionListener;
    //recognized speech results
    ArrayList<String> thingsYouSaid;
    /**
     * Created at the end of onCreate; handlers read it only when clicked, by which time it is set.
     */
    private Calculator calculator;
    private TextView displayPrimary;
    private TextView displaySecondary;
    private ScrollView displayScroll;
    /**
     * Left and right operands of the last "a op b%" expression split by a handler, passed on to
     * Percentage.
     */
    private double p_num, p_val;
    /**
     * perc_result holds the last voice percent result as text, prim_str the converted phrase
     * before its percent split, and final_total the secondary display text joined with a newly
     * spoken phrase.
     */
    private String perc_result, prim_str, final_total;
    private int perc_check = 0;
    /**
     * The form that the percent handlers split: a number with an optional leading minus, one
     * operator, a number and '%', as in "-2.5*10%".
     */
    private static final String PERCENT_EXPRESSION = "-?[0-9.]+[-+*/][0-9.]+%";
    /**
     * primary_text and secondary_text receive copies of the displays when C is tapped and in the
     * voice continuation path; there primary_text is the joined text that is checked for a single
     * '%'.
     */
    private String primary_text, perc_primary_text;
    private CharSequence secondary_text;
    /**
     * Default shared preferences; each '()' tap writes bracket_val here under "BRACKET".
     */
    SharedPreferences share;
    SharedPreferences.Editor editor;
    //voice type imageview and buttons
    private ImageView voice_mic;
    private TextView buttonC;
    private TextView buttonAC;
    /**
     * Each list holds words the recognizer may return instead of a number, an operator or a scale
     * word; onActivityResult swaps a phrase word found in a list for that list's digits or
     * operator. Matching uses ArrayList.contains, so it is exact and case-sensitive.
     */
    private ArrayList<String> one = new ArrayList<>(Arrays.asList("want", "won"));
    private ArrayList<String> thirty = new ArrayList<>(Arrays.asList("Turkey", "thirty"));
    private ArrayList<String> thousand = new ArrayList<>(Arrays.asList("thousand", "Heusen"));
    private ArrayList<String> three = new ArrayList<>(Arrays.asList("three", "tree", "free", "sri", "re"));
    private ArrayList<String> two = new ArrayList<>(Arrays.asList("to", "two", "too", "shoe", "shoes","who"));
    private ArrayList<String> ten = new ArrayList<>(Arrays.asList("n","ten", "dan", "Van", "ben", "and", "pen", "can"));
    private ArrayList<String> six = new ArrayList<>(Arrays.asList("sex", "six", "fix", "fax", "sucks", "thicks"));
    private ArrayList<String> percent = new ArrayList<>(Arrays.asList("%", "percent", "percentage", "version", "person"));
    private ArrayList<String> plus = new ArrayList<>(Arrays.asList("plus", "place", "press", "ps2", "phase", "less", "bless", "pulse", "flush", "flash"));
    private ArrayList<String> divide = new ArrayList<>(Arrays.asList("divided", "of", "/*", "wide", "divide", "device"));
    private ArrayList<String> five = new ArrayList<>(Arrays.asList("pi", "fi", "spy", "sigh", "sai", "high", "five", "fight","i","sai"));
    private ArrayList<String> four = new ArrayList<>(Arrays.asList("for", "four", "her", "far", "or"));
    private ArrayList<String> eight = new ArrayList<>(Arrays.asList("ate", "wait", "eight"));
    private ArrayList<String> million = new ArrayList<>(Arrays.asList("million", "crore"));
    private ArrayList<String> minus = new ArrayList<>(Arrays.asList("minus"));
    private ArrayList<String> multiply = new ArrayList<>(Arrays.asList("into", "multiply", "multiplication", "multiplied","x","X","times","time","*","by","byte","buy"));
    private ArrayList<String> hundred = new ArrayList<>(Arrays.asList("hundred", "Android"));
    private ArrayList<String> lac = new ArrayList<>(Arrays.asList("lac", "lacs", "lex", "lakhs", "likes", "lake", "luck", "x", "lap", "lab", "lock"));
    private ArrayList<String> billion = new ArrayList<>(Arrays.asList("billion"));
    //for Admob Interstitial Ad
    private com.google.android.gms.ads.InterstitialAd mInterstitialAdMob;
    private InterstitialAd interstitialAdFB;

    /**
     * True until the Facebook interstitial has been dismissed once; after that runnable no longer
     * shows it in this activity instance.
     */
    boolean fbshow = true;// for facebook ads
    /**
     * Created on the thread that builds the activity and bound to its looper; onResume posts
     * runnable through it 4 seconds after each resume.
     */
    Handler handler = new Handler();//for facebook ads
    /**
     * Shows the Facebook interstitial only while fbshow is true, and showFBInterstitial shows it
     * only once loading has finished, so an ad that is still loading after the delay is skipped
     * for that resume.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if (fbshow) {
                showFBInterstitial();
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //initiate the app
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_voice);
        // loadAdmobAd calls through mInterstitialAdMob, so the field must be assigned before the
        // first load is requested.
        mInterstitialAdMob = createAdmobInterstitial();//for loading Admob
        loadAdmobAd();
        // sp and share read the same default preferences; sp is used only for the launch count at
        // the end of onCreate.
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        share = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

        displayPrimary = (TextView) findViewById(R.id.display_primary);
        displaySecondary = (TextView) findViewById(R.id.display_secondary);
        displayScroll = (ScrollView) findViewById(R.id.display_hsv);
        voice_mic = (ImageView) findViewById(R.id.voice_mic);
        buttonC = (TextView) findViewById(R.id.buttonC);
        buttonAC = (TextView) findViewById(R.id.buttonAC);

        TextView buttons[] = {
                (TextView) findViewById(R.id.button_0),
                (TextView) findViewById(R.id.button_1),
                (TextView) findViewById(R.id.button_2),
                (TextView) findViewById(R.id.button_3),
                (TextView) findViewById(R.id.button_4),
                (TextView) findViewById(R.id.button_5),
                (TextView) findViewById(R.id.button_6),
                (TextView) findViewById(R.id.button_7),
                (TextView) findViewById(R.id.button_8),
                (TextView) findViewById(R.id.button_9)
        };
        //check the button pressed to fill the edittext
        for (int i = 0; i < buttons.length; i++) {
            // The digit comes from the button's own text, so each label must start with its digit;
            // it is copied into a final local so the listener can capture it.
            final String label = (String) buttons[i].getText();
            buttons[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick (View v){
                    calculator.digit(label.charAt(0));
                }
            });
        }
        //set Ac flag to clear the input
        buttonAC.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Clears the calculator text and forgets any open parenthesis, so the next '()'
                // tap opens one again.
                calculator.setText("");
                bracket_val = 0;
            }
        });
        //clear the edittext
        buttonC.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The open-parenthesis flag is dropped after any delete, whatever character was
                // removed.
                calculator.delete();
                if(bracket_val==1){
                    bracket_val=0;
                }
                // Copies the displays only when both show text; otherwise the earlier copies stay.
                if (displayPrimary.length() !=0 && displaySecondary.length()!=0) {
                    primary_text = displayPrimary.getText().toString();
                    secondary_text = displaySecondary.getText().toString();
                }
            }
        });
        textFieldInputConnection = new BaseInputConnection(displayPrimary, true);
        //all the other functions like add, sub, div, mul, percent, etc
        TextView buttons_others[] = {
                (TextView) findViewById(R.id.button_percent),
                (TextView) findViewById(R.id.button_add),
                (TextView) findViewById(R.id.button_subtract),
                (TextView) findViewById(R.id.button_multiply),
                (TextView) findViewById(R.id.button_divide),
                (TextView) findViewById(R.id.button_decimal),
                (TextView) findViewById(R.id.button_equals)
        };
        //check which button is pressed to fill in the edittext
        for (int j = 0; j < buttons_others.length; j++) {
            // One listener class serves all seven operator buttons and picks the action from the
            // tapped view's text, so a label change in the layout changes what the button does.
            buttons_others[j].setOnClickListener(new View.OnClickListener() {
                private String split_str;

                @Override
                public void onClick(View v) {
                    // Labels are compared as they are displayed, with the multiplication and
                    // division signs as Unicode escapes; only the first matching branch runs.
                    label = (String) ((TextView) v).getText();
                    if (label.equals("+")) {
                        calculator.opNum('+');

                    } else if (label.equals("-")) {
                        calculator.opNum('-');
                    } else if (label.equals("\u00D7")) {
                        calculator.opNum('*');
                    } else if (label.equals("\u00F7")) {
                        calculator.opNum('/');
                    } else if (label.equals("%")) {
                        // The percent button only adds the sign; the value of an "a op b%"
                        // expression is computed when '=' is tapped.
                        calculator.opNum('%');
                    } else if (label.equals("!")) {
                        calculator.numOp('!');
                    } else if (label.equals("I")) {
                        calculator.num('I');
                    } else if (label.equals("e")) {
                        calculator.num('e');
                    } else if (label.equals("^")) {
                        calculator.numOpNum('^');
                    } else if (label.equals("()")) {
                        // '()' toggles on bracket_val: with 0 it opens a parenthesis and sets 1,
                        // with 1 it closes and sets 0, so a second parenthesis cannot be opened
                        // before the first is closed. commit writes the new value to preferences
                        // synchronously each time.
                        if (bracket_val == 0) {
                            calculator.parenthesisLeft();
                            bracket_val = 1;
                            editor = share.edit();
                            editor.putInt("BRACKET", bracket_val);
                            editor.commit();
                        } else {
                            calculator.parenthesisRight();
                            bracket_val = 0;
                            editor = share.edit();
                            editor.putInt("BRACKET", bracket_val);
                            editor.commit();
                        }
                    } else if (label.equals("A")) {
                        calculator.opNum('A');
                    } else if (label.equals("\u00F7")) {
                        calculator.numOpNum('/');
                    } else if (label.equals("\u00D7")) {
                        calculator.numOpNum('*');
                    } else if (label.equals("%")) {
                        calculator.numOpNum('%');
                        perc_check = 1;
                        //number containing percent sign
                        if (perc_check == 1 && displayPrimary.length() != 0) {

                            String prim = displayPrimary.getText().toString();
                            if (prim.contains("*")) {
                                int mul = countCharOfString('*', prim);
                                if (mul == 1) {
                                    split_str = prim.substring(0, prim.indexOf('*'));
                                    String requiredString = prim.substring(prim.indexOf("*") + 1, prim.indexOf("%"));
                                    p_num = Double.valueOf(split_str);
                                    p_val = Double.valueOf(requiredString);
                                    displaySecondary.setText(String.valueOf(Percentage(p_num, p_val, '*')));
                                }
                            } else if (prim.contains("+")) {
                                int plus = countCharOfString('+', prim);
                                if (plus == 1) {
                                    split_str = prim.substring(0, prim.indexOf('+'));
                                    String requiredString = prim.substring(prim.indexOf("+") + 1, prim.indexOf("%"));
                                    p_num = Double.valueOf(split_str);
                                    p_val = Double.valueOf(requiredString);
                                    displaySecondary.setText(String.valueOf(Percentage(p_num, p_val, '+')));
                                }
                            } else if (prim.contains("-")) {
                                int minus = countCharOfString('-', prim);
                                if (minus == 1) {
                                    split_str = prim.substring(0, prim.indexOf('-'));
                                    String requiredString = prim.substring(prim.indexOf("-") + 1, prim.indexOf("%"));
                                    p_num = Double.valueOf(split_str);
                                    p_val = Double.valueOf(requiredString);
                                    displaySecondary.setText(String.valueOf(Percentage(p_num, p_val, '-')));
                                }
                            } else if (prim.contains("/")) {
                                int divide = countCharOfString('/', prim);
                                if (divide == 1) {
                                    split_str = prim.substring(0, prim.indexOf('/'));
                                    String requiredString = prim.substring(prim.indexOf("/") + 1, prim.indexOf("%"));
                                    p_num = Double.valueOf(split_str);
                                    p_val = Double.valueOf(requiredString);
                                    displaySecondary.setText(String.valueOf(Percentage(p_num, p_val, '/')));
                                }
                            } else {
                                displaySecondary.setText("Error");
                            }
                        }
                    } else if (label.equals("\u2212")) {
                        calculator.numOpNum('-');
                    } else if (label.equals("+")) {
                        calculator.numOpNum('+');
                    } else if (label.equals(".")) {
                        calculator.decimal();
                    } else if (label.equals("=") && !getText().equals("")) {

                        String prim = displayPrimary.getText().toString();
                        Log.e("prim ", prim);
                        // The whole display text must match, so text with spaces, brackets or a
                        // second operator after the first number goes to calculator.equal. Since
                        // the pattern allows only a leading minus besides the one operator, '*',
                        // '+' and '/' are found with contains, and '-' is chosen only by
                        // lastIndexOf above 0, so a leading sign alone never selects subtraction.
                        boolean percentExpression = prim.matches(PERCENT_EXPRESSION);
                        if (percentExpression && prim.contains("*")) {
                            if (displayPrimary.length() != 0) {
                                int mul = countCharOfString('*', prim);
                                if (mul == 1) {
                                    // For "200*10%" the text splits into "200" and "10", and
                                    // Percentage gives 20.0, shown on the secondary display
                                    // without calling calculator.equal.
                                    split_str = prim.substring(0, prim.indexOf('*'));
                                    String requiredString = prim.substring(prim.indexOf("*") + 1, prim.indexOf("%"));
                                    p_num = Double.valueOf(split_str);
                                    p_val = Double.valueOf(requiredString);
                                    double total_percent = Percentage(p_num, p_val, '*');
                                    displaySecondary.setText(String.valueOf(total_percent));
                                }
                            }
                        } else if (percentExpression && prim.contains("+")) {
                            if (displayPrimary.length() != 0) {

                                int plus = countCharOfString('+', prim);
                                if (plus == 1) {
                                    // For "50+10%" the operands are 50 and 10, giving 55.0; with
                                    // "-5+10%" the leading minus stays on the left operand, giving
                                    // -5.5.
                                    split_str = prim.substring(0, prim.indexOf('+'));
                                    String requiredString = prim.substring(prim.indexOf("+") + 1, prim.indexOf("%"));
                                    p_num = Double.valueOf(split_str);
                                    p_val = Double.valueOf(requiredString);
                                    double total_percent = Percentage(p_num, p_val, '+');
                                    displaySecondary.setText(String.valueOf(total_percent));
                                }
                            }
                        } else if (percentExpression && prim.lastIndexOf('-') > 0) {
                            if (displayPrimary.length() != 0) {

                                // Splitting at the last '-' keeps a leading sign on the left
                                // operand: "-50-10%" gives -50 and 10, and Percentage(-50, 10,
                                // '-') is -45.0.
                                split_str = prim.substring(0, prim.lastIndexOf('-'));
                                String requiredString = prim.substring(prim.lastIndexOf("-") + 1, prim.indexOf("%"));
                                p_num = Double.valueOf(split_str);
                                p_val = Double.valueOf(requiredString);
                                double total_percent = Percentage(p_num, p_val, '-');
                                displaySecondary.setText(String.valueOf(total_percent));
                            }
                        } else if (percentExpression && prim.contains("/")) {
                            if (displayPrimary.length() != 0) {
                                int divide = countCharOfString('/', prim);
                                if (divide == 1) {
                                    // For "50/20%" the operands are 50 and 20, and Percentage
                                    // gives 250.0.
                                    split_str = prim.substring(0, prim.indexOf('/'));
                                    String requiredString = prim.substring(prim.indexOf("/") + 1, prim.indexOf("%"));
                                    p_num = Double.valueOf(split_str);
                                    p_val = Double.valueOf(requiredString);
                                    double total_percent = Percentage(p_num, p_val, '/');
                                    displaySecondary.setText(String.valueOf(total_percent));
                                }
                            }
                        } else {
                            // Anything else, with or without '%', is evaluated by the calculator itself.
                            calculator.equal();
                        }
                    } else {
                        // Any label not matched above, including '=' while the calculator text is
                        // empty, replaces the calculator text with an error text.
                        calculator.setText("Error..");
                    }
                }
            });
        }

        //for voice input
        voice_mic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (displayPrimary.getText().length() == 0) {
                    // With an empty primary display the parenthesis flag is reset, so the next
                    // '()' tap opens one.
                    bracket_val = 0;
                }
                // A new recognizer is created on every tap, after the previous one is released. The
                // same intent is used both for the background listener and for the recognizer
                // activity below.
                if (mSpeechRecognizer != null) {
                    mSpeechRecognizer.destroy();
                }
                mSpeechRecognizer = SpeechRecognizer.createSpeechRecognizer(getApplicationContext());
                mSpeechRecognizer.setRecognitionListener(mRecognitionListener);


                mRecognizerIntent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
                mRecognizerIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "en_US");
                // this is the click listener, whose anonymous class is in this file's package, so
                // that Java package name is sent.
                mRecognizerIntent.putExtra(RecognizerIntent.EXTRA_CALLING_PACKAGE, this.getClass().getPackage().getName());

                mRecognizerIntent.putExtra(RecognizerIntent.EXTRA_PROMPT, "Voice Calculator...");
                //speech recognition
                mSpeechRecognizer.startListening(mRecognizerIntent);

                try {
                    // The recognizer activity returns its text through onActivityResult with
                    // REQUEST_OK. If it cannot be started, the exception is logged and a toast
                    // asks the user to set up speech in the device settings.
                    startActivityForResult(mRecognizerIntent, REQUEST_OK);
                } catch (Exception e) {
                    Log.e("Speech recognizer intent", e.toString());
                    Toast.makeText(getApplicationContext(), "Your device is not registered with TextToSpeech engine, please register through your device settings.", Toast.LENGTH_LONG).show();
                }
            }
        });
        // Assigned after the mic listener is registered, but read only when the mic is tapped. It
        // only logs final results; the phrase that is used comes from the activity result.
        mRecognitionListener = new RecognitionListener() {
            @Override
            public void onReadyForSpeech(Bundle params) {
            }

            @Override
            public void onBeginningOfSpeech() {
            }

            @Override
            public void onRmsChanged(float rmsdB) {
            }

            @Override
            public void onBufferReceived(byte[] buffer) {
            }

            @Override
            public void onEndOfSpeech() {
            }

            @Override
            public void onError(int error) {
            }

            @Override
            public void onResults(Bundle results) {
                Log.d("SPEECH RESULTS", ">>> onResults" +
                        results.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION).toString());
            }

            @Override
            public void onPartialResults(Bundle partialResults) {

            }

            @Override
            public void onEvent(int eventType, Bundle params) {

            }
        };
        // Saved text is restored only after the calculator exists, because setText forwards to it.
        calculator = new Calculator(this);
        if (savedInstanceState != null) {
            setText(savedInstanceState.getString("text"));
        }
        // A missing key reads as 5 and is left alone; only a stored count of exactly 0 is changed,
        // to -1.
        if (sp.getInt("launch_count", 5) == 0) {
            SharedPreferences.Editor editor = sp.edit();
            editor.putInt("launch_count", -1);
            editor.apply();
        }
    }
    //check the result got from voice

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The background recognizer started by the mic tap is stopped and cancelled first. Any
        // exception, including the one from a recognizer that was never created, is ignored so
        // that result parsing still runs.
        super.onActivityResult(requestCode, resultCode, data);
        try {
            mSpeechRecognizer.stopListening();
            mSpeechRecognizer.cancel();
        } catch (Exception e) {
            // Ignore exception
        }
        if (requestCode == REQUEST_OK && resultCode == RESULT_OK) {
            thingsYouSaid = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
            // Only the first entry of the returned list is parsed.
            String phrase = thingsYouSaid.get(0);
            // Words are split on single spaces from the phrase as received, while each replace
            // below acts on the phrase as already rewritten.
            ArrayList<String> words = new ArrayList<String>(Arrays.asList(phrase.split(" ")));
            // Every list is checked for each word in the order below, and String.replace swaps
            // every occurrence of that word in the phrase, also inside longer words. A word in two
            // lists takes the first list's value: "x" is in multiply and lac, so it becomes "*"
            // and the later lac check finds no "x" left. "five plus two" becomes "5 plus two",
            // then "5 + two", then "5 + 2".
            for (int counter = 0; counter < words.size(); counter++) {
                if (one.contains(words.get(counter))) {
                    phrase = phrase.replace(words.get(counter), "1");
                }
                if (two.contains(words.get(counter))) {
                    phrase = phrase.replace(words.get(counter), "2");
                }
                if (three.contains(words.get(counter))) {
                    phrase = phrase.replace(words.get(counter), "3");
                }
                if (four.contains(words.get(counter))) {
                    phrase = phrase.replace(words.get(counter), "4");
                }
                if (five.contains(words.get(counter))) {
                    phrase = phrase.replace(words.get(counter), "5");
                }
                if (six.contains(words.get(counter))) {
                    phrase = phrase.replace(words.get(counter), "6");
                }
                if (eight.contains(words.get(counter))) {
                    phrase = phrase.replace(words.get(counter), "8");
                }
                if (ten.contains(words.get(counter))) {
                    phrase = phrase.replace(words.get(counter), "10");
                }
                if (plus.contains(words.get(counter))) {
                    phrase = phrase.replace(words.get(counter), "+");
                }
                if (minus.contains(words.get(counter))) {
                    phrase = phrase.replace(words.get(counter), "-");
                }
                if (multiply.contains(words.get(counter))) {
                    phrase = phrase.replace(words.get(counter), "*");
                }
                if (divide.contains(words.get(counter))) {
                    phrase = phrase.replace(words.get(counter), "/");
                }
                if (hundred.contains(words.get(counter))) {
                    // hundred and thousand insert zeros without the joining step, so the space
                    // before them stays: "5 hundred" becomes "5 00".
                    phrase = phrase.replace(words.get(counter), "00");
                }
                if (thousand.contains(words.get(counter))) {
                    phrase = phrase.replace(words.get(counter), "000");
                }
                if (lac.contains(words.get(counter))) {
                    // The scale word becomes a space and zeros, which leaves two spaces after the
                    // number. replaceAll then deletes a run of exactly two spaces between word
                    // characters and joins the two sides: "5 lac" becomes "5  00000" and then
                    // "500000".
                    phrase = phrase.replace(words.get(counter), " 00000").replaceAll("\\s*\\b  \\b\\s*", "");
                }
                if (million.contains(words.get(counter))) {
                    // Same joining as for lac, with a longer run of zeros.
                    phrase = phrase.replace(words.get(counter), " 0000000").replaceAll("\\s*\\b  \\b\\s*", "");
                }
                if (billion.contains(words.get(counter))) {
                    phrase = phrase.replace(words.get(counter), " 000000000").replaceAll("\\s*\\b  \\b\\s*", "");
                }
                if (thirty.contains(words.get(counter))) {
                    phrase = phrase.replace(words.get(counter), "30");
                }
                if (percent.contains(words.get(counter))) {
                    // The sign must be in place before the percent branches below, which look for
                    // '%' in the phrase.
                    phrase = phrase.replace(words.get(counter), "%");
                }
            }

            // Any ASCII letter left after rewriting means some word was not converted, so the
            // phrase is rejected with a toast and nothing is written.
            if (isAlpha(phrase)) {
                Toast.makeText(this, "Didn't get voice try again", Toast.LENGTH_SHORT).show();
            } else if (displayPrimary.length() == 0) {
                // The phrase is kept before the percent handling below overwrites it, so it
                // can be shown again on the primary display.
                prim_str = phrase;
                // A phrase with '%' is computed here; one without goes to the calculator as it is.
                // The branches are tried in the order '*', '+', '-', '/'. The chosen branch needs
                // exactly one of its operator and a spaceless phrase that matches
                // PERCENT_EXPRESSION, or it writes nothing, as happens also when no operator is
                // present.
                if (phrase.contains("%")) {
                    if (phrase.contains("*")) {
                        int mul = countCharOfString('*', phrase);
                        if (mul == 1 && phrase.replaceAll("\\s", "").matches(PERCENT_EXPRESSION)) {
                            String pl_str = phrase.replaceAll("\\s", "") ;
                            // phrase is reused for the left operand. For "200 * 10 %" the
                            // spaceless "200*10%" splits into "200" and "10", Percentage gives
                            // 20.0, the calculator text becomes "20.0", and the primary display
                            // then shows "200 * 10 %" again.
                            phrase = pl_str.substring(0, pl_str.indexOf('*'));
                            String requiredString = pl_str.substring(pl_str.indexOf("*") + 1, pl_str.indexOf("%"));

                            // Both operands must be non-empty before parsing.
                            if (!(phrase.length() == 0) && !(requiredString.length() == 0) ) {
                                p_num = Double.valueOf(phrase);
                                Log.e("p_num", String.valueOf(p_num));

                                p_val = Double.valueOf(requiredString);
                                Log.e("p_val", String.valueOf(p_val));

                                perc_result = String.valueOf(Percentage(p_num, p_val, '*'));
                                Log.e("perc_result", perc_result);
                                perc_primary_text = phrase;
                                calculator.setText(perc_result);

                                displayPrimary.setText(prim_str);
                            } else {
                                calculator.setText("Error...");
                            }

                        }
                    } else if (phrase.contains("+")) {
                        int plus = countCharOfString('+', phrase);
                        if (plus == 1 && phrase.replaceAll("\\s", "").matches(PERCENT_EXPRESSION)) {
                            String pl_str =phrase.replaceAll("\\s", "") ;
                            phrase = pl_str.substring(0, pl_str.indexOf('+'));
                            String requiredString = pl_str.substring(pl_str.indexOf("+") + 1, pl_str.indexOf("%"));
                            if (!(phrase.length() == 0) && !(requiredString.length() == 0) ) {

                                p_num = Double.valueOf(phrase);
                                p_val = Double.valueOf(requiredString);
                                perc_result = String.valueOf(Percentage(p_num, p_val, '+'));
                                perc_primary_text = phrase;
                                calculator.setText(perc_result);

                                displayPrimary.setText(prim_str);
                            }else {
                                calculator.setText("Error...");
                            }
                        }
                    } else if (phrase.contains("-")) {
                        int minus = countCharOfString('-', phrase);
                        // Exactly one '-' is required, so a negative left operand with a minus
                        // operator, as in "-5 - 10 %", is not computed here.
                        if (minus == 1 && phrase.replaceAll("\\s", "").matches(PERCENT_EXPRESSION)) {
                            String pl_str = phrase.replaceAll("\\s", "") ;
                            phrase = pl_str.substring(0, pl_str.indexOf('-'));
                            String requiredString = pl_str.substring(pl_str.indexOf("-") + 1, pl_str.indexOf("%"));
                            if (!(phrase.length() == 0) && !(requiredString.length() == 0) ) {
                            p_num = Double.valueOf(phrase);
                            p_val = Double.valueOf(requiredString);
                            perc_result = String.valueOf(Percentage(p_num, p_val, '-'));
                            perc_primary_text = phrase;
                            calculator.setText(perc_result);
                            displayPrimary.setText(prim_str);
                        } else {
                            calculator.setText("Error...");
                        }
                         }
                    } else if (phrase.contains("/")) {
                        int divide = countCharOfString('/', phrase);
                        if (divide == 1 && phrase.replaceAll("\\s", "").matches(PERCENT_EXPRESSION)) {
                            String pl_str =phrase.replaceAll("\\s", "");
                            // For "50 / 20 %" the operands are 50 and 20, and the calculator text
                            // becomes "250.0".
                            phrase = pl_str.substring(0, pl_str.indexOf('/'));
                            String requiredString = pl_str.substring(pl_str.indexOf("/") + 1, pl_str.indexOf("%"));
                            if (!(phrase.length() == 0) && !(requiredString.length() == 0) ) {

                            p_num = Double.valueOf(phrase);
                            p_val = Double.valueOf(requiredString);
                            double total_percent = Percentage(p_num, p_val, '/');
                            perc_primary_text = phrase;
                            calculator.setText(String.valueOf(total_percent));
                            displayPrimary.setText(prim_str);
                        } else {
                            calculator.setText("Error...");
                        }
                        }
                    }
                } else {
                    // Without '%' the converted phrase, spaces included, becomes the calculator
                    // text.
                    calculator.setText(phrase);
                }
            } else if (displayPrimary.length() != 0 && displaySecondary.length() != 0) {
                primary_text = displayPrimary.getText().toString();
                secondary_text = displaySecondary.getText().toString();

                final_total = secondary_text + " " + phrase;
                calculator.setText(final_total);
                primary_text = final_total + " ";
                // A percent computation is tried only when the joined text has exactly one '%';
                // otherwise the joined text is set again unchanged.
                int count_percent = countCharOfString('%', primary_text);
                if (count_percent == 1 && displayPrimary.length() != 0) {

                    // prim is read back from the primary display after calculator.setText and must
                    // match PERCENT_EXPRESSION as it stands, spaces included. The operator count
                    // in each branch comes from the new phrase alone.
                    String prim = displayPrimary.getText().toString();
                    if (prim.contains("%")) {
                        if (prim.contains("*")) {
                            int mul = countCharOfString('*', phrase);
                            if (mul == 1 && prim.matches(PERCENT_EXPRESSION)) {
                                String pl_str = prim.replaceAll("\\s", "") ;
                                phrase = pl_str.substring(0, pl_str.indexOf('*'));
                                String requiredString = pl_str.substring(pl_str.indexOf("*") + 1, pl_str.indexOf("%"));
                                if (!(phrase.length() == 0) && !(requiredString.length() == 0) ) {
                                    p_num = Double.valueOf(phrase);
                                    p_val = Double.valueOf(requiredString);
                                    perc_result = String.valueOf(Percentage(p_num, p_val, '*'));
                                    calculator.setText(perc_result);
                                    // On success the calculator text is the percent result, and
                                    // the primary display shows the joined expression.
                                    displayPrimary.setText(final_total);
                                } else {
                                    calculator.setText("Error...");
                                }
                            }
                        } else if (prim.contains("+")) {
                            int plus = countCharOfString('+', phrase);
                            if (plus == 1 && prim.matches(PERCENT_EXPRESSION)) {
                                String pl_str = prim.replaceAll("\\s", "") ;
                                phrase = pl_str.substring(0, pl_str.indexOf('+'));
                                String requiredString = pl_str.substring(pl_str.indexOf("+") + 1, pl_str.indexOf("%"));
                                if (!(phrase.length() == 0) && !(requiredString.length() == 0) ) {
                                    p_num = Double.valueOf(phrase);
                                    p_val = Double.valueOf(requiredString);
                                    perc_result = String.valueOf(Percentage(p_num, p_val, '+'));
                                    calculator.setText(perc_result);
                                    displayPrimary.setText(final_total);
                                } else {
                                    calculator.setText("Error...");
                                }
                            }
                        } else if (prim.contains("-")) {
                            int minus = countCharOfString('-', phrase);
                            if (minus == 1 && prim.matches(PERCENT_EXPRESSION)) {
                                String pl_str = prim.replaceAll("\\s", "") ;
                                // As with '=', the split is at the last '-', so a leading sign
                                // stays on the left operand.
                                phrase = pl_str.substring(0, pl_str.lastIndexOf('-'));
                                String requiredString = pl_str.substring(pl_str.lastIndexOf("-") + 1, pl_str.indexOf("%"));
                                if (!(phrase.length() == 0) && !(requiredString.length() == 0) ) {
                                    p_num = Double.valueOf(phrase);
                                    p_val = Double.valueOf(requiredString);
                                    perc_result = String.valueOf(Percentage(p_num, p_val, '-'));
                                    calculator.setText(perc_result);
                                    displayPrimary.setText(final_total);
                                } else {
                                    calculator.setText("Error...");
                                }
                            }
                        } else if (prim.contains("/")) {
                            int divide = countCharOfString('/', phrase);
                            if (divide == 1 && prim.matches(PERCENT_EXPRESSION)) {
                                String pl_str = prim.replaceAll("\\s", "") ;
                                phrase = pl_str.substring(0, pl_str.indexOf('/'));
                                String requiredString = pl_str.substring(pl_str.indexOf("/") + 1, pl_str.indexOf("%"));
                                if (!(phrase.length() == 0) && !(requiredString.length() == 0) ) {
                                    p_num = Double.valueOf(phrase);
                                    p_val = Double.valueOf(requiredString);
                                    perc_result = String.valueOf(Percentage(p_num, p_val, '/'));
                                    calculator.setText(perc_result);
                                    displayPrimary.setText(final_total);
                                } else {
                                    calculator.setText("Error...");
                                }
                            }
                        } else {
                            // A '%' with none of the four operators shows "Error".
                            calculator.setText("Error");
                        }
                    }
                } else {
                    calculator.setText(final_total);
                }
            }
        } else {
            // A failed result or another request code writes "Error", except a plain cancel
            // without data, which leaves the display as it was.
            if (data != null || resultCode != RESULT_CANCELED) {
                calculator.setText("Error");
            }
        }
    }
    //check no. of times of a character occurs in a string
    public static int countCharOfString(char c, String s) {
        // Counts c outside double-quoted sections. Matches inside an open quote go into innerC and
        // are dropped when the quote closes, but are added back if the string ends with the quote
        // still open and a last char other than '"'. The last char counts when it equals c.
        // Without quotes this is a plain count: ('*', "2*3*4") gives 2, ('*', "a\"*\"b") gives 0,
        // ('*', "\"*b") gives 1, and an empty string gives 0.
        int numberOfC = 0;
        int innerC = 0;
        boolean holdDoubleQuotes = false;

        for (int i = 0; i < s.length(); i++) {
            char r = s.charAt(i);
            if (i == s.length() - 1 && r != '"') {
                numberOfC += innerC;
                if (r == c) {
                    numberOfC++;
                }
            } else if (r == c && !holdDoubleQuotes) {
                numberOfC++;
            } else if (r == c && holdDoubleQuotes) {
                innerC++;
            } else if (r == '"' && holdDoubleQuotes) {
                holdDoubleQuotes = false;
                innerC = 0;
            } else if (r == '"' && !holdDoubleQuotes) {
                holdDoubleQuotes = true;
            }
        }
        return numberOfC;
    }

    public static int countOccurrences(String haystack, char needle) {
        // A plain count with no quote handling; an empty haystack gives 0.
        int count = 0;
        for (int i = 0; i < haystack.length(); i++) {
            if (haystack.charAt(i) == needle) {
                count++;
            }
        }
        return count;
    }

    public String replace(String str, int index, char replace) {
        // Returns str with the char at index swapped in a new string. A null str or an index
        // outside 0 to length-1 returns str unchanged. ("1+2", 1, '-') gives "1-2".
        if (str == null) {
            return str;
        } else if (index < 0 || index >= str.length()) {
            return str;
        }
        char[] chars = str.toCharArray();
        chars[index] = replace;
        return String.valueOf(chars);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The calculator's own text is passed back to it on each resume. A new Facebook ad is then
        // created and loaded, and runnable is posted for 4000 ms later; posts from earlier resumes
        // are removed only when the ad is dismissed.
        setText(getText());
        loadFBInterstitialAd();
        handler.postDelayed(runnable, 4000);
    }

    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        // Stored under "text" and read back both in onCreate and in onRestoreInstanceState.
        savedInstanceState.putString("text", getText());

    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        setText(savedInstanceState.getString("text"));
    }

    public String getText() {
        return calculator.getText();
    }

    public void setText(final String s) {
        calculator.setText(s);
    }


    public void displayPrimaryScrollLeft(String val) {
        // Sets the formatted text, then scrolls once after the next layout pass, when the new
        // width is known. The listener removes itself first, so later layouts do not scroll again.
        displayPrimary.setText(formatToDisplayMode(val));
        displayScroll.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        displayScroll.getViewTreeObserver()
                                .removeGlobalOnLayoutListener(this);
                        displayScroll.fullScroll(View.FOCUS_LEFT);
                    }
                });

    }

    public void displayPrimaryScrollRight(String val) {
        // Same as displayPrimaryScrollLeft, but scrolls to the right end.
        displayPrimary.setText(formatToDisplayMode(val));
        displayScroll.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        displayScroll.getViewTreeObserver()
                                .removeGlobalOnLayoutListener(this);
                        displayScroll.fullScroll(View.FOCUS_RIGHT);
                    }
                });
    }

    public void displaySecondary(String val) {
        // Formats val the same way as the primary display, with no scrolling.
        displaySecondary.setText(formatToDisplayMode(val));
    }

    public int Percentage(int num, int val) {
        // What percent num is of val, truncated by integer division: (3, 4) gives 75. A val of 0
        // throws ArithmeticException, and num * 100 overflows int for num above 21474836.
        return (num * 100) / val;
    }

    /**
     * num with val percent: for '*' val percent of num, for '+' and '-' num with val percent of it
     * added or taken away, for '/' num divided by val percent. For example, (50, 20, '*') gives
     * 10.0 and (50, 20, '/') gives 250.0; a val of 0 gives Infinity for '/'. Any operator not
     * listed returns 0.0.
     */
    public double Percentage(double num, double val, char operator) {

        if (operator == '/') {
            return (num * 100) / val;
        } else if (operator == '*') {
            return num * val / 100;
        } else if (operator == '+') {
            // (50, 10, '+') gives 55.0, and (50, 10, '-') on the next branch gives 45.0.
            return num + num * val / 100;
        } else if (operator == '-') {
            return num - num * val / 100;
        }
        return 0.0;
    }

    @Override
    public void onBackPressed() {
        // The AdMob ad is shown only if it has already loaded, and finish follows at once without
        // waiting for it. super.onBackPressed is not called, so finish alone closes the screen.
        showAdmobInterstitial();
        finish();
        // Applies the slide animations to the transition caused by finish.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    public boolean isAlpha(String name) {
        // True if name contains at least one ASCII letter anywhere: "5 + 2" gives false and "5 +
        // z" gives true; digits, operators, spaces and '%' never count.
        return name.matches(".*[a-zA-Z]+.*");
    }

    private String formatToDisplayMode(String s) {
        // A single letter followed by a space becomes a function name with an opening bracket, so
        // these replacements must run before the spaces are stripped: "s 30" becomes "sin(30" and
        // "2 + 3" becomes "2+3". They match anywhere, so such a letter at the end of a longer word
        // is rewritten too. One escaped symbol sequence gets '(' in place of its space, another
        // becomes "Infinity", and "NaN" becomes "Undefined".
        return s.replace("n ", "ln(")
                .replace("l ", "log(")
                .replace("\u00e2\u02c6\u0161 ", "\u00e2\u02c6\u0161(")
                .replace("s ", "sin(")
                .replace("c ", "cos(")
                .replace("t ", "tan(")
                .replace(" ", "")
                .replace("\u00e2\u02c6\u017e", "Infinity")
                .replace("NaN", "Undefined");
    }
    //facebook ad
    private void loadFBInterstitialAd() {
        // Each call builds a new ad object with the placement id from resources and replaces the
        // earlier one, so showFBInterstitial always acts on the last one created.
        interstitialAdFB = new InterstitialAd(this, getResources().getString(R.string.fb_interstitial));
        interstitialAdFB.setAdListener(new InterstitialAdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {

            }

            @Override
            public void onAdLoaded(Ad ad) {

            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }

            @Override
            public void onInterstitialDisplayed(Ad ad) {

            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // After the first dismissal fbshow stays false, so runnable shows no more ads in
                // this instance, and any pending posts are removed.
                fbshow = false;
                interstitialAdFB.loadAd();
                handler.removeCallbacks(runnable);
            }
        });
        interstitialAdFB.loadAd();
    }

    private void showFBInterstitial() {
        // show is called only once the ad reports that it has loaded; otherwise this chance is
        // skipped.
        if (interstitialAdFB != null && interstitialAdFB.isAdLoaded()) {
            interstitialAdFB.show();
        }
    }
    //admob interstitial ads
    private com.google.android.gms.ads.InterstitialAd createAdmobInterstitial() {
        // The local variable shadows the field; onCreate assigns the returned object to the field.
        com.google.android.gms.ads.InterstitialAd mInterstitialAdMob = new com.google.android.gms.ads.InterstitialAd(this);
        mInterstitialAdMob.setAdUnitId(getString(R.string.interstitial_full_screen));
        mInterstitialAdMob.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
            }


            @Override
            public void onAdOpened() {

            }

            @Override
            public void onAdClosed() {
                // Each close requests a new ad through the field.
                loadAdmobAd();
            }
        });
        return mInterstitialAdMob;
    }

    private void loadAdmobAd() {
        // Each call sends a new default ad request.
        mInterstitialAdMob.loadAd(new AdRequest.Builder().build());
    }

    private void showAdmobInterstitial() {
        // The ad is shown only after it has loaded, so a Back press before then shows nothing.
        if (mInterstitialAdMob != null && mInterstitialAdMob.isLoaded()) {
            mInterstitialAdMob.show();
        }
    }
}
