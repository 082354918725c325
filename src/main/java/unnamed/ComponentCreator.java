/*
 * ComponentFactory whose kind field selects what create builds. Kind 0 constructs a
 * DefaultHeartBeatController from values taken from the container. Kind 1 delegates to the
 * messaging registrar and kind 2 to the performance registrar. Any other kind goes to the remote
 * config registrar. Every branch except kind 0 passes the stored qualified type along with the
 * container.
 */
package unnamed;

import android.content.Context;

import com.google.firebase.FirebaseApp;
import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;
import com.google.firebase.components.Qualified;
import com.google.firebase.heartbeatinfo.DefaultHeartBeatController;
import com.google.firebase.heartbeatinfo.HeartBeatConsumer;
import com.google.firebase.messaging.FirebaseMessagingRegistrar;
import com.google.firebase.perf.FirebasePerfRegistrar;
import com.google.firebase.platforminfo.UserAgentPublisher;
import com.google.firebase.remoteconfig.RemoteConfigRegistrar;

import java.util.concurrent.Executor;

public final class ComponentCreator implements ComponentFactory {
	public final int kind; public final Qualified type;
	public ComponentCreator(final Qualified type, int kind) {this.kind = kind; this.type = type;}
	@Override
	public final Object create(final ComponentContainer componentContainer){
		return switch (this.kind) {
			// The stored qualified type selects the Executor passed as the last constructor
			// argument.
			case 0 -> new DefaultHeartBeatController((Context) componentContainer.a(Context.class), ((FirebaseApp) componentContainer.a(FirebaseApp.class)).d(), componentContainer.g(HeartBeatConsumer.class), componentContainer.c(UserAgentPublisher.class), (Executor) componentContainer.f(this.type));
			case 1 -> FirebaseMessagingRegistrar.a(this.type, componentContainer);
			case 2 -> FirebasePerfRegistrar.b(this.type, componentContainer);
			// Any kind other than 0, 1 or 2 falls through to remote config, so an unexpected kind
			// does not fail here.
			default -> RemoteConfigRegistrar.a(this.type, componentContainer);
		};
	}
}
