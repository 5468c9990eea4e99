package com.altaren.sharkpick;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job tests run on the app's host: its content providers installed, as at process start. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    @Before
    public void bootHost() throws Exception {
        Host.boot();
    }
}
