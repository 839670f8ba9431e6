/*
 * Lambda that builds a view model inside an initializer scope.
 */
package androidx.lifecycle;

import functions.Function1;
import runtime.Intrinsics;
import runtime.Lambda;
import viewmodel.InitializerScope;

public final class ViewModelInitializer extends Lambda implements Function1 {
    public static final ViewModelInitializer INSTANCE = new ViewModelInitializer();

    public ViewModelInitializer() {
        // The arity is 1, matching invoke's single receiver argument.
        super(1);
    }

    @Override // functions.Function1
    public final Object invoke(Object obj) {
        // A null receiver throws here before anything is built; each call returns a new view
        // model.
        Intrinsics.checkNotNullParameter((InitializerScope) obj, "$this$initializer");
        return new LifecycleViewModel();
    }
}
