/*
 * Creates handlers for the /q/metrics path at startup and stores them under proxykey118 and
 * proxykey119. The recorder is called twice with the same path, so each key holds the result of
 * its own handler call.
 */
package io.quarkus.deployment.steps;

import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;
import io.quarkus.smallrye.metrics.runtime.SmallRyeMetricsRecorder;

public class SmallRyeMetricsProcessor$createRoute_1606649290 implements
        StartupTask {

    @Override
    public void deploy(StartupContext context) {
        context.setCurrentBuildStepName("SmallRyeMetricsProcessor.createRoute");
        deploy_0(context, new Object[1]);
    }

    public void deploy_0(StartupContext context,
            Object[] results) {
        results[0] = new SmallRyeMetricsRecorder();
        context.putValue("proxykey118", ((SmallRyeMetricsRecorder) results[0]).handler("/q/metrics"));
        context.putValue("proxykey119", ((SmallRyeMetricsRecorder) results[0]).handler("/q/metrics"));
    }
}
