/*
 * Stateless top-level helpers, exposed to Java as CommonUtils: integer predicates, lookups from
 * small integer codes to fixed strings, StringBuilder concatenation shortcuts, exception helpers,
 * a ViewModel factory call, and setters for a view background and a TextView's rounded number. For
 * an unknown code, getExtraKey and isActiveState throw NullPointerException, while the other
 * lookups return the four-letter string "null".
 */
@file:JvmName("CommonUtils")

package app.util

import android.content.res.Resources
import android.view.View
import android.widget.TextView

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras

import com.dalrorex.profile.Profile
import com.dalrorex.ui.ReportsFragment


import java.math.BigDecimal
import java.math.RoundingMode

/**
 * Picks one of eight parity or divisibility tests by extra, and every value outside 1 to 7 uses
 * the last formula. With extra 1, dragRotation 2 and touchRotation 3, (2 + 3) and 1 is 1, so the
 * result is false.
 */
fun matchesPattern(extra: Int, dragRotation: Int, touchRotation: Int): Boolean {
    if (extra == 1) {
        return ((dragRotation + touchRotation) and 1) == 0
    }
    if (extra == 2) {
        return (dragRotation and 1) == 0
    }
    if (extra == 3) {
        return touchRotation % 3 == 0
    }
    if (extra == 4) {
        return (dragRotation + touchRotation) % 3 == 0
    }
    if (extra != 5) {
        if (extra == 6) {
            return dragRotation * touchRotation % 6 == 0
        }
        if (extra == 7) {
            return dragRotation * touchRotation % 6 < 3
        }
        return ((dragRotation * touchRotation % 3 + (dragRotation + touchRotation)) and 1) == 0
    }
    // Only extra 5 gets here; with dragRotation 7 and touchRotation 4, integer division gives 4/3
    // + 7/2 = 1 + 3 = 4, which is even, so the result is true.
    return ((touchRotation / 3 + dragRotation / 2) and 1) == 0
}


fun isPinnedMode(mode: Int): Boolean {
    return mode == 3 || mode == 4 || mode == 6
}

fun getExtraKey(index: Int): String = when (index) {
    1 -> "account_selection_token"
    2 -> "account_selection_state"
    3 -> "allow_multiple"
    4 -> "mimetypes"
    5 -> "file_ids"
    6 -> "trigger_onepick"
    else -> throw NullPointerException()
}

fun <T : ViewModel> createViewModel(factory: ViewModelProvider.Factory, viewModelClass: kotlin.reflect.KClass<T>, extras: CreationExtras): T =
    factory.create(viewModelClass.java, extras)

fun getNetworkTypeName(index: Int): String = when (index) {
    1 -> "NOT_REQUIRED"
    2 -> "CONNECTED"
    3 -> "UNMETERED"
    4 -> "NOT_ROAMING"
    5 -> "METERED"
    6 -> "TEMPORARILY_UNMETERED"
    else -> "null"
}

/**
 * Codes 1 to 3 give false, 4 and 5 give true, and any other value throws.
 */
fun isActiveState(acc: Int): Boolean {
    if (acc != 1 && acc != 2 && acc != 3) {
        if (acc != 4) {
            if (acc != 5) {
                throw NullPointerException()
            }
            return true
        }
        return true
    }
    return false
}

/**
 * Consumes one element and throws NullPointerException if it is null; otherwise returns a new
 * ClassCastException without throwing it.
 */
fun newClassCastException(iterator: Iterator<*>): ClassCastException {
    iterator.next()!!.javaClass
    return ClassCastException()
}

fun newBuilderWithInt(
    concatValue: String,
    append1: Int,
    append2: String
): StringBuilder {
    return StringBuilder(concatValue).append(append1).append(append2)
}

fun getCacheStrategyName(index: Int): String = when (index) {
    1 -> "LOCAL"
    2 -> "REMOTE"
    3 -> "DATA_DISK_CACHE"
    4 -> "RESOURCE_DISK_CACHE"
    5 -> "MEMORY_CACHE"
    else -> "null"
}

fun getWorkStateName(state: Int): String = when (state) {
    1 -> "ENQUEUED"
    2 -> "RUNNING"
    3 -> "SUCCEEDED"
    4 -> "FAILED"
    5 -> "BLOCKED"
    6 -> "CANCELLED"
    else -> "null"
}

fun concatTwo(b: String, append: String): String =
    StringBuilder(b).append(append).toString()

fun newBuilderThree(
    concatValue: String,
    append1: String,
    append2: String
): StringBuilder = StringBuilder(concatValue).append(append1).append(append2)

/**
 * The order differs from the parameter list: append2 goes before append1, so ("a", 1, 2, "b")
 * gives "a1b2".
 */
fun concatMixed(append: String, invoke: Int, append1: Int, append2: String): String =
    StringBuilder(append).append(invoke).append(append2).append(append1).toString()

fun concatThree(append: String, append1: String, append2: String): String =
    StringBuilder(append).append(append1).append(append2).toString()

/**
 * Only zero throws; negative values pass.
 */
fun checkNotZero(b: Int, a: String) {
    if (b == 0) {
        throw NullPointerException(a)
    }
}

fun applyThemeBackground(profile: Profile, id: Int, theme: Resources.Theme?, view: View) {
    val drawable = profile.resources.getDrawable(id, theme)
    view.background = drawable
}

/**
 * Throws ClassCastException for any non-null argument and returns normally only for null.
 */
fun throwIfNotNull(a: Any?) {
    if (a != null) {
        throw ClassCastException()
    }
}

fun concatFive(
    append: String,
    append1: String,
    append2: String,
    append3: String,
    append4: String
): String = StringBuilder(append).append(append1).append(append2).append(append3).append(append4)
    .toString()

fun newBuilderFive(
    a: String,
    b: String,
    append: String,
    append1: String,
    append2: String
): StringBuilder =
    StringBuilder(a).append(b).append(append).append(append1).append(append2)

/**
 * setScale rounds to maxDecimalPlaces with roundingMode, and toPlainString avoids exponent
 * notation, so 1.235 with 2 places and HALF_UP shows 1.24; RoundingMode.UNNECESSARY throws
 * ArithmeticException if digits would be dropped.
 */
fun setRoundedText(
    bigDecimal: BigDecimal,
    maxDecimalPlaces: Int,
    roundingMode: RoundingMode,
    tvBalance: TextView,
) {
    val rounded = bigDecimal.setScale(
        maxDecimalPlaces,
        roundingMode
    ).toPlainString()
    tvBalance.text = rounded
}

fun setScaledText(
    bigDecimal: BigDecimal,
    maxDecimalPlaces: Int,
    roundingMode: RoundingMode,
    textView: TextView,
) = setRoundedText(bigDecimal, maxDecimalPlaces, roundingMode, textView)

/**
 * requireContext throws IllegalStateException when the fragment is not attached.
 */
fun ReportsFragment.isResourceEqual(resourceId: Int, stringToCompare: String): Boolean =
    stringToCompare == requireContext().getString(resourceId)

fun Any?.isNotNull(): Boolean =
    this != null
