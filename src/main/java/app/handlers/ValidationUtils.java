/*
 * Groups static helpers in three families: text comparisons, string concatenation, and ending a
 * loading shimmer. Within each family, one method does the work and every other name delegates to
 * it unchanged. Changing isEmpty(String, String) or createList therefore changes all of their
 * aliases.
 */
package app.handlers;

import android.view.View;
import android.widget.TextView;

import com.facebook.shimmer.ShimmerFrameLayout;

import java.util.ArrayList;

// Checks of the screens' fields and texts, the string joins the chart and receipt code shares, and the step
// that ends a list's loading shimmer and starts the list to fill
public final class ValidationUtils {

    // ---- text checks (trimmed text against the value the branch names, e.g. "" for empty) ----

    public static boolean isEmpty(String text, String value) {
        // Despite its name, this is an equality test. Null counts as "", the text is trimmed, then
        // it is compared with value: isEmpty(" 42 ", "42") is true, and isEmpty("  ", "") is true.
        // Only the text is trimmed, so a value with leading or trailing spaces never matches.
        return (text == null ? "" : text.trim()).equals(value);
    }

    /**
     * Reads the view's current text, so the result reflects what the user had typed at call time.
     */
    public static boolean isEmpty(TextView view, String value) {
        return isEmpty(view.getText().toString(), value);
    }

    public static boolean textEquals(TextView view, String value) {
        return isEmpty(view, value);
    }

    public static boolean editTextEquals(TextView view, String value) {
        return isEmpty(view, value);
    }

    public static boolean equalsText(TextView view, String value) {
        return isEmpty(view, value);
    }

    public static boolean inputEquals(TextView view, String value) {
        return isEmpty(view, value);
    }

    public static boolean isEqual(TextView view, String value) {
        return isEmpty(view, value);
    }

    public static boolean isInputEqual(TextView view, String value) {
        return isEmpty(view, value);
    }

    public static boolean isTextEqual(TextView view, String value) {
        return isEmpty(view, value);
    }

    public static boolean isViewTextEqual(TextView view, String value) {
        return isEmpty(view, value);
    }

    public static boolean matches(TextView view, String value) {
        return isEmpty(view, value);
    }

    public static boolean textViewEquals(TextView view, String value) {
        return isEmpty(view, value);
    }

    // ---- string joins ----

    public static String concat(String first, String second) {
        // Plain + concatenation, so a null argument becomes the text "null".
        return first + second;
    }

    /**
     * Appends to the caller's builder. The returned string includes whatever the builder held
     * before, and the builder keeps the new text; a builder holding "a", given "b" and "c",
     * returns "abc".
     */
    public static String concat(StringBuilder builder, String first, String second) {
        return builder.append(first).append(second).toString();
    }

    public static String appendCall(StringBuilder builder, String id, String call) {
        return builder.append(id).append(call).toString();
    }

    public static String buildCall(String id, String call) {
        return id + call;
    }

    public static String buildString(StringBuilder builder, String value, String end) {
        return builder.append(value).append(end).toString();
    }

    public static String buildUrl(StringBuilder builder, String base, String name) {
        return builder.append(base).append(name).toString();
    }

    /**
     * Returns the builder itself for further appends, instead of a String.
     */
    public static StringBuilder appendPair(StringBuilder builder, String first, String second) {
        return builder.append(first).append(second);
    }

    // ---- a list's loading view gets the visibility given (GONE) and a new list to fill is returned ----

    public static <T> ArrayList<T> createList(View loadingView, int visibility) {
        // Only a ShimmerFrameLayout has its animation stopped; any other view just gets the
        // visibility.
        if (loadingView instanceof ShimmerFrameLayout) {
            ((ShimmerFrameLayout) loadingView).stopShimmer();
        }
        loadingView.setVisibility(visibility);
        // The list is new and empty on each call, so nothing is shared between calls.
        return new ArrayList<>();
    }

    public static <T> ArrayList<T> hideAndCreateList(View loadingView, int visibility) {
        return createList(loadingView, visibility);
    }

    public static <T> ArrayList<T> hideShimmer(View loadingView, int visibility) {
        return createList(loadingView, visibility);
    }

    public static <T> ArrayList<T> hideShimmerAndCreateList(View loadingView, int visibility) {
        return createList(loadingView, visibility);
    }

    public static <T> ArrayList<T> hideViewAndCreateList(View loadingView, int visibility) {
        return createList(loadingView, visibility);
    }

    public static <T> ArrayList<T> prepareList(View loadingView, int visibility) {
        return createList(loadingView, visibility);
    }

    public static <T> ArrayList<T> setVisibilityAndCreateList(View loadingView, int visibility) {
        return createList(loadingView, visibility);
    }

    public static <T> ArrayList<T> setVisibilityAndNewList(View loadingView, int visibility) {
        return createList(loadingView, visibility);
    }

    public static <T> ArrayList<T> stopShimmer(View loadingView, int visibility) {
        return createList(loadingView, visibility);
    }
}
