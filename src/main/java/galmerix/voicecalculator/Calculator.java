package galmerix.voicecalculator;

/**
 * The engine behind the Voice screen. It keeps the expression as text, shows it on the primary
 * display with its live result on the secondary one after every change, and evaluates it on
 * equal(). Spaces in the text, as recognised phrases bring them, are not part of the value.
 */
public class Calculator {

    /**
     * The raw expression, with any spaces a spoken phrase brought; only evaluate() strips them.
     */
    private final Voice voice;
    private String text = "";

    public Calculator(Voice voice) {
        this.voice = voice;
    }

    public String getText() {
        return text;
    }

    /**
     * Every change goes through here, so both displays match text. An expression that cannot be
     * evaluated yet, such as "5+", leaves the secondary display empty.
     */
    public void setText(String text) {
        this.text = text;
        voice.displayPrimaryScrollRight(text);
        String live = evaluate(text);
        voice.displaySecondary(live == null ? "" : live);
    }

    public void digit(char digit) {
        append(digit);
    }

    /**
     * A point with no digit before it becomes "0.", and a number that has a point already gets
     * no second one.
     */
    public void decimal() {
        // Spaces are dropped so they do not end the number. "12+3" gives number "3" and gets ".";
        // "12+" gives "" and gets "0."; "1.5" is left unchanged.
        String value = text.replace(" ", "");
        int start = value.length();
        while (start > 0 && (Character.isDigit(value.charAt(start - 1)) || value.charAt(start - 1) == '.')) {
            start--;
        }
        String number = value.substring(start);
        if (number.indexOf('.') >= 0) {
            return;
        }
        setText(text + (number.isEmpty() ? "0." : "."));
    }

    /**
     * Removes the last character together with the spaces next to it, so each call removes one
     * character that the display shows.
     */
    public void delete() {
        // Trailing spaces go first so the character removed is a visible one: "5 + " becomes "5".
        String trimmed = text.replaceAll("\\s+$", "");
        if (!trimmed.isEmpty()) {
            trimmed = trimmed.substring(0, trimmed.length() - 1).replaceAll("\\s+$", "");
        }
        setText(trimmed);
    }

    public void opNum(char operator) {
        append(operator);
    }

    public void numOpNum(char operator) {
        append(operator);
    }

    public void numOp(char operator) {
        append(operator);
    }

    public void num(char constant) {
        append(constant);
    }

    public void parenthesisLeft() {
        append('(');
    }

    public void parenthesisRight() {
        // A bracket is only closed if one is open: "(1+2" takes ")", "(1+2)" does not.
        if (Voice.countOccurrences(text, '(') > Voice.countOccurrences(text, ')')) {
            append(')');
        }
    }

    /**
     * The result goes to the primary display and becomes the new text; text that cannot be
     * evaluated shows "Error".
     */
    public void equal() {
        String result = evaluate(text);
        // The result becomes the text, so further input goes on from it, as "11" then "+1" gives
        // "11+1".
        text = result == null ? "Error" : result;
        voice.displayPrimaryScrollLeft(text);
        voice.displaySecondary("");
    }

    private void append(char c) {
        setText(text + c);
    }

    /**
     * The value of the expression, a whole number without ".0", or null when it cannot be
     * evaluated.
     */
    private static String evaluate(String expression) {
        try {
            // parseDouble's NumberFormatException is an IllegalArgumentException, so it lands in
            // the catch too.
            double value = new Parser(expression.replace(" ", "")).parse();
            // 11.0 gives "11" and 2.25 stays "2.25". Below 1e15 a whole double casts to long
            // exactly. Infinity fails the bound and gives "Infinity"; 0/0 is NaN and gives "NaN".
            if (value == Math.rint(value) && Math.abs(value) < 1e15) {
                return Long.toString((long) value);
            }
            return String.valueOf(value);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /**
     * Recursive descent over + - (lowest), * /, unary minus, ^ (right-associative), ! after a
     * number, and numbers, e, I (pi) and brackets.
     */
    private static final class Parser {

        private final String s;
        private int pos;

        Parser(String s) {
            this.s = s;
        }

        double parse() {
            // Text left over after a full expression is rejected, as the ')' in "5)".
            double value = expression();
            if (pos != s.length()) {
                throw new IllegalArgumentException("Unexpected '" + s.charAt(pos) + "'");
            }
            return value;
        }

        private boolean eat(char c) {
            if (pos < s.length() && s.charAt(pos) == c) {
                pos++;
                return true;
            }
            return false;
        }

        private double expression() {
            // The loop makes + and - left-associative: "8-2-1" is 5.
            double value = term();
            while (true) {
                if (eat('+')) {
                    value += term();
                } else if (eat('-')) {
                    value -= term();
                } else {
                    return value;
                }
            }
        }

        private double term() {
            double value = unary();
            while (true) {
                if (eat('*')) {
                    value *= unary();
                } else if (eat('/')) {
                    value /= unary();
                } else {
                    return value;
                }
            }
        }

        private double unary() {
            // Minus binds looser than ^, so "-2^2" is -4. The exponent is read as unary, so
            // "2^3^2" is 512 and "2^-1" is 0.5.
            if (eat('-')) {
                return -unary();
            }
            double base = postfix();
            return eat('^') ? Math.pow(base, unary()) : base;
        }

        private double postfix() {
            double value = primary();
            // Repeats, so "3!!" is 720.
            while (eat('!')) {
                value = factorial(value);
            }
            return value;
        }

        private double primary() {
            if (eat('(')) {
                double value = expression();
                if (!eat(')')) {
                    throw new IllegalArgumentException("Missing ')'");
                }
                return value;
            }
            // Constants are single letters tested before the digit scan.
            if (eat('e')) {
                return Math.E;
            }
            if (eat('I')) {
                return Math.PI;
            }
            int start = pos;
            while (pos < s.length() && (Character.isDigit(s.charAt(pos)) || s.charAt(pos) == '.')) {
                pos++;
            }
            // parseDouble rejects an empty or a lone point and a second point.
            return Double.parseDouble(s.substring(start, pos));
        }

        private static double factorial(double n) {
            // Negative or fractional input such as 2.5 is rejected.
            if (n < 0 || n != Math.rint(n)) {
                throw new IllegalArgumentException("Factorial of " + n);
            }
            double result = 1;
            // Stops once the product overflows, from 171! on, so a huge n does not loop on.
            for (int i = 2; i <= n && !Double.isInfinite(result); i++) {
                result *= i;
            }
            return result;
        }
    }
}
