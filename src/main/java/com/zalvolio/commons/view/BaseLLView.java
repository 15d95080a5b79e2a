/*
 * A LinearLayout base that inflates a subclass layout into itself and runs setUi, init, populate
 * and setListeners once, in that order. Subclasses must supply only layout; the other hooks
 * default to empty. The boolean constructor can defer the work until initialize is called.
 */
package com.zalvolio.commons.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public abstract class BaseLLView extends LinearLayout {

	protected View root;

    /**
     * For external controlled initializations
     * @param context
     * @param initialize whether to initialize right away
     */
    public BaseLLView(Context context, boolean initialize) {
        super(context);
        if (initialize) {
            initialize();
        }
    }

    public BaseLLView(Context context) {
        super(context);
        initialize();
    }

	public BaseLLView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initialize();
	}

	public BaseLLView(Context context, AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initialize();
	}

    private boolean initialized;

	protected final void initialize() {
        // The flag makes a second initialize call do nothing, whether it comes from a hook or from
        // the caller of the deferred constructor.
        if (!initialized) {
            initialized = true;
            // Passing this as parent attaches the inflated views and returns this view, which
            // becomes root.
            View root = inflate(getContext(), layout(), this);
            this.root = root;
            setUi(root);
            init();
            populate();
            setListeners();
        }
	}
	
	protected void setUi(View root) { }

	protected void init() { }

	protected void populate() { }
	
	protected void setListeners() { }

	protected abstract int layout();
}
