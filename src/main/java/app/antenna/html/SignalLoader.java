/*
 * Produces an IdSignal asynchronously from an ID client, gated by a feature flag. When the flag is
 * on, the client task's outcome is moved into a SettableValue, which is then mapped to an IdSignal
 * on the lightweight executor. When the flag is off, an already-complete IdSignal(null, -1) is
 * returned.
 */
package app.antenna.html;

import android.content.Context;

import com.google.android.gms.common.api.Status;

public final class SignalLoader implements SignalSource<IdSignal>
{
    public final idclient.IdClient client;
    public SignalLoader(Context ctx) {
        client = new idclient.IdClient(ctx);
    }
    @Override
    public final AsyncResult<IdSignal> load() {
        FeatureFlag flag = Flags.ID_SIGNAL_ENABLED;
        if (FlagRegistry.INSTANCE.store.get(flag).booleanValue()) {
            idclient.IdClient client = this.client;
            idclient.IdClientImpl impl = client.impl;
            tasks.PendingTaskImpl pending;
            // Calls the service only when Play services is available; otherwise fails the task.
            if (impl.availability.checkAvailability(impl.context, 212800000) == 0) {
                api.ApiCall.Builder builder = new api.ApiCall.Builder<>();
                features.ApiFeature[] requiredFeatures = {capabilities.Capabilities.REQUIRED};
                builder.runner = new ClientCallRunner(6, impl);
                builder.methodKey = 27601;
                pending = impl.execute(0, new api.BuiltApiCall(builder, requiredFeatures, false, 27601));
            } else {
                pending = tasks.TaskFactory.forException(new errors.ApiFailure(new Status(null, 17)));
            }
            // Both branches yield a pending task, so a failed availability check reaches
            // ClientContinuation as a failed task rather than as a thrown exception.
            tasks.PendingTask task = pending.continueWith(new ClientContinuation(client));
            SettableValue settable = new SettableValue<>();
            // The listener links the task to the future: settable is completed from the task, and
            // transform maps that result through IdSignalMapper.
            task.addListener(InlineExecutor.INSTANCE, new FutureCompleter(settable));
            return futures.FutureUtils.transform(settable, IdSignalMapper.INSTANCE, AppExecutors.lightweight);
        } else {
            return futures.FutureUtils.immediate(new IdSignal(null, -1));
        }
    }


}
