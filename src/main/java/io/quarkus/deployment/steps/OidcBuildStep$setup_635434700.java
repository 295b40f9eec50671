/*
 * Creates the OIDC recorder at startup and calls its setup method with three arguments: the OIDC
 * configuration, the TLS configuration and a supplier read from the startup context under
 * proxykey59. It stores setup's return value under proxykey65, where it can be read back from the
 * context. The three-slot results array holds the recorder at 0 and the two configurations at 1
 * and 2.
 */
package io.quarkus.deployment.steps;

import io.quarkus.oidc.runtime.OidcConfig;
import io.quarkus.oidc.runtime.OidcRecorder;
import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;
import io.quarkus.runtime.TlsConfig;
import io.quarkus.runtime.generated.Config;

import java.util.function.Supplier;

public class OidcBuildStep$setup_635434700 implements StartupTask {

    @Override
    public void deploy(StartupContext context) {
        context.setCurrentBuildStepName("OidcBuildStep.setup");
        deploy_0(context, new Object[3]);
    }

    public void deploy_0(StartupContext context, Object[] results) {
        results[1] = Config.OidcConfig;
        results[2] = Config.TlsConfig;
        results[0] = new OidcRecorder();
        OidcConfig arg_1 = (OidcConfig) results[1];
        Supplier arg_2 = (Supplier) context.getValue("proxykey59");
        TlsConfig arg_3 = (TlsConfig) results[2];
        context.putValue("proxykey65", ((OidcRecorder) results[0]).setup(arg_1, arg_2, arg_3));
    }
}
