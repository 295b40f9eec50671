/*
 * Configures context propagation at startup with the executor under proxykey47 and the shutdown
 * context. It then asks the same recorder for a managed executor based on that executor and stores
 * the result under proxykey57. The Mutiny task in this document reads its executor under the same
 * key.
 */
package io.quarkus.deployment.steps;

import io.quarkus.runtime.ShutdownContext;
import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;
import io.quarkus.smallrye.context.runtime.SmallRyeContextPropagationRecorder;

import java.util.concurrent.ExecutorService;

public class SmallRyeContextPropagationProcessor$build1300494616 implements
        StartupTask {

    @Override
    public void deploy(StartupContext context) {
        context.setCurrentBuildStepName("SmallRyeContextPropagationProcessor.build");
        deploy_0(context, new Object[1]);
    }

    public void deploy_0(StartupContext context,
            Object[] results) {
        results[0] = new SmallRyeContextPropagationRecorder();
        ExecutorService arg_1 = (ExecutorService) context.getValue("proxykey47");
        ShutdownContext arg_2 = (ShutdownContext) context
                .getValue("io.quarkus.runtime.ShutdownContext");
        ((SmallRyeContextPropagationRecorder) results[0]).configureRuntime(arg_1, arg_2);
        // The executor is read from the context a second time instead of reusing arg_1. Both reads
        // use the same key.
        ExecutorService arg_3 = (ExecutorService) context.getValue("proxykey47");
        context.putValue("proxykey57",
                ((SmallRyeContextPropagationRecorder) results[0]).initializeManagedExecutor(arg_3));
    }
}
