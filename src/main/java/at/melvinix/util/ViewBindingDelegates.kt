/*
 * Property delegates that create view bindings on first read. The activity variant binds once, to
 * the first child of the content frame. The fragment variants bind the fragment's current view and
 * drop that binding when its view lifecycle is destroyed, first passing it to the optional cleanup
 * callback. A fragment binding can only be read while a view exists, because requireView throws
 * otherwise.
 */
package at.melvinix.util

import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.viewbinding.ViewBinding
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

/**
 * Binds the activity's content view (the first child of android.R.id.content) on first use.
 */
fun <T : ViewBinding> AppCompatActivity.viewBinding(bind: (View) -> T): Lazy<T> =
    lazy(LazyThreadSafetyMode.NONE) {
        // NONE means the first read must happen on the main thread and after setContentView;
        // before that, child 0 is missing.
        bind(findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0))
    }

fun <T : ViewBinding> Fragment.viewBinding(bind: (View) -> T): ReadOnlyProperty<Fragment, T> =
    FragmentViewBindingDelegate(this, bind, null)

fun <T : ViewBinding> Fragment.viewBindingWithOnDestroy(
    bind: (View) -> T,
    onDestroy: (T) -> Unit
): ReadOnlyProperty<Fragment, T> = FragmentViewBindingDelegate(this, bind, onDestroy)

/**
 * Binds the fragment's current view on first use and keeps that binding until the view is
 * destroyed.
 */
class FragmentViewBindingDelegate<T : ViewBinding>(
    fragment: Fragment,
    private val bind: (View) -> T,
    private val onBindingDestroyed: ((T) -> Unit)?
) : ReadOnlyProperty<Fragment, T> {

    private var binding: T? = null

    init {
        fragment.lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onCreate(owner: LifecycleOwner) {
                // Emits once for each view the fragment creates, so every new view gets its own
                // destroy observer; null emissions are skipped.
                fragment.viewLifecycleOwnerLiveData.observe(fragment) { viewLifecycleOwner ->
                    viewLifecycleOwner?.lifecycle?.addObserver(object : DefaultLifecycleObserver {
                        override fun onDestroy(owner: LifecycleOwner) {
                            // The callback runs before the field is cleared, so it still receives
                            // the binding.
                            binding?.let { onBindingDestroyed?.invoke(it) }
                            binding = null
                        }
                    })
                }
            }
        })
    }

    override fun getValue(thisRef: Fragment, property: KProperty<*>): T {
        val view = thisRef.requireView()
        binding?.let {
            // Identity check: once the view has been recreated, the old root differs and a new
            // binding is made.
            if (it.root === view) return it
        }
        return bind(view).also { binding = it }
    }
}
