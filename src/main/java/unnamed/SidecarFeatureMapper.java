/*
 * Passes a SidecarDisplayFeature to SidecarAdapter.b so it fits wherever a Kotlin one-argument
 * function is expected.
 */
package unnamed;

import androidx.window.layout.adapter.sidecar.SidecarAdapter;
import androidx.window.sidecar.SidecarDisplayFeature;

import kotlin.jvm.functions.Function1;

public final class SidecarFeatureMapper implements Function1 {
	@Override
	public final Object invoke(Object sidecarFeature) {
		return SidecarAdapter.b((SidecarDisplayFeature)sidecarFeature);
	}
}
