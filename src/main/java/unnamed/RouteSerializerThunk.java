/*
 * Defers a call on a Serializer until invoke: opcode 0 calls RouteSerializerKt.d, and any other
 * opcode calls RouteSerializerKt.a.
 */
package unnamed;

import androidx.navigation.serialization.RouteSerializerKt;

import kotlin.jvm.functions.Function0;

public final class RouteSerializerThunk implements Function0 {
	public final int opcode;
	public final Serializer source;

	public RouteSerializerThunk(Serializer s, int opcode) {
		this.opcode = opcode;
		this.source = s;
	}

	@Override
	public final Object invoke() {
		switch (opcode) {
			case 0:
				return RouteSerializerKt.d(source);

			default:
				return RouteSerializerKt.a(source);
		}
	}
}
