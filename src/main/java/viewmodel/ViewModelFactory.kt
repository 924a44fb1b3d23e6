package viewmodel

import androidx.lifecycle.s0_2
import androidx.lifecycle.w0_2
import androidx.lifecycle.y0_2

import com.bumptech.glide.e_2
import core.ClassMapping
import creation.CreationParams
import fragments.FragmentStateModel
import app.util.createViewModel

open class ViewModelFactory(@JvmField val factoryId: Int) : y0_2 {

    companion object {
        private const val EMPTY_FACTORY = 0
        private const val NEW_INSTANCE_FACTORY = 1

        @JvmField
        var instance: ViewModelFactory? = null
    }

    override fun a(modelClass: Class<*>): w0_2 {
        when (factoryId) {
            EMPTY_FACTORY ->
                return BasicViewModel()
            NEW_INSTANCE_FACTORY -> {
                throw UnsupportedOperationException("`Factory.create(String, CreationExtras)` is not implemented. You may need to override the method and provide a custom implementation. Note that using `Factory.create(String)` is not supported and considered an error.")
            }
            2 ->
                return e_2.h(modelClass)
        }
        return FragmentStateModel(true)
    }

    override fun b(modelClass: Class<*>, extras: CreationParams): w0_2 {
        when (factoryId) {
            EMPTY_FACTORY ->
                return a(modelClass)

            NEW_INSTANCE_FACTORY -> {
                a(modelClass)
                throw NullPointerException()
            }
        }
        return a(modelClass)
    }

    final override fun c(modelClass: kotlin.jvm.internal.e_2, extras: CreationParams): w0_2 {

        when (factoryId) {
            EMPTY_FACTORY ->
                return createViewModel(this, modelClass, extras)

            NEW_INSTANCE_FACTORY -> {
                return s0_2()
            }

            2 ->
                return b(ClassMapping.toJavaClass(modelClass), extras)
        }

        return createViewModel(this, modelClass, extras)
    }

}
