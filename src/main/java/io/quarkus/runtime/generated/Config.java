package io.quarkus.runtime.generated;

import io.quarkus.oidc.OidcTenantConfig;
import io.quarkus.runtime.LaunchMode;
import io.quarkus.runtime.configuration.ConfigInstantiator;
import io.quarkus.runtime.configuration.ConfigUtils;
import io.quarkus.runtime.configuration.QuarkusConfigFactory;
import io.smallrye.config.SmallRyeConfig;

import java.util.HashMap;

/**
 * Holder of the run-time config roots that the startup tasks read, filled by readConfig before
 * any task runs.
 */
public class Config {

    public static io.quarkus.oidc.runtime.OidcConfig OidcConfig;
    public static io.quarkus.runtime.TlsConfig TlsConfig;
    public static io.quarkus.runtime.shutdown.ShutdownConfig ShutdownConfig;

    public static void readConfig() {
        // Built afresh on every start, from application.properties, system properties and the
        // environment.
        SmallRyeConfig config = ConfigUtils.configBuilder(true, LaunchMode.NORMAL).build();
        // Registers this config so that ConfigProvider.getConfig(), used for the HTTP port,
        // returns it.
        QuarkusConfigFactory.setConfig(config);
        io.quarkus.runtime.TlsConfig tls = new io.quarkus.runtime.TlsConfig();
        ConfigInstantiator.handleObject(tls);
        io.quarkus.runtime.shutdown.ShutdownConfig shutdown = new io.quarkus.runtime.shutdown.ShutdownConfig();
        ConfigInstantiator.handleObject(shutdown);
        // The default tenant sits directly under quarkus.oidc, which ConfigInstantiator does not
        // map; every field not read here keeps OidcTenantConfig's own default.
        OidcTenantConfig tenant = new OidcTenantConfig();
        // Unset means enabled. An unset server URL, client id, secret or key stays an empty
        // Optional.
        tenant.tenantEnabled = config.getOptionalValue("quarkus.oidc.tenant-enabled", Boolean.class).orElse(true);
        tenant.authServerUrl = config.getOptionalValue("quarkus.oidc.auth-server-url", String.class);
        tenant.clientId = config.getOptionalValue("quarkus.oidc.client-id", String.class);
        tenant.credentials.secret = config.getOptionalValue("quarkus.oidc.credentials.secret", String.class);
        tenant.publicKey = config.getOptionalValue("quarkus.oidc.public-key", String.class);
        io.quarkus.oidc.runtime.OidcConfig oidc = new io.quarkus.oidc.runtime.OidcConfig();
        oidc.defaultTenant = tenant;
        // No named tenants, so the default tenant is the only one.
        oidc.namedTenants = new HashMap<>();
        // The statics are set only after every read has succeeded, so a failed read leaves the
        // previous values, or null on the first start.
        OidcConfig = oidc;
        TlsConfig = tls;
        ShutdownConfig = shutdown;
    }
}
