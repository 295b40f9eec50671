/*
 * Creates the Mutiny infrastructure object at startup and configures it with two values read from
 * the startup context: the executor service under proxykey47 and the shutdown context. deploy sets
 * the step name, then calls deploy_0 with a one-slot results array that holds the object.
 */
package io.quarkus.deployment.steps;

import io.quarkus.mutiny.runtime.MutinyInfrastructure;
import io.quarkus.runtime.ShutdownContext;
import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;

import java.util.concurrent.ExecutorService;

public class MutinyProcessor$runtimeInit1313183820 implements StartupTask {

    @Override
    public void deploy(StartupContext context) {
        context.setCurrentBuildStepName("MutinyProcessor.runtimeInit");
        deploy_0(context, new Object[1]);
    }

    public void deploy_0(StartupContext context, Object[] results) {
        results[0] = new MutinyInfrastructure();
        // The context propagation task in this document reads its executor under this same key.
        ExecutorService arg_1 = (ExecutorService) context.getValue("proxykey47");
        ShutdownContext arg_2 = (ShutdownContext) context.getValue("io.quarkus.runtime.ShutdownContext");
        ((MutinyInfrastructure) results[0]).configureMutinyInfrastructure(arg_1, arg_2);
    }
}
