/*
 * Base fragment that mirrors CsgActivity: the presenter is created in onCreate, the layout is
 * inflated in onCreateView, and onViewCreated notifies the presenter, binds its parameters and
 * attaches the fragment as observer. The observer link and the view cache last only as long as the
 * view, since onDestroyView clears both; a recreated view is then bound and attached again by the
 * same presenter. Activity results and onStart are passed on to the presenter.
 */
package com.soltavia.csg4.modules.base

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment

abstract class CsgFragment<PARAMETERS_TYPE : CsgParameters<PARAMETERS_TYPE>> : Fragment(),
    CsgObserver<PARAMETERS_TYPE> {
    /**
     * Maps view ids to views found in the current view hierarchy only.
     */
    private val viewCache = mutableMapOf<Int, View>()
    lateinit var presenter: CsgFragmentPresenter<PARAMETERS_TYPE>

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        presenter.onActivityResult(requestCode, resultCode, data)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Created once per fragment instance, so the same presenter serves every view the fragment
        // creates.
        presenter = createPresenter()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // attachToRoot is false because the fragment manager adds the view to the container
        // itself.
        return inflater.inflate(getLayoutResId(), container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Detaching here stops notifications to a fragment that has no view.
        presenter.clearObserver()
        clearViewCache()
    }

    override fun onStart() {
        super.onStart()
        presenter.onStart()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        presenter.onViewCreated()

        bindParameters(presenter.getParameters())

        presenter.attachObserver(this)
    }

    override fun onParametersChanged(parameters: PARAMETERS_TYPE) {}

    /**
     * Looks a view up once per view lifetime; the cache is cleared with the view.
     */
    fun findCachedViewById(id: Int): View? =
        viewCache[id] ?: view?.findViewById<View>(id)?.also { viewCache[id] = it }

    protected open fun clearViewCache() {
        viewCache.clear()
    }

    abstract fun createPresenter(): CsgFragmentPresenter<PARAMETERS_TYPE>
    abstract fun getLayoutResId(): Int
    abstract fun bindParameters(params: PARAMETERS_TYPE)
}
