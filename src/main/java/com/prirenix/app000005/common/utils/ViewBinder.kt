/*
 * Kotlin property delegates that find an Activity's view by id on first read and keep it. Every
 * entry point, both objects' methods and the two Activity extensions, ends in ViewBinder.bindView,
 * which wraps the lookup in LazyView.
 */
package com.prirenix.app000005.common.utils

import android.app.Activity
import android.view.View
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

/**
 * 延迟查找页面中的 View：第一次读取属性时 findViewById，之后用缓存
 */
object ViewBinder {

    @JvmStatic
    fun <V : View> bindView(activity: Activity, id: Int): ReadOnlyProperty<Any?, V> =
            LazyView { activity.findViewById<V>(id) }

    @JvmStatic
    fun <V : View> bind(activity: Activity, id: Int): ReadOnlyProperty<Any?, V> = bindView(activity, id)
}

/**
 * ViewBinder under the name some pages use.
 */
object ViewBindings {

    @JvmStatic
    fun <V : View> bindView(activity: Activity, id: Int): ReadOnlyProperty<Any?, V> = ViewBinder.bindView(activity, id)
}

fun <V : View> Activity.bindView(id: Int): ReadOnlyProperty<Any?, V> = ViewBinder.bindView(this, id)

fun <V : View> Activity.bind(id: Int): ReadOnlyProperty<Any?, V> = ViewBinder.bindView(this, id)

private class LazyView<V : View>(private val find: () -> V?) : ReadOnlyProperty<Any?, V> {
    private var view: V? = null

    override fun getValue(thisRef: Any?, property: KProperty<*>): V {
        if (view == null) {
            // A failed lookup throws with the property's name and leaves the cache empty, so the
            // next read tries again. A read before setContentView therefore throws.
            view = find() ?: throw IllegalStateException("View for '${property.name}' not found.")
        }
        return view!!
    }
}
