/*
 * Serves as two different configuration lambdas for GoveeApiClient. A fixed kind chooses which of
 * the client's static configure methods receives the argument, and invoke returns that method's
 * result to the Ktor builder.
 */
package com.obvera.taprelay.data.remote.govee;

import io.ktor.client.HttpClientConfig;
import io.ktor.client.plugins.contentnegotiation.ContentNegotiation;

import kotlin.jvm.functions.Function1;

// Kind 0 configures the HTTP client, any other kind configures content negotiation
public final class ClientConfigurer implements Function1 {
    public final int kind;
    public final GoveeApiClient client;

    public ClientConfigurer(GoveeApiClient client, int kind) {
        this.kind = kind;
        this.client = client;
    }

    @Override
    public final Object invoke(Object argument) {
        int kind = this.kind;
        GoveeApiClient client = this.client;
        switch (kind) {
            case 0:
                return GoveeApiClient.configureHttpClient(client, (HttpClientConfig) argument);
            default:
                // The cast is unchecked, so any nonzero kind must be given a
                // ContentNegotiation.Config, otherwise a ClassCastException is thrown.
                return GoveeApiClient.configureContentNegotiation(client, (ContentNegotiation.Config) argument);
        }
    }
}
