/*
 * Screen that hosts CashierFragment under a toolbar with an up arrow, plus an
 * upgrade-to-social-login button. The fragment is added only on first creation. The button is
 * started in onStart and stopped in onStop, so those two calls bracket the period when the screen
 * is visible.
 */
package com.altaren.sharkpick;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.altaren.sharkpick.fragment.home.CashierFragment;
import com.altaren.sharkpick.view.UpgradeToSocialLoginButton;

public class CashierActivity extends BaseSharkActivity {

    private static final String TAG = "com.altaren.sharkpick.CashierActivity";

    @BindView(R.id.cashier_toolbar) Toolbar mToolbar;
    @BindView(R.id.cashier_upgrade_login_button) UpgradeToSocialLoginButton mUpgradeButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cashier);
        ButterKnife.bind(this);

        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // After recreation the fragment manager restores the existing fragment, so adding it again
        // would stack a second copy in the container.
        if (savedInstanceState == null) {
            CashierFragment fragment = CashierFragment.instantiate();
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.cashier_container, fragment, CashierFragment.class.getName())
                    .commit();
        }
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        mUpgradeButton.start();
    }

    @Override
    protected void onStop() {
        // The button is stopped before super.onStop, the reverse of the start order in onStart.
        mUpgradeButton.stop();
        super.onStop();
    }
}
