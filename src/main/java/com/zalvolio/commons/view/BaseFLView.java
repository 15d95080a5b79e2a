/*
 * A FrameLayout base that inflates a layout chosen by the subclass into itself and then runs hooks
 * in a fixed order: setUi with the inflated root, init, populate, setListeners. Every constructor
 * does this at once except the one taking a boolean, which lets the caller defer it by calling
 * initialize later. Subclasses must supply layout and init.
 */
package com.zalvolio.commons.view;

import android.content.Context;
import android.support.annotation.IntegerRes;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public abstract class BaseFLView extends FrameLayout {

	protected View root;

	public BaseFLView(Context context) {
		super(context);
		initialize();
	}

    /**
     * For external controlled initializations
     * @param context
     * @param initialize whether to initialize right away
     */
    public BaseFLView(Context context, boolean initialize) {
        super(context);
        if (initialize) {
            initialize();
        }
    }

	public BaseFLView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initialize();
	}

	public BaseFLView(Context context, AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initialize();
	}

    private boolean initialized;

	/**
	 * The hooks run inside the base constructor, before subclass field initializers, so a subclass
	 * field with an initializer is assigned again after the hooks have set it.
	 */
	protected final void initialize() {
        if (!initialized) {
            // Set before the hooks run, so a hook that calls initialize again cannot inflate the
            // layout a second time.
            initialized = true;
            // With this view passed as parent, the layout's views are attached here and the
            // returned view is this view itself, so setUi can find children through it.
            View root = inflate(getContext(), layout(), this);
            this.root = root;
            setUi(root);
            init();
            populate();
            setListeners();
        }
	}
	
	protected void setUi(View root) { }
	
	protected void populate() { }
	
	protected void setListeners() { }

	protected abstract int layout();

	protected abstract void init();
	
	protected int intRes(@IntegerRes int intRes) {
		return getContext().getResources().getInteger(intRes);
	}
}
