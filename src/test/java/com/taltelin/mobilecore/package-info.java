/** The job tests' app is made at its first use: after Launch.open has given it its own process-wide queues. */
@LazyApplication(LazyLoad.ON)
package com.taltelin.mobilecore;

import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
