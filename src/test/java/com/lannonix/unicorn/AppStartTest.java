package com.lannonix.unicorn;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The application that the manifest names starts and builds its Dagger graph. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    @Test
    public void applicationStartsWithItsGraph() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof RooyeeApplication_);
        RooyeeApplication app = (RooyeeApplication) RuntimeEnvironment.getApplication();
        assertNotNull(app.getObjectGraph());
        assertNotNull(app.connection);  // injected from the graph at start
    }
}
