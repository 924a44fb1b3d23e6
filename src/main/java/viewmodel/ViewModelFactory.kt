/*
 * A ViewModel factory whose behavior is chosen by the integer factoryId given at construction; ids
 * 0 and 1 are named by the private constants, while 2 and all other values have their own
 * branches. Both extras-taking overloads ignore extras and end in the Class-only create, except id
 * 1 in the KClass form, which returns a SavedStateHandlesVM directly.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER")

package viewmodel

import androidx.lifecycle.SavedStateHandlesVM
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import androidx.lifecycle.viewmodel.CreationExtras
import kotlin.reflect.KClass
import fragments.FragmentStateModel
import app.util.createViewModel

open class ViewModelFactory(@JvmField val factoryId: Int) : ViewModelProvider.Factory {

    companion object {
        private const val EMPTY_FACTORY = 0
        private const val NEW_INSTANCE_FACTORY = 1

        @JvmField
        var instance: ViewModelFactory? = null
    }

    /**
     * The casts are unchecked. Id 0 returns BasicViewModel and any id other than 0, 1 or 2 returns
     * FragmentStateModel whatever modelClass asks for, so a mismatch surfaces as
     * ClassCastException at the caller. Id 1 always throws.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        when (factoryId) {
            EMPTY_FACTORY ->
                return BasicViewModel() as T
            NEW_INSTANCE_FACTORY -> {
                throw UnsupportedOperationException("`Factory.create(String, CreationExtras)` is not implemented. You may need to override the method and provide a custom implementation. Note that using `Factory.create(String)` is not supported and considered an error.")
            }
            2 ->
                return ViewModelProvider.NewInstanceFactory().create(modelClass)
        }
        return FragmentStateModel(true) as T
    }

    override fun <T : ViewModel> create(modelClass: Class<T>, extras: CreationExtras): T {
        when (factoryId) {
            EMPTY_FACTORY ->
                return create(modelClass)

            NEW_INSTANCE_FACTORY -> {
                // For id 1 this nested create throws UnsupportedOperationException, and that
                // exception is what propagates.
                create(modelClass)
                throw NullPointerException()
            }
        }
        return create(modelClass)
    }

    /**
     * For id 0, createViewModel calls this factory's extras overload, which reaches the Class-only
     * create and returns BasicViewModel.
     */
    fun <T : ViewModel> create(modelClass: KClass<T>, extras: CreationExtras): T {

        when (factoryId) {
            EMPTY_FACTORY ->
                return createViewModel(this, modelClass, extras)

            NEW_INSTANCE_FACTORY -> {
                return SavedStateHandlesVM() as T
            }

            2 ->
                return create(modelClass.java, extras)
        }

        return createViewModel(this, modelClass, extras)
    }

}
