/*
 * A FrameLayout that holds one upgrade button and stays hidden unless Firebase reports a signed-in
 * anonymous user. The host calls start() to register it as an auth state listener and stop() to
 * remove it, so visibility follows auth changes only between those calls. A click logs an
 * analytics event and passes the upgrade to the enclosing BaseSharkActivity.
 */
package com.altaren.sharkpick.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.firebase.auth.FirebaseAuth;
import com.altaren.sharkpick.BaseSharkActivity;
import com.altaren.sharkpick.R;
import com.altaren.sharkpick.util.AnalyticsUtil;

public class UpgradeToSocialLoginButton extends FrameLayout implements FirebaseAuth.AuthStateListener,
                                                                      View.OnClickListener {

    @BindView(R.id.upgrade_login_button) Button mUpgradeButton;

    public UpgradeToSocialLoginButton(Context context) {
        super(context);
        init(context, null);
    }

    public UpgradeToSocialLoginButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public UpgradeToSocialLoginButton(Context context,
                                      AttributeSet attrs,
                                      int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        LayoutInflater
                .from(context)
                .inflate(R.layout.view_upgrade_to_social_login, this, true);
        // Hidden by default, so nothing shows before the first auth callback decides.
        this.setVisibility(GONE);

        // Binding must come after inflation, because the button is looked up among the children
        // just attached.
        ButterKnife.bind(this);
        mUpgradeButton.setOnClickListener(this);
    }

    public void start() {
        // Each start() needs a matching stop(); until then FirebaseAuth keeps a reference to this
        // view.
        FirebaseAuth.getInstance().addAuthStateListener(this);
    }

    public void stop() {
        FirebaseAuth.getInstance().removeAuthStateListener(this);
    }

    @Override
    public void onAuthStateChanged(FirebaseAuth firebaseAuth) {
        // Only anonymous users are offered the upgrade
        setVisibility(
            firebaseAuth.getCurrentUser() != null && firebaseAuth.getCurrentUser().isAnonymous()
            ? VISIBLE
            : GONE
        );
    }

    @Override
    public void onClick(View v) {
        // The cast runs only when the view's context is that activity itself; in any other context
        // the click does nothing.
        if (v.getContext() instanceof BaseSharkActivity) {
            AnalyticsUtil.sendAnalytic(v.getContext(), "clicked_upgrade_anon_account");

            ((BaseSharkActivity)v.getContext()).startAnonymousToSocialLoginUpgrade();
        }
    }
}
