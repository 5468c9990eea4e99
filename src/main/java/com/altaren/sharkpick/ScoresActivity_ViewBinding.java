/*
 * Fills ScoresActivity's toolbar, subtitle and two day buttons from the given root view, failing
 * at once if any is missing or of another type. unbind clears them again. The one-argument
 * constructor uses the activity window's decor view, and a second unbind throws because target is
 * nulled first.
 */
package com.altaren.sharkpick;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class ScoresActivity_ViewBinding implements Unbinder {
  private ScoresActivity target;

  @UiThread
  public ScoresActivity_ViewBinding(ScoresActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ScoresActivity_ViewBinding(ScoresActivity target, View source) {
    this.target = target;

    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.scores_toolbar, "field 'mToolbar'", Toolbar.class);
    target.mSubtitle = Utils.findRequiredViewAsType(source, R.id.scores_subtitle, "field 'mSubtitle'", TextView.class);
    target.mPreviousDate = Utils.findRequiredViewAsType(source, R.id.scores_previous_date_button, "field 'mPreviousDate'", ImageButton.class);
    target.mNextDate = Utils.findRequiredViewAsType(source, R.id.scores_next_date_button, "field 'mNextDate'", ImageButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ScoresActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, the activity no longer holds references to its views.
    target.mToolbar = null;
    target.mSubtitle = null;
    target.mPreviousDate = null;
    target.mNextDate = null;
  }
}
