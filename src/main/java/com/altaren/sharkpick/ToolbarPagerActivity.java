/*
 * Base screen for subclasses that show a toolbar above a view pager. It inflates the shared
 * layout, binds both views and installs the toolbar as the action bar, so subclasses can use
 * getSupportActionBar after super.onCreate.
 */
package com.altaren.sharkpick;

import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

public abstract class ToolbarPagerActivity extends BaseSharkActivity {
    @BindView(R.id.toolbar_pager_toolbar) Toolbar mToolbar;
    @BindView(R.id.toolbar_pager_pager) ViewPager mPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_toolbar_pager);
        ButterKnife.bind(this);
        setSupportActionBar(mToolbar);
    }
}
