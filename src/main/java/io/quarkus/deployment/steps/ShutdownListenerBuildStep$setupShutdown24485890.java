/*
 * Builds the list of shutdown listeners and hands it, together with the shutdown configuration, to
 * the shutdown recorder at startup. The list holds two entries in this order: a new readiness
 * listener, then the object stored in the context under proxykey124.
 */
package io.quarkus.deployment.steps;

import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;
import io.quarkus.runtime.generated.Config;
import io.quarkus.runtime.shutdown.ShutdownConfig;
import io.quarkus.runtime.shutdown.ShutdownRecorder;
import io.quarkus.smallrye.health.runtime.ShutdownReadinessListener;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class ShutdownListenerBuildStep$setupShutdown24485890 implements
        StartupTask {

    @Override
    public void deploy(StartupContext context) {
        context.setCurrentBuildStepName("ShutdownListenerBuildStep.setupShutdown");
        deploy_0(context, new Object[6]);
    }

    public void deploy_0(StartupContext context,
            Object[] results) {
        // A capacity of 2 matches the two listeners added below. Slot 4 later refers to this same
        // list, not to a copy of it.
        results[3] = new ArrayList(2);
        results[1] = new ShutdownReadinessListener();
        results[2] = results[1];
        Object arg_1 = results[3];
        Object arg_2 = results[2];
        ((Collection) arg_1).add(arg_2);
        // The second listener is read from the context as a plain Object, so whatever is stored
        // under proxykey124 goes into the list as it is.
        Object arg_3 = context.getValue("proxykey124");
        ((Collection) arg_1).add(arg_3);
        results[4] = arg_1;
        results[5] = Config.ShutdownConfig;
        results[0] = new ShutdownRecorder();
        List arg_4 = (List) results[4];
        ShutdownConfig arg_5 = (ShutdownConfig) results[5];
        ((ShutdownRecorder) results[0]).setListeners(arg_4, arg_5);
    }
}
