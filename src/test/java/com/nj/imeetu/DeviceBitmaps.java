package com.nj.imeetu;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;
import org.robolectric.shadows.ShadowBitmapFactory;

/** Before every test the host decodes as a device does: a missing file or one that is not a picture gives null, not a
 *  blank bitmap (Robolectric resets this between tests). */
public class DeviceBitmaps implements TestEnvironmentLifecyclePlugin {
	@Override
	public void onSetupApplicationState() {
		ShadowBitmapFactory.setAllowInvalidImageData(false);
	}
}
