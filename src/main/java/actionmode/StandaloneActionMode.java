/*
 * Action mode whose title, subtitle and custom view live in an ActionBarContextView, and whose
 * menu is a MenuBuilder built at construction. Item clicks and menu mode changes that arrive with
 * a MenuBuilder are forwarded to the ActionModeCallback, which also receives the prepare and
 * destroy calls.
 */
package actionmode;

import android.content.Context;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.ActionBarContextView;

import java.lang.ref.WeakReference;

import menu.ActionModeHost;
import menu.MenuBuilder;

/**
 * ActionMode yang ditampilkan lewat ActionBarContextView.
 */
public final class StandaloneActionMode extends ActionModeBase implements ActionModeHost {

    public final Context context;
    public final ActionBarContextView contextView;
    public final ActionModeCallback callback;
    public final MenuBuilder menu;

    /**
     * Set by finish; nothing in this class resets it.
     */
    public boolean finished;
    /**
     * Weak, so getCustomView can return null once the view is collected, even after setCustomView.
     */
    public WeakReference customViewRef;

    public StandaloneActionMode(Context context,
                                ActionBarContextView contextView,
                                ActionModeCallback callback) {
        this.context = context;
        this.contextView = contextView;
        this.callback = callback;

        // Built on the context view's context; here the constructor's context only resolves string
        // resources.
        MenuBuilder menuBuilder = new MenuBuilder(contextView.getContext());
        menuBuilder.l = 1;
        this.menu = menuBuilder;
        menuBuilder.e = this;
    }

    @Override
    public final void finish() {

        if (finished) {
            return;
        }

        finished = true;
        // The early return above limits this callback to one call per instance.
        callback.onDestroyActionMode(this);
    }

    @Override
    public final View getCustomView() {

        WeakReference ref = customViewRef;
        return ref != null ? (View) ref.get() : null;
    }

    @Override
    public final MenuBuilder getMenu() {
        return menu;
    }

    @Override
    public final MenuInflater getMenuInflater() {
        // A new inflater is created on every call.
        return new SupportMenuInflater(contextView.getContext());
    }

    @Override
    public final CharSequence getSubtitle() {
        return contextView.getSubtitle();
    }

    @Override
    public final CharSequence getTitle() {
        return contextView.getTitle();
    }

    @Override
    public final boolean onActionItemClicked(MenuBuilder menuBuilder, MenuItem item) {
        return callback.onActionItemClicked(this, item);
    }

    @Override
    public final void invalidate() {
        MenuBuilder menuBuilder = this.menu;
        callback.onPrepareActionMode(this, menuBuilder);
    }

    @Override
    public final void onMenuModeChange(MenuBuilder menuBuilder) {
        // The callback prepares the menu first; the presenter step below runs only when the
        // context view holds one.
        invalidate();
        androidx.appcompat.widget.n_2 presenter = this.contextView.d;
        if (presenter != null) {
            presenter.n();
        }
    }

    @Override
    public final boolean isTitleOptional() {
        return contextView.w;
    }

    @Override
    public final void setCustomView(View view) {
        this.contextView.setCustomView(view);
        // Passing null also clears the weak reference, so getCustomView then returns null.
        this.customViewRef = view != null ? new WeakReference(view) : null;
    }

    @Override
    public final void setSubtitle(int resId) {
        setSubtitle(context.getString(resId));
    }

    @Override
    public final void setSubtitle(CharSequence subtitle) {
        contextView.setSubtitle(subtitle);
    }

    @Override
    public final void setTitle(int resId) {
        setTitle(context.getString(resId));
    }

    @Override
    public final void setTitle(CharSequence title) {
        contextView.setTitle(title);
    }

    @Override
    public final void setTitleOptional(boolean titleOptional) {

        // The value is stored on the base class as well, but isTitleOptional reads it back from
        // the context view.
        titleOptionalHint = titleOptional;
        contextView.setTitleOptional(titleOptional);
    }
}
